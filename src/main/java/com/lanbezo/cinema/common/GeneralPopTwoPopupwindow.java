/*
 * Shows one shared, centred confirmation popup with a title, up to three lines of text, a confirm
 * button and an optional cancel button. showWindow closes any popup still on screen and drops a
 * pending delayed close. It then rebuilds the whole view through initView, and only after that
 * checks the activity, root view and main text before showing the popup with a 400 ms
 * scale-and-fade entrance. A button press reports true (confirm) or false (cancel) to the
 * OptListener. dismiss then plays the reverse animation and posts a message, so dismissHandler
 * removes the window once that 400 ms animation has run. The static isShow flag backs isShowing().
 */
package com.lanbezo.cinema.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

public class GeneralPopTwoPopupwindow implements View.OnClickListener {
    private String contenttext,contenttext1,contenttext2,titletext;
    private TextView cancel;
    private TextView confirm;

    private TextView content1,content2,content3,Thetitle;
    private LinearLayout content;

    private Activity context;
    private PopupWindow popupWindow;
    private View mContentView;
    private static GeneralPopTwoPopupwindow instance;
    private OptListener mOptListener;
    private View ll_twobtn;
    /**
     * Checked in onClick before closing after a button press; it starts true and nothing in this
     * class assigns it, so each press closes the popup.
     */
    private boolean isCanCancel=true;

    /**
     * Static and shared by every caller: set true in show, and cleared by showWindow, initView and
     * dismiss.
     */
    public static boolean isShow = false;
    private boolean isPreShow = false;

    public interface OptListener
    {
        /**
         * confirm is true for the tv_queren button and false for tv_quxiao; gpPopupwindow is the
         * shared instance, so the listener can call dismiss or showWindow on it.
         */
        void opt(GeneralPopTwoPopupwindow gpPopupwindow,boolean confirm);
    }

    /**
     * Creates the single instance on first use; every later popup reuses its listener, window
     * field and dismissHandler.
     */
    public static GeneralPopTwoPopupwindow getInstance() {
        if (instance == null) {
            instance = new GeneralPopTwoPopupwindow();
        }
        return instance;
    }
    private GeneralPopTwoPopupwindow()
    {
    }

    public static void showWindow(Activity context, View rootView, OptListener mOptListener,String titletext,String contenttext,String contenttext1,String contenttext2,String confirm, String cancel, boolean isTwoBtn)
    {
        instance = getInstance();
        // Without this, a close queued by an earlier dismiss would fire up to 400 ms later and
        // close the new window, because dismissHandler reads the popupWindow field that initView
        // is about to replace.
        instance.dismissHandler.removeMessages(0);
        if (instance.popupWindow != null && instance.popupWindow.isShowing())
        {
            isShow = false;
            instance.popupWindow.dismiss();
        }
        // The view is built before the checks below; when they fail, the new window exists but is
        // never shown and the listener is not updated.
        instance.initView(context,titletext,contenttext,contenttext1,contenttext2,confirm,cancel,isTwoBtn);
        if (context == null || context.isFinishing())
        {
            return;
        }
        if (rootView == null || contenttext == null)
        {
            return;
        }
        instance.setOptListener(mOptListener);
        instance.show(rootView);
    }
    private void show(View view)
    {
        // The window's height is MATCH_PARENT (set in initView), so the horizontal-centre gravity
        // places a full-height overlay with the dialog laid out inside it.
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        isShow = true;
        // Only the inner content layout is animated; the window itself appears at once.
        addAnimation(true);
    }

