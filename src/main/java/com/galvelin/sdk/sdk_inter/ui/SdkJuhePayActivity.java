/*
 * Shows a payment screen where the user picks Alipay or WeChat in a radio group, then asks
 * JuhePayHelper to place the order and hears back through the PayCallback methods. The chosen
 * method is kept in payTAG. The radio listener set in initData writes it, and payMethod reads it
 * when the pay button is clicked. The order bean comes from the launching Intent's "payBean"
 * extra. Every callback reports to Delegate.listener with 1 for success or 0 for failure. A WeChat
 * success then opens SdkJuheWxWebActivity with the page data parsed from the response.
 */
package com.galvelin.sdk.sdk_inter.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.galvelin.sdk.sdk_inter.base.BaseActivity;
import com.galvelin.sdk.sdk_inter.call.Delegate;
import com.galvelin.sdk.sdk_inter.config.ConfigInfo;
import com.galvelin.sdk.sdk_inter.juhe.pay.JuhePayHelper;
import com.galvelin.sdk.sdk_inter.resultcallback.PayCallback;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuhePayBean;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuhePayResultBean;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.galvelin.sdk.sdk_inter.tools.MResourceUtl;
import com.galvelin.sdk.sdk_inter.tools.NetUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkJuhePayActivity extends BaseActivity implements PayCallback {

    /**
     * Created and bound with setView(this) in initData and unbound in onDestroy, so it is null
     * until initData has run.
     */
    private JuhePayHelper juhePayPresenterImp;

    /**
     * The only msg.what value mHandler acts on; any other value falls through to default and is
     * ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 聚合支付--    1.支付宝   2.微信
     */
    private String payTAG = "1";

    //控件声明
    private RadioGroup mRadioGroup;
    /**
     * Their view ids are compared against checkedId in the radio listener to decide the value of
     * payTAG.
     */
    private RadioButton juhe_Alipay, juhe_Wechatpay;
    private Button juhe_Pay;
    private ImageView mBack;

    /**
     * Null when the Intent carried no "payBean" extra; both pay methods then only log and return
     * without contacting the helper.
     */
    private MVPJuhePayBean mvpJuhePayBean;



    /**
     * Unpacks a result map from msg.obj and maps its resultStatus string to a local code and then
     * to a toast. Built with the no-argument constructor, it runs on the Looper of the thread that
     * creates the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SDK_PAY_FLAG: {
                    // msg.obj must be a Map<String, String>; the cast is unchecked.
                    MVPJuhePayResultBean payResult =
                            new MVPJuhePayResultBean((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    int status = -1; //默认给个未定义

                    // resultStatus must be non-null, because switching on a null String throws
                    // NullPointerException. A code not listed here keeps status at -1, which hits
                    // default below and shows nothing. For example, "6001" gives status 4 and the
                    // toast "中途取消," followed by payResult.
                    switch (resultStatus) {
                        case "9000":
                            status = 0;
                            break;
                        case "8000":
                            status = 2;
                            break;
                        case "4000":
                            status = 1;
                            break;
                        case "5000":
                            status = 3;
                            break;
                        case "6001":
                            status = 4;
                            break;
                        case "6002":
                            status = 5;
                            break;
                        case "6004":
                            status = 6;
                            break;
                    }
                    switch (status) {
                        case 0:
                            showAppInfo("", "Payment success:" + payResult);
                            break;
                        case 1:
                            showAppInfo("", "Payment failed:" + payResult);
                            break;
                        case 2:
                            showAppInfo("", "正在处理中," + payResult);
                            break;
                        case 3:
                            showAppInfo("", "重复请求," + payResult);
                            break;
                        case 4:
                            showAppInfo("", "中途取消," + payResult);
                            break;
                        case 5:
                            showAppInfo("", "网络连接出错," + payResult);
                            break;
                        case 6:
                            showAppInfo("", "支付结果未知," + payResult);
                            break;
                        default:
                            break;
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     */
    private void aliPayMethod() {
        // The toast appears before the null check, so it shows even when no order is sent.
        Toast.makeText(this, "点击支付宝支付", Toast.LENGTH_LONG).show();
        if (mvpJuhePayBean == null) {
            LoggerUtils.i("alipay","alipay传入参数为空");
            return;
        }
        // Passing this as the callback routes the outcome to aliPaySuccess or aliPayFailed.
        juhePayPresenterImp.payAlipay(mvpJuhePayBean, this);
    }

    /**
     * 微信支付
     */
    private void weChatPayMethod() {
        Toast.makeText(this, "点击微信支付", Toast.LENGTH_LONG).show();
        if (mvpJuhePayBean == null) {
            LoggerUtils.i("wxpay","wxpay传入参数为空");
            return;
        }

        // The outcome comes back through wechatPaySuccess or wechatPayFailed.
        juhePayPresenterImp.payWechat(mvpJuhePayBean, this);
    }

    /**
     * 检测充值条件
     */
    private void payMethod() {
        // The checks run in order, network and then login token, and the first failure stops the
        // flow. Only the network failure shows a toast; a missing token is only logged.
        if (!NetUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, "网络连接错误，请检查当前网络状态！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(ConfigInfo.loginToken)) {
            LoggerUtils.i("聚合sdk账号未登录,无法充值");
            return;
        }

        // In this class payTAG is only ever "1" or "2", so exactly one branch runs.
        if (payTAG.equals("1")) {
            aliPayMethod();
        } else if (payTAG.equals("2")) {
            weChatPayMethod();
        }
    }

    @Override
    public int getLayoutId() {
        // The layout is looked up by name at runtime, not through a generated constant.
        return MResourceUtl.getIdByName(getApplication(), "layout", "bf_juhe_pay");
    }

    @Override
    public void initData() {
         juhePayPresenterImp = new JuhePayHelper();
         juhePayPresenterImp.setView(this);

        // Needs mRadioGroup to be assigned already by initViews, or this call throws
        // NullPointerException.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @SuppressWarnings("ResourceType")
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                /**
                 * 判断是哪个radiobutton选中
                 */
                if (juhe_Alipay.getId() == checkedId) {
                    payTAG = "1";
                } else if (juhe_Wechatpay.getId() == checkedId) {
                    payTAG = "2";
                }
            }
        });
    }

    @Override
    public void initFunction() {
        // getSerializableExtra returns null when the extra is absent, which leaves mvpJuhePayBean
        // null.
        mvpJuhePayBean = (MVPJuhePayBean) getIntent().getSerializableExtra("payBean");
    }

    @Override
    public void initListener() {
        // Every registered view routes its clicks to processClick, which acts only on juhe_Pay and
        // mBack.
        setOnClick(mRadioGroup);
        setOnClick(juhe_Alipay);
        setOnClick(juhe_Wechatpay);
        setOnClick(juhe_Pay);
        setOnClick(mBack);
    }

    @Override
    public void initViews() {
        mRadioGroup = $(MResourceUtl.getIdByName(getApplication(), "id", "radioGrouppay"));
        juhe_Alipay = $(MResourceUtl.getIdByName(getApplication(), "id", "juhe_rbalipay"));
        juhe_Wechatpay = $(MResourceUtl.getIdByName(getApplication(), "id", "juhe_rbwechatpay"));
        juhe_Pay = $(MResourceUtl.getIdByName(getApplication(), "id", "juhe_pay"));
        mBack = $(MResourceUtl.getIdByName(getApplication(), "id", "juhe_payback"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initData having created the helper.
        juhePayPresenterImp.clearView();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void processClick(View view) {
        int i = view.getId();
        // Ids are resolved again on every click and compared with the clicked view's id; any other
        // view does nothing.
        int payid = MResourceUtl.getIdByName(getApplication(), "id", "juhe_pay");
        int backid = MResourceUtl.getIdByName(getApplication(), "id", "juhe_payback");
        if (i == payid) {
            payMethod();
        } else if (i == backid) {
            finish();
        }
    }

    @Override
    public void showAppInfo(String title, String content) {
        // The title is ignored; only the content is toasted.
        showToast(content);
    }

    @Override
    public void changeClick(CompoundButton button, boolean isChecked) {

    }

    @Override
    public void wechatPaySuccess(String resResult, String data) {
        // Success is reported with the raw data before it is parsed, so the listener hears 1 even
        // if parsing below fails.
        Delegate.listener.callback(1,data);
        LoggerUtils.i("预交易下单成功");
        LoggerUtils.i("data = " + data);

        try {
            // data must be a JSON object with string keys "Referer" and "payurl". A missing key
            // throws JSONException, which is only logged, so no page opens. An empty value shows a
            // toast and returns.
            JSONObject jsonObject = new JSONObject(data);
            String Referer = jsonObject.getString("Referer");
            String payurl = jsonObject.getString("payurl");
            if (TextUtils.isEmpty(Referer) || TextUtils.isEmpty(payurl)){
                showAppInfo("","网络不给力～");
                return;
            }
            Bundle bundle=new Bundle();
            bundle.putString("Referer",Referer);
            bundle.putString("payurl",payurl);
            // Both values go to SdkJuheWxWebActivity in a Bundle; this activity stays open.
            jumpActivity(SdkJuheWxWebActivity.class,bundle);

        } catch (JSONException e) {
            LoggerUtils.i("wxpay","json格式解析错误");
        }
    }

    @Override
    public void wechatPayFailed(String resResult, String errorMsg) {
        // This activity stays open after the failure, unlike aliPayFailed, which finishes it.
        Delegate.listener.callback(0,errorMsg);
        LoggerUtils.i("预交易下单失败");
    }

    @Override
    public void aliPaySuccess(String resResult, String data) {
        // Only reports and logs; no screen is opened and the activity stays open.
        Delegate.listener.callback(1,data);
        LoggerUtils.i("支付宝返回订单信息成功");
    }

    @Override
    public void aliPayFailed(String resResult, String errorMsg) {
        Delegate.listener.callback(0,errorMsg);
        LoggerUtils.i("支付宝返回订单信息失败");
        finish();
    }
}
