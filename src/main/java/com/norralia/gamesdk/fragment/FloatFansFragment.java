/*
 * Shows a web page inside this fragment, using an address fetched from the server. initView sets
 * up the WebView's clients and a script bridge named "android", creates MyHandler, and then starts
 * a worker thread. That thread calls CustomerManager.loginOtherUcapp with FANS and posts the
 * outcome to MyHandler, which loads the URL or shows a failure toast. MyWebViewClient shows the
 * loading layout while a page loads. MyWebChromeClient turns script alerts and confirms into
 * native dialogs, and onDestroy dismisses the last one shown.
 */
package com.norralia.gamesdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.norralia.gamesdk.manager.CustomerManager;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.ScreenUtils;
import com.norralia.gamesdk.util.StringUtil;
import com.norralia.gamesdk.util.Toasts;
import com.norralia.gamesdk.view.TitleView;

import org.json.JSONObject;

@SuppressLint({ "JavascriptInterface", "HandlerLeak" })
public class FloatFansFragment extends BaseFragment{
	
	// Message codes sent from the worker thread to MyHandler; FAIL is SUCCESS + 1, which is 2, so
	// the two codes stay distinct.
	protected static final int REQUEST_SERVER_SUCCESS = 1;
	protected static final int REQUEST_SERVER_FAIL = REQUEST_SERVER_SUCCESS + 1;
	// Passed to loginOtherUcapp to choose which page the server returns.
	protected static final String FANS = "2";
	
	TitleView mTitleView;
	LinearLayout mLoadingLinearLayout;
	
	private WebView _mWebView;
	
	// Set in initView before the worker starts, since the worker posts to it; a Handler built with
	// no Looper binds to the creating thread, here the one running onCreateView.
	Handler mHandler;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			View view = inflater.inflate(RHelper.getLayoutResIDByName(mContext, "ppgame_sdk_view_web"), container, false);
			
			// findView must run first, because initView uses the three views it assigns.
			findView(view);
			initView();
			return view;
	}


	private void findView(View view) {
		mTitleView = (TitleView) view.findViewById(RHelper.getIdResIDByName(mContext, "webview_title"));
		mLoadingLinearLayout = (LinearLayout) view.findViewById(RHelper.getIdResIDByName(mContext, "loading_root"));
		_mWebView = (WebView) view.findViewById(RHelper.getIdResIDByName(mContext, "webview_content"));
	}
	
	
	
	// Page scripts see this object as "android"; closeButton casts mContext to Activity and
	// finishes it, so a context that is not an Activity would throw ClassCastException.
	public class JsInterface{
		
		JsInterface(){
			
		}
		
		@JavascriptInterface
		public void closeButton(){
			((Activity)mContext).finish();
		}
		
	}
	

	
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mTitleView.mNameTextView.setText(RHelper.getStringResIDByName(mContext, "ppgame_sdk_fans"));
		ScreenUtils.setWebViewAttribute(_mWebView);
		_mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		_mWebView.setWebViewClient(new MyWebViewClient(mLoadingLinearLayout));
		_mWebView.addJavascriptInterface(new JsInterface(),"android");
		_mWebView.setWebChromeClient(new MyWebChromeClient());
		_mWebView.getSettings().setJavaScriptEnabled(true);
		
		
		mHandler=new MyHandler();

		
		//登录其他游戏
		new Thread(){
			public void run() {
				
			JSONObject json=null;
			// Any exception from the request is caught below and reported as REQUEST_SERVER_FAIL,
			// so the failure paths end in a toast rather than a crashed thread.
			try {
				CustomerManager customerManager=new CustomerManager(mContext, mHandler);
				json=customerManager.loginOtherUcapp(FANS);
				// The pooled message is sent only on the success branch; the failure branches send
				// a separate empty message instead.
				Message msg = Message.obtain();
				if (json != null) {
					// optString gives an empty string for a missing key, so a reply without "url"
					// is checked by the same emptiness test as a blank one.
					String url=json.optString("url");
					if (!StringUtil.isEmpty(url)) {
						msg.what=REQUEST_SERVER_SUCCESS;
						msg.obj=url;
						mHandler.sendMessage(msg);
					}else {
						mHandler.sendEmptyMessage(REQUEST_SERVER_FAIL);
					}
				}else {
					mHandler.sendEmptyMessage(REQUEST_SERVER_FAIL);
				}
				
		
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(REQUEST_SERVER_FAIL);
				}
			}
		}.start();

		
	}
	
	
	
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// The success message carries the URL in msg.obj, set by the worker thread above.
			switch (msg.what) {
			case REQUEST_SERVER_SUCCESS:
				String url=(String) msg.obj;
				_mWebView.loadUrl(url);
				break;
			case REQUEST_SERVER_FAIL:
				Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext, "ppgame_sdk_toast_request_fail"));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	

	// Keeps loadingLinearLayout visible from the start of a page load until it finishes.
	public class MyWebViewClient extends WebViewClient {
		
		LinearLayout loadingLinearLayout;
		
		public MyWebViewClient(LinearLayout loadingLinearLayout) {
			super();
			this.loadingLinearLayout = loadingLinearLayout;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 // Loads the tapped link in this same WebView and then returns the superclass result.
			 view.loadUrl(url);
			 return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			loadingLinearLayout.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadingLinearLayout.setVisibility(View.GONE);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// On a load error, the WebView moves to an error page bundled in the app's assets.
			view.loadUrl("file:///android_asset/html/error/error.html");
		}
	}
	

	// Only the most recently created script dialog is kept, and that is the one onDestroy
	// dismisses.
	AlertDialog alertDialog;
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// Returning true marks the dialog as handled here; the page script waits until confirm
			// or cancel is called, so the dialog is made non-cancelable to keep a back press from
			// leaving the JsResult unanswered.
			alertDialog=new AlertDialog.Builder(mContext).setMessage(message)
					.setPositiveButton(mContext.getString(RHelper.getStringResIDByName(mContext, "ppgame_sdk_text_sure")), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							result.confirm();
						}
					})
					.setNegativeButton(mContext.getString(RHelper.getStringResIDByName(mContext, "ppgame_sdk_text_cancel")), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							result.cancel();
						}
					}).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// An alert has only the positive button, which confirms the JsResult.
			alertDialog=new AlertDialog.Builder(mContext).setMessage(message)
					.setPositiveButton(mContext.getString(RHelper.getStringResIDByName(mContext, "ppgame_sdk_text_sure")), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							result.confirm();
						}
					}).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
			return true;
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(alertDialog!=null){
			alertDialog.dismiss();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

}
