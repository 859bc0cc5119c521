/*
 * Sends heartbeat reports for the logged-in user: one at start, a repeating alive report on a
 * timer, and one when stopped. A single shared instance keeps the context passed on first use and
 * the timer, so startHeartbeat must run before stopHeartbeat has a timer to cancel. Each report is
 * built on its own thread from the current User and sent through UserManager.heartbeatReporting.
 * Reports other than alive also resend stored network errors and then clear them. getClockTime
 * separately reads a scheduled notice from preferences.
 */
package com.norralia.gamesdk.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.db.DBManager_NetworkError;
import com.norralia.gamesdk.entity.NetworkError;
import com.norralia.gamesdk.entity.Note;
import com.norralia.gamesdk.entity.Notices;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.log.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class HeartManager {
	private Context context;
	private Timer timer;
	private static HeartManager heartManager;
	User user1;
	UserManager userManager;
	long period = 60;
	IHandleResult handleResult;
	Handler handler;
	private HeartManager(Context context) {
		this.context = context;
	}
	public static HeartManager getHeartManager(Context context) {
		// Later calls return this instance and ignore their context argument.
		if (heartManager == null) {
			heartManager = new HeartManager(context);
		}
		return heartManager;
	}

	public void startHeartbeat() {
		sendMessage("login",context);
		// A daemon timer, so it does not keep the process running by itself.
		timer = new Timer(true);
		
		try {
			// If the frequency cannot be parsed, period stays at its previous value, initially the
			// default of 60.
			period = Long.valueOf(UserManager.heartbeat_frequency(context));
			Print.out(period + "period??>>>>>>>"); 
			Print.out("period" +period);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Print.out("执行了一次计时任务");
				sendMessage("alive", context);
			}
		};
		// period is in seconds and serves as both the first delay and the interval, e.g. 60 gives
		// an alive report every 60000 ms, starting a minute in. A value of zero or less makes
		// Timer.schedule throw IllegalArgumentException.
		timer.schedule(task, period * 1000, period * 1000); 
		
		Print.out("period+++++" +period);
	}

	public void stopHeartbeat(Context context) {
		Print.out("stopHeartbeat");
		sendMessage("logout", context);
	
		if (timer != null) {
			Print.out("心跳计时结束");
			// Cancelling stops later alive reports; the logout report above is already running on
			// its own thread.
			timer.cancel();
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void sendMessage(final String state,final Context context) {
		if (!UserDeclare.isLogin(context) || context == null) {
			return;
		}
		
		// Network work runs on a new thread for every beat, so reports may overlap or arrive out
		// of order. The user is taken now, so a logout beat still goes out after clearUser.
		final User current = UserDeclare.getUser(context);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String serverId = current.getServerid();
				String role = current.getRolename();
				String roleId  = current.getRoleid();
				Print.out("心跳取得的服务器和角色："+serverId+" "+roleId+" "+role);
				// Alive reports are sent whatever the server and role values are.
				if (state.equals("alive")) {
					Note note = new Note();
					note.setAccesstoken(current.getAccesstoken());
					note.setPhonebrand(Build.MODEL);
					note.setResolution(getPixels());
					note.setRole(role);
					note.setRoleid(roleId);
					note.setServer(serverId);
					note.setState(state);
					
					Print.out("执行了2次计时任务");
					Print.out(note+"note++++>>>>>>"); 
					UserManager manager = new UserManager(context, null);
					String user = UserManager.getCurrentName(context);
					// If no stored user is found under the current name, that name itself is sent
					// as the username.
					User user1 = manager.getUser(context, user);
					if (user1 != null) {
						note.setUsername(user1.getUsername());
						note.setRole(role);
						note.setRoleid(roleId);
						int realcheck = UserDeclare.getrealcheck(context);
						Print.out("user.getUsername(): " + user1.getUsername());
						Print.out("getAccesstoken()+++111: " + current.getAccesstoken()+"user.getrealcheck();"+realcheck);
						
					}else{
						note.setUsername(user);
						note.setRole(role);
						note.setRoleid(roleId);
						}

					note.setVersion(Build.VERSION.RELEASE);
					Print.out("发送心跳" + state + " note：\n" + note.toString());
					manager.heartbeatReporting(note);
					Print.out(note+"note+>>>>>>>"); 
				
				
				} else {
					// Login and logout reports are sent only when the server id, role name and
					// role id are all non-empty. Otherwise nothing is sent and the stored errors
					// stay in place.
					if (serverId != null && !serverId.equals("")
							&& role != null && !role.equals("") && roleId != null && !roleId.equals("")) {
							
					Note note = new Note();
					note.setAccesstoken(current.getAccesstoken());
					note.setPhonebrand(Build.MODEL);
					note.setResolution(getPixels());
					note.setRole(role);
					note.setRoleid(roleId);
					note.setServer(serverId);
					note.setState(state);
					UserManager manager = new UserManager(context, null);
					String user = UserManager.getCurrentName(context);
					User user1 = manager.getUser(context, user);
					if (user1 != null) {
						note.setUsername(user1.getUsername());
						note.setRole(role);
						note.setRoleid(roleId);
						
						Print.out("user.getUsername(): " + user1.getUsername());
					}else{
						note.setUsername(user);
						note.setRole(role);
						note.setRoleid(roleId);
						}
					note.setVersion(Build.VERSION.RELEASE);
					Print.out("发送心跳" + state + " note：\n" + note.toString());
					manager.heartbeatReporting(note);
				
					DBManager_NetworkError helper = new DBManager_NetworkError(context);
					try {
						// Each stored network error is passed to networkerror in stored order, and
						// then every row is deleted. An exception skips the delete and ends the
						// thread, and the database is still closed in finally.
						ArrayList<NetworkError> errors = helper.queryErrors();
						if ((errors != null) && (errors.size() > 0))
						{
							int len = errors.size();
							for (int i = 0; i < len; i++)
							{
							
								NetworkError error = errors.get(i);
								UserManager userManager = new UserManager(context, null);
								userManager.networkerror(error);
							}
						}
						
						helper.deleteAll();
						helper.closeDB();
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}finally
					{
						helper.closeDB();
					}
				
					
					}
				}
				
			}

			
		}).start();
			
	}

	private String getPixels() {
		// Uses the instance's context, not the one passed to sendMessage, and gives width*height
		// in pixels, e.g. 1080*1920.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (dm != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(dm.widthPixels).append("*").append(dm.heightPixels);
			return sb.toString();
		}
		return null;
	}
	/**
	 * 读取定时通知配置
	 * 
	 */
	public static HashMap<String, Object> getClockTime(Context context) throws Exception{
		SharedPreferences cof = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
		String time = cof.getString("clockData", "");
		// An absent or blank clockData entry gives null.
		if (time.trim().equals("")) {
			return null;
		}else{
		JSONObject json = new JSONObject(time);
		
		Notices no = new Notices();
		no.title = json.optString("title");
		no.content = json.optString("content");
		no.image = json.optString("image");
		no.time = json.optString("time");
		
		// time must be an hour and a minute separated by a colon, e.g. 20:30 gives hour 20 and
		// monute 30. A value without a colon, or with parts that are not numbers, throws.
		String[] strings = no.time.split(":");
		no.hour=Integer.valueOf(strings[0]);
		no.monute=Integer.valueOf(strings[1]);
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("notices", no);
		Print.out("notices.toString() : "+no.toString()); 
		return map;
		}
		
	}

}
