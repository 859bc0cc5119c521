/*
 * Logout confirmation screen whose two buttons are resolved by resource name. The logout button
 * reads ConfigInfo.loginToken at click time and, when it is present, asks LogoutPresenterImpl to
 * log out with this activity as the callback. The cancel button simply closes the screen. The
 * result arrives in logoutSuccess or logoutFailed, which report 1 or 0 to Delegate.listener and
 * close the activity in both cases.
 */
package com.galvelin.sdk.sdk_inter.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galvelin.sdk.sdk_inter.base.BaseActivity;
import com.galvelin.sdk.sdk_inter.call.Delegate;
import com.galvelin.sdk.sdk_inter.config.ConfigInfo;
import com.galvelin.sdk.sdk_inter.juhe.pay.LogoutPresenterImpl;
import com.galvelin.sdk.sdk_inter.resultcallback.LogoutCallback;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.galvelin.sdk.sdk_inter.tools.MResourceUtl;

public class SdkJuheLogoutActivity extends BaseActivity implements LogoutCallback {

    private static final String TAG = "JuheLogoutActivity";
    TextView juhecancel;
    TextView juhelogout;
    /**
     * Holds the token copied at the last logout tap and starts as an empty string.
     */
    private String juheloginToken = "";
    private LogoutPresenterImpl juheLogoutPresenterImp;
	

    /**
     * 返回
     */
    private void cancelMethod() {
        finish();
    }

    /**
     * 注销 这里要处理注销的逻辑
     */
    private void logoutMethod() {
        // The token is read on each tap rather than at creation, so a login or logout made
        // elsewhere is seen.
        juheloginToken = ConfigInfo.loginToken;
        // 判断是否真的处于登录状态
        if (TextUtils.isEmpty(juheloginToken)) {
            showToast("当前无账号登录");
        } else {
            // The result comes back through logoutSuccess or logoutFailed on this activity.
            juheLogoutPresenterImp.logout(juheloginToken, this);
        }

    }


    @Override
    public int getLayoutId() {
        return MResourceUtl.getIdByName(getApplication(), "layout", "bf_juhe_logout");
    }


    @Override
    public void initViews() {
        juhelogout = $(MResourceUtl.getIdByName(getApplication(), "id", "mvpjuhelogout"));
        juhecancel = $(MResourceUtl.getIdByName(getApplication(), "id", "mvpjuhecancel"));
    }
    @Override
    public void initData() {
        juheLogoutPresenterImp = new LogoutPresenterImpl();
        juheLogoutPresenterImp.setView(this);
    }

    @Override
    public void initFunction() {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view and relies on initData having created the presenter.
        juheLogoutPresenterImp.clearView();
    }

    @Override
    public void initListener() {
        setOnClick(juhelogout);
        setOnClick(juhecancel);
    }

    @Override
    public void processClick(View v) {
        int click = v.getId();
        // Ids are resolved by name on every click to match the views found in initViews.
        int juhelogoutId = MResourceUtl.getIdByName(getApplication(), "id", "mvpjuhelogout");
        int juhecancelId = MResourceUtl.getIdByName(getApplication(), "id", "mvpjuhecancel");
        if (click == juhelogoutId) {
            logoutMethod();
        } else if (click == juhecancelId) {
            cancelMethod();
        }
    }

	@Override
    public void showAppInfo(String title, String content) {
        showToast(content);
    }
	
	@Override
	public void logoutSuccess(String code, String parseMsg) {
		// 1 signals success to Delegate.listener along with the presenter's message.
		Delegate.listener.callback(1, parseMsg);
		LoggerUtils.i("登出成功");
		showAppInfo("", "登出成功");
		finish();
	}
	@Override
	public void logoutFailed(String code, String parseMsg) {
		// Unlike the login screen, a failure also closes this screen, so retrying means opening it
		// again.
		Delegate.listener.callback(0, parseMsg);
		LoggerUtils.i("登出失败");
		showAppInfo("", "登出失败");
		finish();
	}

    @Override
    public void changeClick(CompoundButton buttonView, boolean isChecked) {

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
	
}
