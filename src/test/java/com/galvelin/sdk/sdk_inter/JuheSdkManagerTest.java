/*
 * Tests the JuheSdkManager singleton under Robolectric. Init is expected to load the app ids and
 * key and report success through its callback. Login and logout answer code 0 and start nothing
 * before init, and open their screens after it. Pay needs no explicit init: it initialises
 * silently and opens the H5 pay screen carrying the bean. Every test starts from a cleared
 * singleton, so no state from one test reaches the next.
 */
package com.galvelin.sdk.sdk_inter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvelin.sdk.sdk_inter.call.JuheSdkManager;
import com.galvelin.sdk.sdk_inter.config.ConfigInfo;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuhePayBean;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheLoginActivity;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheLogoutActivity;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheSdh5PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JuheSdkManagerTest {

    private final List<String> heard = new ArrayList<>();
    private Activity app;

    @Before
    public void freshManager() throws Exception {
        // Nulling the static sdkLogic field makes getInstance build a new manager. Without this,
        // an init from an earlier test would survive, and the login-before-init case would no
        // longer answer 0.
        Field instance = JuheSdkManager.class.getDeclaredField("sdkLogic");
        instance.setAccessible(true);
        instance.set(null, null);
        // setup() takes the activity through create, start and resume, so the screens it starts
        // are recorded by its shadow.
        app = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initTakesTheManifestIds() {
        JuheSdkManager.getInstance().JuheSdkInit(app, new Object(), (code, msg) -> heard.add(code + msg));
        assertEquals(1001, ConfigInfo.AppId);
        assertEquals(2001, ConfigInfo.GameId);
        assertEquals("bf3a9c2e7d41k8", ConfigInfo.Appkey);
        assertEquals("agent_default", ConfigInfo.Agent);
        // The callback joins code and message, so a success code of 1 followed by the message
        // gives this single string.
        assertEquals("1聚合sdk初始化成功", heard.get(0));
    }

    @Test
    public void loginAndLogoutReportZeroBeforeInitThenOpenTheirScreens() {
        JuheSdkManager sdk = JuheSdkManager.getInstance();
        sdk.JuheSdkLogin(app, (code, msg) -> heard.add("login" + code));
        sdk.JuheSdkLogout(app, (code, msg) -> heard.add("logout" + code));
        assertEquals("[login0, logout0]", heard.toString());
        // getNextStartedActivity removes the intent it returns. Null here shows that neither call
        // before init queued a screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        sdk.JuheSdkInit(app, new Object(), (code, msg) -> { });
        sdk.JuheSdkLogin(app, (code, msg) -> { });
        // Because the login intent was consumed here, the next check sees only the intent the
        // logout call queued.
        assertEquals(SdkJuheLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        sdk.JuheSdkLogout(app, (code, msg) -> { });
        assertEquals(SdkJuheLogoutActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payInitialisesFirstQuietlyAndOpensTheH5PayScreenWithItsBean() {
        MVPJuhePayBean bean = new MVPJuhePayBean();
        bean.setAmount("6");
        JuheSdkManager.getInstance().JuheSdkPay(app, bean, (code, msg) -> heard.add(code + msg));
        // Nothing is heard, so the implicit init and the pay launch make no callback at this
        // point.
        assertEquals("[]", heard.toString());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SdkJuheSdh5PayActivity.class.getName(), started.getComponent().getClassName());
        // The bean travels as a Serializable extra under "payBean". The amount "6" set above
        // survives the trip.
        assertEquals("6", ((MVPJuhePayBean) started.getSerializableExtra("payBean")).getAmount());
    }
}
