/*
 * Shows a shared, full-height popup that displays a phone number and offers to call. A tap on the
 * outer area closes it; a tap on the phone row closes it and then places a call or asks for
 * CALL_PHONE permission. showWindow closes any visible popup, drops a pending delayed close,
 * rebuilds through initView, and shows the popup with a scale-and-fade on linearLayout2 when the
 * activity, root view and number are usable. Closing runs a 400 ms exit animation before
 * dismissHandler removes the window, and the static isShow flag backs isShowing(). The number
 * dialled comes from CApplication; phonenum is only displayed.
 */
package com.lanbezo.cinema.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;

public class OrderCallPhonePopupWindow implements View.OnClickListener {
    private LinearLayout linearLayout,linearLayout2,ll_phone;
    private Activity context;
    private PopupWindow popupWindow;
    private View mContentView;
    private static OrderCallPhonePopupWindow instance;
    private TextView tv_phone;
    private String mphonenum;


    /**
     * Static and shared: set true in show, and cleared by showWindow, initView and dismiss.
     */
    public static boolean isShow = false;

    public static OrderCallPhonePopupWindow getInstance() {
        if (instance == null) {
            instance = new OrderCallPhonePopupWindow();
        }
        return instance;
    }
    private OrderCallPhonePopupWindow()
    {
    }

    public static void showWindow(Activity context, View rootView,String phonenum)
    {
        instance = getInstance();
        if (instance.popupWindow != null && instance.popupWindow.isShowing())
        {
            isShow = false;
            instance.popupWindow.dismiss();
        }
        // Drops a close queued by an earlier dismiss; otherwise it would fire on the new window
        // that initView is about to create, because dismissHandler reads the popupWindow field.
        instance.dismissHandler.removeMessages(0);
        instance.initView(context, phonenum);
        if (context == null || context.isFinishing())
        {
            return;
        }
        // A null number still builds the window in initView but stops it from being shown.
        if (rootView == null || phonenum == null)
        {
            return;
        }
        instance.show(rootView);
    }
    private void show(View view)
    {
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        addAnimation(true);
        isShow = true;
    }

    private void initView(Activity context, String phonenum)
    {
        this.context = context;
        this.mphonenum = phonenum;
        isShow = false;
        // Each call inflates a new layout and creates a new PopupWindow instead of reusing the
        // previous ones.
        mContentView = LayoutInflater.from(context).inflate(R.layout.pop_order_call_phone, null);
        linearLayout = (LinearLayout) mContentView.findViewById(R.id.ll_call);
        linearLayout2 = (LinearLayout) mContentView.findViewById(R.id.ll_call_contant);
        ll_phone = (LinearLayout) mContentView.findViewById(R.id.ll_phone);
        tv_phone = (TextView) mContentView.findViewById(R.id.tv_phone);
        tv_phone.setText(mphonenum);

        popupWindow = new PopupWindow(mContentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Widened to MATCH_PARENT height right after creation, so ll_call covers the screen behind
        // the card.
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setOnClickListener(this);
        // linearLayout2 has no case in onClick, so a tap on it falls to the default branch and
        // does nothing; being clickable, it takes taps on the card itself rather than passing them
        // on.
        linearLayout2.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
    }
    /**
     * Runs the 400 ms exit animation, clears isShow, and closes the window 400 ms later through
     * dismissHandler. Repeated calls leave only one pending close.
     */
    public void dismiss()
    {
        if (popupWindow != null && popupWindow.isShowing())
        {
            addAnimation(false);
            isShow = false;
            dismissHandler.removeMessages(0);
            dismissHandler.sendEmptyMessageDelayed(0, 400);
        }
    }
    public void backgroundAlpha(Context context, float bgAlpha)
    {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Created with the no-argument Handler, so it runs on the looper of the thread that created
     * the instance; the delayed message closes the window after the exit animation.
     */
    private Handler dismissHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Skips the close when the window has already gone or the activity is missing or
            // finishing.
            if (popupWindow != null && popupWindow.isShowing() && context !=null && !context.isFinishing())
            {
                popupWindow.dismiss();
            }
        }
    };

    public static boolean isShowing()
    {
        return isShow;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_call:
                dismiss();
                break;
            case R.id.ll_phone:
                // The exit animation and delayed close go on while the call or permission request
                // below starts.
                dismiss();
                //获取拨打电话权限
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                {
                    // ACTION_CALL dials straight away and needs CALL_PHONE, which was checked just
                    // above; the number comes from CApplication, not from mphonenum.
                    Intent intentphone = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+CApplication.getInstance().getLanbezoPhoneNumber()));
                    context.startActivity(intentphone);
                }
                else
                {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                            Manifest.permission.CALL_PHONE))
                    {

                    }
                    else
                    {
                        // Request code 100 goes to the activity's permission callback; this method
                        // places no call after the grant, so the user must tap again.
                        ActivityCompat.requestPermissions(context,
                                new String[]{Manifest.permission.CALL_PHONE}, 100);
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Animates only linearLayout2: 0 to 1 scale and alpha around its centre when opening, and the
     * reverse when closing, each over 400 ms, the same delay dismiss uses.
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
            linearLayout2.startAnimation(animationSet);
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
            linearLayout2.startAnimation(animationSet);

        }
    }
}
