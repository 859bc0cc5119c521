/*
 * Acts as a single facade for game login, payment, logout and lifecycle events. It loads a channel
 * implementation by reflection, using a name read from a properties asset, and falls back to the
 * aggregate SDK (JuheSdkManager) whenever no channel class could be created. Static fields hold
 * the shared session: app and game ids and agent come from manifest meta-data when onCreate runs,
 * and the token, account and extra parameter come from a successful login reply. Payment, the
 * ten-minute token check and logout all read this session. getInstance must be called first, which
 * builds the instance and starts the timer; onCreate must run before login or pay so the ids are
 * filled, and onDestroy stops the timer.
 */
package com.galderen.sdk_juhe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galderen.sdk_juhe.base.BFSDKImpl;
import com.galderen.sdk_juhe.base.GetDataImpl;
import com.galderen.sdk_juhe.bean.CommonBean;
import com.galderen.sdk_juhe.bean.EnterServerBean;
import com.galderen.sdk_juhe.bean.LoginBean;
import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayBean;
import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.PayResultParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnCtrlRegistCallback;
import com.galderen.sdk_juhe.callback.OnEnterServerCallback;
import com.galderen.sdk_juhe.callback.OnExitCallback;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;
import com.galvelin.sdk.sdk_inter.tools.AppUtils;
import com.galvelin.sdk.sdk_inter.tools.GsonUtils;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.galderen.sdk_juhe.utils.StringUtil;
import com.galderen.sdk_juhe.utils.Util;
import com.galvelin.sdk.sdk_inter.call.JuheSdkManager;
import com.galvelin.sdk.sdk_inter.callback.SdkCallbackListener;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuhePayBean;
import com.galvelin.sdk.sdk_inter.tools.DialogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the same BFSDKImpl contract as the channel class it loads, so most methods below just
 * forward to channelSdk when it is non-null.
 */
public class BFSDKManager implements BFSDKImpl {
	private static BFSDKManager instance;

	//用户唯一标记
	private static String mUserToken = "";
	/**
	 * Set by initPlugin to the "channel" property, or to "default" when the key or the asset is
	 * missing. It names the class to load and is sent as prefix in login and pay requests.
	 */
	private static String mChannelName;
	/**
	 * Filled only by getAppID from onCreate; Bundle.getInt gives 0 for a missing key, and both
	 * stay 0 before onCreate.
	 */
	private static int mAppId;
	private static int mGameId;

