/*
 * Robolectric tests of the SDK's pay screens and the pages their orders lead to. Before each test
 * a fresh host Activity is initialised, a new account is logged in through
 * JuheAccountJobsTest.newAccount, and a MVPJuhePayBean for an amount of 6 is filled with its
 * token; the Alipay and WeChat packages are registered with the package manager. paying opens a
 * screen with the bean as the payBean extra, points the static Delegate.listener at heard and taps
 * pay; awaitStarted, linkOnPage, handedOn and request then follow the started intents, the
 * server's pages and the links those send on.
 */
package com.galvelin.sdk.sdk_inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.galvelin.sdk.sdk_inter.call.Delegate;
import com.galvelin.sdk.sdk_inter.call.JuheSdkManager;
import com.galvelin.sdk.sdk_inter.callback.CloseWindowJavaScriptInterface;
import com.galvelin.sdk.sdk_inter.config.ConfigInfo;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuhePayBean;
import com.galvelin.sdk.sdk_inter.tools.MResourceUtl;
import com.galvelin.sdk.sdk_inter.ui.JuheZFBH5_WebActivity;
import com.galvelin.sdk.sdk_inter.ui.SdkJuhePayActivity;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheSDPayActivity;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheSdh5PayActivity;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheWxWebActivity;
import com.jw.sdk.PluginJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class JuhePayJobsTest {

    /**
     * Answers as "code msg", code 1 for success and 0 for failure as the asserts read them; tests
     * wait on its size for each further answer.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity game;
    private MVPJuhePayBean bean;

    @Before
    public void loggedIn() {
        ConfigInfo.loginToken = "";
        game = Robolectric.buildActivity(Activity.class).setup().get();
        JuheSdkManager.getInstance().JuheSdkInit(game, new Object(), (code, msg) -> { });
        String account = JuheAccountJobsTest.newAccount(game);
        bean = new MVPJuhePayBean();
        bean.setAppid(ConfigInfo.AppId);
        bean.setGameid(ConfigInfo.GameId);
        bean.setToken(ConfigInfo.loginToken);
        bean.setImeil("imei-1");
        bean.setPrefix("channel_qianyou");
        bean.setAmount("6");
        bean.setServerid("s1");
        bean.setServername("一服");
        bean.setRoleid("r1");
        bean.setRolename("剑客");
        bean.setAttach("cp-attach");
        bean.setAgent(ConfigInfo.Agent);
        bean.setSystem("android");
        bean.setPackagename("com.dalralor.jianzongqy.vivo*1.0");
        bean.setProductName("60元宝");
        bean.setProductDesc("充值60元宝");
        bean.setCp_order("cp-1");
        bean.setJuheaccount(account);
        // Installing these package names makes the package manager report both pay apps as
        // present.
        for (String app : new String[] {"com.eg.android.AlipayGphone", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private <T extends Activity> T open(Class<T> screen, boolean weChat) {
        return paying(screen, weChat).get();
    }

    /** Opens a pay screen for the bean, picks the way and taps pay. */
    private <T extends Activity> ActivityController<T> paying(Class<T> screen, boolean weChat) {
        Intent intent = new Intent(game, screen).putExtra("payBean", bean);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        T activity = controller.get();
        // Delegate.listener is a static field, so it is set again for each opened screen, after
        // setup and before the click that sends the order.
        Delegate.listener = (code, msg) -> heard.add(code + " " + msg);
        // Only when asked is the WeChat radio button checked; otherwise the screen keeps its
        // default way, which the asserts treat as Alipay.
        if (weChat) {
            ((RadioButton) activity.findViewById(MResourceUtl.getIdByName(activity, "id", "juhe_rbwechatpay"))).setChecked(true);
        }
        activity.findViewById(MResourceUtl.getIdByName(activity, "id", "juhe_pay")).performClick();
        return controller;
    }

    private static Intent awaitStarted(Activity from) {
        // A one-slot array lets the lambda keep the intent; each poll takes the next started
        // intent, so it can be read only once.
        Intent[] started = new Intent[1];
        Await.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void h5PayStartsTheAlipayLinkOrOpensTheWeChatPage() throws Exception {
        // The intent JuheSdkPay starts on game is used to build the H5 pay screen, so that screen
        // keeps the manager's extras.
        JuheSdkManager.getInstance().JuheSdkPay(game, bean, (code, msg) -> heard.add(code + " " + msg));
        Intent h5 = shadowOf(game).getNextStartedActivity();
        Activity alipay = Robolectric.buildActivity(SdkJuheSdh5PayActivity.class, h5).setup().get();
        alipay.findViewById(MResourceUtl.getIdByName(alipay, "id", "juhe_pay")).performClick();
        // Tapping pay with the default way starts an alipays link whose url parameter holds the
        // encoded order page, with a numeric order_id and the amount 6.
        Uri link = awaitStarted(alipay).getData();
        assertEquals("alipays", link.getScheme());
        String payCode = link.getQueryParameter("url");
        assertTrue(payCode, payCode.matches("https://gateway.example/juhe/alipayh5\\?order_id=\\d+&amount=6"));
        assertTrue(link.toString().contains("url=https%3A%2F%2Fgateway.example"));

        SdkJuheSdh5PayActivity weChat = open(SdkJuheSdh5PayActivity.class, true);
        Intent page = awaitStarted(weChat);
        // The WeChat way instead opens the H5 web screen with a title and an order url, and only
        // this order's success reaches heard; the Alipay tap above added nothing to it.
        assertEquals(JuheZFBH5_WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("微信支付", page.getStringExtra("title"));
        String order = Uri.parse(page.getStringExtra("url")).getQueryParameter("order");
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith("https://gateway.example/juhe/h5wxpage?order="));
        assertEquals("[1 微信订单返回成功]", heard.toString());
        // The page at that url links to WeChat with prepayid equal to the order, and the web
        // screen's WebViewClient passes that link on unchanged.
        Uri weixin = linkOnPage(page.getStringExtra("url"), null, "weixin://wap/pay");
        assertEquals("prepayid=" + order + "&amount=6", weixin.getQuery());
        assertEquals(weixin, handedOn(page, weixin));
    }

    @Test
    public void payScreensReportARefusedOrUnreadableOrderAsAFailure() {
        // A wrong app key gets the order refused; the finally puts the key back so later steps and
        // tests use the real one.
        String key = ConfigInfo.Appkey;
        ConfigInfo.Appkey = "not-the-key";
        try {
            open(SdkJuheSdh5PayActivity.class, false);
            Await.until(() -> !heard.isEmpty());
        } finally {
            ConfigInfo.Appkey = key;
        }
        // An unknown token is refused too; the H5 screen reports both refusals only as plain
        // failure messages.
        bean.setToken("unknown-token");
        open(SdkJuheSdh5PayActivity.class, true);
        Await.until(() -> heard.size() == 2);
        assertEquals("[0 支付宝订单返回失败, 0 微信订单返回失败]", heard.toString());

        // the pay screen's refusals carry no order data
        open(SdkJuhePayActivity.class, false);
        Await.until(() -> heard.size() == 3);
        open(SdkJuhePayActivity.class, true);
        Await.until(() -> heard.size() == 4);
        // These come as 0 followed by the server's JSON, which names the token as invalid.
        assertTrue(heard.get(2), heard.get(2).startsWith("0 {") && heard.get(2).contains("token无效"));
        assertTrue(heard.get(3), heard.get(3).startsWith("0 {") && heard.get(3).contains("token无效"));

        // a gateway that answers an error page instead of the order
        bean.setToken(ConfigInfo.loginToken);
        PluginJobsTest.rules("error_page", "juheSDSdk_h5_alipay,juheSdk_alipay");
        try {
            open(SdkJuheSdh5PayActivity.class, false);
            Await.until(() -> heard.size() == 5);
            open(SdkJuhePayActivity.class, false);
            Await.until(() -> heard.size() == 6);
        } finally {
            PluginJobsTest.rules("error_page", "");
        }
        // The H5 screen turns the error page into its usual failure message, while the pay screen
        // passes the HTML on after the 0.
        assertEquals("0 支付宝订单返回失败", heard.get(4));
        assertTrue(heard.get(5), heard.get(5).startsWith("0 <html>"));
    }

    @Test
    public void aPayScreenClosedBeforeItsOrderAnswersHearsNothing() {
        ConfigInfo.clientIp = "127.0.0.1";
        // Each of these three screens is destroyed right after its pay tap, so none of their
        // answers may reach heard.
        paying(SdkJuhePayActivity.class, false).pause().stop().destroy();
        paying(SdkJuheSDPayActivity.class, true).pause().stop().destroy();
        paying(SdkJuheSdh5PayActivity.class, false).pause().stop().destroy();
        open(SdkJuhePayActivity.class, true);
        Await.until(() -> !heard.isEmpty());
        // Exactly one answer arrives, the success of the last screen, which stays open.
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("1 "));
    }

    @Test
    public void payScreenGivesTheAlipayOrderAndOpensTheWeChatPage() throws Exception {
        open(SdkJuhePayActivity.class, false);
        Await.until(() -> !heard.isEmpty());
        // The Alipay way answers 1 with an order string: a numeric out_trade_no, total_amount 6
        // and the product name as subject.
        assertTrue(heard.get(0), heard.get(0).matches("1 out_trade_no=\\d+&total_amount=6&subject=60元宝"));

        SdkJuhePayActivity pay = open(SdkJuhePayActivity.class, true);
        // The WeChat way starts SdkJuheWxWebActivity with the pay url and a Referer to send with
        // it.
        Intent web = awaitStarted(pay);
        assertEquals(SdkJuheWxWebActivity.class.getName(), web.getComponent().getClassName());
        String referer = web.getStringExtra("Referer");
        String payurl = web.getStringExtra("payurl");

        ActivityController<SdkJuheWxWebActivity> screen = Robolectric.buildActivity(SdkJuheWxWebActivity.class, web).setup();
        Activity page = screen.get();
        WebView webView = page.findViewById(MResourceUtl.getIdByName(page, "id", "juhe_wv_pay_h5"));
        ShadowWebView shadow = shadowOf(webView);
        // The web screen loads payurl with that Referer as an extra header.
        assertEquals(payurl, shadow.getLastLoadedUrl());
        assertEquals(referer, shadow.getLastAdditionalHttpHeaders().get("Referer"));

        // what the page the WebView loads sends it on to: WeChat's link, handed to the system
        Uri link = linkOnPage(payurl, referer, "weixin://wap/pay");
        // Returning true means the client handled the weixin link itself, by starting an
        // ACTION_VIEW intent for it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, request(link)));
        Intent wx = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wx.getAction());
        assertEquals(link, wx.getData());
        // The screen stays open while the pay app runs and finishes once it is restarted, as when
        // the user comes back to it.
        assertFalse(page.isFinishing());
        screen.pause().stop().restart().start().resume();
        assertTrue(page.isFinishing());
    }

    /** The pay-app link that a page of the server stand-in sends the browser on to. */
    private static Uri linkOnPage(String url, String referer, String prefix) throws Exception {
        // Fetches the page, sending the Referer only when one is given.
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        if (referer != null) get.setRequestProperty("Referer", referer);
        String html;
        try (InputStream in = get.getInputStream()) {
            // The \A delimiter makes the whole body one token.
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // The prefix is quoted so its characters match literally; the first href starting with it
        // is taken, and the page text becomes the assert message if none is found.
        Matcher link = Pattern.compile("href=\"(" + Pattern.quote(prefix) + "[^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        return Uri.parse(link.group(1));
    }

    /** Gives the link to the H5 page's own WebViewClient; answers what that starts. */
    private static Uri handedOn(Intent h5, Uri link) {
        Activity page = Robolectric.buildActivity(JuheZFBH5_WebActivity.class, h5).setup().get();
        WebView webView = page.findViewById(MResourceUtl.getIdByName(page, "id", "juhe_h5_webview"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(link)));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getData();
    }

    /**
     * A main-frame GET redirect with no gesture and no headers, enough to call
     * shouldOverrideUrlLoading with the link.
     */
    private static WebResourceRequest request(Uri url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void sdPayOpensTheSandPayPageForAlipayAndReportsWeChat() throws Exception {
        ConfigInfo.clientIp = "127.0.0.1";
        SdkJuheSDPayActivity alipay = open(SdkJuheSDPayActivity.class, false);
        Intent page = awaitStarted(alipay);
        assertEquals(JuheZFBH5_WebActivity.class.getName(), page.getComponent().getClassName());
        // The SD pay screen's Alipay way opens the H5 web screen on the pay host, with /alipayh5
        // in the fragment and the order in the query.
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertEquals("sandcash.mixienet.com.cn", url.getHost());
        assertEquals("/alipayh5", url.getFragment());
        // The query carries a numeric mer_order_no, order_amt 6, the product name as goods_name
        // and a 32-character sign.
        assertTrue(url.getQueryParameter("mer_order_no").matches("\\d+"));
        assertEquals("6", url.getQueryParameter("order_amt"));
        assertEquals("60元宝", url.getQueryParameter("goods_name"));
        assertEquals(32, url.getQueryParameter("sign").length());
        assertEquals("[1 支付宝订单返回成功]", heard.toString());
        // The page links to Alipay with the same order number and amount, and the web screen
        // passes that link on unchanged.
        Uri link = linkOnPage(url.toString(), null, "alipays://");
        assertEquals(url.getQueryParameter("mer_order_no"), link.getQueryParameter("orderNo"));
        assertEquals("6", link.getQueryParameter("amount"));
        assertEquals(link, handedOn(page, link));

        // The WeChat way reports its success as the second answer.
        open(SdkJuheSDPayActivity.class, true);
        Await.until(() -> heard.size() == 2);
        assertEquals("1 微信订单返回成功", heard.get(1));
    }

    @Test
    public void h5PageBridgeClosesThePageAndCopiesTheGiftCode() {
        // The web screen loads the url extra and registers its bridge under the JavaScript name
        // android.
        Intent intent = new Intent().putExtra("title", "支付宝支付").putExtra("url", "https://gateway.example/h5");
        Activity page = Robolectric.buildActivity(JuheZFBH5_WebActivity.class, intent).setup().get();
        WebView webView = page.findViewById(MResourceUtl.getIdByName(page, "id", "juhe_h5_webview"));
        assertEquals("https://gateway.example/h5", shadowOf(webView).getLastLoadedUrl());
        CloseWindowJavaScriptInterface bridge = (CloseWindowJavaScriptInterface) shadowOf(webView).getJavascriptInterface("android");

        // goToGift puts the code on the clipboard; goToGame then closes the page.
        bridge.goToGift("GIFT-42");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        bridge.goToGame();
        assertTrue(page.isFinishing());
    }
}
