/*
 * Base for the app's activities. onCreate inflates the layout id from getContentView as the root
 * view, then calls initView before initData, so data loading can use views already found.
 * Lifecycle callbacks report to MobclickAgent and map onto the abstract resume and pause hooks.
 * Touch dispatch hides the soft keyboard when a press lands outside the focused EditText, and
 * every activity result is forwarded to NoticeCenterUtil.
 */
package com.lanbezo.cinema.stack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.movikreventbus.EventHandlerOperate;
import com.example.movikreventbus.IEventHandlerUpDate;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.activity.LoginActivity;
import com.lanbezo.cinema.util.NoticeCenterUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * activity 基类
 */
public abstract class BaseActivity extends Activity implements IEventHandlerUpDate {

    /**
     * Root view inflated in onCreate with no parent and returned by getRootView; it is null until
     * onCreate runs.
     */
    public View contentView = null ;
    protected EventHandlerOperate handler ; // hander全局通信
    /**
     * Stays true until the first onResume after creation, so onResume can tell the first showing
     * apart from later returns.
     */
    private boolean isOnCreate = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = EventHandlerOperate.getBaseHandlerOperate() ;

        contentView = this.getLayoutInflater().inflate(getContentView(), null);
        if (contentView == null) {
            finish() ;
        }else {
            setContentView(contentView);
        }
        initView(); // 初始化view
        initData(); // 初始化数据
    }

    /**
     * Empty by default; subclasses override it to react to messages delivered through
     * IEventHandlerUpDate.
     */
    @Override
    public void handleMessage(Message message) {

    }

    /**
     * 初始化控件 每个布局初始化一下
     */
    public abstract void initView();

    /**
     * 初始化数据 oncreate的时候调用
     */
    public abstract void initData();

    /**
     * 此方法同下面的 pause和 resume相对应
     */
    public abstract void resume() ;

    /**
     * 此方法和上面的 resume 相对应
     */
    public abstract void pause() ;

    public abstract int getContentView();
    /**
     * 此方法通过 findViewById 获取控件，并转换为所需的类型
     */
    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * 此方法通过某一个控件获取到其中某一个控件
     */
    public <T extends View> T getView(View v, int resId) {
        return (T) v.findViewById(resId);
    }

    /**
     * 获取此Activity最根布局
     */
    public View getRootView() {
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The first call after onCreate only clears the flag, so resume() runs when the user
        // returns to the page but not on its first display, while pause() runs on every onPause.
        if(!isOnCreate){
            resume();
        }else{
            isOnCreate =false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        pause();
    }

    protected boolean isLogin(){
        // A passport type of 1 opens LoginActivity, asking it to finish on success, and returns
        // false so the caller stops; any other type returns true.
        if ( CApplication.getPassPortType() == 1) {
            Intent intent = new Intent(this,
                    LoginActivity.class);
            intent.putExtra(LoginActivity.SUCCESS_ACTION_KEY,LoginActivity.SUCCESS_ACTION_FINISH);
            startActivity(intent);
            return false;
        }else
            return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only down events check the keyboard; every other event skips super and goes straight to
        // the window, then to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NoticeCenterUtil.optActivityResult(requestCode, resultCode, data);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Bounds use strict inequalities. An EditText at window position (100, 200) sized 300 by
        // 50 spans x 100 to 400 and y 200 to 250, so a touch at (150, 220) keeps the keyboard,
        // while (150, 300) or a point exactly on an edge hides it. A null or non-EditText focus
        // never hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
