/*
 * An update prompt that reads a VersionBean from its Intent, shows the new version number and
 * description, and offers "update now" or a way to dismiss. A mandatory update hides both dismiss
 * controls and turns the Back key into a press-twice-to-exit that ends the whole app. "Update now"
 * hands off to CheckUpdateUtil, but only when a network is available.
 */
package com.lanbezo.cinema.activity;

import android.view.KeyEvent;
import android.view.View;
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

public class AboutUpdateActivity extends BaseActivity implements View.OnClickListener {

    private View update_back;
    private Button bt_update_now;
    private TextView tv_canbe_udate;
    /**
     * Time of the last Back press while the update is mandatory; it starts at 0, so the first
     * press always shows the toast.
     */
    private long exitTime;
    private VersionBean bean;
    private LinearLayout ll_software_evaluation;
    private TextView tv_next_again;
    private TextView update_tv_desc;

    @Override
    public int getContentView() {
        return R.layout.layout_activity_about_update;
    }

    @Override
    public void initView() {
        // The caller must supply a VersionBean under "VersionBean", because this method and
        // onKeyDown call methods on it directly.
        bean = (VersionBean) getIntent().getSerializableExtra("VersionBean");
        // isShow is false when the extra is absent.
        boolean isShow = getIntent().getBooleanExtra("isShow", false);
        update_back = getView(R.id.update_back);
        bt_update_now = getView(R.id.bt_update_now);
        tv_next_again = getView(R.id.tv_next_again);
        tv_canbe_udate = getView(R.id.tv_canbe_udate);
        update_tv_desc = getView(R.id.update_tv_desc);
        // Hiding both dismiss controls for a mandatory update leaves only "update now" or the
        // Back-key exit.
        if (bean.isMustUpdate()) {
            update_back.setVisibility(View.INVISIBLE);
            tv_next_again.setVisibility(View.INVISIBLE);
        }
        // This runs after the mandatory check: with isShow true the back view is visible unless the
        // update is mandatory.
        if(!isShow){
            update_back.setVisibility(View.INVISIBLE);
        } else if (!bean.isMustUpdate()) {
            update_back.setVisibility(View.VISIBLE);
        }
        update_back.setOnClickListener(this);
        bt_update_now.setOnClickListener(this);
        tv_next_again.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (bean != null) {
            tv_canbe_udate.setText("当前版本4.4.1,可更新到" + bean.getVersionNew());
            update_tv_desc.setText("" + bean.getUpdateDescription());
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.bt_update_now:
                if (Util.Companion.isNetAvaliable(this))
                    CheckUpdateUtil.getInstance(this).checkUpdate(false);
                else
                    Util.Companion.toastMsg(this, R.string.net_error);
                break;
            case R.id.tv_next_again:
            // Both dismiss controls only finish this screen, which returns to the screen that
            // opened it.
            case R.id.update_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only when the update is mandatory; otherwise the default handling
            // closes the screen.
            if (bean.isMustUpdate()) {
                exit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /* 双击退出 */
    public void exit() {
        // For example, a first press at 10000 ms gives a difference of 10000, so the toast shows
        // and exitTime becomes 10000. A press at 11500 gives 1500, so the app exits. A press at
        // 12500 instead gives 2500, which shows the toast again and resets the timer.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Util.Companion.toastMsgTime(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            CApplication.getInstance().exit();
        }
    }
}
