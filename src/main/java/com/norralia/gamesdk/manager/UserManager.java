package com.norralia.gamesdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.NetworkError;
import com.norralia.gamesdk.entity.Note;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.util.Constants;
import com.norralia.gamesdk.util.DeviceUtils;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.PropertiesUtils;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.StreamUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** The channel SDK's account calls: auto-login, heartbeat, network errors and real-name. */
public class UserManager {

	/** The real-name notice: its title part, "||", then the text, whose note starts at "注". */
	public static String Tiptext = "根据国家防沉迷规定，游戏用户需要进行实名认证||请填写您的真实姓名和身份证号码。注：实名信息仅用于防沉迷认证，我们将严格保密。";

	private Context mContext;
	private Handler mHandler;
	private PropertiesUtils mProperties = new PropertiesUtils();

	public UserManager(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	/** The parameters every request carries: the app, the device and the time. */
	public static HashMap<String, Object> addCommon(Context context) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		try {
			// Both ids come from the manifest meta-data. A key missing there reads as 0, and when
			// the package lookup fails, both are left out.
			Bundle meta = Signature.metaData(context);
			params.put("appid", meta.getInt("BF_APPID"));
			params.put("gameid", meta.getInt("BF_GAMEID"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		params.put("device", DeviceUtils.getPhoneId(context));
		params.put("model", Build.MODEL);
		// Seconds, not milliseconds: 1700000000123 ms is sent as 1700000000.
		params.put("time", System.currentTimeMillis() / 1000);
		return params;
	}

	/** The name OtherManager.rememberCurrentUserName stored; null when none is. */
	public static String getCurrentName(Context context) {
		return context.getSharedPreferences("autoname", Context.MODE_PRIVATE).getString("autoname", null);
	}

	/** The heartbeat period in seconds, as the last auto-login set it. */
	public static String heartbeat_frequency(Context context) {
		// Stored as a string, and "60" until an auto-login saves the server's value.
		return context.getSharedPreferences("cof", Context.MODE_PRIVATE).getString("heartbeat_frequency", "60");
	}

	/** A stored user by name, from the "user" preferences; null when none is stored. */
	public User getUser(Context context, String name) {
		String json = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString(name, "");
		try {
			// An empty value and unparseable JSON both give null.
			return json.equals("") ? null : parseJSON(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public User parseJSON(JSONObject json) {
		return new User(json);
	}

	private JSONObject post(String urlKey, String name, HashMap<String, Object> params) throws Exception {
		// The sign is computed over the parameters present at this point, so every other parameter
		// must be put before this line.
		params.put("sign", Signature.parse(mContext, params));
		String url = mProperties.getProerties(mContext, urlKey);
		return new JSONObject(StreamUtils.read(HttpUtils.postByHttpClient(mContext, name, url, params)));
	}

	/**
	 * Posts the stored user's token. Code 5 signs that user in through UserDeclare and keeps the
	 * heartbeat period, the timed notice (clockData, read by HeartManager.getClockTime) and the pay
	 * flags the server gives; the reply comes back as it is, or with code -1 on a failure.
	 */
	public JSONObject autoLogin(User user) {
		try {
			HashMap<String, Object> params = addCommon(mContext);
			params.put("username", user.getUsername());
			params.put("accesstoken", user.getAccesstoken());
			JSONObject reply = post("auto_login_url", "autoLogin", params);
			// Only code 5 signs the user in. Any other code is returned without anything being
			// saved.
			if (reply.optInt("code") == 5) {
				JSONObject data = reply.optJSONObject("data");
				if (data != null) {
					// The server may send a new token; without one, the old token is kept.
					user.setAccesstoken(data.optString("accesstoken", user.getAccesstoken()));
					SharedPreferences cof = mContext.getSharedPreferences("cof", Context.MODE_PRIVATE);
					// A missing heartbeat keeps the stored period. A missing clockData is stored
					// as "".
					cof.edit().putString("heartbeat_frequency", data.optString("heartbeat", heartbeat_frequency(mContext)))
							.putString("clockData", data.optString("clockData")).commit();
					// Reset to "1" when the reply has no payExt, rather than kept from an earlier
					// login.
					Constants.payExt = data.optString("payExt", "1");
				}
				// Saved even when data is absent, with the token as it was sent.
				UserDeclare.setUser(mContext, user);
			}
			return reply;
		} catch (Exception e) {
			e.printStackTrace();
			JSONObject failed = new JSONObject();
			try {
				failed.put("code", -1).put("msg", e.toString());
			} catch (JSONException ignored) {
			}
			return failed;
		}
	}

	public void heartbeatReporting(Note note) {
		try {
			HashMap<String, Object> params = addCommon(mContext);
			// Added after the common parameters, so a beat field with the same name would replace
			// a common one.
			params.putAll(note.toParams());
			// The reply is only logged. A failure is swallowed here, and HttpUtils has already
			// queued it as a NetworkError.
			Print.out("heartbeat: " + post("heartbeat_url", "heartbeat", params));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void networkerror(NetworkError error) {
		try {
			HashMap<String, Object> params = addCommon(mContext);
			params.put("name", error.name);
			params.put("url", error.url);
			params.put("message", error.message);
			// The failure's own time goes as errortime, because time already carries the moment of
			// sending.
			params.put("errortime", error.time);
			// A failed report is itself queued by HttpUtils under the name networkError.
			Print.out("networkerror: " + post("network_error_url", "networkError", params));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Sends the name and id card for the real-name check; the reply carries the code and the user. */
	public JSONObject getFangChenMi(String userName, String idcard, String realname) throws Exception {
		HashMap<String, Object> params = addCommon(mContext);
		params.put("username", userName);
		params.put("idcard", idcard);
		params.put("realname", realname);
		// Unlike the other calls, this one throws failures to its caller.
		return post("real_name_url", "realName", params);
	}
}
