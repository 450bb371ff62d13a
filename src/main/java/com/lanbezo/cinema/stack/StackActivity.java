/*
 * Activity base that routes back navigation to the overridable activityFinish hook and makes
 * finish a no-op, so a plain finish call does not close the page.
 */
package com.lanbezo.cinema.stack;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * Activity栈管理页面导航基类
 */
public abstract class StackActivity extends BaseActivity {


    /**
     * 页面跳转
     *
     * @param bi
     */
    public void start(StackIntent bi) {
    }


    /**
     * 我重写了系统回退事件
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        activityFinish();
    }

    /**
     * 物理返回键，交由 activityFinish 处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed here and handed to activityFinish without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activityFinish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 空实现，不关闭页面
     */
    @Override
    public void finish() {
    }


    /**
     * 页面的退出需要做特殊处理的需要重写此方法
     */
    public void activityFinish() {
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets getIntent return the newest intent when an existing
        // instance is reused.
        setIntent(intent);
    }
}
