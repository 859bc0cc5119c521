/*
 * Builds signed Alipay and WeChat order requests for the Sd endpoints and reports results to a
 * JuheSdPayCallback. A caller registers the callback through setView and then calls payAlipay or
 * payWechat. Those methods copy and trim the bean's fields into shared instance fields, refuse the
 * order if any is empty, and otherwise pass the values to a private post method. The post methods
 * sort the parameters in a TreeMap, sign them with a timestamp and post them as a form; the WeChat
 * one also adds a client address derived from ConfigInfo. Replies are parsed into
 * MVPJuheSDPayReturnBean, and on success the parsed data object is passed on rather than a string.
 */
package com.galvelin.sdk.sdk_inter.juhe.pay;

import android.content.Context;
import android.text.TextUtils;

import com.galvelin.sdk.sdk_inter.config.ApiUrls;
import com.galvelin.sdk.sdk_inter.config.ConfigInfo;
import com.galvelin.sdk.sdk_inter.resultcallback.JuheSdPayCallback;
import com.galvelin.sdk.sdk_inter.juhepay.view.AppPayView;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuhePayBean;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuheSDPayReturnBean;
import com.galvelin.sdk.sdk_inter.tools.GsonUtils;
import com.galvelin.sdk.sdk_inter.tools.HttpRequestUtil;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.galvelin.sdk.sdk_inter.tools.MD5Sign;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements AppPayView so an owner can attach and detach the JuheSdPayCallback. Order building is
 * identical for both channels apart from the URL and the extra client_ip parameter on WeChat.
 */
public class JuheSdPayHelper implements AppPayView {

    /**
     * The fifteen order fields are overwritten on every pay call and only forwarded as arguments,
     * so a later call on the same instance replaces the earlier call's values.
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
     * Null until setView is called. Each handler tests it before logging, parsing or calling back.
     */
    private JuheSdPayCallback payCallback;
    /**
     * Clears the reference only. In-flight requests still deliver to whatever is set when they
     * complete, or to none.
     */
    @Override
    public void clearView() {
        if (payCallback!=null){
            payCallback=null;
        }
    }
    @Override
    public void setView(JuheSdPayCallback callback) {
        this.payCallback = callback;
    }

