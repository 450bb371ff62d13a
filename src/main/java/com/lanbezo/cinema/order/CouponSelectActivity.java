/*
 * Lists 30 placeholder strings through CouponSelectAdapter and lets the user tick coupons, keeping
 * a running count in the header text. A row tap toggles that row's checkbox, records its state by
 * position in the adapter's static selection map, and adjusts checkNum. The pull-to-refresh
 * listener fetches nothing: it reports refresh or load-more finished after five seconds.
 */
package com.lanbezo.cinema.order;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbezo.cinema.Activity.BaseActivity;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.CouponSelectAdapter;
import com.lanbezo.cinema.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Starts at 0 and moves by one per tap, so tapping the same row twice gives +1 then -1 and
     * returns to 0.
     */
    int checkNum = 0;
    private ImageView back;
    private TextView tv_select_coupon_num;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private CouponSelectAdapter adapter;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        back = (ImageView) getView(R.id.iv_product_select_back);
        tv_select_coupon_num = (TextView) getView(R.id.tv_select_coupon_num);
        ptrl = (PullToRefreshLayout) getView(R.id.refresh_view);
        // 设置刷新监听事件
        ptrl.setOnRefreshListener(new MyListener());
        listView = (ListView) getView(R.id.content_view);

        back.setOnClickListener(this);
        initListView();
    }

    @Override
    public int getContentView() {
        return R.layout.layout_activity_coupon_select;
    }

    private void initListView() {
        List<String> items = new ArrayList<String>();
        // Placeholder rows "这里是item 0" to "这里是item 29"; no coupon data is loaded here.
        for (int i = 0; i < 30; i++) {
            items.add("这里是item " + i);
        }

        adapter = new CouponSelectAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_product_select_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The checkbox is looked up inside the tapped row, so the row layout must contain
        // cb_coupon_select.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_coupon_select);
        checkBox.toggle();
        // The state is read after the toggle, so the map entry for this position and the count
        // agree.
        CouponSelectAdapter.getIsSelected().put(position, checkBox.isChecked());
        if (checkBox.isChecked()) {
            checkNum++;
        } else {
            checkNum--;
        }
        tv_select_coupon_num.setText("已选择" + checkNum + "张优惠券");

    }


    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // An anonymous Handler on the UI thread receives the empty message 5000 ms later and
            // only then ends the refresh, so the refresh state lasts five seconds.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout
                            .refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 5000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Same five-second delay as onRefresh, ending the load-more state instead.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 5000);
        }

    }
}
