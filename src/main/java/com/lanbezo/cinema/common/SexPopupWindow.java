/*
 * Shows a two-choice gender picker as a popup over an Activity through one shared instance.
 * showWindow closes any window still showing, rebuilds the views, and shows them only when the
 * Activity is alive and a root view was given. A delayed handler message dims the Activity window
 * to 40% after 400 ms, and the dismiss listener cancels it and restores full opacity. A tap
 * reports 1 or 2 to the registered listener and then closes the window.
 */
package com.lanbezo.cinema.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbezo.cinema.R;

public class SexPopupWindow implements View.OnClickListener {
    private Activity context;
    private PopupWindow popupWindow;
    private static SexPopupWindow instance;
    private View mContentView;
    private TextView tv_man;
    private TextView tv_woman;
    /**
     * Receives the chosen value; it may be null, in which case taps just close the window.
     */
    private OnClickListener listener;

    public static SexPopupWindow getInstance() {
        if (instance == null) {
            instance = new SexPopupWindow();
        }
        return instance;
    }

    private SexPopupWindow() {

    }

    /**
     * Steps run in order: close any visible window, rebuild views, then show only if the Activity
     * is usable and rootView is non-null.
     */
    public static void showWindow(Activity context, View rootView) {
        instance = getInstance();
        if (null != instance.popupWindow && instance.popupWindow.isShowing()) {
            instance.popupWindow.dismiss();
        }
        instance.initView(context);
        if (context == null || context.isFinishing()) {
            return;
        }
        if (rootView != null) {
            instance.show(rootView);
        }
    }

    private void show(View view) {
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Handles message 0, queued 400 ms after initView, by dimming the host Activity window to 40%
     * opacity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backgroundAlpha(context, 0.4f);
        }
    };

    private void initView(final Activity context) {
        this.context = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_sex, null);
        LinearLayout ll = ((LinearLayout) mContentView.findViewById(R.id.ll));
        tv_man = (TextView) mContentView.findViewById(R.id.tv_man);
        tv_woman = (TextView) mContentView.findViewById(R.id.tv_woman);
        tv_man.setOnClickListener(this);
        tv_woman.setOnClickListener(this);
        popupWindow = new PopupWindow(mContentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside touches, focus and a transparent background together let outside taps and the
        // back key close the window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(R.style.Animationpopu);
        // Clearing before queuing keeps at most one pending dim message.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 400);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancels a dim that has not fired yet, so a window closed within 400 ms does not
                // leave the Activity darkened.
                if (mHandler.hasMessages(0)) {
                    mHandler.removeMessages(0);
                }
                backgroundAlpha(context, 1.0f);
            }
        });
    }


    public void dismiss() {
        // Skips the dismiss when the window is not showing or the Activity is finishing.
        if (null != popupWindow && popupWindow.isShowing() && context != null && !context.isFinishing()) {
            popupWindow.dismiss();
        }
    }

    public void backgroundAlpha(Context context, float bgAlpha) {
        // The context must be an Activity for this cast to succeed.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_man:
                if (listener != null) {
                    // Reports 1 for the first choice; the listener runs before the window closes.
                    listener.onClick(1);
                }
                dismiss();
                break;
            case R.id.tv_woman:
                if (listener != null) {
                    // Reports 2 for the second choice, then closes the window just like the first
                    // branch.
                    listener.onClick(2);
                }
                dismiss();
                break;
        }
    }

    public interface OnClickListener {
        public void onClick(int sex);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
