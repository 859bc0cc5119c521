/*
 * Robolectric tests of the pay flow against a stub server: the field checks in BillingManager.pay,
 * the chooser dialog, order requests, the pay_result broadcast, saving and submitting an order,
 * and the GooglePay purchase path. Before each test the server's pay_ext reply is set and a fresh
 * user is stored and logged in; deposits reads that user's orders back from the server, so each
 * test sees only the orders it made. Static flags on the pay stubs, such as setNextPayPaid, decide
 * whether the next payment succeeds.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.mtdl.dlpaysdk.activity.DLPayManager;
import com.norralia.gamesdk.deposit.google.GooglePay;
import com.norralia.gamesdk.deposit.google.IabHelper;
import com.norralia.gamesdk.entity.Order;
import com.norralia.gamesdk.manager.BillingManager;
import com.norralia.gamesdk.manager.OtherManager;
import com.norralia.gamesdk.view.ChooseDialog;
import com.galvelin.sdk.sdk_inter.Await;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    private Activity game;
    private String name;

    @Before
    public void signedIn() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The pipe-separated values come back later as each order's provider and mainPart: zlapp
        // and wxpart for the choice with view id 2, zfbprov and zfbpart for view id 1.
        ChannelSdkJobsTest.post("https://api.gamesdk.example//juhe/stub_rules", "pay_ext", "main|zlapp|wxpart|zfbprov|zfbpart");
        // A new name per run keeps this test's deposits apart from those left on the shared server
        // by other tests.
        name = "b" + System.nanoTime() % 100000000;
        ChannelSdkJobsTest.storeUser(game, name, true);
        assertEquals(29, new OtherManager().LoginGame(game));
    }

    /**
     * A JSONException becomes an AssertionError so callers, the Await.until lambdas among them,
     * need not handle a checked exception.
     */
    private JSONArray deposits() {
        try {
            return new JSONObject(ChannelSdkJobsTest.post("https://api.gamesdk.example//juhe/stub_state", "username", name))
                    .getJSONObject("data").getJSONArray("deposits");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the msg of the first pay_result broadcast, or null while none has been sent; because
     * it takes the first, a second payment needs the broadcast list cleared.
     */
    private String payResult() {
        for (Intent sent : shadowOf(game.getApplication()).getBroadcastIntents()) {
            if ("pay_result".equals(sent.getAction())) return sent.getStringExtra("msg");
        }
        return null;
    }

    @Test
    public void payChecksTheUserAndEachField() {
        // Each call leaves out one field (server ID, role ID, role name or amount) and the toast
        // names that one; null and empty text are both refused.
        BillingManager.pay(game, "info", "6", "", "r1", "剑客");
        assertEquals("缺少服务器ID，无法充值", ShadowToast.getTextOfLatestToast());
        BillingManager.pay(game, "info", "6", "s1", null, "剑客");
        assertEquals("缺少角色ID，无法充值", ShadowToast.getTextOfLatestToast());
        BillingManager.pay(game, "info", "6", "s1", "r1", "");
        assertEquals("缺少角色名，无法充值", ShadowToast.getTextOfLatestToast());
        BillingManager.pay(game, "info", "", "s1", "r1", "剑客");
        assertEquals("缺少充值金额，无法充值", ShadowToast.getTextOfLatestToast());

        // Without a signed-in user pay returns quietly, with no toast and no chooser.
        UserDeclare.clearUser(game);
        ShadowToast.reset();
        BillingManager.pay(game, "info", "6", "s1", "r1", "剑客");
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void weChatReachesThePaySdkAndBroadcastsItsAnswer() throws Exception {
        BillingManager.pay(game, "60元宝", "6", "s1", "r1", "剑客");
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof ChooseDialog && chooser.isShowing());
        // View id 2 is the choice the order records as wechat.
        chooser.findViewById(2).performClick();
        // The result arrives later as a broadcast, so the test waits for it; by default the pay
        // SDK stub reports fail.
        Await.until(() -> payResult() != null);
        assertEquals("fail", payResult());
        // In lastOrder index 2 is the amount times 100 (6 gives 600, later 12.5 gives 1250), 3 the
        // product text, 4 the order id the server stored and 6 the pay type.
        String[] order = DLPayManager.last().lastOrder;
        JSONObject deposit = deposits().getJSONObject(0);
        assertEquals(deposit.getString("oid"), order[4]);
        assertEquals("600 60元宝 wechat zlapp wxpart", order[2] + " " + order[3] + " " + order[6] + " " + deposit.getString("provider")
                + " " + deposit.getString("mainPart"));

        DLPayManager.setNextPayPaid(true);
        // Without this the earlier fail broadcast would still be the first one found.
        shadowOf(game.getApplication()).clearBroadcastIntents();
        BillingManager.pay(game, "125元宝", "12.5", "s1", "r1", "剑客");
        ShadowDialog.getLatestDialog().findViewById(2).performClick();
        Await.until(() -> payResult() != null);
        assertEquals("success", payResult());
        assertEquals("1250 125元宝", DLPayManager.last().lastOrder[2] + " " + DLPayManager.last().lastOrder[3]);
        // Both attempts are kept on the server, the failed one included.
        assertEquals(2, deposits().length());
    }

    /** A game activity whose SDK settings (assets) are missing, so its order request gets no reply. */
    public static class NoSettingsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // The system asset manager holds only framework assets, so the SDK cannot open its own
            // settings files through this activity.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void anOrderRequestWithoutAReplyShowsTheFailureToast() {
        Activity noSettings = Robolectric.buildActivity(NoSettingsActivity.class).setup().get();
        BillingManager.pay(noSettings, "60元宝", "6", "s1", "r1", "剑客");
        ShadowDialog.getLatestDialog().findViewById(2).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("订单提交失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The failure toast shows and no deposit is stored.
        assertEquals(0, deposits().length());
    }

    @Test
    public void alipaySendsTheAlipayFlags() throws Exception {
        BillingManager.pay(game, "60元宝", "6", "s1", "r1", "剑客");
        // View id 1 is the choice stored with payment 1 and the zfbprov and zfbpart values; the
        // order is requested in the background, hence the wait.
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        Await.until(() -> deposits().length() == 1);
        JSONObject deposit = deposits().getJSONObject(0);
        assertEquals("1 zfbprov zfbpart", deposit.getString("payment") + " " + deposit.getString("provider") + " " + deposit.getString("mainPart"));
    }

    @Test
    public void paymentSubmitSaveDataAndParseResult() throws Exception {
        // WEIXIN with amount 30; parseResult reads the raw reply as code 16 and type wx.
        String reply = new BillingManager().payByCaiFuTong(game, BillingManager.WEIXIN, 0, 30, "", "", "info", "zlapp", "wxpart", "");
        assertEquals(16, BillingManager.parseResult(reply).getCode());
        assertEquals("wx", BillingManager.parseResult(reply).getType());
        // The content of a payment reply is JSON whose mchntOrderNo is the new order id.
        String oid = new JSONObject(BillingManager.parseResult(BillingManager.payment(game, 1, 0, 6, "", "", "i", "zfbprov", "zfbpart")).getContent())
                .getString("mchntOrderNo");

        Order order = new Order();
        // The text is comma-separated key:value pairs; each of the 9 pairs comes back as one part
        // and fills the matching Order field.
        String[] parts = new BillingManager().saveData("oid:" + oid + ",time:1700000000,user:" + name + ",role:剑客,game:g1,server:s1,currency:CNY,amount:6,gold:60", order);
        assertEquals(9, parts.length);
        assertEquals(oid + " 1700000000 剑客 s1 CNY 6 60", order.getOid() + " " + order.getCreatTime() + " " + order.getRole() + " "
                + order.getServer() + " " + order.getCurrency() + " " + order.getAmount() + " " + order.getGlod());
        // submit returns null here and records the callback info on the order.
        assertNull(new BillingManager().submit(game, order, "cb"));
        assertEquals("cb", order.getCallbackInfo());
        JSONArray deposits = deposits();
        // Only the submitted order is confirmed; the one from payByCaiFuTong stays unconfirmed.
        for (int i = 0; i < deposits.length(); i++) {
            assertEquals(deposits.getJSONObject(i).getString("oid").equals(oid), deposits.getJSONObject(i).getBoolean("confirmed"));
        }
    }

    @Test
    public void googlePayChecksTheReplyThenPurchasesConsumesAndSubmits() throws Exception {
        // A one-element array lets the lambdas set the flag.
        boolean[] paid = new boolean[1];
        GooglePay google = new GooglePay();
        // An empty reply and one with only product_id both give the unsupported-amount toast;
        // handling a result before any accepted pay gives the processing-error toast.
        google.pay(game, "", () -> paid[0] = true);
        assertEquals("该金额不支持谷歌支付，请您使用其他支付方式!", ShadowToast.getTextOfLatestToast());
        google.pay(game, "{\"product_id\":\"gold60\"}", () -> paid[0] = true);
        assertEquals("该金额不支持谷歌支付，请您使用其他支付方式!", ShadowToast.getTextOfLatestToast());
        google.handle(GooglePay.RC_REQUEST, Activity.RESULT_OK, null);
        assertEquals("支付结果处理异常,请联系客服！", ShadowToast.getTextOfLatestToast());

        String oid = new JSONObject(BillingManager.parseResult(BillingManager.payment(game, 1, 0, 6, "", "", "i", "zfbprov", "zfbpart")).getContent())
                .getString("mchntOrderNo");
        // With key, product_id and orderid the reply is accepted.
        String reply = new JSONObject().put("key", "a2V5").put("product_id", "gold60").put("orderid", oid).toString();
        google.pay(game, reply, () -> paid[0] = true);
        google.handle(GooglePay.RC_REQUEST, Activity.RESULT_OK, null);
        // The stub purchase fails by default, so the failure toast shows and the deposit stays
        // unconfirmed.
        assertEquals("购买失败,请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertFalse(deposits().getJSONObject(0).getBoolean("confirmed"));

        // Now the purchase succeeds; the order gets confirmed and the callback runs, possibly
        // later, hence the wait.
        IabHelper.setNextPurchasePaid(true);
        google.pay(game, reply, () -> paid[0] = true);
        google.handle(GooglePay.RC_REQUEST, Activity.RESULT_OK, null);
        Await.until(() -> paid[0]);
        assertTrue(deposits().getJSONObject(0).getBoolean("confirmed"));

        ShadowToast.reset();
        IabHelper.setNextPurchasePaid(true);
        // A paid purchase for an order the server does not know ends in the system-error toast,
        // which arrives asynchronously.
        google.pay(game, new JSONObject(reply).put("orderid", "no-such-order").toString(), () -> paid[0] = true);
        google.handle(GooglePay.RC_REQUEST, Activity.RESULT_OK, null);
        Await.until(() -> "系统异常,请联系客服!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
