/*
 * Login screen whose widgets are resolved by resource name and whose account and password fields
 * are prefilled from a private preferences file. A login tap checks the network, any current login
 * token and the field lengths before it builds a login bean. It then hands the bean to
 * LoginPresenterImpl with this activity as the callback. The result arrives in loginSuccess or
 * loginFailed, which report 1 or 0 to Delegate.listener and update the stored credentials.
 */
package com.galvelin.sdk.sdk_inter.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvelin.sdk.sdk_inter.base.BaseActivity;
import com.galvelin.sdk.sdk_inter.call.Delegate;
import com.galvelin.sdk.sdk_inter.config.ConfigInfo;
import com.galvelin.sdk.sdk_inter.juhe.pay.LoginPresenterImpl;
import com.galvelin.sdk.sdk_inter.resultcallback.LoginCallback;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuheLoginBean;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.galvelin.sdk.sdk_inter.tools.MResourceUtl;
import com.galvelin.sdk.sdk_inter.tools.NetUtils;

public class SdkJuheLoginActivity extends BaseActivity implements LoginCallback{

    private static final String TAG = "JuheLoginActivity";
    private EditText account;
    private EditText passWord;
    private TextView juhelogin;
    private TextView juheclose;
    private String mAccount;
    private String mPassWord;
    private SharedPreferences sharedPreferences;
    private LoginPresenterImpl juheloginPresenterImp;

    /**
     * Length bounds are inclusive and apply to trimmed text, so 4 to 20 characters pass.
     */
    private final int ACCOUNT_MAX_LENGTH = 20;
    private final int ACCOUNT_MIN_LENGTH = 4;
    private final int PASSWORD_MAX_LENGTH = 20;
    private final int PASSWORD_MIN_LENGTH = 4;
    /**
     * 格式有误
     */
    private final String LOGIN_FORMERROR = "帐号/密码长度格式错误";
    /**
     * 请检查帐号/密码输入
     */
    private final String LENGTH_EMPTY = "请检查帐号/密码输入";
    /**
     * Both flags are recomputed on every login attempt, so they reflect only the latest input.
     */
    protected boolean accountTag;
    protected boolean passwordTag;


    /**
     * 返回
     */
    private void juheCloseMethod() {
        finish();
    }

    /**
     * 登录 这里要处理登录的逻辑
     */
    private void juheloginMethod() {
        // Trimming keeps surrounding spaces out of the length check; " ab cd " becomes "ab cd",
        // which has length 5 and passes.
        mAccount = account.getText().toString().trim();
        mPassWord = passWord.getText().toString().trim();
        accountTag = mAccount.length() >= ACCOUNT_MIN_LENGTH && mAccount.length() <= ACCOUNT_MAX_LENGTH;
        passwordTag = mPassWord.length() >= PASSWORD_MIN_LENGTH && mPassWord.length() <= PASSWORD_MAX_LENGTH;
        // The network check comes first, so an offline user sees the network error even when both
        // fields are empty.
        if (!NetUtils.isNetWorkConnected(this)){
        	 Toast.makeText(this, "网络连接错误，请检查当前网络状态！", Toast.LENGTH_SHORT).show();
        	 return;
        }
        // A non-empty ConfigInfo.loginToken blocks a second login.
        if (!(TextUtils.isEmpty(ConfigInfo.loginToken))) {
            showToast("当前已登录!");
        } else if (TextUtils.isEmpty(mAccount) && TextUtils.isEmpty(mPassWord)) {
            showToast(LENGTH_EMPTY);
        } else if (!(accountTag && passwordTag)) {
            showToast(LOGIN_FORMERROR);
        } else {
            // 传送给后台提交的接口参数
        	System.out.println("GameId = "+ConfigInfo.GameId +"    AppId = "+ConfigInfo.AppId);
            // The bean carries the trimmed credentials plus GameId and AppId taken from ConfigInfo
            // at this moment.
            MVPJuheLoginBean mvpJuheLoginBean = new MVPJuheLoginBean(mAccount, mPassWord, ConfigInfo.GameId,ConfigInfo.AppId);
            juheloginPresenterImp.login(mvpJuheLoginBean, this);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter and relies on initData having created it.
        juheloginPresenterImp.clearView();
    }

    @Override
    public int getLayoutId() {
        // Resources are looked up by name at runtime, so the layout must be named "bf_juhe_login"
        // in the host package.
        return MResourceUtl.getIdByName(getApplication(), "layout", "bf_juhe_login");
    }

    @Override
    public void initViews() {
        account = $(MResourceUtl.getIdByName(getApplication(), "id", "juhe_loginusername"));
        passWord = $(MResourceUtl.getIdByName(getApplication(), "id", "juhe_loginpassword"));
        juhelogin = $(MResourceUtl.getIdByName(getApplication(), "id", "mvpjuhelogin"));
        juheclose = $(MResourceUtl.getIdByName(getApplication(), "id", "mvpjuheclose"));
    }

    @Override
    public void initData() {
        juheloginPresenterImp = new LoginPresenterImpl();
        juheloginPresenterImp.setView(this);
    }

    @Override
    public void initFunction() {
        // This class never writes "juhepassword", it only removes it, so the password field is
        // prefilled only if other code stored one.
        sharedPreferences = getSharedPreferences("juhe_rememberLogin", MODE_PRIVATE);
        String account2 = sharedPreferences.getString("juheaccount", "");
        String password2 = sharedPreferences.getString("juhepassword", "");
        if (!TextUtils.isEmpty(account2)) {
            account.setText(account2);
        } else {
            account.setText("");
        }
        if (!TextUtils.isEmpty(password2)) {
            passWord.setText(password2);
        } else {
            passWord.setText("");
        }
    }

    @Override
    public void initListener() {
        setOnClick(juhelogin);
        setOnClick(juheclose);

    }

    @Override
    public void processClick(View v) {
        int click = v.getId();
        // The ids are resolved again on every click, and these locals hide the view fields with
        // the same names.
        int juhelogin = MResourceUtl.getIdByName(getApplication(), "id", "mvpjuhelogin");
        int juheclose = MResourceUtl.getIdByName(getApplication(), "id", "mvpjuheclose");
        if (click == juhelogin) {
            juheloginMethod();
        } else if (click == juheclose) {
            juheCloseMethod();
        }
    }

    @Override
    public void changeClick(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void showAppInfo(String title, String content) {
        showToast(content);

    }

    @Override
    public void loginSuccess(String code, String parseMsg) {
        // 1 tells Delegate.listener the login succeeded and passes the presenter's message
        // through.
        Delegate.listener.callback(1, parseMsg);
        LoggerUtils.i("登录成功");
        showAppInfo("", "登录成功");
        // The trimmed account is saved for the next prefill, and the stored password is removed in
        // a separate commit.
        sharedPreferences.edit().putString("juheaccount", account.getText().toString().trim()).commit();
        sharedPreferences.edit().remove("juhepassword").commit();
        finish();
    }

    @Override
    public void loginFailed(String code, String parseMsg) {
        // On failure the screen stays open for another try, and only the stored password is
        // cleared.
        Delegate.listener.callback(0, parseMsg);
        LoggerUtils.i("登录失败");
        showAppInfo("", "登录失败");
        sharedPreferences.edit().remove("juhepassword").commit();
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
