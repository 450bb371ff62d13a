/*
 * Shows a full-width popup offering two choices, edit and close, and reports the choice to an
 * OptListener. showWindow closes any popup still showing, rebuilds the views, and sets the
 * listener and shows the window only when the activity is alive and a root view is given. A click
 * never closes the popup itself; the listener receives the popup and can call dismiss. On dismiss,
 * opacity is restored and the static slot gets a fresh instance, so the next showWindow starts
 * from an empty object.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanbezo.cinema.R;

/**
 * Description：个人信息编辑
 */

public class EditAccountPopupWindow implements View.OnClickListener {


    private Activity context;
    private View mContentView;
    private PopupWindow popupWindow;
    /**
     * Receiver of the two choices; it is null until a showWindow call actually shows the popup,
     * and clicks are ignored while it is null.
     */
    private OptListener mOptListener;

    public static EditAccountPopupWindow getInstance() {

        if (instance == null) {
            instance = new EditAccountPopupWindow();
        }
        return instance;
    }

    /**
     * Shared instance that showWindow reuses until a dismiss replaces it.
     */
    private static EditAccountPopupWindow instance = null;

    private EditAccountPopupWindow() {

    }

    /**
     * 显示自定义的PopupWindow
     *
     * @param context  当前的activity
     * @param rootView activity的顶部View
     */
    @SuppressWarnings("deprecation")
    public static void showWindow(Activity context, View rootView, OptListener optListener) {
        instance = getInstance();
        // Dismissing a popup still on screen first runs its listener, which also swaps the static
        // instance; this call then goes on with the object it already holds.
        if (instance.popupWindow != null && instance.popupWindow.isShowing()) {
            instance.popupWindow.dismiss();
        }
        instance.initView(context);
        if (context != null && !context.isFinishing() && rootView != null) {
            // The listener is attached only when the window will really be shown.
            instance.setOptListener(optListener);
            instance.show(rootView);
        }
    }


    private LinearLayout ll_setting_edit, ll_setting_edit_close;

    /**
     * 初始化PopupWindow的View
     */
    private void initView(final Activity context) {
        this.context = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.pop_setting_edit,
                null);
        ll_setting_edit = (LinearLayout) mContentView.findViewById(R.id.ll_setting_edit);
        ll_setting_edit_close = (LinearLayout) mContentView.findViewById(R.id.ll_setting_edit_close);

        // Full width with content height, positioned by show.
        popupWindow = new PopupWindow(mContentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A transparent background: 0x000000 has an alpha of zero.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(R.style.Animationpopu);

        // Clearing the pending message means repeated calls within 400 ms dim once. The dim is
        // queued even when show is skipped, and applies only while the window shows.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 400);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
                // A fresh instance takes the static place, so the closed popup no longer keeps its Activity
                instance = new EditAccountPopupWindow();
            }
        });

        ll_setting_edit.setOnClickListener(this);
        ll_setting_edit_close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both rows report to the listener and leave closing to it: the edit row passes true and
        // the close row passes false.
        switch (v.getId()) {
            case R.id.ll_setting_edit:
                if (mOptListener != null) {
                    mOptListener.opt(this, true);
                }

                break;
            case R.id.ll_setting_edit_close:
                if (mOptListener != null) {
                    mOptListener.opt(this, false);
                }

                break;
        }
    }

    // 显示
    private void show(View view) {
        // CENTER_HORIZONTAL with zero offsets places the full-width window against the root view's
        // window.
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The 0.4 dim applies only if the popup is still open when the message fires 400 ms
            // after initView.
            if (popupWindow != null && popupWindow.isShowing()) {
                backgroundAlpha(context, 0.4f);
            }
        }
    };

    // 让popupwindow dismiss
    public void dismiss() {
        // Closes only a showing popup over a live activity; otherwise nothing happens and the
        // dismiss listener does not run.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (context != null) {
                if (!context.isFinishing()) {
                    popupWindow.dismiss();
                }
            }
        }
    }

    // 控制popupwindow背景是否透明
    public void backgroundAlpha(Context context, float bgAlpha) {
        // The context must be an Activity; an alpha of 0.4 dims the screen and 1 restores it.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void setOptListener(OptListener optListener) {
        mOptListener = optListener;
    }

    public interface OptListener {
        /**
         * The popup is passed so the listener can dismiss it; edit is true for the edit row and
         * false for the close row.
         */
        void opt(EditAccountPopupWindow popup, boolean edit);
    }
}
