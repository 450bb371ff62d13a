/*
 * Shows a full-screen confirm dialog with a message, a confirm button and an optional cancel
 * button over an Activity, using one shared instance. showWindow builds fresh views in initView,
 * then sets the listener and shows the window only when the Activity is alive, rootView is
 * non-null and the message is non-null. Opening plays a 400 ms scale-and-fade on the content
 * panel, and closing plays the reverse and removes the window 400 ms later through dismissHandler.
 * The static isShow flag tracks whether the dialog counts as open: it is set on show and cleared
 * as soon as closing starts. Button taps report to OptListener with true for confirm and false for
 * cancel.
 */
package com.lanbezo.cinema.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.util.Util;

public class TakeGoodPopupwindow implements View.OnClickListener {
    private Activity context;
    private PopupWindow popupWindow;
    private static TakeGoodPopupwindow instance;
    private View mContentView;
    /**
     * Static, so it reflects the shared instance; it turns false when the closing animation
     * starts, while the window stays on screen for 400 ms more.
     */
    public static boolean isShow=false;
    private String titletext;
    private TextView title;
    private TextView confirm;
    private TextView cancel;
    private OptListener mOptListener;
    private boolean isCanCancel=false;
    private boolean isPreShow=false;
    private View ll_twobtn;
    private LinearLayout content;
    public static TakeGoodPopupwindow getInstance() {
        if (instance == null) {
            instance = new TakeGoodPopupwindow();
        }
        return instance;
    }

    private TakeGoodPopupwindow() {

    }



    /**
     * A null content builds the views but never shows them, and the listener is set only when the
     * window is actually shown.
     */
    public static void showWindow(Activity context, View rootView, OptListener optListener, String content, String confirms_right, String cancel_left, boolean isTwoBtn) {
        instance = getInstance();
        // Cancels a pending delayed dismiss, so a close started on the previous window cannot
        // remove the one about to be shown.
        instance.dismissHandler.removeMessages(0);
        if (null != instance.popupWindow && instance.popupWindow.isShowing()) {
            isShow=false;
            // A window that is still showing is removed at once, without the closing animation.
            instance.popupWindow.dismiss();

        }
        instance.initView(context, content,confirms_right,cancel_left,isTwoBtn);
        if (context == null || context.isFinishing()) {
            return;
        }
        if (rootView != null) {
            if (content != null) {
                instance.setOptListener(optListener);
                instance.show(rootView);
            }
        }
    }

    private void show(View view) {
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        addAnimation(true);
        isShow=true;
    }


    private void initView(Activity context, String count, String confirms_right, String cancel_left,boolean isTwoBtn) {
        // With a null context nothing is rebuilt, and the fields keep the previous views.
        if (context != null) {
            this.context = context;
            titletext = count;
            isShow=false;
            mContentView = LayoutInflater.from(context).inflate(R.layout.pop_take_good, null);
            content=(LinearLayout) mContentView.findViewById(R.id.content);
            confirm = (TextView) mContentView.findViewById(R.id.tv_queren);
            cancel = (TextView) mContentView.findViewById(R.id.tv_quxiao);
            title = (TextView) mContentView.findViewById(R.id.tv_context);
            title.setText(titletext);
            ll_twobtn=mContentView.findViewById(R.id.ll_twobtn);
            // Empty or null labels keep the button texts from the layout.
            if (!Util.Companion.isEmpty(confirms_right)){
                confirm.setText(confirms_right);
            }
            if (!Util.Companion.isEmpty(cancel_left)){
                cancel.setText(cancel_left);
            }
            popupWindow = new PopupWindow(mContentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Height is changed to match the parent, so the window covers the whole screen.
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            confirm.setOnClickListener(this);
            cancel.setOnClickListener(this);
            // Outside taps don't close the window and it takes no focus, so it closes only through
            // its buttons or dismiss().
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            // In single-button mode the cancel button is removed from the layout.
            if (!isTwoBtn){
                cancel.setVisibility(View.GONE);
            }
        }
    }

    public static boolean isShowing(){
        return isShow;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_queren:
                // Keeps the current window because the listener may call showWindow again; if
                // popupWindow has been replaced by a new dialog, the new one is left open instead
                // of being dismissed.
                PopupWindow shownWindow = popupWindow;
                if (null != mOptListener) {
                    mOptListener.opt(this, true);
                }
                if (shownWindow == popupWindow) {
                    dismiss();
                }
                break;

            case R.id.tv_quxiao:
                // Cancel always closes the dialog after notifying the listener.
                if (null != mOptListener) {
                    mOptListener.opt(this, false);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Plays the closing animation, then closes the window 400 ms later through dismissHandler. A
     * repeated call restarts both the animation and the timer.
     */
    public void dismiss() {
        if (null != popupWindow && popupWindow.isShowing()) {
            addAnimation(false);
            isShow=false;
            dismissHandler.removeMessages(0);
            dismissHandler.sendEmptyMessageDelayed(0, 400);
        }
    }

    // Dismisses the window once the closing animation has run
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs 400 ms after dismiss() and skips the close if the window is already gone or its
            // Activity is finishing.
            if (null != popupWindow && popupWindow.isShowing() && context != null && !context.isFinishing()) {
                popupWindow.dismiss();
            }
        }
    };
    public void backgroundAlpha(Context context, float bgAlpha) {
        // The context must be an Activity for this cast to succeed.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void setOptListener(OptListener optListener) {
        mOptListener = optListener;
    }

    public interface OptListener {
        void opt(TakeGoodPopupwindow popup, boolean isConfirm);
    }

    /**
     * Scales the content panel around its centre and fades it over 400 ms, from 0 to 1 when
     * opening and from 1 to 0 when closing; the 400 ms matches the dismissHandler delay, so the
     * window is removed just as the panel vanishes.
     */
    public void addAnimation(boolean opening) {
        if (opening){
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0,
                    1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);

            scaleAnimation.setDuration(400);
            animationSet.addAnimation(scaleAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(400);
            animationSet.addAnimation(alphaAnimation);
            content.startAnimation(animationSet);
        }else{
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1,
                    0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);

            scaleAnimation.setDuration(400);
            animationSet.addAnimation(scaleAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(400);
            animationSet.addAnimation(alphaAnimation);
            content.startAnimation(animationSet);
        }
    }

}
