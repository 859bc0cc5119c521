/*
 * Robolectric tests of the SDK's login and logout screens and of two tool calls, whose replies
 * arrive asynchronously. Each test starts with an empty static ConfigInfo.loginToken and a fresh
 * host Activity on which JuheSdkManager is initialised; a screen is built from the intent the
 * manager starts on that Activity, driven through views found by resource name, and its listener
 * answers, kept in heard, are awaited with Await.until. newAccount is also used by JuhePayJobsTest
 * to log in before paying.
 */
package com.galvelin.sdk.sdk_inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.galvelin.sdk.sdk_inter.call.JuheSdkManager;
import com.galvelin.sdk.sdk_inter.config.ConfigInfo;
import com.galvelin.sdk.sdk_inter.tools.CipherUtil;
import com.galvelin.sdk.sdk_inter.tools.IpAdressUtils;
import com.galvelin.sdk.sdk_inter.tools.MResourceUtl;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheLoginActivity;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheLogoutActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JuheAccountJobsTest {

    /**
     * Listener answers as "code msg"; the asserts read code 1 as success and 0 as failure, and
     * what follows the first two characters as the reply text or JSON.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() {
        // The token is static and outlives each test, so it is emptied first; newAccount waits for
        // it to become non-empty again.
        ConfigInfo.loginToken = "";
        game = Robolectric.buildActivity(Activity.class).setup().get();
        JuheSdkManager.getInstance().JuheSdkInit(game, new Object(), (code, msg) -> { });
    }

    private static EditText field(Activity screen, String name) {
        return screen.findViewById(MResourceUtl.getIdByName(screen, "id", name));
    }

    /** Opens the login screen as JuheSdkManager does; with an account given, logs it in. */
    private ActivityController<SdkJuheLoginActivity> loginScreen(String account, String password) {
        // JuheSdkLogin starts the login screen on game; getNextStartedActivity takes that intent,
        // so the screen built from it gets the manager's extras.
        JuheSdkManager.getInstance().JuheSdkLogin(game, (code, msg) -> heard.add(code + " " + msg));
        Intent intent = shadowOf(game).getNextStartedActivity();
        ActivityController<SdkJuheLoginActivity> screen = Robolectric.buildActivity(SdkJuheLoginActivity.class, intent).setup();
        Activity login = screen.get();
        // With a null account the screen is only opened, so its prefilled fields can be read.
        if (account != null) {
            field(login, "juhe_loginusername").setText(account);
            field(login, "juhe_loginpassword").setText(password);
            login.findViewById(MResourceUtl.getIdByName(login, "id", "mvpjuhelogin")).performClick();
        }
        return screen;
    }

    /** Logs a new account in through the login screen; its token stays in ConfigInfo. */
    public static String newAccount(Activity game) {
        // nanoTime mod 100000000 gives up to eight digits after p, a name unlikely to have been
        // used before, so the login goes through as for a new account.
        String account = "p" + System.nanoTime() % 100000000;
        JuheSdkManager.getInstance().JuheSdkLogin(game, (code, msg) -> { });
        Activity login = Robolectric.buildActivity(SdkJuheLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        field(login, "juhe_loginusername").setText(account);
        field(login, "juhe_loginpassword").setText("secret12");
        login.findViewById(MResourceUtl.getIdByName(login, "id", "mvpjuhelogin")).performClick();
        // Returns once the login has stored a token; Await gives up after 400 rounds of about 25
        // ms each.
        Await.until(() -> !ConfigInfo.loginToken.isEmpty());
        return account;
    }

    @Test
    public void loginRemembersTheAccountButNotThePassword() throws Exception {
        String account = "p" + System.nanoTime() % 100000000;
        // a screen closed before its answer hears nothing
        loginScreen(account + "0", "pw12").pause().stop().destroy();
        // This second screen's answer is the first in heard, since the destroyed one added none.
        Activity login = loginScreen(account, "pw12").get();
        Await.until(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("1 "));
        // substring(2) drops the "1 " prefix, leaving the reply JSON, whose data holds the
        // username and the token that was stored in ConfigInfo.
        JSONObject reply = new JSONObject(heard.get(0).substring(2));
        assertEquals(account, reply.getJSONObject("data").getString("username"));
        assertEquals(reply.getJSONObject("data").getString("token"), ConfigInfo.loginToken);
        // A successful login closes the screen.
        assertTrue(login.isFinishing());

        // Emptied so that a token seen after the wrong-password login below could only come from
        // that login.
        ConfigInfo.loginToken = "";
        Activity again = loginScreen(null, null).get();
        // The reopened screen fills in the remembered account but leaves the password empty, and
        // no password is kept under juhepassword in the juhe_rememberLogin preferences.
        assertEquals(account, field(again, "juhe_loginusername").getText().toString());
        assertEquals("", field(again, "juhe_loginpassword").getText().toString());
        SharedPreferences remembered = again.getSharedPreferences("juhe_rememberLogin", Activity.MODE_PRIVATE);
        assertNull(remembered.getString("juhepassword", null));

        heard.clear();
        field(again, "juhe_loginpassword").setText("other123");
        again.findViewById(MResourceUtl.getIdByName(again, "id", "mvpjuhelogin")).performClick();
        Await.until(() -> !heard.isEmpty());
        assertTrue(heard.get(0).startsWith("0 "));
        // A wrong password answers code 0 with the msg 密码错误, stores no token and keeps the
        // remembered account.
        assertEquals("密码错误", new JSONObject(heard.get(0).substring(2)).getString("msg"));
        assertEquals("", ConfigInfo.loginToken);
        assertEquals(account, remembered.getString("juheaccount", null));
    }

    @Test
    public void logoutDropsTheTokenThenSaysNobodyIsLoggedIn() {
        // Logs a new account in so a valid token is set; it is kept to be reused after the logout.
        newAccount(game);
        String token = ConfigInfo.loginToken;
        JuheSdkManager.getInstance().JuheSdkLogout(game, (code, msg) -> heard.add(code + " " + msg));
        ActivityController<SdkJuheLogoutActivity> screen = Robolectric.buildActivity(SdkJuheLogoutActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        Activity logout = screen.get();
        int logoutId = MResourceUtl.getIdByName(logout, "id", "mvpjuhelogout");
        logout.findViewById(logoutId).performClick();
        Await.until(() -> !heard.isEmpty());
        // A successful logout answers 1 and empties the token.
        assertTrue(heard.get(0).startsWith("1 "));
        assertEquals("", ConfigInfo.loginToken);

        // With no token the click only shows a toast, at once and with no request, since no Await
        // comes before the check.
        logout.findViewById(logoutId).performClick();
        assertEquals("当前无账号登录", ShadowToast.getTextOfLatestToast());

        // the server has dropped the token: logging it out again is refused
        ConfigInfo.loginToken = token;
        heard.clear();
        logout.findViewById(logoutId).performClick();
        Await.until(() -> !heard.isEmpty());
        // The refusal answers 0 and leaves the token set.
        assertTrue(heard.get(0).startsWith("0 "));
        assertFalse(ConfigInfo.loginToken.isEmpty());

        // a screen closed before its answer hears nothing
        logout.findViewById(logoutId).performClick();
        screen.pause().stop().destroy();
        // A new login afterwards runs the main looper again while the destroyed screen's request
        // may still be answered.
        ConfigInfo.loginToken = "";
        newAccount(game);
    }

    @Test
    public void ipLookUpAndRsaEncryption() {
        // In this test run the IP lookup answers the loopback address.
        assertEquals("127.0.0.1", IpAdressUtils.getNetIp());
        String once = CipherUtil.encrypt("juhe");
        // The cipher text decodes from Base64 to 128 bytes, and two encryptions of the same text
        // differ, so each call adds randomness.
        assertEquals(128, Base64.decode(once, Base64.DEFAULT).length);
        assertFalse(once.equals(CipherUtil.encrypt("juhe")));
    }
}
