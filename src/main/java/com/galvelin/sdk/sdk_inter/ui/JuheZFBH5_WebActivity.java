package com.galvelin.sdk.sdk_inter.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvelin.sdk.sdk_inter.callback.CloseWindowJavaScriptInterface;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.galvelin.sdk.sdk_inter.tools.MResourceUtl;

/**
 * The H5 pay page: shows the "title" extra and loads the "url" extra. The page's script reaches
 * CloseWindowJavaScriptInterface as window.android; links the page leads to outside http(s) open in
 * the app that takes them.
 */
public class JuheZFBH5_WebActivity extends Activity {

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResourceUtl.getIdByName(getApplication(), "layout", "bf_juhe_h5_web"));
        TextView title = (TextView) findViewById(MResourceUtl.getIdByName(getApplication(), "id", "juhe_h5_title"));
        WebView webView = (WebView) findViewById(MResourceUtl.getIdByName(getApplication(), "id", "juhe_h5_webview"));
        title.setText(getIntent().getStringExtra("title"));
        // JavaScript must be on for the page to reach the window.android bridge added below; DOM
        // storage is there for pages that keep state in it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http(s) pages load here; a pay app's link (weixin://, alipays://) goes to the system.
                if (url.startsWith("http://") || url.startsWith("https://")) return false;
                // Any other scheme goes to whichever app claims it. When no app does, the link is
                // only logged and the page stays where it is.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LoggerUtils.i("no app opens " + url);
                }
                // True in both branches, so the WebView never tries to load a non-http link
                // itself.
                return true;
            }
        });
        CloseWindowJavaScriptInterface bridge = new CloseWindowJavaScriptInterface();
        // The bridge gets this activity as ctx before it is exposed and before any page loads.
        bridge.ctx = this;
        webView.addJavascriptInterface(bridge, "android");
        // Loaded last, so the first page already has both the client and the bridge.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
