/*
 * Builds a titleless pay-method dialog in code: a vertical panel with a centred title and two
 * full-width buttons, one per way, each with its own colour. Both buttons share the caller's
 * single listener, so the caller tells them apart by view id; the dialog itself handles no click
 * and does not dismiss on one.
 */
package com.norralia.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

/** The pay chooser: Alipay is the button with id 1, WeChat the one with id 2. */
public class ChooseDialog extends Dialog {

	public ChooseDialog(Context context, View.OnClickListener listener) {
		super(context);
		// Must come before setContentView, as Android accepts window features only before content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(40, 20, 40, 20);
		content.setBackgroundColor(Color.parseColor("#F5F5F5"));

		TextView title = new TextView(context);
		title.setText("请选择支付方式");
		title.setTextSize(18);
		title.setTextColor(Color.BLACK);
		title.setGravity(Gravity.CENTER);
		content.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		String[] names = { "支付宝支付", "微信支付" };
		int[] colors = { Color.parseColor("#1677FF"), Color.parseColor("#07C160") };
		for (int i = 0; i < names.length; i++) {
			Button button = new Button(context);
			// Ids start at 1, giving 1 and 2; names and colors are read by the same index, so the
			// two arrays must stay the same length.
			button.setId(i + 1);
			button.setText(names[i]);
			button.setTextColor(Color.WHITE);
			button.setBackgroundColor(colors[i]);
			button.setOnClickListener(listener);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 20, 0, 0);
			content.addView(button, params);
		}
		setContentView(content);
	}
}
