/*
 * Runs ZiXuanPlugin end to end against the host ChannelSdkManager, the recording channel
 * QYManager, the BFSDKManager aggregator and a stub server reached through GetDataImpl posts.
 * start() rebuilds the static singletons and clears every server rule to act like a fresh app
 * launch. rules() switches server behaviour for a channel or server. Login and pay run
 * asynchronously, so tests reset host.loginStatus or payStatus to 0 and poll with Await.until
 * until it changes; the tests read 1 as success and 2 as failure. Covered paths: channel choice
 * from an asset, token exchange, extras, role mapping, pay, logout, the timed token check, entry
 * and registration gates, lifecycle forwarding, and play with no channel.
 */
package com.jw.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galderen.sdk_channel.channel_qianyou.BFSDK;
import com.galderen.sdk_juhe.BFSDKManager;
import com.galderen.sdk_juhe.base.GetDataImpl;
import com.galderen.sdk_juhe.bean.EnterServerBean;
import com.galderen.sdk_juhe.utils.StringUtil;
import com.galvelin.sdk.sdk_inter.Await;
import com.galvelin.sdk.sdk_inter.call.JuheSdkManager;
import com.galvelin.sdk.sdk_inter.config.ConfigInfo;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheLoginActivity;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheLogoutActivity;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheSdh5PayActivity;
import com.jiuwan.sdk.config.Configurationer;
import com.jiuwan.sdk.manager.ChannelSdkManager;
import com.jw.sdk.zixuan.ZiXuanPlugin;
import com.jw.sdk.zixuan.ZiXuanPluginActivity;
import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.sdk.activity.RequestInctence;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {

    private final ChannelSdkManager host = ChannelSdkManager.getInstance();
    /**
     * The channel records what reaches it (roleInfos, lifecycle, lastPay) so tests can assert on
     * it. Tests clear these records in start().
     */
    private final QYManager channel = QYManager.getInstace();
    private Activity game;
    private ZiXuanPlugin plugin;

    /**
     * Reads and, when set is true, first writes a private static field of BFSDKManager. The null
     * target works because the fields are static. The value returned is the one after any write.
     */
    private static Object field(String name, Object value, boolean set) throws Exception {
        Field field = BFSDKManager.class.getDeclaredField(name);
        field.setAccessible(true);
        if (set) field.set(null, value);
        return field.get(null);
    }

    /** The app starts again: the aggregator is built anew, as JiuWanApplication builds it. */
    private void start(Context context) throws Exception {
        // The instance, channel and token are cleared before getInstance below. Without this, it
        // would reuse the old aggregator instead of reloading the channel from the given context.
        field("instance", null, true);
        field("channelSdk", null, true);
        field("mUserToken", "", true);
        Field lastClick = StringUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Setting the last click time in the past lets the first guarded pay pass the repeat-click
        // check.
        lastClick.set(null, -1000L);
        Field juhe = JuheSdkManager.class.getDeclaredField("sdkLogic");
        juhe.setAccessible(true);
        // The aggregated SDK's singleton is cleared too, so its init state does not carry between
        // tests.
        juhe.set(null, null);
        BFSDKManager.getInstance(context);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new ZiXuanPlugin();
        // The plugin is bound to a new game activity only after the aggregator exists.
        plugin.initActivity(game);
        host.loginStatus = host.payStatus = 0;
        channel.roleInfos.clear();
        channel.lifecycle.clear();
        channel.lastPay = null;
        // Each switch the stub honours is set to an empty value, which turns it off. Settings on
        // the stub otherwise outlive a test.
        rules("login_refused", "", "pay_closed", "", "pay_to_juhe", "", "closed_servers", "", "regist_closed", "", "error_page", "");
    }

    @Before
    public void appStarted() throws Exception {
        start(RuntimeEnvironment.getApplication());
    }

    /**
     * Arguments alternate key and value. For example, ("pay_closed", "channel_qianyou") becomes
     * {pay_closed=channel_qianyou}. An odd count throws at pairs[i + 1]. The assert requires the
     * stub to answer with code 1.
     */
    public static void rules(String... pairs) {
        Map<String, String> rules = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) rules.put(pairs[i], pairs[i + 1]);
        assertTrue(GetDataImpl.getInstance().sendPostURL("https://api.gamesdk.example//juhe/stub_rules", rules).contains("\"code\":1"));
    }

    private void login() {
        plugin.login(game);
        // Login finishes on another path, so this waits until the host status leaves 0.
        Await.until(() -> host.loginStatus != 0);
    }

    private JSONObject order(String amount) throws JSONException {
        return new JSONObject().put("order", "cp-9").put("role_id", "r1").put("role_name", "剑客").put("amount", amount)
                .put("server_id", "s1").put("server_name", "一服").put("product_name", "60元宝").put("extend", "ext-1");
    }

    private void pay(String amount) throws JSONException {
        // Advancing the clock two seconds clears the repeat-click guard. The wait also accepts a
        // toast, because some pay paths end in a toast.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        host.payStatus = 0;
        plugin.pay(order(amount));
        Await.until(() -> host.payStatus != 0 || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void appStartLoadsTheChannelNamedByTheAssetOrTheAggregatedPathWithout() throws Exception {
        // The application class and the request singleton's app show that the app's own startup
        // code ran.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JiuWanApplication);
        assertEquals(RuntimeEnvironment.getApplication(), RequestInctence.getInstance().app);
        // With the asset present, the channel loaded at startup is BFSDK.
        assertTrue(field("channelSdk", null, false) instanceof BFSDK);

        // The system asset manager lacks the app's asset, so start() finds no channel name. The
        // channel stays null and the name falls back to "default".
        Context noAsset = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        start(noAsset);
        assertNull(field("channelSdk", null, false));
        assertEquals("default", field("mChannelName", null, false));
    }

    @Test
    public void loginTradesTheChannelPlayerForTheAggregatorsToken() throws Exception {
        login();
        assertEquals(1, host.loginStatus);
        JSONObject data = plugin.getLoginData();
        assertEquals(QYManager.PLAYER, data.getString("uid"));
        // The token must be 32 lowercase hex characters and must equal the token the aggregator
        // keeps.
        assertTrue(data.getString("token").matches("[0-9a-f]{32}"));
        assertEquals(data.getString("token"), field("mUserToken", null, false));

        // The server now refuses login for this channel, so the same login ends with status 2.
        rules("login_refused", "channel_qianyou");
        host.loginStatus = 0;
        login();
        assertEquals(2, host.loginStatus);

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, login also ends with status 2.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.loginStatus = 0;
        login();
        assertEquals(2, host.loginStatus);
    }

    @Test
    public void loginExtrasComeFromTheHostsChannelConfiguration() throws Exception {
        // An empty channel configuration gives empty login extras. channel_sdk_version, once
        // present, appears in both login and pay extras.
        Configurationer.setChannelConf(new JSONObject());
        assertTrue(plugin.getLoginExt().isEmpty());
        Configurationer.setChannelConf(new JSONObject().put("channel_sdk_version", "3.2.1").put("appid", "9"));
        assertEquals("3.2.1", plugin.getLoginExt().get("channel_sdk_version"));
        assertEquals("3.2.1", plugin.getPayExt().get("channel_sdk_version"));
    }

    @Test
    public void roleUploadSendsCreateStartAndUpgradeOnly() throws Exception {
        Configurationer.setChannelConf(new JSONObject().put("appid", "9"));
        // Four role types are sent, but only three reach the channel, so "levelup" is not
        // forwarded.
        for (String type : new String[] {"create", "start", "upgrade", "levelup"}) {
            Map<String, Object> role = new HashMap<>();
            role.put("type", type);
            role.put("role_id", "r1");
            role.put("role_name", "剑客");
            role.put("level", "12");
            role.put("server_id", "s1");
            plugin.uploadRole(role);
        }
        assertEquals(3, channel.roleInfos.size());
        for (int i = 0; i < 3; i++) {
            RoleInfos info = channel.roleInfos.get(i);
            // create, start and upgrade arrive in order as infoType 0, 1 and 2. The role map has
            // no server name or creation time, so the expected string holds "无" and 0 for them.
            assertEquals(i, info.infoType);
            assertEquals("r1 剑客 12 s1 无 0", info.roleId + " " + info.roleName + " " + info.roleLevel + " "
                    + info.serverId + " " + info.serverName + " " + info.createRoleTime);
        }
    }

    @Test
    public void payPreOrdersThenReachesTheChannelWhichAnswersUnpaid() throws Exception {
        login();
        pay("6.99");
        assertEquals(2, host.payStatus);
        // The channel gets a numeric cpOrderId, and its callback string is that id followed by
        // "&android".
        assertTrue(channel.lastPay.cpOrderId.matches("\\d+"));
        assertEquals(channel.lastPay.cpOrderId + "&android", channel.lastPay.callBackStr);
        // "6.99" reaches the channel as 6, so only the whole part of the amount is kept.
        assertEquals(6, channel.lastPay.money);

        channel.setNextPayPaid(true);
        pay("1,000");
        assertEquals(1, host.payStatus);
        // "1,000" reaches the channel as 1000, so the grouping comma is dropped. The paid answer
        // turns the status into 1.
        assertEquals(1000, channel.lastPay.money);

        plugin.pay(order("6"));
        // No clock advance this time, so the repeat-click guard answers with a toast.
        assertEquals("请勿连续点击!", ShadowToast.getTextOfLatestToast());

        channel.lastPay = null;
        try {
            // JSONObject.put with a null value removes the key. The missing order makes pay throw
            // JSONException before the channel is reached.
            plugin.pay(order("6").put("order", null));
            throw new AssertionError("a pay without its order went on");
        } catch (JSONException expected) {
            assertNull(channel.lastPay);
        }
    }

    @Test
    public void payClosedByTheServerOrHandedToTheAggregatedSdk() throws Exception {
        login();
        rules("pay_closed", "channel_qianyou");
        // With pay closed for this channel, pay ends with status 2 and a toast, and the channel is
        // never called.
        pay("6");
        assertEquals(2, host.payStatus);
        assertEquals("当前渠道充值已关闭", ShadowToast.getTextOfLatestToast());
        assertNull(channel.lastPay);

        // pay() is not used here. The status stays 0 and the toast from the step above already
        // meets its wait, so this waits for the started screen instead.
        rules("pay_closed", "", "pay_to_juhe", "channel_qianyou");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        host.payStatus = 0;
        plugin.pay(order("6"));
        Await.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        // With pay_to_juhe set, the order goes to the aggregated SDK's H5 pay screen rather than
        // to the channel.
        assertEquals(SdkJuheSdh5PayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertNull(channel.lastPay);
        assertEquals(0, host.payStatus);
    }

    @Test
    public void logoutEndsBothSessionsAndChannel8787LogsBackIn() throws Exception {
        login();
        String token = plugin.getLoginData().getString("token");
        plugin.logout();
        // Logout clears the aggregator's token at once. The server drops the old token later, so
        // the check polls until it answers code 0.
        assertEquals("", field("mUserToken", null, false));
        Map<String, String> check = new HashMap<>();
        check.put("token", token);
        check.put("account", QYManager.PLAYER);
        Await.until(() -> GetDataImpl.getInstance().sendPostURL("https://api.gamesdk.example//juhe/juhe_CheckToken", check).contains("\"code\":0"));

        // Under the name channel_8787, a logout is followed by a new login, which refills the
        // token.
        field("mChannelName", "channel_8787", true);
        plugin.logout();
        Await.until(() -> {
            try {
                return !"".equals(field("mUserToken", null, false));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        field("mChannelName", "channel_qianyou", true);
    }

    @Test
    public void tokenIsCheckedEveryTenMinutes() throws Exception {
        login();
        ShadowLog.clear();
        // Idling the main looper for ten minutes runs the delayed periodic token check. That check
        // logs its result with a "checkToken:" prefix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Await.until(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("checkToken:") && log.msg.contains("token有效")));
    }

    @Test
    public void serverEntranceAndRegistrationOpenOrClosed() {
        List<String> heard = new ArrayList<>();
        BFSDKManager sdk = BFSDKManager.getInstance(game);
        sdk.controlEntranceByServerId(game, new EnterServerBean("s1", "一服"), can -> heard.add("enter " + can));
        sdk.controlRegistByChannel(game, show -> heard.add("regist " + show));
        // Answers come back asynchronously, so the wait counts callbacks rather than expecting an
        // order.
        Await.until(() -> heard.size() == 2);
        rules("closed_servers", "s1", "regist_closed", "1001");
        sdk.controlEntranceByServerId(game, new EnterServerBean("s1", "一服"), can -> heard.add("enter " + can));
        Await.until(() -> heard.size() == 3);
        assertEquals("服务器一服暂未开放", ShadowToast.getTextOfLatestToast());
        sdk.controlRegistByChannel(game, show -> heard.add("regist " + show));
        Await.until(() -> heard.size() == 4);
        assertEquals("注册已关闭", ShadowToast.getTextOfLatestToast());
        // containsAll allows the entry and registration callbacks to arrive in either order.
        assertTrue(heard.containsAll(java.util.Arrays.asList("enter true", "regist true", "enter false", "regist false")));

        // an error page in place of the answer gives no callback
        rules("error_page", "juhe_controlEnter");
        sdk.controlEntranceByServerId(game, new EnterServerBean("s1", "一服"), can -> heard.add("enter " + can));
        sdk.controlRegistByChannel(game, show -> heard.add("regist " + show));
        // The regist_closed setting from the earlier rules call stays in force, because this call
        // names only error_page. The one new callback is therefore "regist false", with no "enter"
        // answer.
        Await.until(() -> heard.size() == 5);
        assertEquals("regist false", heard.get(4));
    }

    @Test
    public void exitAndTheLifecycleForwardsReachTheChannel() {
        // The forwarder passes each game lifecycle event to the channel. The expected list shows
        // onRestart recorded as "onReStart", and both exit and onDestroy recorded as sdkDestroy.
        ZiXuanPluginActivity forwards = new ZiXuanPluginActivity(game);
        forwards.onStart();
        forwards.onRestart();
        forwards.onResume();
        forwards.onPause();
        forwards.onStop();
        forwards.onNewIntent(new android.content.Intent());
        forwards.onActivityResult(1, 2, null);
        BFSDKManager.getInstance(game).exit(game, null);
        forwards.onDestroy();
        assertEquals("[onStart, onReStart, onResume, onPause, onStop, onNewIntent, onActivityResult, sdkDestroy, sdkDestroy]",
                channel.lifecycle.toString());
    }

    @Test
    public void channelAdapterMapsInitAndPayCodes() {
        List<String> heard = new ArrayList<>();
        BFSDK adapter = new BFSDK();
        ShadowLog.clear();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        adapter.onCreate(game);
        // Created offline, the adapter logs its init failure with code -11.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("code = -11") && log.msg.contains("初始化时无网络")));
        adapter.logout(game);
        adapter.pay(game, new com.galderen.sdk_juhe.bean.PayParam() {{ money = "6"; attach = "o1"; }},
                new com.galderen.sdk_juhe.callback.OnPayCallback() {
                    public void paySuccess(int code) { heard.add("paid " + code); }
                    public void payError(int code, String msg) { heard.add(code + " " + msg); }
                });
        // After logout, pay calls payError with code 0 and a not-logged-in message, and paySuccess
        // is never called.
        assertEquals("[0 channel_qianyou  尚未登录]", heard.toString());
    }

    @Test
    public void withNoChannelLoginPayAndLogoutGoThroughTheAggregatedScreens() throws Exception {
        // With no channel, login, pay and logout fall back to the aggregated SDK's own screens.
        field("channelSdk", null, true);
        plugin.initActivity(game);
        plugin.login(game);
        // The login screen is built from the intent the plugin queued, so it gets the same extras.
        Activity login = Robolectric.buildActivity(SdkJuheLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ConfigInfo.loginToken = "";
        // A per-run account name keeps the stub server from treating the login as an earlier
        // account.
        String account = "a" + System.nanoTime() % 10000000;
        ((android.widget.EditText) login.findViewById(com.dalralor.jianzongqy.vivo.R.id.juhe_loginusername)).setText(account);
        ((android.widget.EditText) login.findViewById(com.dalralor.jianzongqy.vivo.R.id.juhe_loginpassword)).setText("secret12");
        login.findViewById(com.dalralor.jianzongqy.vivo.R.id.mvpjuhelogin).performClick();
        Await.until(() -> host.loginStatus != 0);
        assertEquals(1, host.loginStatus);
        // After the aggregated login, the plugin's uid is the typed account and its token is the
        // SDK's loginToken.
        assertEquals(account, plugin.getLoginData().getString("uid"));
        assertEquals(ConfigInfo.loginToken, plugin.getLoginData().getString("token"));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        plugin.pay(order("6"));
        assertEquals(SdkJuheSdh5PayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        plugin.logout();
        assertEquals(SdkJuheLogoutActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // The logout screen is only opened here, so the SDK's token is still set after the call.
        assertFalse(ConfigInfo.loginToken.isEmpty());
    }
}
