/*
 * Shows the master-card details, read from the "UserMasterCardBean" extra: its end date in Chinese
 * date format and its description, under a fixed title. The back button only finishes the
 * activity.
 */
package com.lanbezo.cinema.activity;

import android.view.View;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.UserMasterCardBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;

/**
 * 大师卡说明详情
 */

public class FlbsDashikaDetailsActivity extends BaseActivity implements View.OnClickListener {
    private UserMasterCardBean userMasterCardBean;
    private View back;
    private TextView title;
    private TextView tv_num;
    private TextView tv_time;
    private TextView tv_decs;

    @Override
    public int getContentView() {
        return R.layout.layout_flbs_dashika_details;
    }

    @Override
    public void initView() {
        back = getView(R.id.iv_page_back);
        title = (TextView) getView(R.id.tv_page_title);
        tv_num = (TextView) getView(R.id.tv_num);
        tv_time = (TextView) getView(R.id.tv_time);
        tv_decs = (TextView) getView(R.id.tv_decs);

        // The title is fixed text, not taken from the bean.
        title.setText("菲林倍思 · 大师卡");
        back.setOnClickListener(this);
    }


    @Override
    public void initData() {
        userMasterCardBean = (UserMasterCardBean) getIntent().getSerializableExtra("UserMasterCardBean");
        // When Util reports the bean as empty, both text views keep whatever the layout gives
        // them.
        if (!Util.Companion.isEmpty(userMasterCardBean)){
            tv_time.setText(Util.Companion.formatDateChinese(userMasterCardBean.getMasterCardEndValidTime()));
            tv_decs.setText(userMasterCardBean.getCardDesc());
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_page_back:
                finish();
                break;
        }
    }
}
