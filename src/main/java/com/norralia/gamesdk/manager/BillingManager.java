/*
 * Runs the in-game payment flow: pay validates the role and amount, stores the role in static
 * fields and splits the pay flag string into provider settings, then shows a ChooseDialog. A click
 * there starts a GetPayData thread that posts the deposit request through payment and hands the
 * JSON reply to mHandler on its outer instance. For the WeChat "zlapp" provider, mHandler fills
 * the static payInfo and starts the payment library, whose result codes reach handler2, which
 * shows a toast and broadcasts "pay_result". submit and submitGoogleOrder are separate signed
 * order-confirmation posts.
 */
package com.norralia.gamesdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.mtdl.dlpaysdk.callback.DLCallBack;
import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.BillingResult;
import com.norralia.gamesdk.entity.MiniProInfo;
import com.norralia.gamesdk.entity.Order;
import com.norralia.gamesdk.entity.PayResult;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.util.Constants;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Signature;
import com.norralia.gamesdk.util.StreamUtils;
import com.norralia.gamesdk.util.Toasts;
import com.norralia.gamesdk.util.WebUtil;
import com.norralia.gamesdk.view.ChooseDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager {

	/**
	 * Property key read from WebUtil's properties to get the endpoint that submit posts to.
	 */
	public static final String BILLING_URL = "billing_url";

	/**
	 * Sent to the server as the "payment" field and reused as Message.what, so mHandler can tell
	 * which branch a reply belongs to.
	 */
	public static final int ZHI_FU_BAO = 1;
	public static final int WEIXIN = 8;
	/**
	 * Set by pay and read later by mHandler and handler2 for toasts and broadcasts, so pay must
	 * have run before any reply is handled.
	 */
	static Context mContext;
	public static BillingManager instance;

	/**
	 * Written by the GetPayData constructor and read by its run and by mHandler on the same outer
	 * instance, so the second call overwrites the first call's values.
	 */
	Activity activitys;
	String infos;
	double moneys;
	String providers;
	String mainParts;
	int paymentTypes;

	/**
	 * Copy of Constants.payExt taken on each pay call; the values "1" and null mean no payment
	 * choice is offered.
	 */
	private static String mFlag = "";
	
	/**
	 * Fields taken from mFlag in order mainFlag|wxprovider|wxpart|zfbprovider|zfbpart; for example
	 * "m|zlapp|p1|a|p2" gives wxproviderFlag "zlapp".
	 */
	static String mainFlag = "";
	static String wxproviderFlag = "";
	static String wxpartFlag = "";
	static String zfbproviderFlag = "";
	static String zfbpartFlag = "";
	/**
	 * Replaced on every pay call; the click listener dismisses whichever dialog is current.
	 */
	static ChooseDialog cDialog;
	/**
	 * Set only after pay's checks pass and sent by payment as "roleid", "role" and "server".
	 */
	static String roleId;
	static String roleName;
	static String serverId;
	private static int pType = 2;

	private static User userInfo = new User();

	/**
	 * Shared between mHandler, which fills it from the server reply, and go2zhanglingyun, which
	 * reads it on another thread.
	 */
	static MiniProInfo payInfo = new MiniProInfo();

	/**
	 * Returns the static instance when one is set, otherwise builds a new BillingManager and does
	 * not store it.
	 */
	public static BillingManager getInstace() {
		return instance == null ? new BillingManager() : instance;
	}

	/**
	 * 提交待签约订单，等待支付（返回值始终为 null）
	 */
	public PayResult submit(Context context, Order order, String callbackInfo) {
		PayResult pay = null;
		
		if (order != null) {
			try {
				// params1 holds the signed envelope and params holds the order fields, which are
				// nested as one JSON string under "order_data".
				HashMap<String, Object> params1 = new HashMap<String, Object>();
				WebUtil webUtil = new WebUtil();
				Properties property = webUtil.getProperties(context);
				String billingUrl = property.getProperty(BILLING_URL);
				// Stored on the order before it is read back at "callbackInfo" below, so the
				// passed value is the one sent.
				order.setCallbackInfo(callbackInfo);

				params1.putAll(UserManager.addCommon(context));
				params1.put("username", UserManager.getCurrentName(context));
				params1.put("signtrue", order.getSignature());
				params1.put("signtrue_data", order.getSignedData());
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("oid", order.getOid());
				params.put("action", "callback");
				params.put("timestamp", order.getCreatTime());
				params.put("role", order.getRole());
				params.put("server", order.getServer());
				params.put("currency", order.getCurrency());
				params.put("amount", order.getAmount());
				params.put("gold", order.getGlod());
				params.put("agentOrder", order.getAgentOrder());
				params.put("agentMoney", order.getAgentMoney());
				params.put("sku", order.getSku());
				params.put("itemType", order.getItemType());
				params.put("description", order.getDescription());
				params.put("payTime", order.getPayTime());
				params.put("callbackInfo", order.getCallbackInfo());
				params.put("verifykey", order.getVerifykey());
				params1.put("order_data", mapToJSON(params));
				// The signature is computed over everything already in params1, so any field added
				// after this line would not be covered.
				params1.put("sign", Signature.parse(context, params1));
				InputStream is = HttpUtils.postByHttpClient(context, "billingOrderComfirm", billingUrl,
						params1);

				// The reply is read byte by byte into baos and then discarded; a null stream is
				// only logged.
				if (is != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while (true) {
						int i = is.read();
						if (i == -1) {
							break;
						}
						baos.write(i);
					}
					baos.close();
				} else {
					Print.out("返回信息为空");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pay;
	}

	/**
	 * Builds a flat JSON object by joining every entry as a quoted string; for example {oid=7,
	 * amount=6} gives {"oid":"7","amount":"6"} in HashMap order, and null input gives null.
	 */
	private String mapToJSON(HashMap<String, Object> params) {
		if (params != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			Set<Map.Entry<String, Object>> set = params.entrySet();
			Iterator<Map.Entry<String, Object>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				sb.append("\"" + entry.getKey() + "\":\"" + entry.getValue() + "\",");
			}
			// Removes the trailing comma after the last entry; this assumes at least one entry,
			// which submit's map always has.
			sb.deleteCharAt(sb.length() - 1);
			sb.append("}");
			return sb.toString();
		}
		return null;
	}

	/**
	 * Expects at least nine comma-separated "key:value" parts in a fixed order and fills the order
	 * from their values; for "oid:42,..." the oid becomes "42", and a part with no colon gives "".
	 */
	public String[] saveData(String orderInfo, Order order) {
		String[] orders = orderInfo.split(",");
		// Only the text between the first and second colon is kept, so "time:12:30" yields "12".
		String[] temp0 = orders[0].split(":");
		order.setOid(temp0.length > 1 ? temp0[1] : "");
		String[] temp1 = orders[1].split(":");
		order.setCreatTime(temp1.length > 1 ? temp1[1] : "");
		String[] temp2 = orders[2].split(":");
		order.setUserName(temp2.length > 1 ? temp2[1] : "");
		String[] temp3 = orders[3].split(":");
		order.setRole(temp3.length > 1 ? temp3[1] : "");
		String[] temp4 = orders[4].split(":");
		order.setGame(temp4.length > 1 ? temp4[1] : "");
		String[] temp5 = orders[5].split(":");
		order.setServer(temp5.length > 1 ? temp5[1] : "");
		String[] temp6 = orders[6].split(":");
		order.setCurrency(temp6.length > 1 ? temp6[1] : "");
		String[] temp7 = orders[7].split(":");
		order.setAmount(temp7.length > 1 ? temp7[1] : "");
		String[] temp8 = orders[8].split(":");
		order.setGlod(temp8.length > 1 ? temp8[1] : "");

		return orders;

	}

	/**
	 * 根据返回的的信息反馈结果
	 * 
	 * @param result
	 */
	public static BillingResult parseResult(String result) {

		return new BillingResult(result);
	}

	/**
	 * 银联支付，返回服务器的支付结果
	 * 
	 */
	public static String payByYinLian(Context context,int paymentType, double money,
			String info, String provider, String mainPart) {
		// Posts with subtype 0 and empty card fields; money 6.0 gives card_info "6.0@@".
		return payment(context,paymentType, 0, money, "", "", info, provider, mainPart);
	}

	/**
	 * 点卡支付，返回服务器的支付结果
	 * 
	 */
	public String payByCaiFuTong(Context context,int paymentType, int caifutongPaymentType, int money,
			String cardAccount, String cardPassword, String info, String provider, String mainPart, String ext) {
		// The int money is widened to double before payment builds card_info.
		return payment(context,paymentType, caifutongPaymentType, money, cardAccount, cardPassword, info, provider,
				mainPart);
	}

	/**
	 * 在线支付，返回服务器的支付结果
	 * 
	 */
	public static String payment(Context context,int paymentType, int caifutongPaymentType, double money,
								 String cardAccount, String cardPassword, String info, String provider,
								 String mainPart) {
		String pay = null;
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			WebUtil webUtil = new WebUtil();
			Properties prop = webUtil.getProperties(context);
			String domain_host = context.getString(RHelper.getStringResIDByName(context, "domain_host"));
			String billingUrl = new StringBuilder(domain_host).append(prop.getProperty("deposit_url")).toString();

			params.putAll(UserManager.addCommon(context));
			params.put("username", UserManager.getCurrentName(context));
			params.put("payment", paymentType);
			params.put("payment_type", caifutongPaymentType);
			params.put("amount", 0.1);
			params.put("server", serverId);
			params.put("role", roleName);
			params.put("roleid", roleId);
			// Packs money, card account and password into one field separated by "@", for example
			// "30.0@acc@pwd".
			params.put("card_info",
					new StringBuilder().append(money).append("@").append(cardAccount).append("@").append(cardPassword).toString());
			params.put("info", info);
			params.put("package_name", context.getPackageName());

			params.put("provider", provider);
			params.put("mainPart", mainPart);

			// Signed last so the signature covers all the fields above.
			params.put("sign", Signature.parse(context, params));
			InputStream is = HttpUtils.postByHttpClient(context, "deposit_url", billingUrl, params);
			// Returns the raw reply text; any exception is printed and null is returned, which
			// mHandler shows as a failure toast.
			pay = StreamUtils.read(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pay;
	}

	/**
	 * 支付接口
	 * 
	 * @param info
	 *            附加信息
	 * @param originalMoney
	 *            充值的金额
	 * @param serverid
	 *            服务器ID
	 * @param roleid
	 *            角色ID
	 * @param rolename
	 *            角色名称
	 */
	public static void pay(final Activity activity, final String info, final String originalMoney, String serverid,
			String roleid, String rolename) {
		// Nothing happens without a logged-in user; the check runs before mContext is set, so an
		// earlier context stays in use.
		if (!UserDeclare.isLogin(activity)) {
			Print.out("BillingManager--- activity is null ---------------");
			return;
		}
		Print.out("BillingManager----- start pay ---------------");
		mContext = activity;
		userInfo = UserDeclare.getUser(activity);
		ArrayList<String> list = new ArrayList<String>();
		// Each missing field shows its own resource message and stops the call before any state is
		// changed.
		if (serverid == null || serverid.equals("")) {
			Toasts.makeText(activity, activity.getString(RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_serverid")));
			return;
		}
		if (roleid == null || roleid.equals("")) {
			Toasts.makeText(activity, activity.getString(RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_roleid")));
			return;
		}
		if (rolename == null || rolename.equals("")) {
			Toasts.makeText(activity, activity.getString(RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_role")));
			return;
		}
		if (originalMoney == null || originalMoney.equals("")) {
			Toasts.makeText(activity, activity.getString(RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_money")));
			return;
		}
		// Stored statically because payment, which runs later on a worker thread, reads them
		// instead of taking them as arguments.
		serverId = serverid;
		roleId = roleid;
		roleName = rolename;
		list.add(info);
		Print.out("BillingManager----- pay methed---------------");

		mFlag = Constants.payExt;
		Print.out("mFlag---->>" + mFlag);
		// With no flag or the value "1", no dialog is shown and no request is made.
		if (mFlag == null || mFlag.equals("1")) {
			System.out.println("----------- no pay flag ------------");
		} else {
			// 格式: mainFlag|wxprovider|wxpart|zfbprovider|zfbpart
			String[] str = mFlag.split("\\|");
			// Fewer than five "|" parts leaves the previous flag values unchanged and shows
			// nothing.
			if (str.length < 5) {
				System.out.println("--------- Flag info erro----------");
			} else {
				mainFlag = str[0];
				wxproviderFlag = str[1];
				wxpartFlag = str[2];
				zfbproviderFlag = str[3];
				zfbpartFlag = str[4];
				// The WeChat part flag is published globally before any choice is made.
				Constants.PROVIDER = wxpartFlag;
				// 每次支付新建选择框，点击时用本次的 activity、info 和金额
				cDialog = new ChooseDialog(activity, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cDialog.dismiss();
						// View id 1 starts the Alipay request and 2 the WeChat request;
						// originalMoney is parsed only here, so a non-numeric amount fails on
						// click rather than in the checks above.
						switch (v.getId()) {
							case 1:
								// 支付宝
								new Thread(BillingManager.getInstace().new GetPayData(activity, BillingManager.ZHI_FU_BAO,
										info, Double.parseDouble(originalMoney), BillingManager.zfbproviderFlag,
										BillingManager.zfbpartFlag)).start();
								break;
							case 2:

								pType = 0;
								// 微信
								System.out.println("---------- ----------");
								new Thread(BillingManager.getInstace().new GetPayData(activity, BillingManager.WEIXIN,
										info, Double.parseDouble(originalMoney), BillingManager.wxproviderFlag,
										BillingManager.wxpartFlag)).start();

								break;
							default:
								break;
						}
					}
				});
				Print.log(4, "BillingManager", "cDialog.show()");
				cDialog.show();

			}
		}
	}

 /**
  * Carries one payment choice to a worker thread; its constructor copies the arguments into the
  * outer instance's fields instead of its own.
  */
 class GetPayData implements Runnable {
	 public GetPayData(Activity act,int payType,String infos,double money,String providerFlag,String partFlag){
		 activitys=act;
		 BillingManager.this.infos=infos;
		 paymentTypes=payType;
		 mainParts=partFlag;
		 providers=providerFlag;
		 moneys=money;
	 }
	 @Override
	public void run() {
		// Network call made off the UI thread; the reply or null is passed on in a Message.
		String payResult = payByYinLian(activitys,paymentTypes, moneys,infos, providers, mainParts);
		System.out.println("---->>payResult:"+payResult);
		Message message = new Message();
		// what carries the payment type and the bundle key "data" carries the reply, which is what
		// mHandler reads.
		message.what = paymentTypes;
		message.obj = payResult;
		message.getData().putString("data", payResult);
		mHandler.sendMessage(message);

		}
	}
	
	/**
	 * Created with the Looper of the thread that constructs the instance; in pay's click path that
	 * is the UI thread, so toasts and dialogs can be shown here.
	 */
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			final String result=msg.getData().getString("data");
			int paymentType = msg.what;
			// A null reply means payment failed or threw, and only a failure toast is shown.
			if (result == null) {
				Toasts.makeText(mContext,
						mContext.getResources().getString(
								RHelper.getStringResIDByName(mContext, "com_obmebex_submit_FAIL__1")));
			} else {
				System.out.println("---->>result:" + result);
				try {
					JSONObject js = new JSONObject(result);
					if(js!=null&&!"".equals(js)){
						// Only code 16 leads to a payment step; any other code is ignored
						// silently.
						if (js.getInt("code") == 16) {
							// Read before the type check, so a code 16 reply without data.content
							// throws and is caught for both payment types.
							JSONObject json = js.getJSONObject("data").getJSONObject("content");
							System.out.println("---->>wxproviderFlag:"+wxproviderFlag+" paymentType: "+paymentType);
							if (paymentType == ZHI_FU_BAO) {
								go2zfb(result);
							} else if (paymentType == WEIXIN && wxproviderFlag.equals("zlapp")) {
								payInfo.setAmount(json.getString("amount"));
								payInfo.setAppid(json.getString("appid"));
								payInfo.setBody(json.getString("body"));
								payInfo.setIp(json.getString("ip"));
								payInfo.setMchntOrderNo(json.getString("mchntOrderNo"));
								payInfo.setNotifyUrl(json.getString("notifyUrl"));
								payInfo.setPayStyle(json.getString("payStyle"));
								payInfo.setSubject(json.getString("subject"));
								payInfo.setAppSign(json.getString("appSign"));
								payInfo.setAppkey(json.getString("appkey"));
								// The payment library is started on a new thread that prepares its
								// own Looper so that a Handler can be created and posted to there.
								new Thread(new Runnable() {
									@Override
									public void run() {
										Looper.prepare();
										Handler mHandler = new Handler();
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												go2zhanglingyun(activitys);
											}
										});
										Looper.loop();
									}
								}).start();

							}

						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private static void go2zfb(String result) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jo = new JSONObject(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Starts the payment library with the fields stored in payInfo and forwards its result to
	 * handler2.
	 */
	private static void go2zhanglingyun(Activity act) {
		Print.log(4, "", "info::" + payInfo.toString());

		DLPayManager manager = DLPayManager.getInstance(act, payInfo.getAppid());
		// The amount must be a whole-number string: "100" works, while "1.00" throws
		// NumberFormatException.
		manager.startDLPaysdk(payInfo.getAppkey(), payInfo.getSubject(), Integer.parseInt(payInfo.getAmount() + ""),
				payInfo.getBody(), payInfo.getMchntOrderNo(), payInfo.getNotifyUrl(), "", "", "",
				"wechat", new DLCallBack() {
					/**
					 * 结果码交给 handler2 处理：0 成功，-1 失败，1 取消，2 待支付
					 */
					@Override
					public void dlPayResult(String payResultCode, String msgs) {
						System.out.println("---->>>payResultCode:" + payResultCode + " msgs:" + msgs);
						Message msg = new Message();
						if (msgs != null && !msgs.equals("")) {
							msg.obj = msgs;
						} else {
							msg.obj = "空值";
						}
						// The result code must be an integer string; it becomes Message.what so
						// that handler2 can switch on it.
						msg.what = Integer.parseInt(payResultCode);

						handler2.sendMessage(msg);
					}
				});
	}

	/**
	 * Static, so its Looper is the one of the thread that first loads this class; it depends on
	 * mContext having been set by pay.
	 */
	private static Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent myIntent = new Intent();
			// Limits the broadcast to this app's own package.
			myIntent.setPackage(mContext.getPackageName());
			switch (msg.what) {
			case 0:
				myIntent.setAction("pay_result");
				myIntent.putExtra("msg", "success");
				mContext.sendBroadcast(myIntent);
				Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(mContext, "支付失败 " + msg.obj.toString(), Toast.LENGTH_SHORT).show();
				myIntent.setAction("pay_result");
				myIntent.putExtra("msg", "fail");
				mContext.sendBroadcast(myIntent);
				break;
			case 1:
				Toast.makeText(mContext, "用户取消支付", Toast.LENGTH_SHORT).show();
			case 2:
				Toast.makeText(mContext, "待支付", Toast.LENGTH_SHORT).show();
			// Any code other than 0 or -1 ends here, with a failure toast and a "fail" broadcast.
			default:
				Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				myIntent.setAction("pay_result");
				myIntent.putExtra("msg", "fail");
				mContext.sendBroadcast(myIntent);
				break;
			}
		}
	};

	/**
	 * Posts the given signature, signed data and order id under "order_data" to the
	 * submit_google_order_url endpoint and returns the raw reply.
	 */
	public static String submitGoogleOrder(Context context, String signtrue, String signtrue_data, String order_id) {
		// Stays "" if an exception is thrown before the reply is read.
		String result = "";
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			WebUtil webUtil = new WebUtil();
			Properties property = webUtil.getProperties(context);
			String billingUrl = property.getProperty("submit_google_order_url");
			params.putAll(UserManager.addCommon(context));
			params.put("username", UserManager.getCurrentName(context));
			params.put("signtrue", signtrue);
			params.put("signtrue_data", signtrue_data);
			params.put("order_data", order_id);
			params.put("sign", Signature.parse(context, params));

			InputStream is = HttpUtils.postByHttpClient(context, "submit_google_order_url", billingUrl,
					params);
			result = StreamUtils.read(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
