/*
 * Shows the user's exchange vouchers, which arrive ready-made in the "ListVoucherByIdBean" intent
 * extra rather than being fetched here. initView finds the views, builds the adapter and registers
 * the layout and adapter callbacks. initData then fills the adapter or shows the empty panel, so
 * it relies on fields set by initView and must run after it. The "old coupon" links fetch expired
 * vouchers and open InvalidVoucherActivity with them. The list returns to the empty panel when the
 * adapter reports it has run out, or when a result with request code 1 removes the last item.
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
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.VoucherAdapter;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CommonListBean;
import com.lanbezo.cinema.model.ListVoucherByIdBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 兑换卡券页面
 */
public class VoucherActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleName;
    private View titleBack;
    private RecyclerView recycle_voucher;
    private VoucherAdapter adapter;
    /**
     * The two "old coupon" links sit in the two alternative footers, frame_old_coupon in
     * frame_more and scroll_old_coupon in scroll_more; both lead to the same request.
     */
    private TextView scroll_old_coupon;
    private TextView frame_old_coupon;
    private LinearLayout ll_no_voucher;
    private ScrollView scrollview;
    /**
     * frame_more and scroll_more are alternatives: the layout listener keeps exactly one of them
     * visible.
     */
    private View frame_more;
    private View scroll_more;
    private View delete;

    @Override
    public int getContentView() {
        return R.layout.activity_voucher;
    }

    @Override
    public void initView() {
        titleName = (TextView) findViewById(R.id.tv_page_title);
        titleBack = findViewById(R.id.iv_page_back);
        delete = findViewById(R.id.iv_page_delete);
        titleName.setText("兑换券");
        titleBack.setOnClickListener(this);
        delete.setOnClickListener(this);
        frame_more = findViewById(R.id.frame_more);
        scroll_more = findViewById(R.id.scroll_more);
        scroll_old_coupon = (TextView) findViewById(R.id.scroll_old_coupon);
        frame_old_coupon = (TextView) findViewById(R.id.frame_old_coupon);
        scroll_old_coupon.setOnClickListener(this);
        frame_old_coupon.setOnClickListener(this);
        recycle_voucher = (RecyclerView) getView(R.id.recycle_voucher);
        ll_no_voucher = (LinearLayout) getView(R.id.ll_no_voucher);
        scrollview = (ScrollView) getView(R.id.scrollview);
        // The listener is never removed, so the footer choice is recomputed on every layout pass,
        // including after items are added or removed.
        recycle_voucher.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断recycle是否大于屏幕
                    int screenHeight = Util.Companion.getScreenHeight(VoucherActivity.this); //屏幕高度
                    int appbarHeight = Util.Companion.dip2px(VoucherActivity.this, 56); //标题栏高度
                    int appbarShadowHeight = 2;
                    int recycleHeight = recycle_voucher.getHeight();//recycle_voucher高度
                    int bottomMarginHeight = Util.Companion.dip2px(VoucherActivity.this, 32);
                    int bottomViewHeight = Util.Companion.dip2px(VoucherActivity.this, 80);//view的高度
                    // Vertical space left below the list, in pixels. For example, with a 1920 px
                    // screen, and if dip2px scales by a density of 3: 1920 - 168 - 2 - 900 (list)
                    // - 96 = 754. That is more than the 240 px footer, so frame_more is shown.
                    int feedbackViewHeight = screenHeight - appbarHeight - appbarShadowHeight - recycleHeight - bottomMarginHeight;
                    //recycle小于屏幕
                if (feedbackViewHeight > bottomViewHeight) {
                    frame_more.setVisibility(View.VISIBLE);
                    scroll_more.setVisibility(View.GONE);
                } else {
                    frame_more.setVisibility(View.GONE);
                    scroll_more.setVisibility(View.VISIBLE);
                }

            }
        });
        recycle_voucher.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        recycle_voucher.setNestedScrollingEnabled(false);
        adapter = new VoucherAdapter(this, R.layout.item_tongpiao_voucher, contentView);
        recycle_voucher.setAdapter(adapter);
        adapter.setOnItemClickListenerWithData(new CommonRecyclerAdapter.OnItemClickListenerWithData<CommonListBean>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder cellHolder, View view, CommonListBean data, int position) {

            }
        });
        // Only isOver == true with an empty adapter switches to the empty panel; isOver == false
        // changes nothing.
        adapter.setOnCouponListener(new VoucherAdapter.OnCouponListener() {
            @Override
            public void couponListener(boolean isOver) {
                if (isOver) {
                    if (adapter.getItemCount() == 0) {
                        scrollview.setVisibility(View.GONE);
                        ll_no_voucher.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        // A missing extra, a null list and an empty list all end in the same empty-panel state.
        ListVoucherByIdBean listVoucherByIdBean = (ListVoucherByIdBean) getIntent().getSerializableExtra("ListVoucherByIdBean");
        if (listVoucherByIdBean != null && listVoucherByIdBean.getCommonList()!=null && listVoucherByIdBean.getCommonList().size()>0) {
            ll_no_voucher.setVisibility(View.GONE);
            scrollview.setVisibility(View.VISIBLE);
            adapter.setData(listVoucherByIdBean.getCommonList());
        } else {
            scrollview.setVisibility(View.GONE);
            ll_no_voucher.setVisibility(View.VISIBLE);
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
            case R.id.frame_old_coupon:
            case R.id.scroll_old_coupon:
                // Network availability is checked before any request, so offline clicks only show
                // a popup.
                if (Util.Companion.isNetAvaliable(this)) {
                    getListVoucherByUserId();
                } else {
                    showPopupWindow("网络已断开，请检查后重试");
                }
                break;

            case R.id.iv_page_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The "position" extra defaults to -1 when
        // absent and is passed to remove unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                int position = data.getIntExtra("position", -1);
                adapter.remove(position);
                if (adapter.getItemCount() == 0) {
                    scrollview.setVisibility(View.GONE);
                    ll_no_voucher.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 显示提示弹窗
    public void showPopupWindow(String text) {
        // A single-button popup: the second button text is empty, and the window is dismissed only
        // when the callback reports oprate as true.
        GeneralPopOnePopupwindow.showWindow(VoucherActivity.this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow window, boolean oprate) {
                if (oprate) {
                    window.dismiss();
                }
            }
        }, text, "确定","", false);
    }

    //获取过期抵用券
    private void getListVoucherByUserId() {
        // isPast = 1 asks the card-package endpoint for expired vouchers.
        Map<String, Object> prarm = new HashMap<>();
        prarm.put("isPast", 1);
        new NR<ListVoucherByIdBean>(new TypeReference<ListVoucherByIdBean>() {
        }) {
            @Override
            public void success(ListVoucherByIdBean listVoucherByIdBean, String originString, long cmd) {
                super.success(listVoucherByIdBean, originString, cmd);
                // The whole response bean is forwarded under the same extra key that initData
                // reads. A null bean or a non-success status shows a popup instead.
                if (listVoucherByIdBean != null && listVoucherByIdBean.getRespStatus() == NRStatusCode.SUCCESS) {
                    Intent intent = new Intent(VoucherActivity.this, InvalidVoucherActivity.class);
                    intent.putExtra("ListVoucherByIdBean", listVoucherByIdBean);
                    startActivity(intent);
                } else {
                    showPopupWindow("获取信息失败，请检查后重试");
                }
            }

            @Override
            public void fail(String originString, long cmd) {
                super.fail(originString, cmd);
                // The failure path closes the loading indicator before showing the error popup.
                Loading.close();
                showPopupWindow("服务连接失败，请检查后重试");
            }
        }.url(Urls.INSTANCE.getURL_CARDPACKAGE_LISTVOUCHERBYUSERID()).params(prarm).method(NR.Method.POST).doWork();
    }
}
