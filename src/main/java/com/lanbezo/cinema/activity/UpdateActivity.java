/*
 * Shows the new-version prompt for the VersionBean passed in the intent and scales its content in
 * once the layout is first measured. For an optional update, the close button or any key plays the
 * shrink animation, tells CheckUpdateUtil the check is over and finishes. For a mandatory update
 * the close button is hidden, and Back must be pressed twice within two seconds to clear data and
 * exit the app. The take button opens the bean's update URL with an ACTION_VIEW intent.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.VersionBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.CheckUpdateUtil;
import com.lanbezo.cinema.util.Util;

/**
 * 更新弹框
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener {
     private TextView title;
    private TextView desc;
    private View icon;
    private View close;
    private Button take;
    private LinearLayout ll_content;
    private VersionBean bean;
    @Override
    public int getContentView() {
        return R.layout.activity_update;
    }

    @Override
    public void initView() {

        title = (TextView) getView(R.id.title);
        desc = (TextView) getView(R.id.desc);
        icon = (View) getView(R.id.icon);
        close = (View) getView(R.id.close);
        take = (Button) getView(R.id.take);
        ll_content = (LinearLayout) getView(R.id.ll_content);

        close.setOnClickListener(this);
        take.setOnClickListener(this);

        // Waits for the first layout so the RELATIVE_TO_SELF pivot has real sizes; the listener
        // removes itself so the open animation runs only once.
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                openAnimation();
                getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void initData() {
        // The bean must be present in the intent, and its isMustUpdate flag decides whether the
        // close button is shown.
        bean = (VersionBean) getIntent().getSerializableExtra("VersionBean");
        if (bean.isMustUpdate()) {
            close.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.VISIBLE);
        }
        title.setText("发现新版本");
        desc.setText(bean.getUpdateDescription() + "");
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false except when a mandatory update passes a non-Back key to super; for an
        // optional update every key, not only Back, closes the prompt.
        boolean b = false;

        if (bean.isMustUpdate()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exit();
            } else {
                b = super.onKeyDown(keyCode, event);
            }
        }else{
            closeAnimation();
            CheckUpdateUtil.getInstance(this).checkUpdateEnd();
        }


        return b;
    }


    /**
     * Time of the last Back press on a mandatory prompt; because it starts at 0, the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    public void exit() {

        // For example, presses at t and t+1500 ms exit the app, while presses at t and t+2500 ms
        // only show the toast again and restart the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Util.Companion.toastMsgTime(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            exitTime = System.currentTimeMillis();
        }else{
            closeAnimation();
            CApplication.getInstance().clearData();
            CApplication.getInstance().exit();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                closeAnimation();
                CheckUpdateUtil.getInstance(this).checkUpdateEnd();
                break;
            case R.id.take:
                // With an empty URL the button does nothing, and the prompt stays open after the
                // viewer starts.
                if (!Util.Companion.isEmpty(bean.getUpdateClientUrl())) {
                    Uri uri = Uri.parse(bean.getUpdateClientUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;
        }
    }


    public void openAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Grows ll_content from its centre over 500 ms while the whole root fades in over 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        ll_content.startAnimation(scaleAnimation);
        
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        getRootView().startAnimation(animation);
    }

    public void closeAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        ll_content.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AlphaAnimation animation1 = new AlphaAnimation(1, 0);
                animation1.setDuration(300);
                getRootView().startAnimation(animation1);

                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
