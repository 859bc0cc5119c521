/*
 * Builds a themed loading dialog in code and sizes its window through ViewSize.sizeWindow. The
 * panel and the text are kept in fields so setDialogBg and setTipsMessage can change them while
 * the dialog is showing.
 */
package com.norralia.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norralia.gamesdk.entity.Size;

/**
 * The loading dialog: a spinner and a tips message (android.R.id.message) on a background
 * (android.R.id.background), its window sized against ViewSize when a Size is given.
 */
public class CustomProgressBar extends Dialog {

	private final LinearLayout content;
	private final TextView tips;

	public CustomProgressBar(Context context, int theme, Size size) {
		super(context, theme);
		content = new LinearLayout(context);
		// The framework ids let code that holds only the dialog find the panel and the text
		// through findViewById.
		content.setId(android.R.id.background);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(40, 30, 40, 30);
		content.setBackgroundColor(Color.parseColor("#CC000000"));
		content.addView(new ProgressBar(context));
		tips = new TextView(context);
		tips.setId(android.R.id.message);
		tips.setTextColor(Color.WHITE);
		tips.setText("加载中...");
		content.addView(tips);
		setContentView(content);
		ViewSize.sizeWindow(getWindow(), context, size);
	}

	public void setDialogBg(int imgres) {
		// A drawable resource replaces the translucent colour set in the constructor.
		content.setBackgroundResource(imgres);
	}

	public void setTipsMessage(String msg) {
		tips.setText(msg);
	}
}
