/*
 * Robolectric tests of the SDK's views: the loading and alert dialogs, layout scaling against a
 * design screen, the real-name dialog's checks and its post to the server, the fans web page
 * fragment and the privacy dialog. The real-name and fans tests store and log in a fresh user
 * first, because their requests run for that user. collect walks a dialog's view tree to find
 * widgets by type, so the tests can address its fields by position.
 */
package com.norralia.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.jianzongqy.vivo.R;
import com.galvelin.sdk.sdk_inter.Await;
import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.fragment.FloatFansFragment;
import com.norralia.gamesdk.manager.OtherManager;
import com.norralia.gamesdk.util.DialogUtil;
import com.norralia.gamesdk.util.LayoutUtil;
import com.norralia.gamesdk.view.CustomAlertDialog;
import com.norralia.gamesdk.view.CustomProgressBar;
import com.norralia.gamesdk.view.FangchenmiDialog;
import com.obmebex.sdkall.frame.PrivacyDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewJobsTest {

    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pre-order and depth-first: a view is added before its children, so list order follows child
     * order and fields.get(0), (1), (2) are the first, second and third EditText.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    @Test
    public void loadingAndMessageDialogs() {
        DialogUtil util = new DialogUtil(game);
        util.showLoadingDialod(new Size(), R.drawable.ic_launcher, "正在登录");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CustomProgressBar && loading.isShowing());
        // While the loading dialog shows, a second call neither opens another dialog nor changes
        // its text, as the next assertions check.
        util.showLoadingDialod("另一条");
        assertSame(loading, ShadowDialog.getLatestDialog());
        assertEquals("正在登录", ((TextView) loading.findViewById(android.R.id.message)).getText().toString());
        // The background is expected to be built from the drawable resource passed in.
        assertEquals(R.drawable.ic_launcher, shadowOf(loading.findViewById(android.R.id.background).getBackground()).getCreatedFromResId());
        util.dismissDialod();
        assertFalse(loading.isShowing());

        boolean[] chosen = new boolean[1];
        // showDialog is static and keeps the alert, so isShowing and dismiss act on it without a
        // reference; the option button runs the listener.
        CustomAlertDialog alert = DialogUtil.showDialog(game, "余额不足", v -> chosen[0] = true);
        assertTrue(DialogUtil.isShowing());
        assertEquals("余额不足", alert._titleText.getText().toString());
        alert._mOptionButton.performClick();
        assertTrue(chosen[0]);
        DialogUtil.dismiss();
        assertFalse(DialogUtil.isShowing());

        // The system dialog is a plain AlertDialog carrying the text as its message.
        DialogUtil.showSystemDialog(game, "系统提示");
        assertEquals("系统提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void layoutScalesAgainstTheDesignScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        // On this screen each design value is scaled by 1.5: width 360 gives 540, height 100 gives
        // 150, margins 20 give 30 and text size 20 gives 30, while the right margin stays 0.
        dm.widthPixels = 1080;
        dm.heightPixels = 1920;
        Size size = new Size();
        size.width = 360;
        size.height = 100;
        size.topMargin = 20;
        size.leftMargin = 20;

        LinearLayout linear = new LinearLayout(game);
        TextView text = new TextView(game);
        linear.addView(text, new LinearLayout.LayoutParams(10, 10));
        LayoutUtil.resetText(text, game, size, 20, dm);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) text.getLayoutParams();
        assertEquals("540 150 30 30 0", lp.width + " " + lp.height + " " + lp.topMargin + " " + lp.leftMargin + " " + lp.rightMargin);
        assertEquals(30f, text.getTextSize(), 0.01);
        // With the last argument true the height becomes 540, the scaled width, instead of the
        // scaled height.
        LayoutUtil.resetView(text, size, dm, true);
        assertEquals(540, text.getLayoutParams().height);

        RelativeLayout relative = new RelativeLayout(game);
        View box = new View(game);
        relative.addView(box, new RelativeLayout.LayoutParams(10, 10));
        // A height of 0 leaves the view's own height of 10 alone, while width and top margin are
        // still scaled.
        size.height = 0;
        LayoutUtil.resetViewByRelativeParent(box, size, dm, false);
        assertEquals("540 10 30", box.getLayoutParams().width + " " + box.getLayoutParams().height + " "
                + ((RelativeLayout.LayoutParams) box.getLayoutParams()).topMargin);

        ListView list = new ListView(game);
        list.setLayoutParams(new ViewGroup.LayoutParams(100, 10));
        list.setAdapter(new ArrayAdapter<>(game, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        View row = list.getAdapter().getView(0, null, list);
        // measure(0, 0) passes UNSPECIFIED for both sides, giving the row's natural height.
        row.measure(0, 0);
        LayoutUtil.setListViewHeightBasedOnChildren(list);
        // Three rows need two dividers, so the expected height is the rows' heights plus only the
        // dividers between them.
        assertEquals(3 * row.getMeasuredHeight() + 2 * list.getDividerHeight(), list.getLayoutParams().height);
    }

    @Test
    public void realNameDialogChecksItsFieldsThenPostsOrIsCancelled() throws Exception {
        String name = "r" + System.nanoTime() % 100000000;
        ChannelSdkJobsTest.storeUser(game, name, true);
        assertEquals(29, new OtherManager().LoginGame(game));
        List<Integer> outcomes = new ArrayList<>();
        // The callback receives a Message; its what value is recorded to tell outcomes apart.
        FangchenmiDialog dialog = new FangchenmiDialog(game, null, (Message msg) -> outcomes.add(msg.what));
        dialog.show();
        List<View> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        List<View> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        // The first EditText holds the notice text; the name and ID number fields are the second
        // and third.
        assertEquals("根据国家防沉迷规定，游戏用户需要进行实名认证", ((EditText) fields.get(0)).getText().toString());
        assertTrue(texts.stream().anyMatch(t -> ((TextView) t).getText().toString().startsWith("注：")));

        // View id 1 submits; the checks run in order (name missing, then ID missing, then an ID
        // that is not 18 characters), each ending in a toast.
        View submit = dialog.findViewById(1);
        submit.performClick();
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) fields.get(1)).setText("张三");
        submit.performClick();
        assertEquals("请输入您的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) fields.get(2)).setText("1101011990");
        submit.performClick();
        assertEquals("请输入18位数的身份证号码", ShadowToast.getTextOfLatestToast());
        // the server refuses a number whose check character is wrong
        ((EditText) fields.get(2)).setText("11010119900307123X");
        submit.performClick();
        // The post is asynchronous; a refusal is reported with what 16 and realcheck stays 0.
        Await.until(() -> !outcomes.isEmpty());
        assertEquals(Integer.valueOf(16), outcomes.get(0));
        assertEquals(0, UserDeclare.getrealcheck(game));

        // System.out is captured to check that neither the name nor the ID number is printed, and
        // restored in finally whatever happens.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // The dialog is shown again and the same field views found earlier are reused.
            dialog.show();
            ((EditText) fields.get(2)).setText("11010119900307125X");
            submit.performClick();
            Await.until(() -> outcomes.size() == 2);
        } finally {
            System.setOut(out);
        }
        assertFalse(printed.toString(), printed.toString().contains("张三") || printed.toString().contains("125X"));
        // Success reports what 8, sets realcheck to 1, and the server then holds the name.
        assertEquals(Integer.valueOf(8), outcomes.get(1));
        assertEquals(1, UserDeclare.getrealcheck(game));
        assertEquals("张三", new JSONObject(ChannelSdkJobsTest.post("https://api.gamesdk.example//juhe/stub_state", "username", name))
                .getJSONObject("data").getString("realname"));

        // View id 2 is the cancel path: it clears isRealCheck, resets realcheck to 0 and closes
        // the dialog.
        dialog.realcheck = 1;
        dialog.show();
        dialog.findViewById(2).performClick();
        assertFalse(dialog.isRealCheck);
        assertEquals(0, dialog.realcheck);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fansPageLoadsTheServersUrlAndHandlesScriptDialogsAndErrors() throws Exception {
        String name = "f" + System.nanoTime() % 100000000;
        ChannelSdkJobsTest.storeUser(game, name, true);
        assertEquals(29, new OtherManager().LoginGame(game));
        FloatFansFragment fans = new FloatFansFragment();
        // commitNow attaches the fragment at once, so its view exists for the next line.
        game.getFragmentManager().beginTransaction().add(android.R.id.content, fans).commitNow();
        ShadowWebView web = shadowOf((WebView) fans.getView().findViewById(R.id.webview_content));
        // The page address comes from the server, so the test waits for a load, then expects the
        // channel page with a ticket query parameter.
        Await.until(() -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://sdk.channel.example/ucapp/2?ticket="));

        boolean[] answered = new boolean[1];
        JsResult result = new JsResult(r -> answered[0] = true);
        // An alert from the page shows as a native AlertDialog whose positive button confirms the
        // JsResult, which reaches the receiver.
        web.getWebChromeClient().onJsAlert(null, "u", "活动已结束", result);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("活动已结束", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> answered[0]);
        JsResult confirm = new JsResult(r -> { });
        // In a confirm dialog the negative button cancels the result.
        web.getWebChromeClient().onJsConfirm(null, "u", "确定离开？", confirm);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Await.until(() -> shadowOf(confirm).wasCancelled());

        WebView view = (WebView) fans.getView().findViewById(R.id.webview_content);
        // A load error replaces the page with the error page from the app's assets.
        web.getWebViewClient().onReceivedError(view, -2, "net error", "https://sdk.channel.example/ucapp/2");
        assertEquals("file:///android_asset/html/error/error.html", web.getLastLoadedUrl());

        // With a revoked access token the new fragment's request fails and shows the
        // request-failure toast; toasts are reset first so an older one cannot satisfy the wait.
        com.norralia.gamesdk.entity.User revoked = UserDeclare.getUser(game);
        revoked.setAccesstoken("revoked");
        UserDeclare.setUser(game, revoked);
        ShadowToast.reset();
        game.getFragmentManager().beginTransaction().add(android.R.id.content, new FloatFansFragment()).commitNow();
        Await.until(() -> "请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void privacyDialogLinksAndAgreement() {
        PrivacyDialog dialog = new PrivacyDialog(game, "https://sdk.channel.example/agreement", "https://sdk.channel.example/privacy");
        dialog.show();
        Spanned message = (Spanned) dialog.dia_tv_message.getText();
        // The message holds clickable spans: the first covers the service-agreement title and
        // opens the first URL, the second opens the second URL, each as an ACTION_VIEW intent.
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        assertEquals("服务协议", message.subSequence(message.getSpanStart(links[0]), message.getSpanEnd(links[0])).toString());
        links[0].onClick(dialog.dia_tv_message);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://sdk.channel.example/agreement", opened.getDataString());
        links[1].onClick(dialog.dia_tv_message);
        assertEquals("https://sdk.channel.example/privacy", shadowOf(game).getNextStartedActivity().getDataString());

        // With no privacy URL, clicking its link shows an error toast and starts no activity.
        PrivacyDialog noUrl = new PrivacyDialog(game, "", null);
        Spanned empty = (Spanned) noUrl.dia_tv_message.getText();
        empty.getSpans(0, empty.length(), ClickableSpan.class)[1].onClick(noUrl.dia_tv_message);
        assertEquals("出错了，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        // Back does not close the dialog; only agreeing does, which also stores isagree as the
        // text true in preferences named after the package.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.pri_btn_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("true", game.getSharedPreferences(game.getPackageName(), Context.MODE_PRIVATE).getString("isagree", null));
    }
}
