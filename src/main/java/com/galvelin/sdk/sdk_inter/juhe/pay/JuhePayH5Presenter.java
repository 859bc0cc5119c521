/*
 * Builds and posts signed form requests that create H5 payment orders for Alipay or WeChat, then
 * reports the server's answer to a registered JuheSdH5PayCallback. Each public pay method trims
 * the bean's values into instance fields, refuses to send if any is empty, and passes them to a
 * private request method for its channel. The request method collects them in a sorted TreeMap,
 * adds client_ip from ConfigInfo.clientIp, signs the map with a millisecond timestamp and posts it
 * through HttpRequestUtil. Results arrive asynchronously in DataCallBack methods that read the
 * shared view field, so setView must come before a pay call for its result to be delivered.
 */
package com.galvelin.sdk.sdk_inter.juhe.pay;

import android.content.Context;
import android.text.TextUtils;

import com.galvelin.sdk.sdk_inter.config.ApiUrls;
import com.galvelin.sdk.sdk_inter.config.ConfigInfo;
import com.galvelin.sdk.sdk_inter.resultcallback.JuheSdH5PayCallback;
import com.galvelin.sdk.sdk_inter.juhepay.view.JuhePayH5View;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuhePayBean;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuheSDh5PayReturnBean;
import com.galvelin.sdk.sdk_inter.tools.GsonUtils;
import com.galvelin.sdk.sdk_inter.tools.HttpRequestUtil;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.galvelin.sdk.sdk_inter.tools.MD5Sign;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/*
 * 功能：聚合sdk h5支付充值
 * */
public class JuhePayH5Presenter implements JuhePayH5View {

    /**
     * Receives every order result. After clearView() a pending request's result goes nowhere.
     */
    private JuheSdH5PayCallback view;


    @Override
    public void clearView() {
        view = null;
    }

    @Override
    public void setView(JuheSdH5PayCallback view) {
        // Replaces any earlier callback; because the response handlers read this field only when a
        // response arrives, a request already in flight reports to whichever view is set at that
        // moment.
        this.view = view;
    }

