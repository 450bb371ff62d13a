/*
 * Shows an event notice popup with a title, content text, a day count, an image and an optional
 * action button, kept in one static instance. showWindow closes any popup still showing, rebuilds
 * the views through initView, and shows the window only when the activity is alive and a root view
 * is given. show fills the text and loads the image if the network is available, otherwise it
 * shows a placeholder. The button routes by jump type and posts a click count, and the cancel view
 * closes the popup. The activity is dimmed 400 ms after initView and restored on dismiss.
 */
package com.lanbezo.cinema.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.ActivityInfoActivity;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.model.RequireBean;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.RoundAngleImageView;

import java.util.HashMap;
import java.util.Map;

import lanbezo.com.greendao.NoticeBean;

/**
 * PopupWindow工具类
 */
public class EventNotificationPopupWindow {

    private Activity context;
    private View mContentView;
    private PopupWindow popupWindow;
    private View pop_event_cancel;
    private NoticeBean mNoticeBean;

    private EventNotificationPopupWindow() {
    }

    /**
     * Shared instance; each showWindow call overwrites its views and notice.
     */
    private static EventNotificationPopupWindow instance = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    private static EventNotificationPopupWindow getInstance() {

        if (instance == null) {
            instance = new EventNotificationPopupWindow();
        }
        return instance;
    }

    /**
     * 显示自定义的PopupWindow
     *
     * @param context
     * @param rootView
     * @param notifyBean
     */
    @SuppressWarnings("deprecation")
    public static void showWindow(Activity context, View rootView, NoticeBean notifyBean) {
        instance = getInstance();
        // Closing a popup still on screen runs its dismiss listener, which restores opacity before
        // the rebuild.
        if (instance.popupWindow != null && instance.popupWindow.isShowing()) {
            instance.popupWindow.dismiss();
        }
        instance.initView(context, notifyBean);
        // The views are built even if this check fails; the window is just not shown.
        if (context != null && !context.isFinishing() && rootView != null) {
            instance.show(rootView);
        }
    }

