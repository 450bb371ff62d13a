/*
 * Abstract base for the app's fragments. onCreate fetches a shared event handler. onCreateView
 * inflates the subclass's layout, stores the saved state, then calls initView before initData. A
 * flag records whether the view has been torn down, so callers can check isDestroyView before
 * touching views. isLogin sends users whose passport type is 1 to the login screen, and onResume
 * and onPause report to Umeng analytics.
 */
package com.lanbezo.cinema;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.movikreventbus.EventHandlerOperate;
import com.example.movikreventbus.IEventHandlerUpDate;
import com.lanbezo.cinema.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements IEventHandlerUpDate {
    protected View rootView;
    protected Bundle savedInstanceState;
    protected EventHandlerOperate handler;
    private boolean isDestoryView=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler= EventHandlerOperate.getBaseHandlerOperate();//初始化
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentView(),container,false);
        this.savedInstanceState = savedInstanceState;
        // initView runs before initData, so views found in initView are ready when initData runs;
        // rootView is already set, so getView works in both.
        initView();
        initData();
        // Reset on each new view, since a fragment can create its view again after onDestroyView.
        isDestoryView=false;
        return rootView;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestoryView=true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean isDestroyView() {
        return isDestoryView;
    }

    public View getRootView() {
        return rootView;
    }

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    public <T extends View> T getView(int resId) {
        // Unchecked cast: a wrong T throws ClassCastException at the caller, and rootView is null
        // before onCreateView.
        return (T) getRootView().findViewById(resId);
    }

    /**
     * 判断登陆
     */
    protected boolean isLogin(){
        boolean islogin=true;
        if(CApplication.getPassPortType()==1) {//未登陆
            Intent loginIntent=new Intent(getActivity(),LoginActivity.class);
            //设置登录成功后的action
            loginIntent.putExtra(LoginActivity.SUCCESS_ACTION_KEY,LoginActivity.SUCCESS_ACTION_FINISH);
            startActivity(loginIntent);
            // Returns false once the login screen is started, so callers should stop the action
            // they were about to take.
            islogin=false;
        }
        return islogin;
    }

    //=======================数据统计start=====================//
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }
    //=======================数据统计end=====================//
}