    private void initView(Activity context,String titletext,String contenttext,String contenttext1,String contenttext2,String confirms, String cancels, boolean isTwoBtn)
    {
        if (context == null)
        {
            return;
        }
        this.context = context;
        this.contenttext = contenttext;
        this.contenttext1 = contenttext1;
        this.contenttext2 = contenttext2;
        this.titletext = titletext;
        // Each call inflates a fresh layout and creates a new PopupWindow, so no view from an
        // earlier popup is reused.
        isShow = false;
        mContentView = LayoutInflater.from(context).inflate(R.layout.pop_general_two, null);
        content = (LinearLayout) mContentView.findViewById(R.id.content);

        confirm = (TextView) mContentView.findViewById(R.id.tv_queren);
        cancel = (TextView) mContentView.findViewById(R.id.tv_quxiao);
        content1 = (TextView) mContentView.findViewById(R.id.tv_context);
        content2 = (TextView) mContentView.findViewById(R.id.tv_context1);
        content3 = (TextView) mContentView.findViewById(R.id.tv_context2);
        Thetitle = (TextView) mContentView.findViewById(R.id.tv_title);

        content1.setText(this.contenttext);
        // An empty second or third line is set to GONE so it takes no space; for example, with
        // contenttext1 empty and contenttext2 filled, only tv_context and tv_context2 show.
        if (Util.Companion.isEmpty(this.contenttext1))
        {
            content2.setVisibility(View.GONE);
        }
        else
        {
            content2.setVisibility(View.VISIBLE);
            content2.setText(this.contenttext1);
        }
        if (Util.Companion.isEmpty(this.contenttext2))
        {
            content3.setVisibility(View.GONE);
        }
        else
        {
            content3.setVisibility(View.VISIBLE);
            content3.setText(this.contenttext2);
        }

        Thetitle.setText(this.titletext);
        ll_twobtn = mContentView.findViewById(R.id.ll_twobtn);

        // Button labels are replaced only when non-empty; otherwise the layout's own text stays.
        if (!Util.Companion.isEmpty(confirms))
        {
            confirm.setText(confirms);
        }
        if (!Util.Companion.isEmpty(cancels))
        {
            cancel.setText(cancels);
        }

        popupWindow = new PopupWindow(mContentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Height is widened from WRAP_CONTENT to MATCH_PARENT right after creation, so the window
        // covers the full screen height.
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Cancel keeps its layout visibility when isTwoBtn is true; only the single-button case
        // hides it.
        if (!isTwoBtn)
        {
            cancel.setVisibility(View.GONE);
        }

    }

    public static boolean isShowing()
    {
        return isShow;
    }

    @Override
    public void onClick(View v)
    {
        // Captured before the listener runs: if the listener opens another popup through
        // showWindow, popupWindow then points to the new window, the comparison fails and the new
        // popup is not closed.
        PopupWindow shown = popupWindow;
        switch (v.getId())
        {
            case R.id.tv_queren:
                if (mOptListener != null)
                {
                    mOptListener.opt(this,true);
                }
                if (isCanCancel && shown == popupWindow)
                {
                    dismiss();
                }
                break;
            case R.id.tv_quxiao:
                if (mOptListener != null)
                {
                    mOptListener.opt(this,false);
                }
                if (isCanCancel && shown == popupWindow)
                {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
    public void dismiss()
    {
        // Does nothing when no window is showing. A second call replaces the pending close instead
        // of adding one, so the window closes 400 ms after the last call.
        if (popupWindow != null && popupWindow.isShowing())
        {
            addAnimation(false);
            isShow = false;
            dismissHandler.removeMessages(0);
            dismissHandler.sendEmptyMessageDelayed(0, 400);
        }
    }
    /**
     * Sets the alpha of the hosting activity's whole window, for example 0.4 to dim or 1.0 for
     * fully opaque; the cast requires an Activity context.
     */
    public void backgroundAlpha(Context context, float bgAlpha)
    {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }
    public void setOptListener(OptListener optListener)
    {
        this.mOptListener = optListener;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the instance.
     */
    private Handler dismissHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Skips the close when the window is already gone or the activity is missing or
            // finishing.
            if (popupWindow != null && popupWindow.isShowing() && context !=null && !context.isFinishing())
            {
                popupWindow.dismiss();
            }
        }
    };
    /**
     * Opening scales from 0 to 1 around the centre while fading from 0 to 1; closing does the
     * reverse. Both take 400 ms, matching the delay dismiss gives dismissHandler.
     */
    public void addAnimation(boolean opening)
    {
        if (opening)
        {
            AnimationSet animationSet  = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0,1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            animationSet.addAnimation(scaleAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
            alphaAnimation.setDuration(400);
            animationSet.addAnimation(alphaAnimation);
            content.startAnimation(animationSet);
        }
        else
        {
            AnimationSet animationSet  = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1,0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            animationSet.addAnimation(scaleAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
            alphaAnimation.setDuration(400);
            animationSet.addAnimation(alphaAnimation);
            content.startAnimation(animationSet);

        }
    }
}
