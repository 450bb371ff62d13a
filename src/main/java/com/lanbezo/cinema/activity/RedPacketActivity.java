/*
 * Shows the user's red packets passed in under the "redpacketList" extra, with an entry that
 * fetches and opens the expired ones. initView binds the views and adds a layout listener that
 * picks which of two "view expired" entries to show, based on the space left below the list.
 * initData either fills the adapter or shows the empty state. Tapping either entry checks the
 * network, posts isPast=1 and, on success, opens InvalidRedPacketActivity with the result. Each
 * failure path shows a one-button popup through Nonetwork.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.RedPacketAdapter;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.RedPacketListBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的红包页面
 */
public class RedPacketActivity extends BaseActivity implements View.OnClickListener {
    private RedPacketAdapter couponAdapter;// 红包列表
    private View titleBack, delete;
    private TextView titleName, wancheng;
    private RecyclerView recycle_coupon;
    private ScrollView scoll_coupon;
    private LinearLayout ll_no_coupon;
    //下方查看过期优惠券
    private View frame_more, scroll_more;
    /**
     * The clickable texts inside those two containers; onClick sends both to the same request.
     */
    private TextView scroll_old_coupon, frame_old_coupon;
    private RedPacketListBean redPacketListBean;

    @Override
    public int getContentView() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initView() {
        //标题
        titleName = (TextView) findViewById(R.id.tv_page_title);
        titleBack = findViewById(R.id.iv_page_back);
        delete = findViewById(R.id.iv_page_delete);
        wancheng = (TextView) findViewById(R.id.iv_page_wancheng);
        //优惠券
        recycle_coupon = (RecyclerView) findViewById(R.id.recycle_coupon);
        scoll_coupon = (ScrollView) findViewById(R.id.scoll_coupon);
        ll_no_coupon = (LinearLayout) findViewById(R.id.ll_no_coupon);
        //下方查看过期优惠券
        frame_more = findViewById(R.id.frame_more);
        scroll_more = findViewById(R.id.scroll_more);
        scroll_old_coupon = (TextView) findViewById(R.id.scroll_old_coupon);
        frame_old_coupon = (TextView) findViewById(R.id.frame_old_coupon);
        // Passes BaseActivity's contentView to the adapter along with the item layout.
        couponAdapter = new RedPacketAdapter(this, R.layout.item_coupon_list, contentView);
        recycle_coupon.setLayoutManager(new LinearLayoutManager(RedPacketActivity.this));
        // With nested scrolling off, the RecyclerView inside scoll_coupon leaves scrolling to the
        // outer ScrollView.
        recycle_coupon.setNestedScrollingEnabled(false);
        recycle_coupon.setAdapter(couponAdapter);
        //初始化view内容
        titleName.setText("红包");
        scroll_old_coupon.setOnClickListener(this);
        frame_old_coupon.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        delete.setOnClickListener(this);
        wancheng.setOnClickListener(this);
        //增加layout变化监听 控制控件的显隐
        recycle_coupon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //根据列表下方剩余高度决定查看过期红包入口的位置
                int rootViewVisibleHeight = Util.Companion.getScreenHeight(RedPacketActivity.this) - Util.Companion.dip2px(RedPacketActivity.this, 56) - 2 - recycle_coupon.getHeight() - Util.Companion.dip2px(RedPacketActivity.this, 32);
                if (rootViewVisibleHeight > Util.Companion.dip2px(RedPacketActivity.this, 80)) {
                    frame_more.setVisibility(View.VISIBLE);
                    scroll_more.setVisibility(View.GONE);
                } else {
                    frame_more.setVisibility(View.GONE);
                    scroll_more.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @Override
    public void initData() {
        redPacketListBean = (RedPacketListBean) getIntent().getSerializableExtra("redpacketList");
        // A null bean, a null list or an empty list all lead to the empty-state layout.
        if (redPacketListBean == null || redPacketListBean.getRedpacketList() == null || redPacketListBean.getRedpacketList().size() == 0) {
            scoll_coupon.setVisibility(View.GONE);
            ll_no_coupon.setVisibility(View.VISIBLE);
        } else {
            scoll_coupon.setVisibility(View.VISIBLE);
            ll_no_coupon.setVisibility(View.GONE);
            couponAdapter.setData(redPacketListBean.getRedpacketList());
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
            case R.id.frame_old_coupon:
            case R.id.scroll_old_coupon:
                // The request is sent only when the network is available; otherwise the popup
                // explains that the connection is down.
                if (Util.Companion.isNetAvaliable(this)) {
                    listRedpacketIncaild();
                } else {
                    Nonetwork("网络已断开，请检查后重试");
                }
                break;
        }
    }

    /***
     *   普通红包的失效红包列表
     */
    private void listRedpacketIncaild() {
        // The loading dialog is closed in both success and fail, before anything else is shown.
        Loading.show(this, getString(R.string.loading_message));
        final Map<String, String> params = new HashMap<String, String>();
        // The only parameter sent; the response is treated as the expired list and passed to
        // InvalidRedPacketActivity.
        params.put("isPast", "1");
        new NR<RedPacketListBean>(new TypeReference<RedPacketListBean>() {
        }) {
            @Override
            public void success(RedPacketListBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("LM", "获取失效红包列表  " + resultStr);
                Loading.close();
                // Opening the next page needs a non-null result whose respStatus equals
                // NRStatusCode.SUCCESS; any other response shows the failure popup.
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    Intent intent = new Intent(RedPacketActivity.this, InvalidRedPacketActivity.class);
                    // Sends the result under the same "redpacketList" key name that this activity
                    // reads in initData.
                    intent.putExtra("redpacketList", result);
                    startActivity(intent);
                } else {
                    Nonetwork("获取信息失败，请检查后重试");
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Nonetwork("服务连接失败，请稍后重试");
            }
        }.url(Urls.INSTANCE.getURL_LISTREDPACKETBYUSERID()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * 提示框
     */
    private void Nonetwork(String content) {
        // One-button popup over the root view showing content with a "确定" button; it dismisses
        // itself only when the callback reports isOpt true.
        GeneralPopOnePopupwindow.showWindow(RedPacketActivity.this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow popupwindow, boolean isOpt) {
                if (isOpt) {
                    popupwindow.dismiss();
                }
            }
        }, content, "确定", "", false);
    }
}
