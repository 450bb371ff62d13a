/*
 * Shows a shared popup that lists phone numbers and places a call when one is tapped. showWindow
 * first closes any popup that is visible and cancels any close that is still pending. It then
 * rebuilds the content view and the PopupWindow through initView, and shows them with a
 * grow-and-fade animation. Tapping a number or the ll_call area starts a 400 ms shrink-and-fade,
 * and dismissHandler closes the window once that delay has passed. A tapped number either asks for
 * the CALL_PHONE permission or starts the call. The static isShow flag tracks whether the popup
 * counts as open.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.util.Util;

import java.util.List;

public class CallPhonePopupWindow implements View.OnClickListener {
    private PopupWindow popupWindow;
    /**
     * 单例
     */
    private static CallPhonePopupWindow instance;
    private View mContentView;
    private RecyclerView recyclerView;
    private PhoneNumeAdapter phoneNumeAdapter;
    private Activity context;
    private LinearLayout linearLayout;
    private List<String> mphonenum;
    /**
     * Set true only in show. It is cleared in showWindow, initView and at the start of dismiss, so
     * it already reads false during the 400 ms closing animation, while the window is still on
     * screen.
     */
    public static boolean isShow = false;
    private LinearLayout contentLayout;

    /**
     * Creates the single instance lazily on the first call. Later calls return the same object, so
     * the handler and fields carry over between showWindow calls.
     */
    public static CallPhonePopupWindow getInstance() {
        if (instance == null) {
            instance = new CallPhonePopupWindow();
        }
        return instance;
    }

    private CallPhonePopupWindow() {

    }


    /**
     * initView runs before the activity and argument checks. A popup is therefore built even when
     * a finishing activity, a null rootView or a null list means it is never shown.
     */
    public static void showWindow(Activity context, View rootView, List<String> phonenum) {
        instance = getInstance();

        if (instance.popupWindow != null) {
            if (instance.popupWindow.isShowing()) {
                isShow = false;
                instance.popupWindow.dismiss();
            }
        }
        // Without this, a close scheduled by an earlier dismiss() could fire 400 ms later and shut
        // the popup that is about to be shown.
        instance.dismissHandler.removeMessages(0);

        instance.initView(context, phonenum);
        if (context != null && !context.isFinishing()) {
            if (rootView != null && phonenum != null) {
                instance.show(rootView);
            }
        }

    }

    /**
     * 弹框效果展示
     */
    private void show(View view) {
        // The open animation starts at the same time as the window appears. isShow turns true only
        // here.
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        addAnimation(true);
        isShow = true;
    }

    /**
     * 控件设置效果
     */
    private void initView(Activity context, List<String> phonenum) {
        this.context = context;
        mphonenum = phonenum;
        isShow = false;

        // A null parent means the layout's root parameters are not applied. The size comes from
        // the PopupWindow set up below.
        mContentView = LayoutInflater.from(context).inflate(R.layout.pop_call_phone, null);

        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_phone);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        phoneNumeAdapter = new PhoneNumeAdapter(context, R.layout.item_phone_num, mphonenum);
        linearLayout = (LinearLayout) mContentView.findViewById(R.id.ll_call);
        contentLayout = (LinearLayout) mContentView.findViewById(R.id.ll_call_contant);
        recyclerView.setAdapter(phoneNumeAdapter);

        // 设置整个popupWindow的大小
        popupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height set in the constructor is replaced, so the popup fills the window in both
        // directions.
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setOnClickListener(this);
        // onClick has no case for contentLayout's id. The listener still makes that layout
        // clickable, so it takes taps on it itself, and those taps do nothing.
        contentLayout.setOnClickListener(this);


    }

    /**
     * 判断Pop是否显示
     */
    public static boolean isShowing() {
        // Reports the static flag, not popupWindow.isShowing(), so it turns false as soon as the
        // closing animation begins.
        return isShow;
    }


    /**
     * An inner class, so each row's click handler can reach the enclosing popup's dismiss and its
     * activity.
     */
    class PhoneNumeAdapter extends CommonRecyclerAdapter<String> {

        public PhoneNumeAdapter(Context context, int layoutResId, List<String> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, String item, int position) {
            helper.setText(R.id.tv_phone_number, item);
            helper.setOnClickListener(R.id.ll_phone_numeber, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close starts first, so the popup shrinks away whatever happens with the
                    // permission.
                    CallPhonePopupWindow.this.dismiss();
                    if (ContextCompat.checkSelfPermission(CallPhonePopupWindow.this.context,
                            Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the permission is missing, it is requested with request code 1 only
                        // if no rationale is due. The answer goes to the activity's
                        // onRequestPermissionsResult. No call is placed in this branch, so the
                        // user must tap again once the permission is granted.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(CallPhonePopupWindow.this.context,
                                Manifest.permission.CALL_PHONE)) {

                            ActivityCompat.requestPermissions(CallPhonePopupWindow.this.context,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    1);
                        }
                    } else {
                        // Empty numbers are skipped. For "12345", the intent's data is
                        // "tel:12345", and ACTION_CALL dials it directly rather than opening the
                        // dialer.
                        if (!Util.Companion.isEmpty(item)) {
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + item));
                            CallPhonePopupWindow.this.context.startActivity(intent);
                        }
                    }
                }
            });
        }


    }

    /**
     * The window is not closed here. This starts the 400 ms shrink-and-fade and queues message 0
     * to close it after that time. Removing the message first keeps only one close pending when
     * there are repeated taps.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            addAnimation(false);
            isShow = false;
            // 关闭动画结束后再真正关闭弹框
            dismissHandler.removeMessages(0);
            dismissHandler.sendEmptyMessageDelayed(0, 400);
        }
    }

    /**
     * A Handler built with no looper uses the looper of the thread that created the instance. It
     * closes the window only if it is still showing and the activity is not finishing.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (popupWindow != null && popupWindow.isShowing()) {
                if (context != null && !context.isFinishing()) {
                    popupWindow.dismiss();
                }

            }
        }
    };

    /**
     * Changes the alpha of the activity's whole window: 1 is fully opaque and lower values fade
     * it. The context must be an Activity, or the cast fails.
     */
    public void backgroundAlpha(Context context, float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }


    /**
     * Only ll_call closes the popup. Every other id, including contentLayout, falls through and is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_call:
                dismiss();
                break;
        }
    }

    /**
     * Opening scales contentLayout from 0 to 1 about its centre while fading it in. Closing does
     * the reverse. Both take 400 ms, which must stay in step with the 400 ms close delay in
     * dismiss.
     */
    public void addAnimation(boolean opening) {
        if (opening) {
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f,
                    1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            animationSet.addAnimation(scaleAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(400);
            animationSet.addAnimation(alphaAnimation);
            contentLayout.startAnimation(animationSet);
        } else {
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,
                    0.0f, 1.0f, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            animationSet.addAnimation(scaleAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(400);
            animationSet.addAnimation(alphaAnimation);
            contentLayout.startAnimation(animationSet);
        }
    }


}
