/*
 * The start: a short example that plays the game engine and its plug-in host under Robolectric,
 * with the shipped settings and the back-end stand-in running. It starts the app, creates the
 * game's activity and calls the plug-in as the host does, printing what comes back at each step.
 * Run it with: mvn -B test -Dtest=PlayGame -Dsurefire.failIfNoSpecifiedTests=false
 */
import android.app.Activity;

import com.galvelin.sdk.sdk_inter.Await;
import com.jiuwan.sdk.config.Configurationer;
import com.jiuwan.sdk.manager.ChannelSdkManager;
import com.jw.sdk.zixuan.ZiXuanPlugin;
import com.jw.sdk.zixuan.ZiXuanPluginActivity;
import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayGame {

    private static void say(String what) {
        System.out.println("[game] " + what);
    }

    @Test
    public void play() throws Exception {
        say("app started: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Configurationer.setChannelConf(new JSONObject().put("appid", "1001").put("channel_sdk_version", "1.0.0"));
        ChannelSdkManager host = ChannelSdkManager.getInstance();
        QYManager channel = QYManager.getInstace();
        ZiXuanPlugin plugin = new ZiXuanPlugin();
        ZiXuanPluginActivity forwards = new ZiXuanPluginActivity(game);

        plugin.initActivity(game);
        say("initActivity done");
        plugin.login(game);
        Await.until(() -> host.loginStatus != 0);
        say("login: " + host.loginStatus + " " + host.loginMsg);
        say("getLoginData: " + plugin.getLoginData());
        say("getLoginExt: " + plugin.getLoginExt());

        for (String type : new String[] {"create", "upgrade"}) {
            Map<String, Object> role = new HashMap<>();
            role.put("type", type);
            role.put("role_id", "10001");
            role.put("role_name", "剑客");
            role.put("level", type.equals("create") ? "1" : "2");
            role.put("server_id", "1");
            role.put("server_name", "一服");
            plugin.uploadRole(role);
            RoleInfos sent = channel.roleInfos.get(channel.roleInfos.size() - 1);
            say("uploadRole " + type + ": channel got type " + sent.infoType + ", level " + sent.roleLevel);
        }

        plugin.pay(new JSONObject().put("order", "cp-0001").put("role_id", "10001").put("role_name", "剑客")
                .put("amount", "6.00").put("server_id", "1").put("server_name", "一服")
                .put("product_name", "60元宝").put("extend", "game-extend"));
        Await.until(() -> host.payStatus != 0);
        QYPayInfo order = channel.lastPay;
        say("pay: channel got order " + order.cpOrderId + " for " + order.money + " yuan; host heard "
                + host.payStatus + " " + host.payMsg);

        forwards.onStart();
        forwards.onResume();
        forwards.onPause();
        forwards.onStop();
        say("lifecycle forwards reached the channel: " + channel.lifecycle);

        plugin.logout();
        say("logout: getLoginData after is still " + plugin.getLoginData());
        forwards.onDestroy();
        say("onDestroy: " + channel.lifecycle.get(channel.lifecycle.size() - 1));
    }
}
