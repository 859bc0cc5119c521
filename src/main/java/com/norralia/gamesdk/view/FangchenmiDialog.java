/*
 * Shows a modal real-name form (name plus ID number) built entirely in code, and submits it on a
 * background thread. The constructor builds the views through init(), then binds the Activity and
 * UserManager that the submit button uses later when clicked. Submit checks the inputs locally
 * and, if the current user name is known, calls submitRealName(). That method calls
 * UserManager.getFangChenMi off the UI thread and reports the outcome as a Message to the caller's
 * IHandleResult. Cancel only resets the public isRealCheck and realcheck flags before closing,
 * which callers can read once the dialog is gone.
 */
package com.norralia.gamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.entity.FangChenMi;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.log.Print;
import com.norralia.gamesdk.manager.UserManager;
import com.norralia.gamesdk.util.BitmapCache;
import com.norralia.gamesdk.util.DialogUtil;
import com.norralia.gamesdk.util.DimensionUtil;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.util.Toasts;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FangchenmiDialog extends Dialog {
	private Context mContext;
	Activity activity;
	EditText et_notice;
	EditText et_realname;
	EditText et_idcard;

	IHandleResult handleResult;
	UserManager usManager;
	User user;
	DisplayMetrics dm;

	/**
	 * Starts true and is set to false by cancel; a successful submission sets it back to true from
	 * the worker thread.
	 */
	FangChenMi reChenMi; 
	/**
	 * Stays at its default 0 unless cancel sets it to 0 again; nothing in this class raises it.
	 */
	public int realcheck;
	UserManager userManager;
	public boolean isRealCheck =true;
	/**
	 * These field initializers run before the constructor body and before init().
	 * UserManager.Tiptext must therefore contain both "||" and "注", or substring throws during
	 * construction.
	 */
	String mainTitle=UserManager.Tiptext;
	private String userName;
/**
 * For a Tiptext of "A||注B", title1 is "A", the text before the first "||".
 */
String title1=mainTitle.substring(0, mainTitle.indexOf("||"));	
/**
 * title2 starts at the first "注" and keeps that character, so "A||注B" gives "注B".
 */
String title2=mainTitle.substring(mainTitle.indexOf("注"));	  
	

public FangchenmiDialog(Context context, Handler handler, IHandleResult handleResult) {
		super(context);
		// mContext must be set before init(), which builds every view from it.
		mContext = context;

		this.handleResult = handleResult;
		init();

		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		
		// The context must be an Activity or this cast throws. The listeners created in init()
		// read activity and userManager only when clicked, so assigning them after init() is
		// enough.
		activity = (Activity)context;
		userManager = new UserManager(activity, handler);
		dm = activity.getResources().getDisplayMetrics();
			
		
	}
	

	private void init() {
		int padding = DimensionUtil.dip2px(mContext, 10);
		int bottom = DimensionUtil.dip2px(mContext, 3);

		// A window feature must be requested before any content view is set, so this call comes
		// first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	
		ScrollView wholeLayou = new ScrollView(mContext);
		
		 
		 // Read once while the dialog is built; a later change of the current account is not seen
		 // by this dialog.
		 userName=UserManager.getCurrentName(mContext);
	
		
		
		LinearLayout content = new LinearLayout(mContext);
		LayoutParams llp_content = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		content.setLayoutParams(llp_content);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(50, 15, 50, 15);
		content.setBackgroundColor(Color.parseColor("#EAEAE6"));
		content.setBackgroundDrawable(BitmapCache.getInstance()
				.getStateListDrawableColor(0xFFF5F5F5, 0xFFF5F5F5, 7, 0));
		
		TextView tv_title = new TextView(mContext);
		LayoutParams llp_title = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv_title.setPadding(0, 3, 0, 8);
		tv_title.setLayoutParams(llp_title);
		tv_title.setText("实名认证");
		tv_title.setTextSize(22);
		tv_title.setTextColor(Color.WHITE);
		tv_title.setBackgroundColor(Color.parseColor("#F52222"));
		tv_title.setEnabled(false);
		tv_title.setGravity(Gravity.CENTER);
		content.addView(tv_title);
		
		
			 et_notice = new EditText(mContext);
				LayoutParams llp_notice = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);				
				llp_notice.setMargins(10, bottom, bottom, bottom);				
				et_notice.setLayoutParams(llp_notice);
				et_notice.setText( title1);
				et_notice.setTextSize(16f);
				et_notice.setGravity(Gravity.CENTER);
				et_notice.setTextColor(Color.BLACK);
				et_notice.setBackgroundDrawable(BitmapCache.getInstance()
									.getStateListDrawableColor(Color.WHITE, 0xFFB4B0AF, 7, 0));
				// Disabled, so the notice text is shown but cannot be edited.
				et_notice.setEnabled(false);
				content.addView(et_notice);
				
				et_realname = new EditText(mContext);
				LayoutParams llp_realname_et = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);				
				llp_realname_et.setMargins(10, bottom, bottom, bottom);					
				et_realname.setLayoutParams(llp_realname_et);
				et_realname.setText( "");
				et_realname.setHint("请输入您的姓名");
				et_realname.setHintTextColor(Color.parseColor("#575353"));
				et_realname.setTextSize(16f);
				

				et_realname.setTextColor(Color.BLACK);
				et_realname.setBackgroundDrawable(BitmapCache.getInstance()
							.getStateListDrawableColor(Color.WHITE, 0xFFB4B0AF, 7, 0));
				content.addView(et_realname);
				
				
				
				et_idcard = new EditText(mContext);
				LayoutParams llp_idcard_et = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);				
				llp_idcard_et.setMargins(10, bottom, bottom, bottom);				
				et_idcard.setLayoutParams(llp_idcard_et);
				et_idcard.setText( "");
				et_idcard.setHint("请输入您的身份证号");
				et_idcard.setHintTextColor(Color.parseColor("#575353"));
				et_idcard.setTextSize(16f);
				et_idcard.setTextColor(Color.BLACK);
				et_idcard.setBackgroundDrawable(BitmapCache.getInstance()
							.getStateListDrawableColor(Color.WHITE, 0xFFB4B0AF, 7, 0));
				content.addView(et_idcard);
				
				TextView tv_note = new TextView(mContext);
				LayoutParams llp_note = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				llp_note.setMargins(10, bottom, bottom, bottom);
				tv_note.setLayoutParams(llp_note);
				tv_note.setText(title2);
				tv_note.setTextSize(14);
				tv_note.setTextColor(Color.BLACK);
				content.addView(tv_note);
				
		

		
		

		
		//按钮区域布局
		LinearLayout	ll_buttonlayout = new LinearLayout(mContext);
		ll_buttonlayout.setOrientation(LinearLayout.HORIZONTAL);
		ll_buttonlayout.setPadding(padding, padding, padding, padding);
		ll_buttonlayout.setBackgroundColor(Color.WHITE);
		ll_buttonlayout.setGravity(Gravity.CENTER);
		
		
		
		
		Button btn_confirm = new Button(mContext);
		LayoutParams llp_confirm_btn = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		llp_confirm_btn.setMargins(bottom, bottom, 20, 10); 
		
		btn_confirm.setLayoutParams(llp_confirm_btn);
		btn_confirm.setId(1);
		btn_confirm.setText("提   交");
		btn_confirm.setPadding(20, 10, 20, 10);
		btn_confirm.setTextSize(16f);
		btn_confirm.setTextColor(Color.WHITE);
		btn_confirm.setBackgroundDrawable(BitmapCache.getInstance()
				.getStateListDrawableColor(
						0xFFF52222,
						0xFFD75B40,
						7,
						0));
			btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String realname = et_realname.getText().toString().trim();	
				Print.out("realname>>>>>>");
				if (realname == null || realname.equals("")) {
					Toasts.makeTextLong(activity, activity.getString(RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_idcark")));
				} else {
					// Upper-casing lets a trailing lowercase x pass the X branch of the pattern
					// below.
					String idcard = et_idcard.getText().toString().trim().toUpperCase();
					Print.out("idcard>>>>>>");
					if(idcard==null|| idcard.equals("")){
						Toasts.makeTextLong(activity, activity.getString(RHelper.getStringResIDByName(activity, "ppgame_sdk_text_no_idcark_new")));
					}else{
						//验证输入的是否为一个真是的身份格式证号码
						String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
						Pattern pat = Pattern.compile(regex);
						Matcher mat = pat.matcher(idcard);
						if(!mat.matches()){
							Toasts.makeText(activity,"请输入18位数的身份证号码");
						}else{
						// With no current user name, nothing is submitted, yet the dismiss below
						// still closes the dialog.
						if (	userName==null ) {
							Print.out(userName+"username>>>>>>>>");
							}
							else {
								submitRealName(userName, realname,idcard, activity, userManager, handleResult);
							}
							// Reached only after a well-formed ID. Empty or badly formed input
							// leaves the dialog open with a toast so the user can correct it.
							dismiss();
						}				
					}		
				}
			
			 }
		});
		
		
		Button btn_back = new Button(mContext);
		LayoutParams llp_back_btn = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		llp_back_btn.setMargins(20, bottom, bottom, 10);
		btn_back.setLayoutParams(llp_back_btn);
		btn_back.setId(2);
		btn_back.setText("取    消");
		btn_back.setPadding(20, 10, 20, 10);
		btn_back.setTextSize(16f);
		btn_back.setTextColor(Color.BLACK);
		btn_back.setBackgroundDrawable(BitmapCache.getInstance()
				.getStateListDrawableColor(0xFFD8D6D2, 0xFFB4B0AF, 7, 0));

		
		btn_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Cancel sends no Message to handleResult; these two fields are the only trace of
				// it.
				isRealCheck = false;
				realcheck = 0;
				dismiss();
			}
		});
		
		ll_buttonlayout.addView(btn_confirm);
		ll_buttonlayout.addView(btn_back);
		content.addView(ll_buttonlayout);

			
		wholeLayou.addView(content);
		getWindow().setContentView(wholeLayou);

		Window dialogWindow = getWindow();
		Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用  
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值  
        // The dialog takes 70% of the display each way; a 1080x1920 screen gives 756 by 1344
        // pixels.
        p.height = (int) (d.getHeight() * 0.7);  
        p.width = (int) (d.getWidth() * 0.7);  
        dialogWindow.setAttributes(p); 
	}
	private void submitRealName(final String userName, final String realname,final String idcard, Activity activity, final UserManager userManager, final IHandleResult handleResult) {
		// The loading dialog is shown on the calling thread before the worker starts, and the
		// finally block closes it whatever the outcome.
		final DialogUtil dial = new DialogUtil(activity);
		dial.showLoadingDialod("");
		// One Message is filled and posted exactly once, from the finally block. what is 8 when a
		// user is parsed, 9 when parsing yields null, and 16 with a text in obj on a refusal or any
		// exception.
		final Message message = Message.obtain();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// This blocking call runs on the new thread so the network request does not
					// stall the UI.
					JSONObject result = userManager.getFangChenMi(userName,idcard,
							realname);
					
					Print.out("userName+>>>>"+result);
					// Code 1 is the server's acceptance. A missing "code" key, or a null result,
					// throws here and ends in the catch branch, which posts 16; any other code
					// posts 16 too.
					if (result.getInt("code") == 1) {
						// Attached to the Message but left empty; the result is carried only by
						// what.
						Bundle data = new Bundle();
						User newUser = userManager.parseJSON(
								result);
						
						
						newUser.setrealcheck(1);	
						
						// Records realcheck 1 through UserDeclare as well as on the parsed user,
						// before the null test below.
						UserDeclare.setrealcheck(mContext, 1);
					
						isRealCheck =true;
						Print.out("user+>>>>"+newUser);
						if (newUser != null) {
							
							message.what=8;
								
							} else {
								message.what = 9;
							}
						
						
						message.setData(data);
					}
					else {
						message.what = 16;

						message.obj = "提交身份证号码异常";
					}
					
				} catch (Exception e) {
				e.printStackTrace();
				message.what = 16;
				message.obj = "提交身份证号码异常";
				} finally {
					// When handleResult is null the filled Message is not delivered to anyone.
					if (handleResult != null)
						handleResult.postResult(message);
					
					dial.dismissDialod();
				}
			}
		}).start();
	}

	/**
	 * Shows the dialog through Dialog.show(); the message argument is not read.
	 */
	public void showDialog(final String message) {
		super.show();
	}

	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Left empty so the back key cannot close the dialog; together with setCancelable(false), only
	 * the two buttons dismiss it.
	 */
	public void onBackPressed() {
	  
	}

	/**
	 * Returns true for every key except back, marking them handled by the dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return true;
	}
	/**
	 * Returns null when the asset cannot be opened (the IOException is only printed) or when
	 * BitmapFactory cannot decode the stream.
	 */
	private Bitmap getImageFromAssetsFile(String fileName)
	{
	    Bitmap image = null;
	    AssetManager am = mContext.getResources().getAssets();
	    try
	    {
	        InputStream is = am.open(fileName);
	        image = BitmapFactory.decodeStream(is);
	        is.close();
	    }
	    catch (IOException e)
	    {
	        e.printStackTrace();
	    }

	    return image;

	}
	
	
	public StateListDrawable getStateCornerListDrawable(Context context ,
			Drawable picPressed, Drawable picNormal) {

		// StateListDrawable uses the first state that matches, so pressed and selected are added
		// before enabled. An enabled, pressed view therefore shows picPressed. A view that is
		// neither enabled, pressed nor selected matches no state and shows nothing.
		StateListDrawable listDrawable = new StateListDrawable();
		listDrawable.addState(new int[] { android.R.attr.state_pressed },
				picPressed);
		listDrawable.addState(new int[] { android.R.attr.state_selected },
				picPressed);
		listDrawable.addState(new int[] { android.R.attr.state_enabled },
				picNormal);


		return listDrawable;
	}

		
}
