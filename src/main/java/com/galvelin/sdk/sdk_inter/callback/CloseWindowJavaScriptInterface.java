/*
 * Bridge object exposed to page JavaScript in a WebView; each method runs when the page calls it
 * and acts on the Activity held in ctx. Three of the calls close that activity, one of them after
 * first opening a URL in a browser. goToGift instead copies a code to the clipboard and shows a
 * toast. ctx must be set before any call, since every method uses it.
 */
package com.galvelin.sdk.sdk_inter.callback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;

public class CloseWindowJavaScriptInterface
{
	public Activity ctx;
	private static final String TAG = "CloseWindowJavaScriptInterface";

	@JavascriptInterface
	public void goToGame() {
		LoggerUtils.i("______________goToGame");
		ctx.finish();
	}

	@SuppressLint("NewApi")
	@JavascriptInterface
	public void goToGift(String code) {
		LoggerUtils.i("______________code"+code);
		// 得到剪贴板管理器
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB){
			ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("simple text", code);// 创建普通字符型ClipData
			cm.setPrimaryClip(clip);// 将ClipData内容放到系统剪贴板里。
		}else {
			android.text.ClipboardManager cm = (android.text.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(code);
		}
		Toast.makeText(ctx, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
	}

	@JavascriptInterface
	public void goToTourists(String name) {
		ctx.finish();
	}
	@JavascriptInterface
	public void goToToDown(String url) {
		// A null url skips the browser step but still finishes the activity.
		if (url != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setData(Uri.parse(url));
			ctx.startActivity(intent);
		}

		ctx.finish();
	}
}
