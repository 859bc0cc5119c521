/*
 * Builds a themed message dialog in code, a text above one confirm button, then sizes its window
 * through ViewSize.sizeWindow. Callers fill _titleText and may restyle or rebind _mOptionButton
 * through the public fields; the default click only dismisses.
 */
package com.norralia.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.util.BitmapCache;

/** A message dialog: the message in _titleText, one option button that closes it by default. */
public class CustomAlertDialog extends Dialog {

	public TextView _titleText;
	public Button _mOptionButton;

	public CustomAlertDialog(Context context, int theme, Size size) {
		super(context, theme);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setPadding(40, 30, 40, 30);
		content.setBackgroundColor(Color.WHITE);
		_titleText = new TextView(context);
		_titleText.setTextColor(Color.BLACK);
		_titleText.setTextSize(16);
		content.addView(_titleText);
		_mOptionButton = new Button(context);
		_mOptionButton.setText("确定");
		_mOptionButton.setTextColor(Color.WHITE);
		_mOptionButton.setBackgroundDrawable(BitmapCache.getInstance().getStateListDrawableColor(0xFFF52222, 0xFFD75B40, 7, 0));
		// Setting another listener replaces this one, so the dialog then stays open unless the new
		// listener dismisses it.
		_mOptionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		content.addView(_mOptionButton);
		setContentView(content);
		// Sized after setContentView; with a null Size the window keeps the size the theme gives
		// it.
		ViewSize.sizeWindow(getWindow(), context, size);
	}
}
