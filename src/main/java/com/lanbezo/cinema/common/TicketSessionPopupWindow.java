/*
 * Shows one shared popup with the given text over an activity, dims that activity's window a
 * moment later and restores full opacity when the popup closes. showWindow takes the single static
 * instance, dismisses any popup still showing, rebuilds the content view and PopupWindow through
 * initView, and shows it only if the activity is alive and the anchor and text are non-null. The
 * last activity and popup live in fields that the delayed handler, dismiss and onClick all read,
 * so each showWindow call replaces what earlier calls left behind. The bt_knowed button in the
 * layout closes the popup.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbezo.cinema.R;

/**
 * 场次提示单例窗口
 */

public class TicketSessionPopupWindow implements View.OnClickListener {
    /**
     * Created on the first getInstance call and reused afterwards; no code here sets it back to
     * null.
     */
    private static TicketSessionPopupWindow instance;
    private String titlename;
    private CharSequence contentname;
    private LinearLayout bt_know;
    /**
     * Activity from the latest initView call, read by dismiss and the delayed dim, so it must be
     * the activity that owns the current popup.
     */
    private Activity context;
    private PopupWindow popupWindow;
    private View mContentView;
    private TextView tv_title, tv_content;


    /**
     * 获取实例
     *
     * @return TicketSessionPopupWindow
     */
    public static TicketSessionPopupWindow getInstance() {
        if (instance == null) {
            // Constructing the instance also builds mHandler with the no-argument Handler
            // constructor, which binds to the calling thread's Looper, so the first call must come
            // from a thread that has one, such as the main thread.
            instance = new TicketSessionPopupWindow();
        }
        return instance;
    }

    /**
     * 私有构造
     */
    private TicketSessionPopupWindow() {
    }

    /**
     * 展示提示窗口
     *
     * @param context
     * @param view
     * @param contentname
     */
    public static void showWindow(Activity context, View view, CharSequence contentname) {
        instance = getInstance();
        // Dismissing the old popup first runs its dismiss listener, which cancels a pending dim
        // and restores alpha 1 on that popup's own activity before the fields are overwritten.
        if (instance.popupWindow != null && instance.popupWindow.isShowing()) {
            instance.popupWindow.dismiss();
        }
        // The view is rebuilt before the guards below, so if a guard returns, the new popup stays
        // in the fields unshown until the next call.
        instance.initView(context, contentname);
        if (context == null || context.isFinishing())
            return;
        if (view == null) return;
        if (contentname == null) return;
        instance.show(view);
    }

    /**
     * 展示窗口
     *
     * @param view
     */
    private void show(View view) {
        //设置窗口相对坐标 顶部居中显示
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 初始化控件
     *
     * @param context
     * @param contentname
     */
    private void initView(Activity context, CharSequence contentname) {
        this.context = context;
        this.contentname = contentname;
        // With a null root the layout's own size params are not applied; the PopupWindow
        // constructor sets the size instead: full width, content height.
        mContentView = LayoutInflater.from(context).inflate(
                R.layout.pop_ticket_session, null);
        bt_know = (LinearLayout) mContentView.findViewById(R.id.bt_knowed);
        tv_content = (TextView) mContentView.findViewById(R.id.tv_session_content);

        // setText with a CharSequence keeps any styled spans in the given text.
        tv_content.setText(contentname);
        //设置显示的大小
        popupWindow = new PopupWindow(mContentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置点击窗口外侧消失
        popupWindow.setOutsideTouchable(true);

        //设置获取焦点
        popupWindow.setFocusable(true);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the popup or the back key dismiss it.
        ColorDrawable cd = new ColorDrawable(0x0000);
        popupWindow.setBackgroundDrawable(cd);
        //设置动画
        popupWindow.setAnimationStyle(R.style.Animationpopu);
        // The dim is posted to run 400 ms after the window is built. Any dim still pending from an
        // earlier call is removed first, so at most one stays queued; it does nothing unless the
        // window is showing when it fires.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 400);
        //窗口消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancelling here keeps an old pending dim from firing against a newer popup that
                // later occupies the same field.
                if (mHandler.hasMessages(0)) {
                    mHandler.removeMessages(0);
                }
                // Uses the context parameter captured from this initView call, not the field, so
                // each popup restores the activity it dimmed.
                backgroundAlpha(context, 1f);
            }
        });
        bt_know.setOnClickListener(this);
    }

    /**
     * 窗口交互监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only bt_knowed is handled; clicks with any other id are ignored.
        switch (v.getId()) {
            case R.id.bt_knowed:
                dismiss();
                break;
        }
    }

    /**
     * 消失窗口
     */
    public void dismiss() {
        // A no-op when nothing is showing or the activity is finishing; in that case the dismiss
        // listener does not run and the alpha is not restored here.
        if (popupWindow != null && popupWindow.isShowing() && context != null && !context.isFinishing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置窗口透明度
     *
     * @param context
     * @param bgAlpha
     */
    public void backgroundAlpha(Context context, float bgAlpha) {
        // Casts to Activity, so callers must pass an Activity; alpha 0.4 dims the whole window and
        // 1 restores it.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    //延迟调暗背景
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dim applies only while the current popup is showing, so a message left over from
            // an unshown popup changes nothing.
            if (popupWindow != null && popupWindow.isShowing()) {
                backgroundAlpha(context, 0.4f);
            }
        }
    };
}
