/*
 * Collects a payment method choice and starts an H5 payment for the MVPJuhePayBean passed in the
 * launching intent under "payBean". The radio group sets payTAG. The pay button checks
 * connectivity and that the matching app is installed, shows a loading dialog and hands the bean
 * to JuhePayH5Presenter, which answers through the JuheSdH5PayCallback methods here. On Alipay
 * success the activity opens an alipays intent URI built from the returned pay code; on WeChat
 * success it opens JuheZFBH5_WebActivity on the returned pay URL. A background thread stores the
 * device's network IP in the static ConfigInfo.clientIp.
 */
package com.galvelin.sdk.sdk_inter.ui;

import android.content.ActivityNotFoundException;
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
import com.galvelin.sdk.sdk_inter.juhe.pay.JuhePayH5Presenter;
import com.galvelin.sdk.sdk_inter.resultcallback.JuheSdH5PayCallback;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuhePayBean;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuheSDh5PayReturnBean;
import com.galvelin.sdk.sdk_inter.tools.AppUtils;
import com.galvelin.sdk.sdk_inter.tools.DialogUtil;
import com.galvelin.sdk.sdk_inter.tools.IpAdressUtils;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.galvelin.sdk.sdk_inter.tools.MResourceUtl;
import com.galvelin.sdk.sdk_inter.tools.NetUtils;
import com.galvelin.sdk.sdk_inter.tools.StringUtils;

import java.net.URISyntaxException;

public class SdkJuheSdh5PayActivity extends BaseActivity implements JuheSdH5PayCallback {
    /**
     * Holds "1" for Alipay or "2" for WeChat; SDh5PayMethod dispatches on these exact strings, so
     * any other value makes the pay button do nothing after the network check.
     */
    private String payTAG = "1";//支付方式 默认支付宝支付
    private ImageView mBack;
    private RadioGroup mRadioGroup;
    private RadioButton juhe_Alipay;
    private RadioButton juhe_Wechatpay;
    private Button juhe_Pay;
    private MVPJuhePayBean mvpJuhePayBean;
    private JuhePayH5Presenter juheSDh5PayPresenterImp;
    private static final String TAG = SdkJuheSdh5PayActivity.class.getSimpleName();
    @Override
    public void processClick(View v) {
        int id = v.getId();
        // Ids are resolved from resource names on every click rather than from generated R
        // constants, so the layout must define views named juhe_pay and juhe_payback.
        int juhe_pay = MResourceUtl.getIdByName(getApplication(), "id", "juhe_pay");
        int juhe_payback = MResourceUtl.getIdByName(getApplication(), "id", "juhe_payback");

        if (id == juhe_pay) {
            SDh5PayMethod();
        } else if (id == juhe_payback) {
            finish();
        }
    }
    @Override
    public void initListener() {
        setOnClick(mRadioGroup);
        setOnClick(juhe_Alipay);
        setOnClick(juhe_Wechatpay);
        setOnClick(juhe_Pay);
        setOnClick(mBack);
    }

    @Override
    public void initFunction() {

        // Stays null if the launcher did not pass "payBean"; both pay methods check for that
        // before calling the presenter.
        mvpJuhePayBean = (MVPJuhePayBean) getIntent().getSerializableExtra("payBean");
    }

