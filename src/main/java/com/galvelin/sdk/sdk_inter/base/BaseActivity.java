/*
 * Abstract Activity base whose subclasses supply the layout, setup steps and click handling. It
 * also offers a typed view lookup, a short toast and an activity launch with optional extras.
 */
package com.galvelin.sdk.sdk_inter.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

/**
 * Shows getLayoutId()'s layout, then runs initViews, initData, initFunction and initListener in
 * that order. Views given to setOnClick report their clicks to processClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews, so findViewById in initViews and in the later steps finds the
        // layout's views; in the other order those lookups would return null.
        setContentView(getLayoutId());
        initViews();
        initData();
        initFunction();
        initListener();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initFunction();

    public abstract void initListener();

    public abstract void processClick(View v);

    public abstract void changeClick(CompoundButton buttonView, boolean isChecked);

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        // Unchecked cast: the type comes from the assignment, so a wrong target type fails with
        // ClassCastException where the result is used, and an id that is not found gives null.
        return (T) findViewById(id);
    }

    protected void setOnClick(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void jumpActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // A null bundle starts the activity with no extras instead of failing.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
