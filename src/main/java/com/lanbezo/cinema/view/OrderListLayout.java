/*
 * Order-list section that inflates a layout holding an unpaid-order card and a ListView, attaches
 * an OrderCardListAdapter, and forwards item clicks and list data to it. As a Pullable, it lets a
 * pull-down start only when its first child, cast to a ScrollView, is scrolled to the top, and it
 * never allows a pull-up.
 */
package com.lanbezo.cinema.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.OrderCardListAdapter;
import com.lanbezo.cinema.model.CardPackListItemBean;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;

import java.util.List;

public class OrderListLayout extends LinearLayout implements Pullable{

    private Context mContext;

    private NotPayOrderView not_pay_layout;

    private ListView listView;

    private OrderCardListAdapter orderCardListAdapter;

    public OrderListLayout(Context context) {
        super(context);
        init(context);
    }

    public OrderListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The adapter is created once and stays attached for this view's life; setListData only
     * refills it.
     */
    private void init(Context context){
        this.mContext = context;
        inflate(getContext(),R.layout.order_list_linearyout,this);
        not_pay_layout = (NotPayOrderView) findViewById(R.id.not_pay);
        listView = (ListView) findViewById(R.id.card_list);
        orderCardListAdapter = new OrderCardListAdapter(mContext);
        listView.setAdapter(orderCardListAdapter);

    }

    public void setNotPayData(Activity activity,UnPayOrderInfoBean bean){
        not_pay_layout.setVisibility(GONE);
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener){
        listView.setOnItemClickListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.Companion.e("tester","tester      ontouch ");
        return super.onTouchEvent(event);
    }

    /**
     * Hands the callback and then the data to the same adapter the ListView shows.
     */
    public void setListData(OrderCardListAdapter.OnTakeClick onTakeClick, List<CardPackListItemBean> data){
        orderCardListAdapter.setOnTakeClick(onTakeClick);
        orderCardListAdapter.setData(data);
    }

    @Override
    public boolean canPullDown() { // 判断是否滚到顶部
        // The first child must be a ScrollView or the cast throws; <= 0 also treats a negative
        // scroll offset as the top.
        return ((ScrollView) getChildAt(0)).getScrollY() <= 0;
    }

    @Override
    public boolean canPullUp() {
        // Always false, so a pull-up is never offered for this view.
        return false;
    }
}