    @Override
    public void initData() {
        //支付逻辑处理类初始化
        juheSDh5PayPresenterImp = new JuhePayH5Presenter();
        // The presenter keeps this activity as its view so it can call the success and failure
        // callbacks below; onDestroy undoes this with clearView.
        juheSDh5PayPresenterImp.setView(SdkJuheSdh5PayActivity.this);

        //监听RadioButton的选择来选择支付方式
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known buttons change payTAG; any other checked id leaves the
                // previous choice in place.
                if (juhe_Alipay.getId() == checkedId) {
                    payTAG = "1";
                } else if (juhe_Wechatpay.getId() == checkedId) {
                    payTAG = "2";
                }
            }
        });

        // Fetching the IP does network work, so it runs off the main thread; clientIp may still
        // be unset when the user taps pay.
        new Thread(runnable_IP).start();
    }

    /**
     * Runs on the thread started in initData and writes the shared static ConfigInfo.clientIp, so
     * code elsewhere may read the old value until it finishes.
     */
    Runnable runnable_IP = new Runnable() {
        @Override
        public void run() {
            ConfigInfo.clientIp = IpAdressUtils.getNetIp();
        }
    };
    @Override
    public void initViews() {
        mRadioGroup = $(MResourceUtl.getIdByName(getApplication(), "id", "radioGrouppay"));
        juhe_Alipay = $(MResourceUtl.getIdByName(getApplication(), "id", "juhe_rbalipay"));
        juhe_Wechatpay = $(MResourceUtl.getIdByName(getApplication(), "id", "juhe_rbwechatpay"));
        juhe_Pay = $(MResourceUtl.getIdByName(getApplication(), "id", "juhe_pay"));
        mBack = $(MResourceUtl.getIdByName(getApplication(), "id", "juhe_payback"));
    }

    @Override
    public void changeClick(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public int getLayoutId() {
        return MResourceUtl.getIdByName(getApplication(), "layout", "bf_juhe_pay");
    }

    @Override
    public void showAppInfo(String code, String message) {

        showToast(message);
    }

    private void SDh5PayMethod() {

        // Checked first, so neither the app check nor the presenter call runs without a
        // connection.
        if (!NetUtils.isNetWorkConnected(SdkJuheSdh5PayActivity.this)) {
            Toast.makeText(SdkJuheSdh5PayActivity.this, "网络连接错误，请检查当前网络状态！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (payTAG.equals("1")) {
            SDh5AliPayMethod();
        } else if (payTAG.equals("2")) {
            SDh5WxPayMethod();
        }
    }

    private void SDh5AliPayMethod() {

        if (!AppUtils.isAliPayInstalled(this)) {
            Toast.makeText(SdkJuheSdh5PayActivity.this, "您还未安装支付宝", Toast.LENGTH_SHORT).show();
            return;
        }
        //真正调取SDK的支付方法
        Toast.makeText(SdkJuheSdh5PayActivity.this, "点击支付宝支付", Toast.LENGTH_LONG).show();

        // The install check and the click toast come before this null check, so a missing bean
        // still shows the toast but sends no request and shows no dialog.
        if (mvpJuhePayBean == null) {
            LoggerUtils.i("alipay", "传入参数为空");
            return;
        }
        // The dialog stays up until one of the four callbacks dismisses it.
        DialogUtil.showDialog(SdkJuheSdh5PayActivity.this, "正在努力的加载...");
        juheSDh5PayPresenterImp.payByAliPay(mvpJuhePayBean, SdkJuheSdh5PayActivity.this);

    }

    private void SDh5WxPayMethod() {
        if (!AppUtils.isWeixinAvilible(this)) {
            Toast.makeText(SdkJuheSdh5PayActivity.this, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }

        //真正调取SDK的支付方法
        Toast.makeText(SdkJuheSdh5PayActivity.this, "点击微信支付", Toast.LENGTH_LONG).show();
        if (mvpJuhePayBean == null) {
            LoggerUtils.i("wxpay", "传入参数为空");
            return;
        }

        DialogUtil.showDialog(SdkJuheSdh5PayActivity.this, "正在努力的加载...");
        juheSDh5PayPresenterImp.payByWxPay(mvpJuhePayBean, SdkJuheSdh5PayActivity.this);

    }

    @Override
    public void JuheSDh5AliPaySuccess(String code, MVPJuheSDh5PayReturnBean.DataBean dataBean) {
        try {
            // Dismissal errors are swallowed so the result is still handled.
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String payCode = dataBean.getPayCode();
        // An empty pay code returns with the activity still open and nothing reported to Delegate.
        if (TextUtils.isEmpty(payCode))
            return;

        // The pay code is URL-encoded as UTF-8 because it travels as the value of the url query
        // parameter of the alipays URI.
        String urlplay = "alipays://platformapi/startapp?appId=20000067&url=" + StringUtils.urlEnodeUTF8(payCode);

        try {
            Intent intent = Intent.parseUri(urlplay, Intent.URI_INTENT_SCHEME);
            startActivity(intent);
            // Finishes only after the intent starts; if the URI cannot be parsed or no app handles
            // it, the exception is printed and the activity stays open.
            finish();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void JuheSDh5AliPayFailed(String code, String message) {
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports 0 with the server code to the global listener; the WeChat success path reports
        // 1.
        Delegate.listener.callback(0, code);
        LoggerUtils.i("支付宝返回订单信息失败");
    }

    @Override
    public void JuheSDh5WxPaySuccess(String code, MVPJuheSDh5PayReturnBean.DataBean dataBean) {
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Delegate.listener.callback(1, code);
        LoggerUtils.i("微信预交易下单成功");

        // The returned pay URL goes to the web activity under "url" with a fixed title, and then
        // this activity closes.
        String pay_url = dataBean.getPay_url();

        Bundle bundle = new Bundle();
        bundle.putString("title", "微信支付");
        bundle.putString("url", pay_url);
        Intent intent = new Intent(SdkJuheSdh5PayActivity.this, JuheZFBH5_WebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();

    }

    @Override
    public void JuheSDh5WxPayFailed(String code, String message) {
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Delegate.listener.callback(0, code);
        LoggerUtils.i("微信预交易下单失败");
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with setView in initData, so the presenter no longer holds this destroyed
        // activity.
        juheSDh5PayPresenterImp.clearView();
    }
}
