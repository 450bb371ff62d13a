/*
 * Shows a shared popup that lists the LifeStatusBean entries of a LifeStatusListBean in a vertical
 * RecyclerView. Tapping an entry reports it to the OnClickListener and closes the popup.
 * showWindow closes any open popup, rebuilds the view and window through initView, and shows the
 * popup only when the activity and root view are usable. 400 ms after the build, mHandler dims the
 * activity window to alpha 0.4. The dismiss listener cancels a pending dim, restores alpha 1.0 and
 * clears the context, view and window references.
 */
package com.lanbezo.cinema.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.LifeStatusAdapter;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.model.LifeStatusBean;
import com.lanbezo.cinema.model.LifeStatusListBean;

public class LivingPopupWindow implements View.OnClickListener {
    private Activity context;
    private PopupWindow popupWindow;
    private View mContentView;
    private static LivingPopupWindow instance;
    private RecyclerView living_recyclerview;
    private LivingPopupWindow() {
    }
    public static LivingPopupWindow getInstance() {
        if (instance == null) {
            instance = new LivingPopupWindow();
        }
        return instance;
    }

    /**
     * resultBean must not be null, since initView reads its list before any check here.
     */
    public static void showWindow(Activity context, View rootView, LifeStatusListBean resultBean)
    {
        instance = getInstance();
        if (instance.popupWindow != null && instance.popupWindow.isShowing())
        {
            instance.popupWindow.dismiss();
        }
        instance.initView(context,resultBean);
        if (context == null || context.isFinishing())
        {
            return;
        }
        if (rootView == null)
        {
            return;
        }
        instance.show(rootView);
    }
    private void show(View view)
    {
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    private void initView(final Activity context, LifeStatusListBean resultBean)
    {
        this.context = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_living, null);
        LinearLayout layout = (LinearLayout) mContentView.findViewById(R.id.ll);
        living_recyclerview = (RecyclerView) mContentView.findViewById(R.id.living_recyclerview);
        living_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Rows are inflated from item_lifestatus and bound by LifeStatusAdapter from the list in
        // resultBean.
        LifeStatusAdapter adapter = new LifeStatusAdapter(context, R.layout.item_lifestatus, resultBean.getLifeStatusList());
        living_recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListenerWithData(new CommonRecyclerAdapter.OnItemClickListenerWithData<LifeStatusBean>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, LifeStatusBean item, int position)
            {
                // The listener runs before dismiss, so it sees the chosen item while the popup is
                // still open.
                if (listener != null)
                {
                    listener.onClick(item);
                }
                dismiss();
            }
        });

        popupWindow = new PopupWindow(mContentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // With a focusable window and a background drawable set, touches outside and the back key
        // can close the popup, which runs the dismiss listener below; the fully transparent
        // ColorDrawable keeps that background invisible.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(R.style.Animationpopu);
        // The dim is scheduled 400 ms ahead, after any earlier pending dim is dropped, so at most
        // one is queued.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0,400);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {

                // The pending dim is removed first because mHandler reads the context field, which
                // is cleared just below; this also stops a popup closed within 400 ms from leaving
                // the screen dimmed.
                if (mHandler.hasMessages(0))
                {
                    mHandler.removeMessages(0);
                }
                backgroundAlpha(context,1.0f);
                // After these are cleared, dismiss does nothing until the next showWindow builds a
                // new window.
                LivingPopupWindow.this.context = null;
                mContentView = null;
                living_recyclerview = null;
                popupWindow = null;
            }
        });
    }
    /**
     * Closes at once; only the window's Animationpopu style animates the exit.
     */
    public void dismiss()
    {
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
    }
    public void backgroundAlpha(Context context, float bgAlpha)
    {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Any message dims the activity held in the context field to 0.4 alpha.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            backgroundAlpha(context,0.4f);
        }
    };
    //获取生活状态list
    private void getLifeStatus()
    {
       new NR<LifeStatusListBean>(new TypeReference<LifeStatusListBean>(){

       }){
           @Override
           public void success(LifeStatusListBean lifeStatusListBean, String resultStr, long tag)
           {
               super.success(lifeStatusListBean, resultStr, tag);
           }

           @Override
           public void fail(String resultStr, long tag)
           {
               super.fail(resultStr, tag);
           }
       }.url(Urls.INSTANCE.getURL_USER_GETLIFESTATUSLIST()).method(NR.Method.POST).doWork();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }
    }

    /**
     * Separate from View.OnClickListener; it receives the tapped LifeStatusBean.
     */
    public interface OnClickListener
    {
        void onClick(LifeStatusBean selectstatus);
    }
    /**
     * Kept on the shared instance, so it survives across showWindow calls until it is replaced.
     */
    private OnClickListener listener;

    public void setOnClickListener(OnClickListener listener)
    {
        this.listener = listener;
    }
}