    /**
     * Values of the most recent order, written by whichever pay method ran last; both methods
     * overwrite all eighteen and then pass them on as arguments, so a later call does not change a
     * request map already built.
     */
    private String appId;
    private String gameId;
    private String roleName;
    private String token;
    private String imei;
    private String prefix;
    private String amount;
    private String serverId;
    private String roleId;
    private String attach;
    private String agent;
    private String system;
    private String packageName;
    private String productName;
    private String productDesc;
    private String cpOrder;
    private String juheAccount;
    private String serverName;
    /**
     * Starts an Alipay order from the bean. Every getter except appid and gameid must return
     * non-null, since trim() is called on each, and a value that is only whitespace, such as "  ",
     * becomes empty and fails the check below.
     */
    public void payByAliPay(MVPJuhePayBean jpb, Context context){
        appId = String.valueOf(jpb.getAppid());
        gameId = String.valueOf(jpb.getGameid());
        roleName = jpb.getRolename().trim();
        token = jpb.getToken().trim();
        imei = jpb.getImeil().trim();
        prefix = jpb.getPrefix().trim();
        amount = jpb.getAmount().trim();
        serverId = jpb.getServerid().trim();
        roleId = jpb.getRoleid().trim();
        attach = jpb.getAttach().trim();
        agent = jpb.getAgent().trim();
        system = jpb.getSystem().trim();
        packageName = jpb.getPackagename().trim();
        productName = jpb.getProductName().trim();
        productDesc = jpb.getProductDesc().trim();
        cpOrder = jpb.getCp_order().trim();
        juheAccount = jpb.getJuheaccount().trim();
        serverName = jpb.getServername().trim();

        // All eighteen values must be non-empty; a single blank one, for example an empty attach,
        // only logs a message, so nothing is sent and the callback hears nothing.
        if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(roleName) &&
                !TextUtils.isEmpty(token) && !TextUtils.isEmpty(imei) && !TextUtils.isEmpty(prefix) &&
                !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(roleId) &&
                !TextUtils.isEmpty(attach) && !TextUtils.isEmpty(agent) && !TextUtils.isEmpty(system) &&
                !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(productName) && !TextUtils.isEmpty(productDesc)
                && !TextUtils.isEmpty(cpOrder) && !TextUtils.isEmpty(juheAccount) && !TextUtils.isEmpty(serverName)){
            requestAliPayOrder(ApiUrls.getSdH5AlipayUrl(),appId, gameId, roleName, token, imei, prefix, amount, serverId, roleId,
                    attach, agent, system, packageName, productName, productDesc, cpOrder, juheAccount, serverName);
        }else {
            LoggerUtils.i("聚合sdk 支付宝充值参数存在空!");
        }
    }
    /**
     * WeChat counterpart of payByAliPay: the same copy, trim and emptiness check, but it posts to
     * the WeChat URL and reports through the Wx callback methods.
     */
    public void payByWxPay(MVPJuhePayBean jpb, Context context){
        appId = String.valueOf(jpb.getAppid());
        gameId = String.valueOf(jpb.getGameid());
        roleName = jpb.getRolename().trim();
        token = jpb.getToken().trim();
        imei = jpb.getImeil().trim();
        prefix = jpb.getPrefix().trim();
        amount = jpb.getAmount().trim();
        serverId = jpb.getServerid().trim();
        roleId = jpb.getRoleid().trim();
        attach = jpb.getAttach().trim();
        agent = jpb.getAgent().trim();
        system = jpb.getSystem().trim();
        packageName = jpb.getPackagename().trim();
        productName = jpb.getProductName().trim();
        productDesc = jpb.getProductDesc().trim();
        cpOrder = jpb.getCp_order().trim();
        juheAccount = jpb.getJuheaccount().trim();
        serverName = jpb.getServername().trim();

        if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(roleName) &&
                !TextUtils.isEmpty(token) && !TextUtils.isEmpty(imei) && !TextUtils.isEmpty(prefix) &&
                !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(roleId) &&
                !TextUtils.isEmpty(attach) && !TextUtils.isEmpty(agent) && !TextUtils.isEmpty(system) &&
                !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(productName) && !TextUtils.isEmpty(productDesc)
                && !TextUtils.isEmpty(cpOrder) && !TextUtils.isEmpty(juheAccount) && !TextUtils.isEmpty(serverName)){
            requestWxPayOrder(ApiUrls.getSdH5WxPayUrl(),appId, gameId, roleName, token, imei, prefix, amount, serverId, roleId,
                    attach, agent, system, packageName, productName, productDesc, cpOrder, juheAccount, serverName);
        }else {
            LoggerUtils.i("聚合sdk 微信充值参数存在空!");
        }
    }

    // 支付宝充值
    private void requestAliPayOrder(String url,final String appId, String gameId, String roleName, final String token, final String imei, String prefix,
                                    String amount, String serverId, String roleId, String attach, String agent, String system,
                                    String packageName, String productName, String productDesc, String cpOrder,String juheAccount,String serverName) {

        //1.对client_ip 用户的ip 处理 将"."替换为"_"
        // The client_ip value is the address that the pay screen's IP look-up keeps in
        // ConfigInfo.clientIp, with each "." replaced by "_".
        String addressip = ConfigInfo.clientIp.replace(".", "_");
        // TreeMap keeps keys in String order, where capitals sort before lowercase, so productDesc
        // comes before productName and client_ip before cp_order; any iteration over the map, by
        // the signer or the form builder, therefore sees one fixed order.
        Map<String, String> parameterMap = new TreeMap<>();
        //2.加入请求参数
        parameterMap.put("appid", appId);
        parameterMap.put("gameid", gameId);
        parameterMap.put("rolename", roleName);
        parameterMap.put("token", token);
        parameterMap.put("imeil", imei);
        parameterMap.put("prefix", prefix);
        parameterMap.put("amount", amount);
        parameterMap.put("serverid", serverId);
        parameterMap.put("roleid", roleId);
        parameterMap.put("attach", attach);
        parameterMap.put("agent", agent);
        parameterMap.put("system", system);
        parameterMap.put("client_ip", addressip);
        parameterMap.put("packagename", packageName);
        parameterMap.put("productName", productName);
        parameterMap.put("productDesc", productDesc);
        parameterMap.put("cp_order", cpOrder);
        parameterMap.put("juheaccount", juheAccount);
        // servername is optional at this level: when empty it is left out of both the signing
        // input and the posted form.
        if (!TextUtils.isEmpty(serverName)) {
            parameterMap.put("servername", serverName);
        }

        //3.使用签名工具，获取签名结果
        String signtime = System.currentTimeMillis() + "";
        // Signing happens before sign and signtime are put, so neither key is in the map when the
        // signature is computed; signtime, the current millisecond count as a decimal string, goes
        // to the signer as a separate argument and is then sent along with the signature.
        String sign = MD5Sign.md5Decode32(parameterMap, signtime);
        parameterMap.put("sign", sign);
        parameterMap.put("signtime", signtime);

        // The handlers below report the outcome; each checks view first because it may have been
        // cleared while the request was pending.
        HttpRequestUtil.okPostFormRequest(url, parameterMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestFailure(String url, IOException e) {
                if (view == null) return;
                // Transport error: both arguments carry the same text.
                view.JuheSDh5AliPayFailed("啊哦~服务器去月球了", "啊哦~服务器去月球了");
            }

            @Override
            public void requestNoConnect(String url, String error) {
                if (view == null) return;
                // No connection: the first argument is the server text and the second asks the
                // user to check the network.
                view.JuheSDh5AliPayFailed("啊哦~服务器去月球了", "请检查网络链接");
            }

            @Override
            public void requestSuccess(String responseBody) {
                if (view == null) return;
                LoggerUtils.i("alipay", "responseBody:" + responseBody);

                //数据解析
                MVPJuheSDh5PayReturnBean jpb = GsonUtils.GsonToBean(responseBody, MVPJuheSDh5PayReturnBean.class);
                // A body that is not such JSON gives no bean and counts as a failure.
                int code = jpb == null ? 0 : jpb.getCode();
                String msg = jpb == null ? responseBody : jpb.getMsg();
                // With no bean, data stays null and no getter is called on the missing object.
                MVPJuheSDh5PayReturnBean.DataBean data = jpb == null ? null : jpb.getData();
                // Only code 1 counts as a created order and hands data to the success call; any
                // other code, including the 0 used when no bean was parsed, sends msg to the
                // failure call.
                if (code == 1) {//统一下单成功
                    view.JuheSDh5AliPaySuccess("支付宝订单返回成功",data);
                    LoggerUtils.i("alipay", "responseBody:sdh5 alipay order Success");
                }else {
                    view.JuheSDh5AliPayFailed("支付宝订单返回失败",msg);
                    LoggerUtils.i("alipay", "responseBody:sdh5 alipay order Failure");
                }
            }
        });
    }
    // 微信充值
    private void requestWxPayOrder(String url,final String appId, String gameId, String roleName, final String token, final String imei, String prefix,
                                    String amount, String serverId, String roleId, String attach, String agent, String system,
                                    String packageName, String productName, String productDesc, String cpOrder,String juheAccount,String serverName) {

        //1.对client_ip 用户的ip 处理 将"."替换为"_"
        // Same transformation as the Alipay path: the looked-up address with "." replaced by "_".
        String addressip = ConfigInfo.clientIp.replace(".", "_");
        // Same sorted, signed parameter set as the Alipay request; only the URL and the callback
        // methods differ.
        Map<String, String> parameterMap = new TreeMap<>();
        //2.加入请求参数
        parameterMap.put("appid", appId);
        parameterMap.put("gameid", gameId);
        parameterMap.put("rolename", roleName);
        parameterMap.put("token", token);
        parameterMap.put("imeil", imei);
        parameterMap.put("prefix", prefix);
        parameterMap.put("amount", amount);
        parameterMap.put("serverid", serverId);
        parameterMap.put("roleid", roleId);
        parameterMap.put("attach", attach);
        parameterMap.put("agent", agent);
        parameterMap.put("system", system);
        parameterMap.put("client_ip", addressip);
        parameterMap.put("packagename", packageName);
        parameterMap.put("productName", productName);
        parameterMap.put("productDesc", productDesc);
        parameterMap.put("cp_order", cpOrder);
        parameterMap.put("juheaccount", juheAccount);
        if (!TextUtils.isEmpty(serverName)) {
            parameterMap.put("servername", serverName);
        }

        //3.使用签名工具，获取签名结果
        String signtime = System.currentTimeMillis() + "";
        // Same order as the Alipay path: the signature is computed from the map without sign and
        // signtime, and both are added afterwards.
        String sign = MD5Sign.md5Decode32(parameterMap, signtime);
        parameterMap.put("sign", sign);
        parameterMap.put("signtime", signtime);

        HttpRequestUtil.okPostFormRequest(url, parameterMap, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestFailure(String url, IOException e) {
                if (view == null) return;
                view.JuheSDh5WxPayFailed("啊哦~服务器去月球了", "啊哦~服务器去月球了");
            }

            @Override
            public void requestNoConnect(String url, String error) {
                if (view == null) return;
                // Unlike the Alipay path, both arguments carry the network hint here.
                view.JuheSDh5WxPayFailed("请检查网络链接", "请检查网络链接");
            }

            @Override
            public void requestSuccess(String responseBody) {
                if (view == null) return;
                LoggerUtils.i("wxpay", "responseBody:" + responseBody);

                //数据解析
                MVPJuheSDh5PayReturnBean jpb = GsonUtils.GsonToBean(responseBody, MVPJuheSDh5PayReturnBean.class);
                // Trace: if jpb is null, code becomes 0 and msg is the raw body, so the else
                // branch below passes the body text to JuheSDh5WxPayFailed.
                int code = jpb == null ? 0 : jpb.getCode();
                String msg = jpb == null ? responseBody : jpb.getMsg();
                MVPJuheSDh5PayReturnBean.DataBean data = jpb == null ? null : jpb.getData();
                // Success passes the parsed data object to JuheSDh5WxPaySuccess unchanged.
                if (code == 1) {//统一下单成功
                    view.JuheSDh5WxPaySuccess("微信订单返回成功",data);
                    LoggerUtils.i("wxpay", "responseBody:sdh5 wechat order Success");
                }else {
                    view.JuheSDh5WxPayFailed("微信订单返回失败",msg);
                    LoggerUtils.i("wxpay", "responseBody:sdh5 wechat order Failure");
                }
            }
        });
    }


}
