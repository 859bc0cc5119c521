package com.galvelin.sdk.sdk_inter.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvelin.sdk.sdk_inter.callback.CloseWindowJavaScriptInterface;
import com.galvelin.sdk.sdk_inter.tools.MResourceUtl;

/**
 * The H5 pay page: shows the "title" extra and loads the "url" extra. The page's script reaches
 * CloseWindowJavaScriptInterface as window.android.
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
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        CloseWindowJavaScriptInterface bridge = new CloseWindowJavaScriptInterface();
        bridge.ctx = this;
        webView.addJavascriptInterface(bridge, "android");
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
