/*
 * Static helpers that keep login preferences: the remembered user name and the auto-login flag.
 * exitGameNormal ends a session by stopping the heartbeat and clearing the user. LoginGame replays
 * an auto login from the user JSON stored under the current name. finish sends a broadcast for a
 * receiver to act on.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.log.Print;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherManager {

    public static void finish(Context context) {
        Intent itt = new Intent();
        itt.setAction("com.xunle.action.broadcast");
        context.sendBroadcast(itt);
    }

    /**
     * 记住当前用户名
     *
     * @param context
     */
    public static void rememberCurrentUserName(Context context, String username) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("autoname", Context.MODE_PRIVATE);
        // commit writes synchronously, so the name is stored before this method returns.
        sharedPreferences.edit().putString("autoname", username).commit();
        Print.out(sharedPreferences + "autoname+>>>>>");
    }

    /**
     * 存储是否自动登陆
     */
    public static void setAuto(Context context, boolean isAuto) {

        SharedPreferences preferences = context.getSharedPreferences("isauto", Context.MODE_PRIVATE);

        preferences.edit().putBoolean("isauto", isAuto).commit();

        Print.out("isauto：" + preferences.getBoolean("isauto", false));

    }

    /**
     * 正常退出游戏清楚缓存
     */
    public static void exitGameNormal(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("isauto", Context.MODE_PRIVATE);
        // The flag is cleared first, so the next start will not auto-login even if a later step
        // throws.
        preferences.edit().putBoolean("isauto", false).commit();
        Print.out("isauto：" + preferences.getBoolean("isauto", false));
        HeartManager.getHeartManager(context).stopHeartbeat(context);
        // The user is cleared after stopHeartbeat has taken it for the logout beat.
        UserDeclare.clearUser(context);
    }

    /**
     * 是否自动登陆
     */
    public static boolean isAuto(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("isauto", Context.MODE_PRIVATE);
        return preferences.getBoolean("isauto", false);
    }

    /**
     * 登录游戏
     *
     * @param context
     * @return 是否登录成功
     */
    public int LoginGame(Context context) {
        int result = -777;
        try {
            UserManager userManager = new UserManager(context, null);
            String currentName = UserManager.getCurrentName(context);
            SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            // The "user" preferences hold one JSON string per user name; with no entry, the result
            // stays at -777.
            String user = preferences.getString(currentName, "");
            if (!user.equals("")) {
                JSONObject json = new JSONObject(user);
                User user1 = userManager.parseJSON(json);
                JSONObject obj = userManager.autoLogin(user1);
                // Response code 5 maps to 29, and any other code maps to -29.
                if (obj.optInt("code") == 5)
                    result = 29;
                else result = -29;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
