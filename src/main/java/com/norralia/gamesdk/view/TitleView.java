/*
 * A horizontal bar that centres one white 18 sp TextView with vertical padding; callers set its
 * text through the public mNameTextView.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title bar: one centred name. */
public class TitleView extends LinearLayout {

	public TextView mNameTextView;

	public TitleView(Context context) {
		// Passes null attributes so code and XML inflation share one setup.
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.parseColor("#F52222"));
		mNameTextView = new TextView(context);
		mNameTextView.setTextColor(Color.WHITE);
		mNameTextView.setTextSize(18);
		mNameTextView.setPadding(0, 20, 0, 20);
		addView(mNameTextView);
	}
}
