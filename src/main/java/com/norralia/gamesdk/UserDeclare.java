/*
 * Keeps the signed-in User as one JSON string under the key "user" in private preferences, parsing
 * it again on every read and rewriting it whole on every change. isLogin, getrealcheck and
 * setrealcheck all go through getUser, so a missing or unparsable entry reads as signed out, with
 * realcheck 0.
 */
package com.norralia.gamesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.norralia.gamesdk.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in user of the channel SDK, kept in preferences so that it outlives a restart. */
public class UserDeclare {

	private static final String FILE = "userdeclare";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void setUser(Context context, User user) {
		prefs(context).edit().putString("user", user.buildJson().toString()).commit();
	}

	/** The signed-in user; null when nobody is. */
	public static User getUser(Context context) {
		String json = prefs(context).getString("user", "");
		// A missing key reads as the default "", so an absent entry and an empty string both mean
		// nobody is signed in.
		if (json.equals("")) {
			return null;
		}
		try {
			return new User(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public static boolean isLogin(Context context) {
		return getUser(context) != null;
	}

	public static void clearUser(Context context) {
		prefs(context).edit().remove("user").commit();
	}

	public static int getrealcheck(Context context) {
		User user = getUser(context);
		return user == null ? 0 : user.getrealcheck();
	}

	public static void setrealcheck(Context context, int realcheck) {
		User user = getUser(context);
		// With nobody signed in this does nothing; otherwise it rewrites the whole user with the
		// new value.
		if (user != null) {
			user.setrealcheck(realcheck);
			setUser(context, user);
		}
	}
}
