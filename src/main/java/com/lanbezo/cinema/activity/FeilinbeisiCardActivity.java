/*
 * Lists the cards of a FeilinbeisiBean, passed as a serializable intent extra, in a vertical
 * RecyclerView. Tapping a card opens FeilinbeisiTopicCardDetailsActivity with that card as an
 * extra. The adapter is created empty in initView and filled in initData, so initView must run
 * first or initData has no adapter to fill.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.FeilinbeisiCardAdapter;
import com.lanbezo.cinema.model.FeilinbeisiBean;
import com.lanbezo.cinema.model.FeilinbeisiListCardBean;
import com.lanbezo.cinema.stack.BaseActivity;

import java.util.ArrayList;

public class FeilinbeisiCardActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_page_title;
    private View iv_page_back;
    private RecyclerView feilinbeisicard_recyclerview;
    private FeilinbeisiCardAdapter adapter;
    private FeilinbeisiBean bean;

    @Override
    public int getContentView() {
        return R.layout.activity_feilinbeisicard;
    }

    @Override
    public void initView() {
        iv_page_back = getView(R.id.iv_page_back);
        tv_page_title = getView(R.id.tv_page_title);
        tv_page_title.setText("菲林倍思卡");
        iv_page_back.setOnClickListener(this);

        feilinbeisicard_recyclerview = getView(R.id.feilinbeisicard_recyclerview);
        feilinbeisicard_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the RecyclerView has an adapter before the data arrives.
        adapter = new FeilinbeisiCardAdapter(this, R.layout.item_feilinbeisicard, new ArrayList<FeilinbeisiListCardBean>());
        feilinbeisicard_recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListenerWithData(new CommonRecyclerAdapter.OnItemClickListenerWithData<FeilinbeisiListCardBean>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, FeilinbeisiListCardBean item, int position) {
                Intent intent = new Intent(FeilinbeisiCardActivity.this, FeilinbeisiTopicCardDetailsActivity.class);
                // Passes the tapped card object itself under the key "FeilinbeisiListCardBean",
                // not its position.
                intent.putExtra("FeilinbeisiListCardBean", item);
                startActivity(intent);
            }
        });
    }


    @Override
    public void initData() {
        bean = (FeilinbeisiBean) getIntent().getSerializableExtra("FeilinbeisiBean");
        // A missing extra, a missing card list or an empty list leaves the adapter with its
        // initial empty list, and no error is raised.
        if (bean != null && bean.getCardList() != null && bean.getCardList().size() > 0) {
            adapter.setData(bean.getCardList());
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
                this.finish();
                break;
        }
    }
}
