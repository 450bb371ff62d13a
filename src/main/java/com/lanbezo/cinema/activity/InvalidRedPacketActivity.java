/*
 * Lists expired red packets, read from the "redpacketList" extra, in a RecyclerView inside a
 * ScrollView, or shows an empty-state layout when there are none. initView builds the adapter over
 * an empty list, and initData later gives it the real rows through setData. Delete and done
 * listeners are registered, but onClick acts only on the back button.
 */
package com.lanbezo.cinema.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.InvaildRedPacketAdapter;
import com.lanbezo.cinema.model.RedPacketListBean;
import com.lanbezo.cinema.model.RedPacketListCardBean;
import com.lanbezo.cinema.stack.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 失效红包
 */

public class InvalidRedPacketActivity extends BaseActivity implements View.OnClickListener {

    private View titleBack, delete;
    private TextView titleName, wancheng;
    //失效红包的list
    private List<RedPacketListCardBean> redPacketList = new ArrayList<>();
    private RedPacketListBean redPacketListBean;
    private InvaildRedPacketAdapter invaildCouponAdapter;
    private RecyclerView recycle_coupon;
    private ScrollView scoll_coupon;
    private LinearLayout ll_no_coupon;

    @Override
    public int getContentView() {
        return R.layout.activity_coupon_invaild;
    }

    @Override
    public void initView() {
        titleName = (TextView) findViewById(R.id.tv_page_title);
        titleBack = findViewById(R.id.iv_page_back);
        delete = findViewById(R.id.iv_page_delete);
        wancheng = (TextView) findViewById(R.id.iv_page_wancheng);
        recycle_coupon = (RecyclerView) findViewById(R.id.recycle_coupon);
        scoll_coupon = (ScrollView) findViewById(R.id.scoll_coupon);
        ll_no_coupon = (LinearLayout) findViewById(R.id.ll_no_coupon);
        // The adapter wraps the initial empty list. initData reassigns the field to a new list, so
        // rows reach the adapter only through setData, not through this reference.
        invaildCouponAdapter = new InvaildRedPacketAdapter(this, R.layout.item_coupon_invaildlist,
                redPacketList);
        recycle_coupon.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list moves with the surrounding ScrollView instead of
        // scrolling on its own.
        recycle_coupon.setNestedScrollingEnabled(false);
        recycle_coupon.setAdapter(invaildCouponAdapter);
        titleName.setText("失效红包");
        titleBack.setOnClickListener(this);
        delete.setOnClickListener(this);
        wancheng.setOnClickListener(this);
    }

    @Override
    public void initData() {
        redPacketListBean = (RedPacketListBean) getIntent().getSerializableExtra("redpacketList");
        // Both the bean and its list are dereferenced without null checks, so the extra must be
        // present and carry a list.
        redPacketList = redPacketListBean.getRedpacketList();
        // An empty list hides the scroll view and shows the empty state. The adapter then keeps
        // its initial empty list.
        if (redPacketList.size() == 0) {
            scoll_coupon.setVisibility(View.GONE);
            ll_no_coupon.setVisibility(View.VISIBLE);
        } else {
            scoll_coupon.setVisibility(View.VISIBLE);
            ll_no_coupon.setVisibility(View.GONE);
            invaildCouponAdapter.setData(redPacketList);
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
        // Clicks on delete and done fall through the switch with no effect.
        switch (v.getId()) {
            case R.id.iv_page_back:
                finish();
                break;
        }
    }
}
