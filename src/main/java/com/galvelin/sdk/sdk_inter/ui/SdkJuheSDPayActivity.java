/*
 * Shows the same pick-and-pay screen as the plain Juhe activity, but places orders through
 * JuheSdPayHelper and checks that the chosen payment app is installed first. initData also starts
 * a background thread that writes the client IP into the static ConfigInfo.clientIp. Nothing waits
 * for that thread, so a pay click can come before the value is written. On an Alipay success, the
 * returned order fields become a query string that opens in JuheZFBH5_WebActivity. On a WeChat
 * success, the fields are assembled into a JSON string that is printed to standard output. Every
 * callback sends 1 or 0 with resResult to Delegate.listener.
 */
package com.galvelin.sdk.sdk_inter.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.galvelin.sdk.sdk_inter.juhe.pay.JuheSdPayHelper;
import com.galvelin.sdk.sdk_inter.resultcallback.JuheSdPayCallback;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuhePayBean;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuheSDPayReturnBean;
import com.galvelin.sdk.sdk_inter.tools.AppUtils;
import com.galvelin.sdk.sdk_inter.tools.IpAdressUtils;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.galvelin.sdk.sdk_inter.tools.MResourceUtl;
import com.galvelin.sdk.sdk_inter.tools.NetUtils;
import com.galvelin.sdk.sdk_inter.tools.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkJuheSDPayActivity extends BaseActivity implements JuheSdPayCallback {
    public static final int UNION_CODE = 10;
    private static final String TAG = SdkJuheSDPayActivity.class.getSimpleName();
    /**
     * Created and bound in initData and unbound in onDestroy, so it must exist before the activity
     * is destroyed.
     */
    private JuheSdPayHelper juheSDPayPresenterImp;

    /**
     * 聚合支付--    1.支付宝   2.微信
     */
    private String payTAG = "1";

    //控件声明
    private RadioGroup mRadioGroup;
    /**
     * Their ids decide payTAG in the radio listener.
     */
    private RadioButton juhe_Alipay, juhe_Wechatpay;
    private Button juhe_Pay;
    private ImageView mBack;

    /**
     * Null when the Intent lacks "payBean"; both pay methods then log and stop.
     */
    private MVPJuhePayBean mvpJuhePayBean;

    /**
     * 支付宝支付
     */
    private void SDAliPayMethod() {
        //判断支付宝是否安装
        if (!AppUtils.isAliPayInstalled(this)) {
            // The install check comes first, so when the app is missing only this toast appears
            // and the bean is never checked.
            Toast.makeText(this, "您还未安装支付宝", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "点击支付宝支付", Toast.LENGTH_LONG).show();
        if (mvpJuhePayBean == null) {
            LoggerUtils.i("alipay", "传入参数为空");
            return;
        }
        // The outcome returns through JuheSDAliPaySuccess or JuheSDAliliPayFailed.
        juheSDPayPresenterImp.payAlipay(mvpJuhePayBean, this);
    }

    /**
     * 微信支付
     */
    private void SDWxPayMethod() {
        //判断微信是否安装
        if (!AppUtils.isWeixinAvilible(this)) {
            // Same order as the Alipay path: install check, click toast, then the bean check.
            Toast.makeText(this, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "点击微信支付", Toast.LENGTH_LONG).show();
        if (mvpJuhePayBean == null) {
            LoggerUtils.i("wxpay", "传入参数为空");
            return;
        }

        // The outcome returns through JuheSDWxPaySuccess or JuheSDWxPayFailed.
        juheSDPayPresenterImp.payWechat(mvpJuhePayBean, this);
    }

    /**
     * 检测充值条件
     */
    private void SDPayMethod() {
        // The checks run in order: network, login token, then the selected method. That method
        // then runs its own install and bean checks.
        if (!NetUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, "网络连接错误，请检查当前网络状态！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(ConfigInfo.loginToken)) {
            LoggerUtils.i("聚合sdk账号未登录,无法充值");
            return;
        }

        if (payTAG.equals("1")) {
            SDAliPayMethod();
        } else if (payTAG.equals("2")) {
            SDWxPayMethod();
        }
    }

    @Override
    public int getLayoutId() {
        // Uses the same layout name as the other pay activity, so the same view ids resolve below.
        return MResourceUtl.getIdByName(getApplication(), "layout", "bf_juhe_pay");
    }

    @Override
    public void initData() {
        juheSDPayPresenterImp = new JuheSdPayHelper();
        juheSDPayPresenterImp.setView(this);

        // Requires initViews to have assigned mRadioGroup and both radio buttons.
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
        //在子线程中获取ip
        new Thread(runnable_IP).start();

    }


    //获取ip
    Runnable runnable_IP = new Runnable() {
        // This stores the result of IpAdressUtils.getNetIp in ConfigInfo.clientIp. The field
        // is static, so the value stays in place after this activity is gone.
        @Override
        public void run() {
            //获取ip
            ConfigInfo.clientIp = IpAdressUtils.getNetIp();
        }
    };


    @Override
    public void initFunction() {
        // Absent or mistyped extras leave mvpJuhePayBean null or throw on the cast.
        mvpJuhePayBean = (MVPJuhePayBean) getIntent().getSerializableExtra("payBean");
    }

    @Override
    public void initListener() {
        // Clicks go to processClick, where only the pay and back ids are handled.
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
        // Depends on initData having created the helper.
        juheSDPayPresenterImp.clearView();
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
        // Ids are re-resolved by name on each click; views other than pay and back do nothing.
        int payid = MResourceUtl.getIdByName(getApplication(), "id", "juhe_pay");
        int backid = MResourceUtl.getIdByName(getApplication(), "id", "juhe_payback");
        if (i == payid) {
            SDPayMethod();
        } else if (i == backid) {
            finish();
        }
    }

    @Override
    public void showAppInfo(String title, String content) {
        // Only the content reaches the toast; the title is dropped.
        showToast(content);
    }

    @Override
    public void changeClick(CompoundButton button, boolean isChecked) {

    }


    @Override
    public void JuheSDWxPaySuccess(String resResult, MVPJuheSDPayReturnBean.DataBean data) {
        // Forwards resResult, not data, as the success payload, and does so before the JSON is
        // built.
        Delegate.listener.callback(1, resResult);
        LoggerUtils.i("微信预交易下单成功");
        try {
            // Copies each order field from data, so data must be non-null. meta_option is put as a
            // String, so it stays a quoted string inside the JSON, not a nested array.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", data.getVersion());
            jsonObject.put("mer_no", data.getMer_no());
            jsonObject.put("mer_order_no", data.getMer_order_no());
            jsonObject.put("create_ip", data.getCreate_ip());
            jsonObject.put("store_id", data.getStore_id());
            jsonObject.put("goods_name", data.getGoods_name());
            jsonObject.put("pay_extra", data.getPay_extra());
            jsonObject.put("create_time", data.getCreate_time());
            jsonObject.put("mer_key", data.getMer_key());
            jsonObject.put("expire_time", data.getExpire_time());
            jsonObject.put("notify_url", data.getNotify_url());
            jsonObject.put("product_code", data.getProduct_code());
            jsonObject.put("accsplit_flag", data.getAccsplit_flag());
            jsonObject.put("return_url", data.getReturn_url());
            jsonObject.put("clear_cycle", data.getClear_cycle());
            jsonObject.put("order_amt", data.getOrder_amt());
            jsonObject.put("sign_type", data.getSign_type());
            jsonObject.put("jump_scheme", data.getJump_scheme());
            jsonObject.put("sign", data.getSign());
            jsonObject.put("meta_option", "[{\"s\":\"Android\",\"n\":\"" + AppUtils.getAppName(this) + "\",\"id\":\"" + AppUtils.getPackageName(this) + "\",\"sc\":\"wzsc://\"},{\"s\":\"IOS\",\"n\":\"\",\"id\":\"\",\"sc\":\"\"}]");

            // orderJson goes only to standard output and is not passed on.
            String orderJson = jsonObject.toString();
            System.out.println("orderJson = " + orderJson);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "服务端异常请稍后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void JuheSDWxPayFailed(String resResult, String errorMsg) {
        // The listener receives resResult with code 0; errorMsg is not passed on.
        Delegate.listener.callback(0, resResult);
        LoggerUtils.i("微信预交易下单失败");
    }

    //支付宝
    @Override
    public void JuheSDAliPaySuccess(String resResult, final MVPJuheSDPayReturnBean.DataBean data) {
        Delegate.listener.callback(1, resResult);
        LoggerUtils.i("支付宝返回订单信息成功");

        // HashMap iteration order is unspecified, so the parameter order in the query string can
        // vary. goods_name, pay_extra, mer_key, notify_url, return_url and meta_option are
        // URL-encoded, and the rest go in raw.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("version", data.getVersion());
        dataMap.put("mer_no", data.getMer_no());
        dataMap.put("mer_order_no", data.getMer_order_no());
        dataMap.put("create_ip", data.getCreate_ip());
        dataMap.put("store_id", data.getStore_id());
        dataMap.put("goods_name", StringUtils.urlEnodeUTF8(data.getGoods_name()));
        dataMap.put("pay_extra", StringUtils.urlEnodeUTF8(data.getPay_extra()));
        dataMap.put("create_time", data.getCreate_time());
        dataMap.put("mer_key", StringUtils.urlEnodeUTF8(data.getMer_key()));
        dataMap.put("expire_time", data.getExpire_time());
        dataMap.put("notify_url", StringUtils.urlEnodeUTF8(data.getNotify_url()));
        dataMap.put("product_code", data.getProduct_code());
        dataMap.put("accsplit_flag", data.getAccsplit_flag());
        dataMap.put("return_url", StringUtils.urlEnodeUTF8(data.getReturn_url()));
        dataMap.put("clear_cycle", data.getClear_cycle());
        dataMap.put("order_amt", data.getOrder_amt());
        dataMap.put("sign_type", data.getSign_type());
        dataMap.put("jump_scheme", data.getJump_scheme());
        // The JSON array text holds the app name and package name and is URL-encoded as one value.
        dataMap.put("meta_option", StringUtils.urlEnodeUTF8("[{\"s\":\"Android\",\"n\":\"" + AppUtils.getAppName(this) + "\",\"id\":\"" + AppUtils.getPackageName(this) + "\",\"sc\":\"wzsc://\"},{\"s\":\"IOS\",\"n\":\"\",\"id\":\"\",\"sc\":\"\"}]"));


        StringBuilder builder = new StringBuilder();
        // Each entry adds "key=value&", so the trailing "&" is closed by sign. For example,
        // entries a=1 and b=2 give "a=1&b=2&sign=S".
        for (String key : dataMap.keySet()) {
            builder.append(key).append("=").append(dataMap.get(key)).append("&");
        }
        // sign is appended outside the map, so it always ends the query string.
        builder.append("sign").append("=").append(data.getSign());

        // The query string sits between a fixed host prefix and the fragment "#/alipayh5".
        String url = "https://sandcash.mixienet.com.cn/h5/?" + builder.toString() + "#/alipayh5";
        Bundle bundle = new Bundle();
        bundle.putString("title", "支付宝支付");
        bundle.putString("url", url);

        // The title and url travel as extras; this activity stays on the back stack.
        Intent openJuPay = new Intent(this, JuheZFBH5_WebActivity.class);
        openJuPay.putExtras(bundle);
        startActivity(openJuPay);

    }

    @Override
    public void JuheSDAliliPayFailed(String resResult, String errorMsg) {
        // Unlike aliPayFailed in the other activity, the screen is not finished here.
        Delegate.listener.callback(0, resResult);
        LoggerUtils.i("支付宝返回订单信息失败");
    }
}