	/**
	 * Null until onCreate reads BF_AGENT, and null if that key is absent.
	 */
	private static String mAgent;
	/**
	 * Created by checkToken on the constructing thread's Looper; the repeating token check is
	 * posted to it and onDestroy clears it.
	 */
	Handler handler;
	/**
	 * Account name from the last successful login reply; read by pay, the token check and the
	 * logout report, and emptied by logout.
	 */
	public static String SHARD_USERNAME;
	/**
	 * Extra parameter from the same login reply; logout does not clear it.
	 */
	public static String SHARD_EXTPARAM;

	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * 实例化sdk管理
	 *
	 * @param context 上下文
	 * @return 返回实例
	 */
	public synchronized static BFSDKManager getInstance(Context context) {
		// Only logs; construction goes on even off the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()){
			LoggerUtils.e("实例化失败，未在主线程调用");
		}
		// The method is synchronized, so concurrent first calls build one instance; the context of
		// later calls is ignored.
		if (instance == null) {
			instance = new BFSDKManager(context);
		}
		return instance;
	}

	/**
	 * Stays null if the channel class is missing or cannot be created, and every null branch then
	 * uses the aggregate SDK or does nothing.
	 */
	private static BFSDKImpl channelSdk;

	private BFSDKManager(Context context) {
		// initPlugin runs first so channelSdk is decided before anything else; checkToken then
		// schedules the first check ten minutes out.
		initPlugin(context);
		checkToken();
	}

	private void initPlugin(Context context) {
		LoggerUtils.i("SDK Plugin: initialize...");
		final String fileName = "bfsdk_config.properties";
		// try-with-resources closes the asset stream on both success and failure.
		try (InputStream in = context.getAssets().open(fileName)) {
			Properties p = new Properties();
			p.load(in);
			mChannelName = p.getProperty("channel", "default");
			System.out.println(" mChannelName = " + mChannelName);
		} catch (IOException e1) {
			e1.printStackTrace();
			LoggerUtils.e("NOT FOUND Plugin setting");
			mChannelName = "default";
		}

		String packageName;
		// Example: channel=abc gives com.galderen.sdk_channel.abc.BFSDK.
		if ("default".equals(mChannelName)) packageName = "com.galderen.sdk_channel.default.BFSDK";
		else packageName = "com.galderen.sdk_channel." + mChannelName + ".BFSDK";

		LoggerUtils.i("SDK Plugin: " + packageName);

		try {
			// The class needs an accessible no-arg constructor; the three caught failures only log
			// and leave channelSdk null.
			channelSdk = (BFSDKImpl) Class.forName(packageName).newInstance();
		} catch (ClassNotFoundException e) {
			LoggerUtils.e("SDK Plugin: ClassNotFoundException");
		} catch (InstantiationException e) {
			LoggerUtils.e("SDK Plugin: InstantiationException");
		} catch (IllegalAccessException e) {
			LoggerUtils.e("SDK Plugin: IllegalAccessException");
		}
		LoggerUtils.i("SDK Plugin: initialize... DONE! ");
	}

	/**
	 * Reads BF_APPID, BF_GAMEID and BF_AGENT from application meta-data; with no meta-data bundle
	 * the fields keep their current values.
	 */
	private void getAppID(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appinfo;
		try {
			appinfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appinfo.metaData;
			if (bundle != null) {
				mAppId = bundle.getInt("BF_APPID");
				mGameId = bundle.getInt("BF_GAMEID");
				mAgent = bundle.getString("BF_AGENT");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/*每隔10分钟请求一次,校验token*/
	private void checkToken(){
		// The no-arg Handler binds to the current thread's Looper, so the constructor must run on
		// a thread that has one.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("mUserToken present:  "+!TextUtils.isEmpty(mUserToken));
				// Reposting first keeps the loop going every 600000 ms (10*60*1000) whatever
				// happens below; only onDestroy's removeCallbacksAndMessages ends it.
				handler.postDelayed(this,10*60*1000);
				// With no token, as before login or after logout, a tick only reschedules.
				if (!TextUtils.isEmpty(mUserToken)) {
					final String url = "https://api.gamesdk.example//juhe/juhe_CheckToken";
					new AsyncTask<Void, Void, String>() {
						@Override
						protected String doInBackground(Void... voids) {
							Map<String, String> mapParams = new HashMap<>();
							mapParams.put("token",mUserToken);
							mapParams.put("account",SHARD_USERNAME);
							return GetDataImpl.getInstance().sendPostURL(url, mapParams);
						}

						@Override
						protected void onPostExecute(String result) {
							// The reply is only logged; no local state changes on it.
							LoggerUtils.i("checkToken:  "+result);
						}
					}.execute();
				}
			}
		}, 10*60*1000);

	}

	@Override
	public void initApplication(Context application) {
		// Forwarded only; the aggregate SDK gets no application init call.
		if (channelSdk != null) channelSdk.initApplication(application);
	}

	@Override
	public void login(final Context context, final boolean isShowQuickLogin, final OnLoginCallback listener) {
		// Without a channel the aggregate SDK runs its own login. An empty response fails with
		// -999 whatever the code, and codes other than 0, 1 and 2 reach no callback.
		if (channelSdk == null) {
			LoggerUtils.e("渠道统一sdk接口管理为null,跳转聚合sdk登录");
			JuheSdkManager.getInstance().JuheSdkLogin(context, new SdkCallbackListener<String>() {
				@Override
				public void callback(int juheSdkcode, String response) {
					//juheSdkcode 回调值  0 失败  1 成功 2请求错误
					System.out.println("juheSdkcode = " + juheSdkcode + "    juhe"
							+ "sdk response = " + response);
					if (TextUtils.isEmpty(response)) {
						listener.onLoginFailure(-999, "服务器返回值为空");
					} else {
						switch (juheSdkcode) {
							case 1://登录成功
								LoggerUtils.i("login callBack SUCCESS data : " + response);
								try {
									// A null parse result or a JSONException both end as -999. On
									// success the token, account and extra parameter are stored
									// before the listener runs, so pay and the token check see
									// them.
									LoginResultParam resultParam = GetDataImpl.getInstance().parseLoginResult(response);
									if (resultParam != null) {
										mUserToken = resultParam.token;
										SHARD_USERNAME = resultParam.username;
										SHARD_EXTPARAM = resultParam.extparam;
										listener.onLoginSuccess(resultParam);
									} else {
										listener.onLoginFailure(-999, "解析异常");
									}
								} catch (JSONException e) {
									listener.onLoginFailure(-999, "服务端返回值异常");
									e.printStackTrace();
								}
								break;
							case 2:
								//网络错误
								listener.onLoginFailure(-999, "服务端返回错误");
								break;
							case 0://登录失败
								LoggerUtils.i("login callBack FAILURE  data : " + response);
								try {
									JSONObject jsonObject = new JSONObject(response);
									// The failure text comes from the reply's "msg" field; if the
									// reply is not JSON or lacks it, a generic message is sent
									// with the same code 0.
									listener.onLoginFailure(juheSdkcode, jsonObject.getString("msg"));
								} catch (JSONException e) {
									listener.onLoginFailure(juheSdkcode, "服务端返回值异常");
									e.printStackTrace();
								}
								break;
						}
					}
				}
			});
		} else {
			// Two steps: the channel SDK logs in, then its username and token are posted to the
			// server as a LoginBean, and only the server's reply decides what the caller hears.
			channelSdk.login(context, isShowQuickLogin, new OnLoginCallback() {
				@Override
				public void onLoginSuccess(LoginResultParam result) {
					final LoginBean bean = new LoginBean();
					bean.appid = mAppId;
					bean.gameid = mGameId;
					bean.imeil = Util.getDeviceId(context);
					bean.prefix = mChannelName;
					bean.agent = mAgent;
					bean.username = result.username;
					bean.token = result.token;
					// The request runs in doInBackground; onPostExecute runs on the main thread,
					// where the listener is called.
					new AsyncTask<String, String, String>() {
						@Override
						protected String doInBackground(String... strings) {
							String url = "https://api.gamesdk.example//juhe/juhe_login";
							return GetDataImpl.getInstance().sendPostRequest(context, url, bean);
						}
						@Override
						protected void onPostExecute(String resultJson) {
							try {
								// An empty server reply ends here without calling the listener.
								if (!TextUtils.isEmpty(resultJson)) {
									JSONObject jsonObject = new JSONObject(resultJson);
									// A missing or null "code" becomes -1 and is reported as
									// failure. Example: {"code":0,"msg":"x"} gives
									// onLoginFailure(0, "x"); optString yields "" when msg is
									// absent.
									int code = jsonObject.isNull("code") ? -1 : jsonObject.optInt("code");
									if (code == 1) {
										LoginResultParam resultParam = GetDataImpl.getInstance().parseLoginResult(resultJson);
										if (resultParam != null) {
											mUserToken = resultParam.token;
											SHARD_USERNAME = resultParam.username;
											SHARD_EXTPARAM = resultParam.extparam;
											listener.onLoginSuccess(resultParam);
										} else {
											listener.onLoginFailure(-999, "解析异常");
										}
									} else {
										listener.onLoginFailure(code, jsonObject.optString("msg"));
									}
								}
							} catch (JSONException e) {
								listener.onLoginFailure(-999, "服务端返回值异常");
								e.printStackTrace();
							}
						}
					}.execute();
				}

				@Override
				public void onLoginFailure(int code, String msg) {
					// Channel-side failures pass through unchanged, with no server call.
					listener.onLoginFailure(code, msg);
				}
			});
		}
	}

	@Override
	public void pay(final Context context, final PayParam payParam, final OnPayCallback listener) {
		// Calls that isFastClick flags as repeated are dropped with a toast, and the listener is
		// never called.
		if (StringUtil.isFastClick()) {
			Toast.makeText(context, "请勿连续点击!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Strips grouping commas from the caller's own PayParam, e.g. "1,280.00" becomes
		// "1280.00".
		payParam.money = payParam.money.replace(",", "");
		// Without a channel, the order goes straight to aggregate SDK payment from the shared
		// session; code 1 gives paySuccess(1), and any other code gives payError with the raw
		// response.
		if (channelSdk == null) {
			LoggerUtils.e("渠道统一sdk接口管理为null,跳转聚合sdk支付");
			MVPJuhePayBean bean = new MVPJuhePayBean();
			bean.setAppid(mAppId);
			bean.setGameid(mGameId);
			bean.setToken(mUserToken);
			bean.setImeil(Util.getDeviceId(context));
			bean.setPrefix(mChannelName);
			bean.setAmount(payParam.money);
			bean.setServerid(payParam.serverid);
			bean.setServername(payParam.servername);
			bean.setRoleid(payParam.roleId);
			bean.setAttach(payParam.attach);
			bean.setRolename(payParam.roleName);
			bean.setCp_order(payParam.cp_order);
			bean.setAgent(mAgent);
			bean.setSystem("android");
			// Sent as package name and version name joined by "*".
			bean.setPackagename(AppUtils.getPackageName(context) + "*" + AppUtils.getVersionName(context));
			bean.setProductName(payParam.productName);
			bean.setProductDesc(payParam.productDesc);
			bean.setJuheaccount(SHARD_USERNAME);
			JuheSdkManager.getInstance().JuheSdkPay(context, bean, new SdkCallbackListener<String>() {
				@Override
				public void callback(int callbackcode, String response) {
					//聚合SDK支付回调 CallBackCode  1成功
					if (callbackcode == 1) {
						//支付成功
						listener.paySuccess(callbackcode);
					} else {
						//充值失败
						listener.payError(callbackcode, response);
					}
				}
			});
		} else {
			// Channel path: a dialog shows while the server creates a pre-order, then
			// onPostExecute dismisses it and branches on the reply code.
			DialogUtil.showDialog(context, "正在努力的加载...");
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					// The bean is built on the background thread from the static session as it is
					// at that moment.
					PayBean bean = new PayBean();
					bean.appid = mAppId;
					bean.gameid = mGameId;
					bean.token = mUserToken;
					bean.imeil = Util.getDeviceId(context);
					bean.prefix = mChannelName;
					bean.amount = payParam.money;
					bean.serverid = payParam.serverid;
					bean.roleid = payParam.roleId;
					bean.attach = payParam.attach;
					bean.rolename = payParam.roleName;
					bean.cp_order = payParam.cp_order;
					bean.servername = payParam.servername;
					bean.agent = mAgent;
					bean.system = "android";
					bean.packagename = AppUtils.getPackageName(context) + "*" + AppUtils.getVersionName(context);
					bean.account = SHARD_USERNAME;
					String url = "https://pay.gamesdk.example//juhe/juhe_pay";
					return GetDataImpl.getInstance().sendPostRequest(context, url, bean);
				}

				@Override
				protected void onPostExecute(String res) {
					try {
						// The dismiss sits in its own try so a failure there does not skip
						// handling the reply.
						DialogUtil.dismissDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// An empty reply is only logged; the listener is not called.
						if (TextUtils.isEmpty(res)) {
							LoggerUtils.e("聚合支付预订单信息返回为空");
						} else {
							LoggerUtils.e("聚合支付预订单信息 = " + res);
							JSONObject jsonObject = new JSONObject(res);
							// Code 1 means pre-order created, 2 means channel payment is closed, 3
							// falls back to aggregate payment, and any other code, including -1
							// for a missing code, goes to payError with msg.
							int code = jsonObject.isNull("code") ? -1 : jsonObject.optInt("code");
							if (code == 1) {
								PayResultParam resultParam = GetDataImpl.getInstance().parsePayResult(res);
								if (resultParam != null) {
									payParam.gameid = mGameId;
									// The server's orderId overwrites attach in the caller's
									// PayParam before it goes to the channel SDK, which then
									// reports through the same listener.
									payParam.attach = resultParam.orderId;
									channelSdk.pay(context, payParam, listener);
								} else {
									listener.payError(-999, "解析异常");
								}

							} else if (code == 2) {
								//当前渠道充值已关闭
								LoggerUtils.e("当前渠道充值已关闭");
								Toast.makeText(context, "当前渠道充值已关闭", Toast.LENGTH_SHORT).show();
								listener.payError(code, jsonObject.optString("msg"));
							} else if (code == 3) {
								//渠道支付关闭,跳转聚合sdk支付
								LoggerUtils.e("当前渠道充值已关闭,跳转聚合sdk充值");
								// Same bean as the no-channel branch; attach is still the caller's
								// value, since only code 1 overwrites it.
								MVPJuhePayBean bean = new MVPJuhePayBean();
								bean.setAppid(mAppId);
								bean.setGameid(mGameId);
								bean.setToken(mUserToken);
								bean.setImeil(Util.getDeviceId(context));
								bean.setPrefix(mChannelName);
								bean.setAmount(payParam.money);
								bean.setServerid(payParam.serverid);
								bean.setServername(payParam.servername);
								bean.setRoleid(payParam.roleId);
								bean.setAttach(payParam.attach);
								bean.setRolename(payParam.roleName);
								bean.setCp_order(payParam.cp_order);
								bean.setAgent(mAgent);
								bean.setSystem("android");
								bean.setPackagename(AppUtils.getPackageName(context) + "*" + AppUtils.getVersionName(context));
								bean.setProductName(payParam.productName);
								bean.setProductDesc(payParam.productDesc);
								bean.setJuheaccount(SHARD_USERNAME);
								JuheSdkManager.getInstance().JuheSdkPay(context, bean, new SdkCallbackListener<String>() {
									@Override
									public void callback(int callbackcode, String response) {
										//聚合SDK支付回调 CallBackCode  1成功
										if (callbackcode == 1) {
											//支付成功
											listener.paySuccess(callbackcode);
										} else {
											//充值失败
											listener.payError(callbackcode, response);
										}
									}
								});

							} else {
								listener.payError(code, jsonObject.optString("msg"));
							}
						}
					} catch (Exception e) {
						// Catches any exception in this block, including ones thrown by
						// channelSdk.pay or the aggregate call, and reports each as -999.
						listener.payError(-999, "服务端返回值异常");
						e.printStackTrace();
					}
				}
			}.execute();
		}
	}

	@Override
	public void logout(final Context context) {
		if (channelSdk != null) {
			// For this channel name, matched ignoring case, the channel login reopens instead of a
			// logout. A success goes through the same server login as login(), but there is no
			// listener to notify, and channel failures are ignored.
			if(mChannelName.equalsIgnoreCase("channel_8787")){//该渠道切换账号后自动登录
				channelSdk.login(context, false, new OnLoginCallback() {
					@Override
					public void onLoginSuccess(LoginResultParam result) {
						final LoginBean bean = new LoginBean();
						bean.appid = mAppId;
						bean.gameid = mGameId;
						bean.imeil = Util.getDeviceId(context);
						bean.prefix = mChannelName;
						bean.agent = mAgent;
						bean.username = result.username;
						bean.token = result.token;
						new AsyncTask<String, String, String>() {
							@Override
							protected String doInBackground(String... strings) {
								String url = "https://api.gamesdk.example//juhe/juhe_login";
								return GetDataImpl.getInstance().sendPostRequest(context, url, bean);
							}
							@Override
							protected void onPostExecute(String resultJson) {
								try {
									if (!TextUtils.isEmpty(resultJson)) {
										JSONObject jsonObject = new JSONObject(resultJson);
										int code = jsonObject.isNull("code") ? -1 : jsonObject.optInt("code");
										if (code == 1) {
											// Only code 1 with a parsed result changes the
											// session; every other reply or parse error leaves it
											// untouched.
											LoginResultParam resultParam = GetDataImpl.getInstance().parseLoginResult(resultJson);
											if (resultParam != null) {
												mUserToken = resultParam.token;
												SHARD_USERNAME = resultParam.username;
												SHARD_EXTPARAM = resultParam.extparam;
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}.execute();
					}

					@Override
					public void onLoginFailure(int code, String msg) {

					}
				});

			}else {
				// All other channels get a plain channel logout.
				channelSdk.logout(context);
			}
			// The logout report runs only when an account is known; it takes the token and account
			// before they are cleared below.
			if(!TextUtils.isEmpty(SHARD_USERNAME)){
				final String url = "https://api.gamesdk.example//juhe/juhe_logout";
				final String token = mUserToken, account = SHARD_USERNAME;
				new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... voids) {
						Map<String, String> mapParams = new HashMap<>();
						mapParams.put("token",token);
						mapParams.put("account",account);
						return GetDataImpl.getInstance().sendPostURL(url, mapParams);
					}

					@Override
					protected void onPostExecute(String result) {
						// The reply is only printed.
						System.out.println("controlEntranceByServerId = "+result);
					}
				}.execute();
			}
		} else {
			// Without a channel, the aggregate SDK logs out, and the result is shown only as a
			// toast.
			JuheSdkManager.getInstance().JuheSdkLogout(context, new SdkCallbackListener<String>() {
				@Override
				public void callback(int callbackcode, String response) {
					if (callbackcode == 1) {
						//已退出
						Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "退出失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		// A relogin on the channel above can refill these after this point.
		mUserToken = "";
		// With the token emptied, the ten-minute check skips its request until the next login sets
		// a token again.
		SHARD_USERNAME = "";
	}

	/**
	 * Asks the server whether entry to a game server is allowed. It reads mGameId and mAppId, so
	 * onCreate must have run first, or it sends "0".
	 */
	public void controlEntranceByServerId(final Context context, final EnterServerBean bean, final OnEnterServerCallback listener){
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... voids) {
				final String url = "https://api.gamesdk.example//juhe/juhe_controlEnter";
				Map<String, String> mapParams = new HashMap<>();
				mapParams.put("gameid",""+mGameId);
				mapParams.put("appid",""+mAppId);
				mapParams.put("servername", bean.getServername());
				mapParams.put("serverid", bean.getServerid());
				return GetDataImpl.getInstance().sendPostURL(url, mapParams);
			}

			@Override
			protected void onPostExecute(String result) {
				// A null, empty or unreadable reply gives no callback, so the caller must not wait
				// on canEnterServer.
				if(result !=null && !TextUtils.isEmpty(result)){
					CommonBean bean = GsonUtils.GsonToBean(result, CommonBean.class);
					if (bean == null) return;
					int code = bean.getCode();
					String msg = bean.getMsg();
					// Example: {"code":1,"msg":"m"} gives canEnterServer(false) and a toast of m;
					// any other code allows entry and only logs msg.
					if(code == 1){
						listener.canEnterServer(false);
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}else{
						listener.canEnterServer(true);
						LoggerUtils.i(msg);
					}
				}

			}
		}.execute();

	}

	/**
	 * Same request pattern as controlEntranceByServerId, keyed only by game and app id, deciding
	 * whether the register button is shown.
	 */
	public void controlRegistByChannel(final Context context, final OnCtrlRegistCallback listener){
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... voids) {
				final String url = "https://api.gamesdk.example//juhe/juhe_ctrlRegist";
				Map<String, String> mapParams = new HashMap<>();
				mapParams.put("gameid",""+mGameId);
				mapParams.put("appid",""+mAppId);
				return GetDataImpl.getInstance().sendPostURL(url, mapParams);
			}

			@Override
			protected void onPostExecute(String result) {
				// A null, empty or unreadable reply gives no callback to the listener.
				if(result !=null && !TextUtils.isEmpty(result)){
					CommonBean bean = GsonUtils.GsonToBean(result, CommonBean.class);
					if (bean == null) return;
					int code = bean.getCode();
					String msg = bean.getMsg();
					// Code 1 hides the button with a toast; any other parsed code shows it.
					if(code == 1){
						//遮罩注册按钮
						listener.controlRegist(false);
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}else{
						//显示注册按钮
						listener.controlRegist(true);
						LoggerUtils.i(msg);
					}
				}

			}
		}.execute();

	}

	@Override
	public void exit(final Context context, final OnExitCallback listener) {
		// Without a channel, the listener is never called, so the caller gets no exit result.
		if (channelSdk != null) {
			channelSdk.exit(context, listener);
		}
	}

	@Override
	public void updateGameRoleData(Context context, RoleInfo roleInfo) {
		if (channelSdk != null) channelSdk.updateGameRoleData(context, roleInfo);
	}

	@Override
	public void onCreate(Context context) {
		// The ids and agent are filled only here, so login and pay before onCreate send zeros and
		// a null agent.
		getAppID(context);
		if (channelSdk != null) channelSdk.onCreate(context);
		else{
			// The aggregate SDK's init result is ignored.
			JuheSdkManager.getInstance().JuheSdkInit(context, new Object(), new SdkCallbackListener<String>() {
				@Override
				public void callback(int callbackcode, String response) {
					//不处理初始化结果
				}
			});
		}
	}

	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {
		// This and the lifecycle methods below forward to the channel only, and do nothing on the
		// aggregate path.
		if (channelSdk != null) {
			channelSdk.onConfigurationChanged(context, newConfig);
		}
	}

	@Override
	public void onNewIntent(Context context, Intent intent) {
		if (channelSdk != null) {
			channelSdk.onNewIntent(context, intent);
		}
	}

	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		// Request and result codes pass through unchanged for the channel SDK to match its own
		// requests.
		if (channelSdk != null) channelSdk.onActivityResult(context, requestCode, resultCode, data);
	}

	@Override
	public void onPause(Context context) {
		if (channelSdk != null) {
			channelSdk.onPause(context);
		}
	}

	@Override
	public void onDestroy(Context context) {
		if (channelSdk != null) {
			channelSdk.onDestroy(context);
		}
		// Clears every pending post on the handler, which ends the token-check loop started in the
		// constructor.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onStop(Context context) {
		if (channelSdk != null) {
			channelSdk.onStop(context);
		}
	}

	@Override
	public void onStart(Context context) {
		if (channelSdk != null) {
			channelSdk.onStart(context);
		}
	}

	@Override
	public void onResume(Context context) {
		if (channelSdk != null) {
			channelSdk.onResume(context);
		}
	}

	@Override
	public void onRestart(Context context) {
		if (channelSdk != null) {
			channelSdk.onRestart(context);
		}
	}

	@Override
	public void onBackPressed(Context context) {
		if (channelSdk != null) {
			channelSdk.onBackPressed(context);
		}
	}

	@Override
	public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
		// Permission results are forwarded as-is; nothing here reads them.
		if (channelSdk != null) {
			channelSdk.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
		}
	}

	@Override
	public void appAttachBaseContext(Context context) {
		// Forwarded only; the aggregate SDK gets no attach call.
		if (channelSdk != null) {
			channelSdk.appAttachBaseContext(context);
		}
	}

	@Override
	public void onKeyDown(Context context,int keyCode, KeyEvent event) {
		// The method returns nothing, so the host cannot learn whether the channel consumed the
		// key.
		if (channelSdk != null) {
			channelSdk.onKeyDown(context,keyCode,event);
		}
	}

}
