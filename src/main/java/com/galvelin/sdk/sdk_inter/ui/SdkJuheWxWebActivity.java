/*
 * Shows a payment page in a WebView and hands the WeChat pay scheme to an external app. onCreate
 * reads "payurl" and "Referer" from the launching intent's extras and loads the URL with that
 * Referer header. The WebViewClient then routes later navigations, and the activity closes itself
 * the second time it resumes.
 */
package com.galvelin.sdk.sdk_inter.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvelin.sdk.sdk_inter.tools.MResourceUtl;

import java.util.HashMap;
import java.util.Map;

public class SdkJuheWxWebActivity extends Activity {

	WebView webView;
	boolean resumedOnce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(
				MResourceUtl.getIdByName(getApplication(), "layout", "bf_juhe_wx_pay"));
		webView = (WebView) findViewById(
				MResourceUtl.getIdByName(getApplication(), "id", "juhe_wv_pay_h5"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		Bundle bundle = getIntent().getExtras();
		String Referer = bundle.getString("Referer");
		String payurl = bundle.getString("payurl");
		initdata(Referer,payurl);
	}

	private void initdata(final String Referer, String payurl) {
		final Map<String, String> extraHeaders = new HashMap<String, String>();
		// The Referer header goes only with this first load and with the tenpay URLs below; other
		// navigations use plain loadUrl without it.
		extraHeaders.put("Referer", Referer);
		webView.loadUrl(payurl, extraHeaders);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
										   SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load rather than proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				webView.setWebChromeClient(new WebChromeClient());
				String resurl;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					resurl=request.getUrl().toString();
				}else {
					resurl=request.toString();
				}

				if (resurl == null)
					return false;
				try {
					if (resurl.startsWith("weixin://wap/pay?")) { // 如果是微信协议
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(resurl));
						startActivity(intent); // 打开微信
						return true;
					} else if (resurl.startsWith("https://wx.tenpay.com")) {
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", Referer);
						view.loadUrl(resurl, extraHeaders);
						return true;
					}
				} catch (Exception e) {
					// If starting the external activity throws, for example when no app handles
					// the scheme, the navigation is dropped and the page stays where it was.
					return true;
				}
				view.loadUrl(resurl);
				return true;
			}
		});
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		System.out.println("webview 跳转回时触发");
		// The first resume follows onCreate; a later one is the return from WeChat.
		if (resumedOnce) SdkJuheWxWebActivity.this.finish();
		// Set after the check, so the first call only arms it.
		resumedOnce = true;
	}

}