    // 显示
    private void show(View view) {
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        // Text is filled first. The image is handled only for a non-empty image URL, and when
        // offline the active_no_img placeholder is shown instead of loading.
        if (mNoticeBean != null) {
            loadByText();
            if (!Util.Companion.isEmpty(mNoticeBean.getNotifyImageUrl())) {
                if (Util.Companion.isNetAvaliable(context)) {
                    loadByImage();
                } else {
                    draweeView.setImageResource(R.drawable.active_no_img);
                }
            }
        }
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dims to 0.4 only if the popup is still open when the delayed message arrives.
            if (popupWindow != null && popupWindow.isShowing()) {
                backgroundAlpha(context, 0.4f);
            }
        }
    };
    FrameLayout fl_evpop;
    /**
     * The outer frame and the inner layout of the popup content.
     */
    private LinearLayout pop_event_ll, layout;
    /**
     * 初始化PopupWindow的View事件与窗口
     */
    private void initView(final Activity context, NoticeBean notifyBean) {
        this.context = context;
        mNoticeBean = notifyBean;
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_event_notification,
                null);

        layout = (LinearLayout) mContentView.findViewById(R.id.layout);
        fl_evpop = (FrameLayout) mContentView.findViewById(R.id.pop_event);
        button = (Button) mContentView.findViewById(R.id.pop_event_button);
        title = (TextView) mContentView.findViewById(R.id.pop_event_title);
        time = (TextView) mContentView.findViewById(R.id.pop_event_time);
        pop_event_cancel = mContentView.findViewById(R.id.pop_event_cancel);
        pop_event_note = (TextView) mContentView.findViewById(R.id.pop_event_note);
        // Lets long notice content scroll inside the note view.
        pop_event_note.setMovementMethod(ScrollingMovementMethod.getInstance());
        draweeView = (RoundAngleImageView) mContentView.findViewById(R.id.pop_event_img);

        // Content width with full height, positioned by show.
        popupWindow = new PopupWindow(mContentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Transparent background, since 0x000000 has zero alpha.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(R.style.Animationpopu);
        // Only the latest call's dim survives; it is applied 400 ms later, and only if the window
        // is still open then.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 400);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
        button.setOnClickListener(listener);
        // Taps on the outer frame reach the listener but match no case, so they are ignored.
        fl_evpop.setOnClickListener(listener);
        pop_event_cancel.setOnClickListener(listener);
        layout.setOnClickListener(null);

        // The button appears only when the notice has a non-empty jump URL. INVISIBLE keeps its
        // space, so the layout does not shift.
        if (mNoticeBean != null && !Util.Companion.isEmpty(mNoticeBean.getJumpUrl())) {
            Logger.Companion.e("LM", "");
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 跳转规则 ：2 跳转H5
     * 3 界面内部路由
     */
    private void optJumpType() {
        // The jump type must be numeric or Integer.valueOf throws. Type 2 opens the URL in
        // ActivityInfoActivity, and any number other than 2 or 3 does nothing and leaves the popup
        // open.
        switch (Integer.valueOf(mNoticeBean.getJumpType())) {
            case 2://跳跳转url
                if (Util.Companion.isEmpty(mNoticeBean.getJumpUrl())) {
                    dismiss();
                } else {
                    Intent intent = new Intent(context, ActivityInfoActivity.class);
                    intent.putExtra("linkUrl", mNoticeBean.getJumpUrl());
                    context.startActivity(intent);
                    dismiss();
                }
                break;
            case 3://界面内部路由
                // Type 3 reads a non-http jump URL as an integer option index, so a non-numeric
                // value makes parseInt throw; the popup is closed afterwards in every case.
                if (!Util.Companion.isEmpty(mNoticeBean.getJumpUrl()) && !mNoticeBean.getJumpUrl().startsWith("http")) {
                    optionJump(context, Integer.parseInt(mNoticeBean.getJumpUrl()));
                }
                dismiss();
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadByText() {
        // Text is set only when both the title and the activity end time are non-empty; otherwise
        // all three views keep the layout's text. The time view shows Util.getDayCount between now
        // and the end time.
        if (!Util.Companion.isEmpty(mNoticeBean.getTitle())
                && !Util.Companion.isEmpty(mNoticeBean.getActivityEndTime())) {
            title.setText(mNoticeBean.getTitle());
            pop_event_note.setText(mNoticeBean.getNotifyContent());
            time.setText("" + Util.Companion.getDayCount(System.currentTimeMillis(), mNoticeBean.getActivityEndTime()));

        }
    }

    /**
     * 加载图片
     */
    private void loadByImage() {
        if (!Util.Companion.isEmpty(mNoticeBean.getNotifyImageUrl())) {
            // Loads the picture through ImageUtil with courenao_icn1 as the placeholder.
            ImageUtil.displayImage4FitXY(mNoticeBean.getNotifyImageUrl(), draweeView, R.drawable.courenao_icn1);
        }
    }

    private void optionJump(Activity context, int optionIndex) {
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_event_button://事件跳转
                    //跳转
                    if (mNoticeBean != null && !Util.Companion.isEmpty(mNoticeBean.getJumpType())) {
                        optJumpType();
                        //次数请求
                        try {
                            Map<String, String> params = new HashMap<>();
                            params.put("sourceType", "notify_click");
                            params.put("countObjectId", mNoticeBean.getNotifyId() + "");
                            // Both callbacks only defer to NR's defaults, so the response does not
                            // affect the popup.
                            new NR<RequireBean>(new TypeReference<RequireBean>() {
                            }) {
                                @Override
                                public void success(RequireBean result, String resultStr, long tag) {
                                    super.success(result, resultStr, tag);
                                }

                                @Override
                                public void fail(String resultStr, long tag) {
                                    super.fail(resultStr, tag);
                                }
                            }.url(Urls.INSTANCE.getADDCOUNT())
                                    .params(params)
                                    .method(NR.Method.POST)
                                    .doWork();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.pop_event_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shown as a RoundAngleImageView; it receives either the loaded picture or the offline
     * placeholder.
     */
    private ImageView draweeView = null;
    private Button button;
    private TextView title;
    private TextView time;
    private TextView pop_event_note;

    // 让popupwindow dismiss
    public void dismiss() {
        // Closes only a showing popup over a live activity; otherwise the dismiss listener and its
        // opacity restore do not run.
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
        // The context must be an Activity; an alpha of 0.4 dims the screen behind the popup and 1
        // restores it.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
