/*
 * Runs a Google Play in-app purchase for a server-issued order and reports it back to the game
 * server. pay parses the order string, sets up IabHelper with the returned public key and launches
 * the purchase flow. The host activity must forward its activity results to handle so the purchase
 * result can arrive. A successful purchase is consumed, then submitOrder sends its signature and
 * JSON with the order id from a worker thread, and handler checks the server reply before
 * notifying the listener. mHelper, info and mContext are replaced on each pay call, while listener
 * is static and shared by all instances.
 */
package com.norralia.gamesdk.deposit.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.norralia.gamesdk.entity.GooglePayInfoResult;
import com.norralia.gamesdk.entity.Reslut;
import com.norralia.gamesdk.manager.BillingManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePay {

    /**
     * Request code given to launchPurchaseFlow; the activity result carrying it has to reach
     * handle.
     */
    public static final int RC_REQUEST = 10001;
    // 支付状态:充值成功!
    public static final String SUBMIT_ORDER_SUCCESS = "4";

    private IabHelper mHelper;
    private GooglePayInfoResult info;// 后台返回的谷歌支付参数
    /**
     * Static, so a later pay call on any instance replaces the listener that pending purchases
     * will notify.
     */
    private static OnGooglePayFinishListener listener;
    private Context mContext;

    // 获取所有交易记录，消耗没有消耗的订单
    IabHelper.QueryInventoryFinishedListener mQueryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {

        // Consumes every purchase in the inventory whatever the query result; the consume has no
        // callback, so these purchases never reach submitOrder.
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inv) {
            mHelper.consumeAsync(inv.getAllPurchases(), null);
        }
    };
    // 购买结果回调，成功后消耗产品
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        public void onIabPurchaseFinished(IabResult result,
                                          final Purchase purchase) {
            if (null == mHelper) {
                Toast.makeText(mContext,
                        "购买失败,请稍后再试！",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // A response code of 7 starts an inventory query for this order's product, whose
            // purchases are then consumed; the checks below still run for the same result.
            if (result.mResponse == 7) {
                List<String> skuList = new ArrayList<String>();
                skuList.add(info.getProduct_id());
                mHelper.queryInventoryAsync(true, skuList,
                        mQueryInventoryFinishedListener);
            }

            if (result.mResponse == -1003) {// 验证失败,消耗订单
                mHelper.consumeAsync(purchase, null);
                Toast.makeText(mContext,
                        "验证失败,请联系客服！",
                        Toast.LENGTH_SHORT).show();
            } else if (result.isFailure()) {
                Toast.makeText(mContext,
                        "购买失败,请稍后再试！",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Only a successful purchase is consumed with mConsumeFinishedListener, which is
                // the one path to submitOrder.
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            // With no listener set, a consumed purchase is not submitted to the server.
            if (null != listener) {
                if (result.isSuccess()) {
                    submitOrder(purchase);
                } else {
                    Toast.makeText(mContext,
                            "支付异常,请联系客服!", Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * this GooglePay, which is where submitOrder's worker thread hands back the server reply.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:

                    JSONObject json = null;
                    try {
                        json = new JSONObject(msg.obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Reslut reslut = new Reslut(json);
                    // The reply counts as paid only when its code is the string "4"; a null code
                    // or any other value shows the error toast and the listener is not called.
                    if (reslut.getCode() != null
                            && reslut.getCode().equals(SUBMIT_ORDER_SUCCESS)) { // 如果支付成功
                        listener.onPaySuccess();

                    } else {
                        Toast.makeText(mContext,
                                "系统异常,请联系客服!",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }

        }
    };


    public void pay(Activity context, String result, OnGooglePayFinishListener liste) {

        mContext = context;
        // parse returns null for a null or empty string, so the checks below stop a missing order
        // before any billing setup.
        info = parse(result);
        if (TextUtils.isEmpty(result) || info == null
                || TextUtils.isEmpty(info.getKey()) || TextUtils.isEmpty(info.getProduct_id())) {
            String msg = "该金额不支持谷歌支付，请您使用其他支付方式!";
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        // Set only after validation, so a rejected call leaves the previous listener in place.
        listener = liste;

        String base64EncodedPublicKey = info.getKey().trim();
        // A new helper is built on every call from the key with surrounding whitespace trimmed.
        mHelper = new IabHelper(context, base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);
        //初始化支付服务
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

            public void onIabSetupFinished(IabResult result) { //初始化完毕，可以向用户展示商品了
                if (!result.isSuccess()) {
                    String msg = "当前手机环境不支持谷歌支付,请您使用其他支付方式!";
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (null == mHelper) {
                    String msg = "谷歌支付初始化失败！";
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    return;
                }

                // mContext holds the Activity passed to pay, so this cast holds.
                mHelper.launchPurchaseFlow((Activity) mContext,
                        info.getProduct_id(), RC_REQUEST, mPurchaseFinishedListener);
            }
        });

    }

    /**
     * Call from the host activity's onActivityResult after pay; before any pay call mHelper is
     * null and only a toast is shown.
     */
    public void handle(int requestCode, int resultCode, Intent data) {
        if (mHelper != null) {
            mHelper.handleActivityResult(requestCode, resultCode, data);
        } else {
            Toast.makeText(mContext,
                    "支付结果处理异常,请联系客服！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 提交订单至服务器
     *
     * @param purchase 已消耗的购买记录
     */
    private void submitOrder(final Purchase purchase) {

        new Thread() {
            public void run() {

                Message msg = Message.obtain();
                msg.what = 1;
                // Runs off the main thread because submitGoogleOrder returns the server reply
                // directly as a string.
                String res = BillingManager.submitGoogleOrder(mContext,
                        purchase.getSignature(), purchase.getOriginalJson(), info.getOrderid());
                msg.obj = res;
                handler.sendMessage(msg);

            }
        }.start();

    }

    /**
     * json格式字符串解析成对象
     *
     * @param result 支付下单返回的数据
     * @return 解析结果，数据为空时返回null
     */
    private GooglePayInfoResult parse(String result) {
        GooglePayInfoResult info = null;
        if (!TextUtils.isEmpty(result)) {
            info = new GooglePayInfoResult(result);
        }
        return info;
    }

    public interface OnGooglePayFinishListener {

        public void onPaySuccess();
    }

}
