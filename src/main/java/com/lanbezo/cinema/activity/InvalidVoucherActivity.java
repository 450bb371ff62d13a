/*
 * Lists invalid vouchers from the "ListVoucherByIdBean" extra in a RecyclerView inside a
 * ScrollView. When there is nothing to show, the empty-state layout appears instead. initView sets
 * up the list and adapter, and initData fills them or switches to the empty state. The back button
 * only finishes the activity.
 */
package com.lanbezo.cinema.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.InvalidVoucherAdapter;
import com.lanbezo.cinema.model.ListVoucherByIdBean;
import com.lanbezo.cinema.stack.BaseActivity;

public class InvalidVoucherActivity extends BaseActivity implements View.OnClickListener{

    private View titleBack;
    private InvalidVoucherAdapter adapter;
    private RecyclerView recycle_invalidvoucher;
    private ScrollView scoll_invalidvoucher;
    private LinearLayout ll_no_invalidvoucher;
    private ListVoucherByIdBean bean;

    @Override
    public int getContentView() {
        return R.layout.activity_invalidvoucher;
    }

    @Override
    public void initView() {
        titleBack = findViewById(R.id.iv_page_back);
        titleBack.setOnClickListener(this);
        recycle_invalidvoucher = (RecyclerView)getView(R.id.recycle_invalidvoucher);
        ll_no_invalidvoucher = (LinearLayout)getView(R.id.ll_no_invalidvoucher);
        scoll_invalidvoucher = (ScrollView)getView(R.id.scoll_invalidvoucher);
        recycle_invalidvoucher.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list scrolls as part of the ScrollView.
        recycle_invalidvoucher.setNestedScrollingEnabled(false);
        adapter = new InvalidVoucherAdapter(this,R.layout.item_tongpiao_invalidvoucher,contentView);
        recycle_invalidvoucher.setAdapter(adapter);
    }

    @Override
    public void initData() {
        bean = (ListVoucherByIdBean)getIntent().getSerializableExtra("ListVoucherByIdBean");
        // A missing extra shows the empty state and returns before the list is read.
        if (bean == null){
            scoll_invalidvoucher.setVisibility(View.GONE);
            ll_no_invalidvoucher.setVisibility(View.VISIBLE);
            return;
        }
        // A null list and an empty list both give the empty state. Only a non-empty list is handed
        // to the adapter.
        if (bean.getCommonList() == null || bean.getCommonList().size() <= 0){
            //没有失效抵用券
            scoll_invalidvoucher.setVisibility(View.GONE);
            ll_no_invalidvoucher.setVisibility(View.VISIBLE);
        }else {
            adapter.setData(bean.getCommonList());
            scoll_invalidvoucher.setVisibility(View.VISIBLE);
            ll_no_invalidvoucher.setVisibility(View.GONE);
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
        switch (v.getId()){
            case R.id.iv_page_back:
                finish();
                break;
        }
    }
}
