/*
 * Keeps at most one ProgressDialog in a static field, shown by showDialog and closed by
 * dismissDialog.
 */
package com.galvelin.sdk.sdk_inter.tools;

import android.app.ProgressDialog;
import android.content.Context;

/** The loading dialog a screen shows while its order is sent. */
public class DialogUtil {

    private static ProgressDialog dialog;

    public static void showDialog(Context context, String text) {
        // Closes any earlier dialog first; setCancelable(false) below means only dismissDialog
        // removes the new one.
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
