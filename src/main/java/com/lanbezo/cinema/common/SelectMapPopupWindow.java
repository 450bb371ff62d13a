/*
 * Shows a shared, full-screen popup offering up to three map buttons, each visible only when a
 * matching app package is installed. Pressing a visible button reports a code to the
 * OnClickListener: 1 for gaode, 2 for baidu, 3 for tengxun. isshow also sets ismap to the code of
 * the first installed app in that order, and leaves it at 0 when none is found. dismiss plays a
 * 400 ms shrink on linearLayout2, then dismissHandler closes the window. A tap outside or the back
 * key closes the window at once; the dismiss listener then plays the shrink and posts a close that
 * finds the window already gone.
 */
package com.lanbezo.cinema.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanbezo.cinema.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMapPopupWindow implements View.OnClickListener {
    private LinearLayout linearLayout,linearLayout2;
    private Activity context;
    private PopupWindow popupWindow;
    private View mContentView;
    private static SelectMapPopupWindow instance;
    private Button gaode,baidu,tengxun;
    private RecyclerView map;
    /**
     * 0 means none chosen; 1, 2 and 3 match the gaode, baidu and tengxun buttons.
     */
    private int ismap=0;
    private SelectMapPopupWindow() {
    }
    public static SelectMapPopupWindow getInstance() {
        if (instance == null) {
            instance = new SelectMapPopupWindow();
        }
        return instance;
    }

    public static void showWindow(Activity context, View rootView)
    {
        instance = getInstance();
        if (instance.popupWindow != null && instance.popupWindow.isShowing())
        {
            instance.popupWindow.dismiss();
        }
        // Drops a close queued for the earlier window so it cannot close the new one built next.
        instance.dismissHandler.removeMessages(0);
        instance.initView(context);
        if (context == null || context.isFinishing())
        {
            return;
        }
        if (rootView == null )
        {
            return;
        }
        instance.show(rootView);
    }
    private void show(View view)
    {
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        addAnimation(true);
    }
    private void initView(final Activity context)
    {
        this.context = context;
        // Reset before isshow so the first-installed search starts from 0 on every build.
        ismap = 0;
        mContentView = LayoutInflater.from(context).inflate(R.layout.pop_select_map, null);
        linearLayout = (LinearLayout) mContentView.findViewById(R.id.ll_map);
        linearLayout2 = (LinearLayout) mContentView.findViewById(R.id.ll_map2);
        gaode = (Button) mContentView.findViewById(R.id.bt_map_namegaode);
        baidu = (Button) mContentView.findViewById(R.id.bt_map_namebaidu);
        tengxun = (Button) mContentView.findViewById(R.id.bt_map_nametengxun);
        // Must run after context and the three buttons are assigned, since it checks installed
        // packages and sets the buttons' visibility.
        isshow();

        popupWindow = new PopupWindow(mContentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cd);
        // Runs whenever the window closes, including outside taps and the back key, which skip
        // dismiss.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                addAnimation(false);
                dismissHandler.removeMessages(0);
                dismissHandler.sendEmptyMessageDelayed(0, 400);
            }
        });

        gaode.setOnClickListener(this);
        baidu.setOnClickListener(this);
        tengxun.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
    }

    public void isshow() {
            // For example, with only the second and third packages installed: gaode is hidden and
            // ismap stays 0, baidu sets it to 2, and tengxun stays visible but leaves ismap at 2.
            if (isAvilible(context, "com.autonavi.minimap")) {
                gaode.setVisibility(View.VISIBLE);
                if(ismap==0){
                    ismap=1;
                }
            } else {
                gaode.setVisibility(View.GONE);
            }
        if (isAvilible(context, "com.baidu.BaiduMap")) {
            if(ismap==0){
                ismap=2;
            }
            baidu.setVisibility(View.VISIBLE);
        } else {
            baidu.setVisibility(View.GONE);
        }
            if (isAvilible(context, "com.tencent.map")) {
                tengxun.setVisibility(View.VISIBLE);
                if (ismap==0){
                    ismap=3;
                }
            } else {
                tengxun.setVisibility(View.GONE);
            }
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Map buttons do not close the popup; when no listener is set, a press changes
            // nothing, not even ismap.
            case R.id.bt_map_namebaidu:
                 //baidu地图
                if(listener!=null){
                    ismap=2;
                    listener.onClick(ismap);

                }
                break;
            case R.id.bt_map_namegaode:
                //gaode地图
                if(listener!=null) {
                    ismap = 1;
                    listener.onClick(ismap);
                }
                break;
            case R.id.bt_map_nametengxun:
                //tengxun地图
                if(listener!=null){
                    ismap=3;
                    listener.onClick(ismap);

                }
                break;
            // Outer-area tap: clears the choice and closes. linearLayout2 has no case, so taps on
            // the card itself fall to default and do nothing.
            case R.id.ll_map:
                ismap=0;
                dismiss();
                break;
            default:
                break;
        }
    }
    public void setOnClickListener(OnClickListener listener)
    {
        this.listener = listener;
    }
    /**
     * Does nothing unless the window is showing; repeated calls keep only one pending close, so
     * the window closes 400 ms after the last call.
     */
    public void dismiss()
    {
        if (popupWindow != null && popupWindow.isShowing())
        {
            addAnimation(false);
            dismissHandler.removeMessages(0);
            dismissHandler.sendEmptyMessageDelayed(0, 400);
        }
    }
    /**
     * Sets the alpha of the hosting activity's whole window; the cast requires an Activity
     * context.
     */
    public void backgroundAlpha(Context context, float bgAlpha)
    {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }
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

    //是否安装了app
    private boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，放入packageNames中
        if(packageInfos != null){
            // Copies every listed package name, then checks for an exact match on the full name.
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    //动画
    public void addAnimation(boolean opening)
    {
        // Scale only, with no fade, unlike the other popups: 0 to 1 around the centre when
        // opening, 1 to 0 when closing, each over 400 ms to match the close delay.
        if (opening)
        {
            ScaleAnimation scaleAnimation = new ScaleAnimation(0,1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            linearLayout2.startAnimation(scaleAnimation);

        }
        else
        {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1,0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            linearLayout2.startAnimation(scaleAnimation);

        }
    }
    /**
     * Receives 1, 2 or 3 for the map button pressed.
     */
    public interface OnClickListener
    {
        void onClick(int map);
    }
    private OnClickListener listener;

}