    //聚合支付宝充值
    public void payAlipay(MVPJuhePayBean juhePayBean, Context mContext){
        appId = String.valueOf(juhePayBean.getAppid());
        gameId = String.valueOf(juhePayBean.getGameid());
        // Only appid and gameid skip trim. A getter returning null throws NullPointerException at
        // its trim call, before the check, and no callback fires.
        roleName=juhePayBean.getRolename().trim();
        token=juhePayBean.getToken().trim();
        imei=juhePayBean.getImeil().trim();
        prefix=juhePayBean.getPrefix().trim();
        amount=juhePayBean.getAmount().trim();
        serverId=juhePayBean.getServerid().trim();
        roleId=juhePayBean.getRoleid().trim();
        attach=juhePayBean.getAttach().trim();
        agent=juhePayBean.getAgent().trim();
        system=juhePayBean.getSystem().trim();
        packageName=juhePayBean.getPackagename().trim();
        productName=juhePayBean.getProductName().trim();
        productDesc=juhePayBean.getProductDesc().trim();


        // After trimming, a whitespace-only value such as " " is empty and fails this check. The
        // order is then only logged, and the callback hears nothing.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(roleName)
                && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(imei) &&  !TextUtils.isEmpty(prefix)
                && !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(serverId) &&   !TextUtils.isEmpty(roleId)
                &&  !TextUtils.isEmpty(attach) && !TextUtils.isEmpty(agent)&&  !TextUtils.isEmpty(system)
                && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(productName)&&  !TextUtils.isEmpty(productDesc)
        ) {
            // Posts to the Sd Alipay URL from ApiUrls. The fifteen values are passed by position
            // and must stay in postAlipayOrder's parameter order.
            postAlipayOrder(ApiUrls.getSdAlipayUrl(),appId, gameId,roleName,token,imei,prefix,
                    amount,serverId,roleId,attach,agent,system,packageName,productName,productDesc);
        }else{
            LoggerUtils.i("聚合sdk 支付宝充值参数存在空!");
        }

    }
    /**
     * 聚合微信充值，请求下单
     */
    public void payWechat(MVPJuhePayBean juhePayBean, Context mContext) {
        // Uses the same copy, trim and emptiness steps as payAlipay. Only the URL and the post
        // method differ.
        appId = String.valueOf(juhePayBean.getAppid());
        gameId = String.valueOf(juhePayBean.getGameid());
        roleName=juhePayBean.getRolename().trim();
        token=juhePayBean.getToken().trim();
        imei=juhePayBean.getImeil().trim();
        prefix=juhePayBean.getPrefix().trim();
        amount=juhePayBean.getAmount().trim();
        serverId=juhePayBean.getServerid().trim();
        roleId=juhePayBean.getRoleid().trim();
        attach=juhePayBean.getAttach().trim();
        agent=juhePayBean.getAgent().trim();
        system=juhePayBean.getSystem().trim();
        packageName=juhePayBean.getPackagename().trim();
        productName=juhePayBean.getProductName().trim();
        productDesc=juhePayBean.getProductDesc().trim();

        //参数不能有空的
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(roleName)
                && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(imei) &&  !TextUtils.isEmpty(prefix)
                && !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(serverId) &&   !TextUtils.isEmpty(roleId)
                &&  !TextUtils.isEmpty(attach) && !TextUtils.isEmpty(agent)&&  !TextUtils.isEmpty(system)
                && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(productName)&&  !TextUtils.isEmpty(productDesc)
                ) {
            // The client address is not passed here; postWechatOrder reads it from ConfigInfo
            // itself.
            postWechatOrder(ApiUrls.getSdWxPayUrl(),appId, gameId,roleName,token,imei,prefix,
                    amount,serverId,roleId,attach,agent,system,packageName,productName,productDesc);
        }else{
            LoggerUtils.i("聚合sdk 微信充值参数存在空!");
        }
    }


    /**
     * 聚合支付宝请求订单
     */
    private void postAlipayOrder(String url, String appid, String gameid, String rolename,
                                 String token,String imeil,String prefix,String amount, String serverid,
                                 String roleid,String attach,String agent,String system,
                                 String packagename,String productName,String productDesc) {

        // 数据签名
        String str_signtime = System.currentTimeMillis() + "";
        // TreeMap sorts the keys by String.compareTo, so "productDesc" precedes "productName" ('D'
        // before 'N') and "roleid" precedes "rolename".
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

        // The signature covers only the parameters put so far plus str_signtime, which is later
        // sent unchanged as signtime.
        String str_sign = MD5Sign.md5Decode32(mapParams, str_signtime);

        // These two keys go in after signing, so they are not in the map when the signature is
        // computed.
        mapParams.put("sign",str_sign);
        mapParams.put("signtime",str_signtime);
        //参数处理 okhttp
        HttpRequestUtil.okPostFormRequest(url, mapParams, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestFailure(String Url, IOException e) {
                // Transport failures report through JuheSDAliliPayFailed with fixed text and never
                // reach the success callback.
                if (payCallback == null) return;
                payCallback.JuheSDAliliPayFailed("啊哦~服务器去月球了", "啊哦~服务器去月球了");
            }

            @Override
            public void requestNoConnect(String Url,String error) {
                if (payCallback == null) return;
                payCallback.JuheSDAliliPayFailed("啊哦~服务器去月球了", "请检查网络链接");
            }

            @Override
            public void requestSuccess(String responseInfo) {
                if (payCallback == null) return;
                LoggerUtils.i("alipay","responseBody:" + responseInfo);

                int spCode;
                String spMsg;
                MVPJuheSDPayReturnBean.DataBean spData;

                // A code of 1 hands the parsed DataBean to the callback. Other codes pass the
                // server's msg rather than the raw body; an unreadable reply passes its body.
                MVPJuheSDPayReturnBean juheSDPayReturnBean =  GsonUtils.GsonToBean(responseInfo, MVPJuheSDPayReturnBean.class);
                spCode=juheSDPayReturnBean == null ? 0 : juheSDPayReturnBean.getCode();
                spMsg=juheSDPayReturnBean == null ? responseInfo : juheSDPayReturnBean.getMsg();
                // Each of the three values falls back separately on a null bean: code 0, the raw
                // body as the message, and null data. spData can therefore be null on the success
                // branch only if a parsed reply with code 1 carried no data.
                spData=juheSDPayReturnBean == null ? null : juheSDPayReturnBean.getData();

                if (spCode == 1) {
                    // The callback receives the DataBean object itself rather than a single order
                    // string, so reading its fields is left to the callback.
                    payCallback.JuheSDAliPaySuccess("支付宝订单返回成功",spData);
                    LoggerUtils.i("alipay","responseBody:sd alipay order Success");
                } else {
                    payCallback.JuheSDAliliPayFailed("支付宝订单返回失败", spMsg);
                    LoggerUtils.i("alipay","responseBody:sd alipay order Failure");
                }
            }
        });
    }

    /**
     * 聚合微信请求订单
     * @param amount  总金额
     */
    private void postWechatOrder(String url, String appid, String gameid, String rolename,
                                 String token,String imeil,String prefix,String amount, String serverid,
                                 String roleid,String attach,String agent,String system,
                                 String packagename,String productName,String productDesc) {

        // Derived from ConfigInfo.clientIp with every '.' turned into '_'. For example,
        // "1.2.3" becomes "1_2_3".
        String client_ip= ConfigInfo.clientIp.replace(".", "_");
        // 数据签名
        String str_signtime = System.currentTimeMillis() + "";
        // Besides the fifteen order values, this map gains client_ip, which sorts between attach
        // and gameid. The WeChat signature here therefore covers sixteen parameters.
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
        // client_ip is put before signing, so it is part of the signed set, and a different
        // ConfigInfo.clientIp yields a different signature.
        mapParams.put("client_ip", client_ip);
        mapParams.put("packagename", packagename);
        mapParams.put("productName", productName);
        mapParams.put("productDesc", productDesc);

        // As in the Alipay path, one timestamp string feeds both the signature and the signtime
        // field.
        String str_sign = MD5Sign.md5Decode32(mapParams, str_signtime);

        // Added after signing, so the signature does not cover sign or signtime.
        mapParams.put("sign",str_sign);
        mapParams.put("signtime",str_signtime);

        //参数处理 okhttp
        HttpRequestUtil.okPostFormRequest(url, mapParams, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestFailure(String Url, IOException e) {
                if (payCallback == null) return;
                // Both kinds of network failure go to JuheSDWxPayFailed with fixed text.
                payCallback.JuheSDWxPayFailed("啊哦~服务器去月球了", "啊哦~服务器去月球了");
            }

            @Override
            public void requestNoConnect(String Url,String error) {
                if (payCallback == null) return;
                payCallback.JuheSDWxPayFailed("请检查网络链接", "请检查网络链接");
            }

            @Override
            public void requestSuccess(String responseInfo) {
                if (payCallback == null) return;
                LoggerUtils.i("wxpay","responseBody:" + responseInfo);

                int spCode;
                String spMsg;
                MVPJuheSDPayReturnBean.DataBean spData;

                MVPJuheSDPayReturnBean juheSDPayReturnBean =  GsonUtils.GsonToBean(responseInfo, MVPJuheSDPayReturnBean.class);
                // The reply is parsed the same way as the Alipay one: a null bean gives code 0,
                // the raw body as the message, and null data.
                spCode=juheSDPayReturnBean == null ? 0 : juheSDPayReturnBean.getCode();
                spMsg=juheSDPayReturnBean == null ? responseInfo : juheSDPayReturnBean.getMsg();
                spData=juheSDPayReturnBean == null ? null : juheSDPayReturnBean.getData();

                if (spCode == 1) {
                    // Code 1 passes the DataBean to JuheSDWxPaySuccess. Any other code passes the
                    // server's msg, or the raw body when parsing gave null, to JuheSDWxPayFailed.
                    payCallback.JuheSDWxPaySuccess("微信订单返回成功",spData);
                    LoggerUtils.i("wxpay","responseBody:sd wechat order Success");
                } else {
                    payCallback.JuheSDWxPayFailed("微信订单返回失败", spMsg);
                    LoggerUtils.i("wxpay","responseBody:sd wechat order Failure");
                }
            }
        });
    }



}
