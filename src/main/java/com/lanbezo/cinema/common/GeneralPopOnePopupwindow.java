/*
 * Shows a single shared message popup with a confirm button and an optional cancel button. It
 * reports which button was tapped to an OptListener and then closes itself. showWindow rebuilds
 * the views and PopupWindow through initView, closing any popup still showing, and shows them with
 * a grow-and-fade animation on the content panel. Closing runs the reverse animation, and the
 * window is dismissed when the fade ends. onClick and the exit animation each keep the PopupWindow
 * they started with, so a listener that opens a new popup from its callback does not have that
 * popup closed.
 */
package com.lanbezo.cinema.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class GeneralPopOnePopupwindow implements View.OnClickListener {

    /**
     * Set true by show and false by initView and dismiss. It turns false when the exit animation
     * begins, up to 400 ms before the window is actually gone.
     */
    public static boolean isShow = false;
    private static GeneralPopOnePopupwindow instance;
    private boolean isCanCancel = false;
    private Activity context;
    private LinearLayout content;
    private View mContentView;
    private PopupWindow popupWindow;
    private TextView title, confirm, cancel;
    private OptListener mOptListener;
    private View ll_twobtn;
    private boolean isPreShow = false;
    private String titletext;

    private GeneralPopOnePopupwindow() {
    }

    public static GeneralPopOnePopupwindow getInstance() {
        if (instance == null) {
            instance = new GeneralPopOnePopupwindow();
        }
        return instance;
    }

    /**
     * initView runs first, so with a non-null context an open popup is closed even when the new
     * one is then not shown. The new one appears only if the Activity is not finishing and
     * rootView and content are non-null.
     */
    public static void showWindow(final Activity context, View rootView, OptListener optListener, String content, String confirms_right, String cancel_left, boolean isTwoBtn) {
        instance = getInstance();
        instance.initView(context, content, confirms_right, cancel_left, isTwoBtn);
        if (context != null && !context.isFinishing()) {
            if (rootView != null && content != null) {
                instance.setOptListener(optListener);
                instance.show(rootView);
            }
        }

    }

    private void show(View view) {
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        addAnimation(true);
        isShow = true;
    }

    private void initView(Activity context, String message, String confirms_right, String cancel_left, boolean isTwoBtn) {
        if (context != null) {
            this.context = context;
            titletext = message;
            isShow = false;
            // Inflated anew on each call, so a cancel button hidden for a one-button popup is
            // visible again on the next two-button call.
            mContentView = LayoutInflater.from(context).inflate(R.layout.pop_general_one, null);
            content = (LinearLayout) mContentView.findViewById(R.id.content);
            confirm = (TextView) mContentView.findViewById(R.id.tv_queren);
            cancel = (TextView) mContentView.findViewById(R.id.tv_quxiao);
            title = (TextView) mContentView.findViewById(R.id.tv_context);
            title.setText(titletext);

            ll_twobtn = mContentView.findViewById(R.id.ll_twobtn);
            // The old window is closed at once, without the exit animation, before the field is
            // overwritten.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            confirm.setOnClickListener(this);
            cancel.setOnClickListener(this);
            // The layout's own button texts stay unless Util.Companion.isEmpty reports the
            // argument as non-empty.
            if (!Util.Companion.isEmpty(confirms_right)) {
                confirm.setText(confirms_right);
            }
            if (!Util.Companion.isEmpty(cancel_left)) {
                cancel.setText(cancel_left);
            }
            popupWindow.setOutsideTouchable(false);
            // Not focusable and not closed by outside taps, so the buttons or dismiss close it.
            popupWindow.setFocusable(false);
            if (!isTwoBtn) {
                cancel.setVisibility(View.GONE);
            }
        }
    }

    public static boolean isShowing() {
        return isShow;
    }

    @Override
    public void onClick(View v) {
        // Captured before the listener runs. If the listener calls showWindow, popupWindow then
        // points at the new popup, and this click skips dismiss, leaving the new popup open.
        final PopupWindow shown = popupWindow;
        switch (v.getId()) {
            case R.id.tv_quxiao:
                if (mOptListener != null) {
                    mOptListener.opt(this, false);
                }
                if (popupWindow == shown) {
                    dismiss();
                }
                break;
            case R.id.tv_queren:
                if (mOptListener != null) {
                    mOptListener.opt(this, true);
                }
                if (popupWindow == shown) {
                    dismiss();
                }
                break;
        }
    }

    /**
     * No effect unless the popup is showing. This only starts the exit animation; the window
     * closes in the animation's end callback.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            addAnimation(false);
            isShow = false;
        }
    }

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException.
     */
    public void backgroundAlpha(Context context, float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void setOptListener(OptListener optListener) {
        this.mOptListener = optListener;
    }

    /**
     * Both directions scale about the panel's centre and fade over 400 ms; only the hide branch
     * closes the window.
     */
    public void addAnimation(boolean show) {
        if (show) {
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    0, 1, 0, 1,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            animationSet.addAnimation(scaleAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(400);
            animationSet.addAnimation(alphaAnimation);

            content.startAnimation(animationSet);
        } else {
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            animationSet.addAnimation(scaleAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(400);
            animationSet.addAnimation(alphaAnimation);
            content.startAnimation(animationSet);
            // Captured so the end callback closes the window that was animating out, even if a
            // later showWindow has replaced popupWindow by then.
            final PopupWindow window = popupWindow;
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Skipped when the window is already gone or the Activity is finishing.
                    if (window != null && window.isShowing() && context != null && !context.isFinishing()) {
                        window.dismiss();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * isSure is true for confirm and false for cancel. The popup closes after either call unless
     * the listener has replaced it.
     */
    public interface OptListener {
        void opt(GeneralPopOnePopupwindow build, boolean isSure);
    }
}
