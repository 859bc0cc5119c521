/*
 * Tests the channel SDK's managers against the stub server. OtherManager handles auto-login and
 * exit, and HeartManager handles heartbeats and replays failed requests queued in
 * DBManager_NetworkError. Further checks cover a clock notice, a broadcast, GameManager lists and
 * download counts, CustomerManager questions and the DBManager3 lost-order store. storeUser gets a
 * real token from the server and writes the user record the way the SDK stores users, so LoginGame
 * can find it. state() reads the stub's record for the test's user to check what reached the
 * server.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.galderen.sdk_juhe.base.GetDataImpl;
import com.galvelin.sdk.sdk_inter.Await;
import com.norralia.gamesdk.db.DBManager_NetworkError;
import com.norralia.gamesdk.entity.Advertisement;
import com.norralia.gamesdk.entity.InterlocutionRecord;
import com.norralia.gamesdk.entity.Notices;
import com.norralia.gamesdk.entity.OrderLose;
import com.norralia.gamesdk.entity.Question;
import com.norralia.gamesdk.entity.RecommendGame;
import com.norralia.gamesdk.entity.Reslut;
import com.norralia.gamesdk.manager.CustomerManager;
import com.norralia.gamesdk.manager.DBManager3;
import com.norralia.gamesdk.manager.GameManager;
import com.norralia.gamesdk.manager.HeartManager;
import com.norralia.gamesdk.manager.OtherManager;
import com.norralia.gamesdk.util.HttpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkJobsTest {

    private Application app;
    private String name;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field heart = HeartManager.class.getDeclaredField("heartManager");
        heart.setAccessible(true);
        // Clearing the static HeartManager makes the next getHeartManager build a new one, so no
        // beat timer carries over from an earlier test.
        heart.set(null, null);
        // A new name per run keeps the stub's per-user records, such as beats, from mixing runs.
        name = "u" + System.nanoTime() % 100000000;
        post("https://api.gamesdk.example//juhe/stub_rules", "heartbeat", "1");
    }

    /**
     * Same alternating key and value form as elsewhere. It returns the raw reply body for the
     * caller to parse.
     */
    static String post(String url, String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) params.put(pairs[i], pairs[i + 1]);
        return GetDataImpl.getInstance().sendPostURL(url, params);
    }

    /** A user the server signed in, stored as the channel SDK stores its users. */
    static String storeUser(Context context, String name, boolean withRole) throws Exception {
        String token = new JSONObject(post("https://api.gamesdk.example//juhe/juhe_login", "username", name, "prefix", "channel_qianyou"))
                .getJSONObject("data").getString("token");
        // hashCode can be negative, so the id may hold a minus sign after the leading 9.
        JSONObject user = new JSONObject().put("userid", "9" + name.hashCode() % 1000).put("username", name).put("accesstoken", token);
        if (withRole) user.put("serverid", "s1").put("rolename", "剑客").put("roleid", "r1");
        // commit() writes synchronously, so a LoginGame call right after sees the record.
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString(name, user.toString()).commit();
        OtherManager.rememberCurrentUserName(context, name);
        return token;
    }

    /**
     * A JSONException is rethrown as an AssertionError so this can run inside Await.until lambdas.
     */
    private JSONObject state() {
        try {
            return new JSONObject(post("https://api.gamesdk.example//juhe/stub_state", "username", name)).getJSONObject("data");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void rememberedNameAutoLoginFlagAndLoginGame() throws Exception {
        // With no remembered user, LoginGame returns -777.
        assertEquals(-777, new OtherManager().LoginGame(app));
        OtherManager.setAuto(app, true);
        assertTrue(OtherManager.isAuto(app));

        storeUser(app, name, false);
        assertEquals(name, com.norralia.gamesdk.manager.UserManager.getCurrentName(app));
        // A token the server issued gives 29, and the user becomes the current user.
        assertEquals(29, new OtherManager().LoginGame(app));
        assertEquals(name, UserDeclare.getUser(app).getUsername());

        UserDeclare.clearUser(app);
        JSONObject stale = new JSONObject().put("username", name).put("accesstoken", "not-issued");
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString(name, stale.toString()).commit();
        // A token the server never issued gives -29 and leaves no one logged in.
        assertEquals(-29, new OtherManager().LoginGame(app));
        assertFalse(UserDeclare.isLogin(app));
    }

    @Test
    public void heartbeatLogsInBeatsAliveEachPeriodAndLogsOutOnExit() throws Exception {
        app.getSharedPreferences("cof", Context.MODE_PRIVATE).edit().putString("heartbeat_frequency", "").commit();
        // Start and stop run once with an empty frequency and no signed-in user, before the real
        // run below.
        HeartManager.getHeartManager(app).startHeartbeat();
        HeartManager.getHeartManager(app).stopHeartbeat(app);
        storeUser(app, name, true);
        assertEquals(29, new OtherManager().LoginGame(app));
        OtherManager.setAuto(app, true);
        try {
            // Port 1 refuses the connection. The failed request is queued under "probe", so the
            // queue holds one entry.
            HttpUtils.postByHttpClient(app, "probe", "https://sdk.channel.example:1/none", new HashMap<String, Object>());
        } catch (java.io.IOException queued) {
        }
        DBManager_NetworkError queue = new DBManager_NetworkError(app);
        assertEquals(1, queue.queryErrors().size());

        HeartManager.getHeartManager(app).startHeartbeat();
        // After the first beat is login and the next two are alive, the queued error is sent to
        // the server and then removed locally.
        Await.until(() -> state().toString().contains("\"beats\":[\"login\",\"alive\",\"alive\""));
        Await.until(() -> state().optJSONArray("errors").toString().contains("probe https:"));
        Await.until(() -> queue.queryErrors().isEmpty());
        queue.closeDB();

        // Normal exit clears the auto flag and the user and sends a final logout beat.
        OtherManager.exitGameNormal(app);
        assertFalse(OtherManager.isAuto(app));
        assertNull(UserDeclare.getUser(app));
        Await.until(() -> state().optJSONArray("beats").toString().endsWith("\"logout\"]"));
        int beats = state().getJSONArray("beats").length();
        Thread.sleep(2500);
        // The count does not grow after a 2.5 second wait, so no beats follow logout.
        assertEquals(beats, state().getJSONArray("beats").length());
    }

    @Test
    public void clockNoticeIsKeptFromTheAutoLoginReply() throws Exception {
        storeUser(app, name, true);
        post("https://api.gamesdk.example//juhe/stub_rules", "clock", "{\"title\":\"活动\",\"content\":\"开服\",\"image\":\"\",\"time\":\"21:05\"}");
        try {
            assertEquals(29, new OtherManager().LoginGame(app));
        } finally {
            // The clock rule is cleared in finally so later logins in other tests get no notice.
            post("https://api.gamesdk.example//juhe/stub_rules", "clock", "");
        }
        Notices notice = (Notices) HeartManager.getClockTime(app).get("notices");
        // "21:05" is kept as hour 21 and minute 5.
        assertEquals("活动 21 5", notice.title + " " + notice.hour + " " + notice.monute);

        assertEquals(29, new OtherManager().LoginGame(app));
        // A second login with no clock in the reply removes the stored notice.
        assertNull(HeartManager.getClockTime(app));
    }

    @Test
    public void finishSendsItsBroadcast() {
        OtherManager.finish(app);
        assertEquals("com.xunle.action.broadcast", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void gameListAdsDetailAndDownloadRecord() throws Exception {
        OtherManager.rememberCurrentUserName(app, name);
        GameManager games = new GameManager(app, new Handler(Looper.getMainLooper()));
        HashMap<String, Object> list = games.getGameList();
        @SuppressWarnings("unchecked")
        List<RecommendGame> rows = (List<RecommendGame>) list.get(GameManager.GAME_LIST);
        assertEquals(2, rows.size());
        // The stub returns two games with NEXT true, meaning another page exists.
        assertEquals(true, list.get(GameManager.NEXT));
        ArrayList<Advertisement> ads = games.getAdList();
        assertEquals(3, ads.size());
        assertEquals(rows.get(1).getAlias(), ads.get(1).alias);
        assertEquals("天龙问道", games.getGameDetail("tianlong").getName());
        // An unknown alias gives a detail object with an empty name rather than null.
        assertEquals("", games.getGameDetail("none").getName());
        games.submitDownloadRecord("shanhai");
        int before = state().getJSONObject("downloads").getInt("shanhai");
        games.submitDownloadRecord("shanhai");
        // Each download record adds one to the server's count for that alias.
        assertEquals(before + 1, state().getJSONObject("downloads").getInt("shanhai"));

        offline();
        // Offline, the lists return null and a toast is posted to the main looper, which idle()
        // then runs.
        assertNull(games.getGameList());
        assertNull(games.getAdList());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void questionsAndOtherAppLogin() throws Exception {
        storeUser(app, name, true);
        assertEquals(29, new OtherManager().LoginGame(app));
        CustomerManager service = new CustomerManager(app, new Handler(Looper.getMainLooper()));
        assertEquals("账号问题", service.getQuestionType().get(1).getName());
        assertEquals(1, service.submitQuestion(new Question("2", "无法登录")).getInt("code"));
        HashMap<String, Object> records = service.getInterlocutionRecords();
        // The result code comes back as the string "1".
        assertEquals("1", ((Reslut) records.get("result")).getCode());
        @SuppressWarnings("unchecked")
        InterlocutionRecord record = ((List<InterlocutionRecord>) records.get("list")).get(0);
        assertEquals("2 无法登录", record.getTid() + " " + record.getContent());
        assertTrue(service.loginOtherUcapp("forum").getString("url").startsWith("https://sdk.channel.example/ucapp/forum?ticket="));

        offline();
        assertNull(service.getQuestionType());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostOrderStoreNeedsASignedInUser() throws Exception {
        DBManager3 none = new DBManager3(app);
        assertNull(none.queryOrders());
        // With no signed-in user, the query gives null and a delete gives -1. The order added
        // without a user does not show up in the later query.
        assertEquals(-1, none.deleteById("1"));
        none.addOrder("o", "1");

        storeUser(app, name, false);
        new OtherManager().LoginGame(app);
        DBManager3 store = new DBManager3(app);
        store.addOrder("order-a", "A");
        store.addOrder("order-b", "B");
        try {
            // A second order with "B" throws SQLException, so that column allows no duplicates.
            store.addOrder("order-c", "B");
            throw new AssertionError("a second order B was stored");
        } catch (android.database.SQLException expected) {
        }
        List<OrderLose> orders = store.queryOrders();
        assertEquals("order-a order-b", orders.get(0).order + " " + orders.get(1).order);
        assertEquals(1, store.deleteById(orders.get(0).id));
        assertEquals(1, store.deleteByOrderid("B"));
        // Once the store is empty, the query returns null rather than an empty list.
        assertNull(store.queryOrders());
        store.closeDB();
    }
}
