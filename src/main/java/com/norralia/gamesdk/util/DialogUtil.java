/*
 * Shows SDK dialogs. Each instance owns one progress bar, which is created lazily on the first
 * showLoadingDialod or showLoginingDialod call and then reused by every overload. The Size given
 * on that first call therefore fixes its size, and later Size arguments are ignored. dismissDialod
 * hides the bar. The static methods manage a single CustomAlertDialog that all callers share.
 * showDialog with a message replaces it, and dismiss, isShowing and showDialog(Context) act on
 * whichever one was made last.
 */
package com.norralia.gamesdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.norralia.gamesdk.entity.Size;
import com.norralia.gamesdk.view.CustomAlertDialog;
import com.norralia.gamesdk.view.CustomProgressBar;

public class DialogUtil {
    /**
     * Null until the first show call. After that the same object is kept for the life of this
     * DialogUtil.
     */
    private CustomProgressBar progressDialog;
    private Context activity;
    static CustomAlertDialog dialog;

    public DialogUtil(Context activity) {
        this.activity = activity;
    }

    public void showLoadingDialod(Size size) {
        // Lazy creation. For example, showLoadingDialod(size) followed by showLoadingDialod()
        // shows the bar built with size, not one with a null size.
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity, RHelper.getStyleResIDByName(activity, "dialog"), size);
            // Neither the back key nor an outside touch closes the bar, so only dismissDialod
            // hides it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showLoadingDialod(Size size,int imgres,String msg) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity, RHelper.getStyleResIDByName(activity, "dialog"), size);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        // The background and message are set only when the bar is hidden. A call made while it is
        // already showing changes nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.setDialogBg(imgres);
            // A null or empty msg leaves whatever tip text the bar already had, including text
            // from an earlier call.
            if(!StringUtil.isEmpty(msg)){
                progressDialog.setTipsMessage(msg);
            }
            progressDialog.show();
        }
    }

    public void showLoadingDialod() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity, RHelper.getStyleResIDByName(activity, "dialog"), null);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showLoadingDialod(String msg) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity, RHelper.getStyleResIDByName(activity, "dialog"), null);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (!progressDialog.isShowing()) {
            if(!StringUtil.isEmpty(msg)){
                progressDialog.setTipsMessage(msg);
            }
            progressDialog.show();
        }
    }

    /**
     * Behaves the same as showLoadingDialod(Size), and shares the same progress bar.
     */
    public void showLoginingDialod(Size size) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity, RHelper.getStyleResIDByName(activity, "dialog"), size);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showLoginingDialod() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity, RHelper.getStyleResIDByName(activity, "dialog"), null);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if no bar has been created or if it is already hidden.
     */
    public void dismissDialod() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Static, and independent of the progress bar and the shared alert. A null click listener on
     * the button just closes the dialog.
     */
    public static void showSystemDialog(Context context, String messege){
        new AlertDialog.Builder(context)
                .setTitle("")
                .setMessage(messege)
                .setNegativeButton(RHelper.getStringResIDByName(context, "ppgame_sdk_btn_ok"), null)
                .show();
    }

    public static CustomAlertDialog showDialog(Context context, String messege, View.OnClickListener listener){
        // Every call creates a new dialog and overwrites the static field. An earlier dialog that
        // is still open can then no longer be closed through dismiss().
        dialog = new CustomAlertDialog(context, RHelper.getStyleResIDByName(context, "MyDialog"), null);
        // With a null or empty message, the title keeps the text the dialog itself gives it.
        if(messege != null && !messege.equals("")){
            dialog._titleText.setText(messege);
        }

        if(listener != null){
            dialog._mOptionButton.setOnClickListener(listener);
        }

        dialog.show();
        return dialog;
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static boolean isShowing(){
        if(dialog != null){
            return dialog.isShowing();
        }else{
            return false;
        }
    }

    /**
     * Shows the last dialog again. ctx is not used. This call needs the three-argument showDialog
     * to have run first, because the field is null until then.
     */
    public static void showDialog(Context ctx){
        dialog.show();
    }
}
