/*
 * Shows a dialog styled by R.style.toastDialog with an icon and a message; the constructor only
 * stores both, and onCreate applies them to the toast_dialog layout.
 */
package com.lanbezo.cinema.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lanbezo.cinema.R;

public class ToastDialog extends Dialog {
    private String msg;
    private int icon;

    public ToastDialog(Context context, int icon, String msg) {
        super(context, R.style.toastDialog);
        this.msg = msg;
        this.icon = icon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.toast_dialog);

        ((TextView) findViewById(R.id.msg)).setText("" + msg);
        // icon must be a drawable resource id, because it is applied as the view's background.
        findViewById(R.id.icon).setBackgroundResource(icon);

        setCanceledOnTouchOutside(false);
    }

}
