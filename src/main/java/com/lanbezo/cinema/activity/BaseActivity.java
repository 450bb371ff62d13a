/*
 * Template for activities whose subclasses supply a layout id, a view setup step and a data
 * loading step. onCreate inflates the layout, calls initView and then initData in that order, so
 * data loading can rely on views already found. onResume and onPause report the page to the Umeng
 * analytics agent.
 */
package com.lanbezo.cinema.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
    protected View contentView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(getContentView(), null);
        if (null == contentView) {
            // If inflation yields null the activity finishes, yet initView and initData still run
            // afterwards.
            finish();
        } else {
            setContentView(contentView);
        }
        initView();
        initData();
    }

    public abstract int getContentView();

    public abstract void initData();

    public abstract void initView();

    /**
     * The cast to T is unchecked, so asking for the wrong view type fails with ClassCastException
     * where the result is used.
     */
    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
