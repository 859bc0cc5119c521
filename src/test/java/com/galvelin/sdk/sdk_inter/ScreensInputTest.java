/*
 * Drives the SDK's login screen and three pay screens through their real layouts under
 * Robolectric. Views are found by resource name and clicked, and each check reads the latest
 * toast. The checks cover empty and short login fields, the already-logged-in state, a missing
 * network and a missing required app package. Delegate.listener records every callback into heard,
 * so a test can assert that input errors and payment clicks reported nothing to the caller.
 */
package com.galvelin.sdk.sdk_inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.galvelin.sdk.sdk_inter.call.Delegate;
import com.galvelin.sdk.sdk_inter.config.ConfigInfo;
import com.galvelin.sdk.sdk_inter.tools.MResourceUtl;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheLoginActivity;
import com.galvelin.sdk.sdk_inter.ui.SdkJuhePayActivity;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheSDPayActivity;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheSdh5PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensInputTest {

    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // An empty token is the logged-out state. Tests set it to "t" to act as logged in.
        ConfigInfo.loginToken = "";
        // The listener is static and shared, but heard belongs to this test instance, so each test
        // sees only its own callbacks.
        Delegate.listener = (code, msg) -> heard.add(code + msg);
    }

    private static int id(Activity activity, String name) {
        // Ids are looked up by name at run time through MResourceUtl rather than through a
        // generated R class.
        return MResourceUtl.getIdByName(activity, "id", name);
    }

    private static void click(Activity activity, String name) {
        activity.findViewById(id(activity, name)).performClick();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering a PackageInfo with the shadow package manager makes the screen's
        // installed-app check find this package name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void loginScreenChecksEmptyAndTooShortFields() {
        Activity login = Robolectric.buildActivity(SdkJuheLoginActivity.class).setup().get();
        // With both fields still empty, the first click hits the empty-input rule.
        click(login, "mvpjuhelogin");
        assertEquals("请检查帐号/密码输入", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(id(login, "juhe_loginusername"))).setText("abc");
        ((EditText) login.findViewById(id(login, "juhe_loginpassword"))).setText("secret1");
        // A three-letter account with a seven-letter password is not empty, so the click now fails
        // the length rule instead.
        click(login, "mvpjuhelogin");
        assertEquals("帐号/密码长度格式错误", ShadowToast.getTextOfLatestToast());

        // The fields still hold the too-short values, yet the toast changes. The logged-in check
        // therefore runs before the length check.
        ConfigInfo.loginToken = "t";
        click(login, "mvpjuhelogin");
        assertEquals("当前已登录!", ShadowToast.getTextOfLatestToast());
        click(login, "mvpjuheclose");
        assertTrue(login.isFinishing());
        // Closing the screen or failing validation sends nothing to the listener.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void payScreenNeedsTheNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen's connectivity check fail before any payment
        // step.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity pay = Robolectric.buildActivity(SdkJuhePayActivity.class).setup().get();
        click(pay, "juhe_pay");
        assertEquals("网络连接错误，请检查当前网络状态！", ShadowToast.getTextOfLatestToast());
        click(pay, "juhe_payback");
        assertTrue(pay.isFinishing());
    }

    @Test
    public void sdPayScreenNeedsAlipayInstalledAndItsBean() {
        ConfigInfo.loginToken = "t";
        Activity pay = Robolectric.buildActivity(SdkJuheSDPayActivity.class).setup().get();
        click(pay, "juhe_pay");
        // With the package absent, the click stops at the install check.
        assertEquals("您还未安装支付宝", ShadowToast.getTextOfLatestToast());

        install("com.eg.android.AlipayGphone");
        click(pay, "juhe_pay");
        // Once the package is installed, the same click goes on to the payment toast. The listener
        // still hears nothing.
        assertEquals("点击支付宝支付", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void h5PayScreenNeedsWeChatInstalledForItsWeChatChoice() {
        // An empty Intent starts the screen with no payBean extra.
        Activity pay = Robolectric.buildActivity(SdkJuheSdh5PayActivity.class, new Intent()).setup().get();
        ((RadioButton) pay.findViewById(id(pay, "juhe_rbwechatpay"))).setChecked(true);
        // With the second radio choice checked, the click tests for that app's package.
        click(pay, "juhe_pay");
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm");
        click(pay, "juhe_pay");
        assertEquals("点击微信支付", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
    }
}
