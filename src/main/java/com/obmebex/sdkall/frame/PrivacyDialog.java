/*
 * Shows a modal consent dialog for the service agreement and privacy policy, in which the two
 * policy names inside the message are red links that open their URLs in whatever viewer the system
 * picks. The constructor stores the activity and both URLs in static fields, because the static
 * formatMessage builds click spans that read them at click time, so the values from the most
 * recently built dialog win. Agreeing dismisses the dialog and records isagree as true through
 * DeviceUtils; disagreeing kills the process.
 */
package com.obmebex.sdkall.frame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obmebex.sdkall.utils.DeviceUtils;
import com.obmebex.sdkall.utils.ResourceIdUtil;

public class PrivacyDialog extends Dialog {
    Button dia_btn_disagree;
    Button dia_btn_agree;
    public TextView dia_tv_title;
    public TextView dia_tv_message;
    View exitView;
    /**
     * Static, so shared by every instance; each constructor overwrites these, and the span
     * handlers read them only when clicked.
     */
    static Activity mActivity;
    static String agreement_url ,privacy_url;

    public PrivacyDialog(final Activity activity, String public_url, String private_url) {
        super(activity, ResourceIdUtil.getStyleId(activity, "privacy_dialog_style"));
        mActivity = activity;
        agreement_url = public_url;
        privacy_url = private_url;
        Log.i("tag", "agreement_url = " + agreement_url);
        Log.i("tag", "privacy_url = " + privacy_url);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout is looked up by name at runtime, so a missing privacydialog_show resource
        // fails here.
        setContentView(activity.getResources().getIdentifier("privacydialog_show", "layout", activity.getPackageName()));
        // Neither touching outside nor the back key dismisses the dialog, so the user has to pick
        // one of the two buttons.
        setCanceledOnTouchOutside(false); // 弹出框外不可点击
        setCancelable(false);


        dia_btn_disagree=(Button) findViewById(ResourceIdUtil.getViewId(activity,"pri_btn_disagree"));
        dia_btn_agree=(Button) findViewById(ResourceIdUtil.getViewId(activity,"pri_btn_agree"));
        dia_tv_title=(TextView) findViewById(ResourceIdUtil.getViewId(activity,"pri_tv_title"));
        dia_tv_message=(TextView) findViewById(ResourceIdUtil.getViewId(activity,"pri_tv_message"));


        dia_tv_title.setText("服务协议和隐私政策");

        String message = "请你务必审慎阅读、充分理解服务协议和隐私政策各条款，包括但不限于：为了向你提供完善的游戏服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在设置中查看、变更、删除个人信息并管理你的授权。";
        String keyAgreement = "服务协议";
        String keyPrivacy =  "隐私政策";
        // indexOf gives the first occurrence; with this message the agreement name starts at 13
        // and the privacy name at 18, each four characters long, giving spans 13 to 17 and 18 to
        // 22.
        int pos_agreement = message.indexOf(keyAgreement);
        int pos_privacy = message.indexOf(keyPrivacy);
        dia_tv_message.setText(formatMessage(activity, message,new int[]{pos_agreement,pos_privacy},new int[]{keyAgreement.length(),keyPrivacy.length()}));
        // Without a LinkMovementMethod the TextView does not pass touches to the ClickableSpans,
        // so the links would not react.
        dia_tv_message.setMovementMethod(LinkMovementMethod.getInstance());


        //退出按钮点击事件
        dia_btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing consent ends the app outright by killing its own process.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                dismiss();
            }
        });
        //确定按钮点击事件
        dia_btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Stores the string true under key isagree, passing the package name to
                // DeviceUtils.putSPstring.
                DeviceUtils.putSPstring(activity,activity.getPackageName(),"isagree","true");
            }
        });

    }


    /**
     * Only indexs[0] is checked against the text length; both arrays need at least two entries,
     * because index 1 is read unconditionally. Empty text or a first start past the end returns an
     * unstyled copy.
     */
    public static SpannableString formatMessage(Context context, String str, int[] indexs,
                                                int[] length) {
        if (TextUtils.isEmpty(str) || indexs[0] >= str.length()) {
            return new SpannableString(str);
        }
        SpannableString sp = new SpannableString(str);
                int endindex1 = indexs[0] + length[0];
                // An end past the text is pulled back to length minus one, so the span then stops
                // one character short of the end.
                if (endindex1 > str.length()) {
                    endindex1 = str.length() - 1;
                }
                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Log.i("tag", "11111111111111");
                        // A null or empty URL shows a short error toast instead of launching a
                        // viewer.
                        if(agreement_url!=null&&!(agreement_url.equals(""))) {
                            web_load(mActivity, agreement_url);
                        }else{

                            Toast.makeText(mActivity, "出错了，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void updateDrawState(TextPaint ds){
                        ds.setColor(Color.RED);
                        ds.clearShadowLayer();
                    }
                }, indexs[0], endindex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int endindex2 = indexs[1] + length[1];
                if (endindex2 > str.length()) {
                    endindex2 = str.length() - 1;
                }
                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Log.i("tag", "222222222222222");
                        if(privacy_url!=null&&!(privacy_url.equals(""))) {
                            web_load(mActivity, privacy_url);
                        }else{
                            Toast.makeText(mActivity, "出错了，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void updateDrawState(TextPaint ds){
                        ds.setColor(Color.RED);
                        ds.clearShadowLayer();
                    }
                }, indexs[1], endindex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }
    /**
     * Opens the URL with an ACTION_VIEW intent; if no installed app handles it, startActivity
     * throws ActivityNotFoundException.
     */
    public static void web_load(Activity mActivity,String url){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        mActivity.startActivity(intent);
    }
}
