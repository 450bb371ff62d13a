/*
 * Shows the agreement text passed in the intent's content extra under a fixed service terms title,
 * with a back button that finishes the activity.
 */
package com.lanbezo.cinema.activity;

import android.view.View;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.stack.BaseActivity;

/**
 * 协议
 */

public class AgreementActivity extends BaseActivity{

    private TextView title;
    private View back;
    private TextView content;
    private String contentStr;

    @Override
    public int getContentView() {
        return R.layout.layout_activity_agree;
    }

    @Override
    public void initView() {
        title = (TextView)getView(R.id.tv_page_title);
        title.setText("服务条约");

        content = (TextView)getView(R.id.content);


        getView(R.id.iv_page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData(){
        // The content view must already have been looked up by initView, because the text is set
        // on it here.
        contentStr = getIntent().getStringExtra("content");
        content.setText(contentStr);
    }

    @Override
    public void resume() {

    }
    @Override
    public void pause() {

    }
}
