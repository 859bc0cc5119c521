/*
 * Builds signed Alipay and WeChat order requests and reports each server reply to a registered
 * PayCallback. A caller registers the callback with setView and then calls payAlipay or payWechat
 * with a filled MVPJuhePayBean. The public method copies and trims the bean's fields into shared
 * instance fields, refuses the order if any of them is empty, and otherwise hands them to the
 * matching private post method. That method sorts the parameters by key in a TreeMap, adds a
 * signature and its timestamp, and posts them as a form. The response handlers parse the reply and
 * pick the success or failed callback by its code, and do nothing once clearView has dropped the
 * callback.
 */
package com.galvelin.sdk.sdk_inter.juhe.pay;

import android.content.Context;
import android.text.TextUtils;

import com.galvelin.sdk.sdk_inter.config.ApiUrls;
import com.galvelin.sdk.sdk_inter.resultcallback.PayCallback;
import com.galvelin.sdk.sdk_inter.juhepay.view.UnionPayView;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuhePayBean;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuhePayReturnBean;
import com.galvelin.sdk.sdk_inter.tools.GsonUtils;
import com.galvelin.sdk.sdk_inter.tools.HttpRequestUtil;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.galvelin.sdk.sdk_inter.tools.MD5Sign;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements UnionPayView so an owner can attach and detach the PayCallback that receives order
 * results. The two payment flows differ only in the URL they post to and the callback methods they
 * call.
 */
public class JuhePayHelper implements UnionPayView {

    /**
     * The fifteen order fields are overwritten on every pay call and then passed on as arguments,
     * so a second call on the same instance replaces the first call's values. The post methods
     * read only their parameters, never these fields.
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

    /**
     * Null until setView is called. Each response handler reads it when the reply arrives, not
     * when the request is sent.
     */
    private PayCallback payCallback;

    /**
     * Only drops the reference. Requests already sent still finish and call whatever callback is
     * set when their response arrives, or none.
     */
    @Override
    public void clearView() {
        if (payCallback != null) {
            payCallback = null;
        }
    }

    @Override
    public void setView(PayCallback callback) {
        this.payCallback = callback;
    }

