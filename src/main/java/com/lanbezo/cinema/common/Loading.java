/*
 * Keeps one ProgressDialog, and the context it was made for, in static fields. show and close are
 * synchronized on the class, so they never interleave. The two-argument show makes the dialog
 * cancelable by back, and touches outside never cancel it.
 */
package com.lanbezo.cinema.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's single modal loading dialog. show replaces the message of the one already shown for
 * the same context, or closes it first when the context differs; close may be called when
 * nothing is shown.
 */
public class Loading {

    private static ProgressDialog mDialog;
    private static Context mContext;

    public static void show(Context context, String msg) {
        show(context, msg, true);
    }

    public static synchronized void show(Context context, String msg, boolean cancelable) {
        // A dialog belongs to the window of the context it was built with, so a different context
        // needs a new dialog.
        if (mDialog != null && mContext != context) {
            close();
        }
        if (mDialog == null) {
            mDialog = new ProgressDialog(context);
            mContext = context;
        }
        mDialog.setMessage(msg);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(false);
        // Calling show again for the same context only updates the message and the cancelable
        // flag.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Its window may already be gone when the activity has finished; the dialog is dropped
     * either way.
     */
    public static synchronized void close() {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Both fields are cleared even if dismiss threw, so the next show builds a new dialog.
            mDialog = null;
            mContext = null;
        }
    }
}