    //聚合支付宝充值
    public void payAlipay(MVPJuhePayBean juhePayBean, Context mContext) {
        // Every field except appid and gameid is trimmed, so a getter that returns null throws
        // NullPointerException here. That happens before the emptiness check is reached, and no
        // callback is invoked.
        appId = String.valueOf(juhePayBean.getAppid());
        gameId = String.valueOf(juhePayBean.getGameid());
        roleName = juhePayBean.getRolename().trim();
        token = juhePayBean.getToken().trim();
        imei = juhePayBean.getImeil().trim();
        prefix = juhePayBean.getPrefix().trim();
        amount = juhePayBean.getAmount().trim();
        serverId = juhePayBean.getServerid().trim();
        roleId = juhePayBean.getRoleid().trim();
        attach = juhePayBean.getAttach().trim();
        agent = juhePayBean.getAgent().trim();
        system = juhePayBean.getSystem().trim();
        packageName = juhePayBean.getPackagename().trim();
        productName = juhePayBean.getProductName().trim();
        productDesc = juhePayBean.getProductDesc().trim();


        // TextUtils.isEmpty is true for null or zero length. Because the values were trimmed, a
        // whitespace-only value such as "  " becomes "" and fails the check. A failed check only
        // logs, so the PayCallback is never told the order was refused.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(roleName)
                && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(imei) && !TextUtils.isEmpty(prefix)
                && !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(roleId)
                && !TextUtils.isEmpty(attach) && !TextUtils.isEmpty(agent) && !TextUtils.isEmpty(system)
                && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(productName) && !TextUtils.isEmpty(productDesc)
        ) {
            // The fifteen trimmed values are passed by position, so their order here must match
            // the postAlipayOrder parameter list.
            postAlipayOrder(ApiUrls.getAlipayUrl(), appId, gameId, roleName, token, imei, prefix, amount, serverId, roleId, attach, agent, system, packageName, productName, productDesc);
        } else {
            LoggerUtils.i("聚合sdk 支付宝充值参数存在空!");
        }

    }

    /**
     * 聚合微信充值，请求下单
     */
    public void payWechat(MVPJuhePayBean juhePayBean, Context mContext) {
        // Uses the same copy, trim and check steps as payAlipay, differing only in the URL and the
        // post method it calls.
        appId = String.valueOf(juhePayBean.getAppid());
        gameId = String.valueOf(juhePayBean.getGameid());
        roleName = juhePayBean.getRolename().trim();
        token = juhePayBean.getToken().trim();
        imei = juhePayBean.getImeil().trim();
        prefix = juhePayBean.getPrefix().trim();
        amount = juhePayBean.getAmount().trim();
        serverId = juhePayBean.getServerid().trim();
        roleId = juhePayBean.getRoleid().trim();
        attach = juhePayBean.getAttach().trim();
        agent = juhePayBean.getAgent().trim();
        system = juhePayBean.getSystem().trim();
        packageName = juhePayBean.getPackagename().trim();
        productName = juhePayBean.getProductName().trim();
        productDesc = juhePayBean.getProductDesc().trim();

        //参数不能有空的
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(roleName)
                && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(imei) && !TextUtils.isEmpty(prefix)
                && !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(roleId)
                && !TextUtils.isEmpty(attach) && !TextUtils.isEmpty(agent) && !TextUtils.isEmpty(system)
                && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(productName) && !TextUtils.isEmpty(productDesc)
        ) {
            // If any of the fifteen values is empty, the log line below is the only effect, just
            // as in the Alipay flow.
            postWechatOrder(ApiUrls.getWxPayUrl(), appId, gameId, roleName, token, imei, prefix, amount, serverId, roleId, attach, agent, system, packageName, productName, productDesc);
        } else {
            LoggerUtils.i("聚合sdk 微信充值参数存在空!");
        }
    }


    /**
     * 聚合支付宝请求订单
     */
    private void postAlipayOrder(String url, String appid, String gameid, String rolename,
                                 String token, String imeil, String prefix, String amount, String serverid,
                                 String roleid, String attach, String agent, String system,
                                 String packagename, String productName, String productDesc) {

        // 数据签名
        String str_signtime = System.currentTimeMillis() + "";
        // TreeMap orders keys by String.compareTo, so iteration yields agent, amount, appid,
        // attach, gameid, imeil, packagename, prefix, productDesc, productName, roleid, rolename,
        // serverid, system, token. For example, "roleid" precedes "rolename" because 'i' sorts
        // before 'n'.
        Map<String, String> mapParams = new TreeMap<String, String>();//TreeMap按键排序
        mapParams.put("appid", appid);
        mapParams.put("gameid", gameid);
        mapParams.put("rolename", rolename);
        mapParams.put("token", token);
        mapParams.put("imeil", imeil);
        mapParams.put("prefix", prefix);
        mapParams.put("amount", amount);
        mapParams.put("serverid", serverid);
        mapParams.put("roleid", roleid);
        mapParams.put("attach", attach);
        mapParams.put("agent", agent);
        mapParams.put("system", system);
        mapParams.put("packagename", packagename);
        mapParams.put("productName", productName);
        mapParams.put("productDesc", productDesc);

        // The signature is computed from the fifteen sorted parameters plus the timestamp string.
        // That same string is later sent as signtime, so both must come from the single
        // str_signtime value.
        String str_sign = MD5Sign.md5Decode32(mapParams, str_signtime);

        // sign and signtime are added only after the signature is computed, so neither is in the
        // map when it is signed. Adding them earlier would change the signed content.
        mapParams.put("sign", str_sign);
        mapParams.put("signtime", str_signtime);

        //参数处理 okhttp
        HttpRequestUtil.okPostFormRequest(url, mapParams, new HttpRequestUtil.DataCallBack() {
            // A transport failure and a missing connection both report through aliPayFailed, with
            // the same fixed text in both arguments, and neither reaches the success path.
            @Override
            public void requestFailure(String Url, IOException e) {
                if (payCallback == null) return;
                payCallback.aliPayFailed("啊哦~服务器去月球了", "啊哦~服务器去月球了");
            }

            @Override
            public void requestNoConnect(String Url, String error) {
                if (payCallback == null) return;
                payCallback.aliPayFailed("请检查网络链接", "请检查网络链接");
            }

            @Override
            public void requestSuccess(String responseInfo) {
                // Checked before logging, so a reply that arrives after clearView is dropped
                // without being logged or parsed.
                if (payCallback == null) return;
                LoggerUtils.i("alipay", "responseBody:" + responseInfo);

                int spCode;
                final String alipayInfo;

                // A reply that is not such JSON counts as code 0; the order info is read only
                // for code 1, as a refusal carries no data object.
                MVPJuhePayReturnBean juhePayReturnBean = GsonUtils.GsonToBean(responseInfo, MVPJuhePayReturnBean.class);
                spCode = juhePayReturnBean == null ? 0 : juhePayReturnBean.getCode();
                alipayInfo = spCode == 1 ? juhePayReturnBean.getData().getOrderinfo() : null;
                if (spCode == 1) {
                    // On code 1 the second argument is the order info string from the reply's data
                    // object. Any other code passes the raw response body instead; for example, a
                    // reply with code 0 reaches aliPayFailed with its full text.
                    payCallback.aliPaySuccess("支付宝订单返回成功", alipayInfo);
                    LoggerUtils.i("alipay", "responseBody:juhe sd alipay order Success");
                } else {
                    payCallback.aliPayFailed("支付宝订单返回失败", responseInfo);
                    LoggerUtils.i("alipay", "responseBody:juhe sd alipay order Failure");
                }
            }
        });
    }

    /**
     * 聚合微信请求订单
     *
     * @param amount    总金额
     */
    private void postWechatOrder(String url, String appid, String gameid, String rolename,
                                 String token, String imeil, String prefix, String amount, String serverid,
                                 String roleid, String attach, String agent, String system,
                                 String packagename, String productName, String productDesc) {

        // 数据签名
        String str_signtime = System.currentTimeMillis() + "";
        Map<String, String> mapParams = new TreeMap<String, String>();//TreeMap按键排序
        mapParams.put("appid", appid);
        mapParams.put("gameid", gameid);
        mapParams.put("rolename", rolename);
        mapParams.put("token", token);
        mapParams.put("imeil", imeil);
        mapParams.put("prefix", prefix);
        mapParams.put("amount", amount);
        mapParams.put("serverid", serverid);
        mapParams.put("roleid", roleid);
        mapParams.put("attach", attach);
        mapParams.put("agent", agent);
        mapParams.put("system", system);
        mapParams.put("packagename", packagename);
        mapParams.put("productName", productName);
        mapParams.put("productDesc", productDesc);

        String str_sign = MD5Sign.md5Decode32(mapParams, str_signtime);

        mapParams.put("sign", str_sign);
        mapParams.put("signtime", str_signtime);

        //参数处理 okhttp
        HttpRequestUtil.okPostFormRequest(url, mapParams, new HttpRequestUtil.DataCallBack() {
            // Network failures on the WeChat path report through wechatPayFailed with fixed text,
            // in the same way as the Alipay handlers.
            @Override
            public void requestFailure(String Url, IOException e) {
                if (payCallback == null) return;
                payCallback.wechatPayFailed("啊哦~服务器去月球了", "啊哦~服务器去月球了");
            }

            @Override
            public void requestNoConnect(String Url, String error) {
                if (payCallback == null) return;
                payCallback.wechatPayFailed("请检查网络链接", "请检查网络链接");
            }

            @Override
            public void requestSuccess(String responseInfo) {
                if (payCallback == null) return;
                LoggerUtils.i("wxpay", "responseBody:" + responseInfo);

                int spCode;
                String wxPayInfo;

                // The response is parsed into the same return bean as the Alipay path, and read
                // the same way.
                MVPJuhePayReturnBean juhePayReturnBean = GsonUtils.GsonToBean(responseInfo, MVPJuhePayReturnBean.class);
                spCode = juhePayReturnBean == null ? 0 : juhePayReturnBean.getCode();
                wxPayInfo = spCode == 1 ? juhePayReturnBean.getData().getOrderinfo() : null;
                if (spCode == 1) {
                    // On code 1 the order info from the data object goes to wechatPaySuccess. Any
                    // other code, including a null bean, passes the raw reply body to
                    // wechatPayFailed.
                    payCallback.wechatPaySuccess("微信订单返回成功", wxPayInfo);
                    LoggerUtils.i("wxpay", "responseBody:juhe wechat order Success");
                } else {
                    payCallback.wechatPayFailed("微信订单返回失败", responseInfo);
                    LoggerUtils.i("wxpay", "responseBody:juhe wechat order Failure");
                }
            }
        });
    }


}
