/*
 * Lists the user's red packets in a pull-to-refresh list, either current ones (orderType 1) or the
 * others (orderType 2), depending on currentIsNew, which the tab adapter switches through
 * getData(boolean). Every load goes through initData: on creation, on pull-down, on each later
 * visibility change and on a mode switch. Tapping a row opens the red packet details screen.
 */
package com.lanbezo.cinema.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Activity.RedPackageDetailsActivity;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.RedPacketApapter;
import com.lanbezo.cinema.adapter.TabPagerCardAdapter;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.RedPacketListBean;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.PullToRefreshLayout;

import java.util.HashMap;
import java.util.Map;

public class RedPacketFragment extends Fragment implements AdapterView.OnItemClickListener,
        TabPagerCardAdapter.OptGetData {

    /**
     * Consumes the first visible hint because onCreateView already loads; only later visible
     * events reload.
     */
    boolean isInit = true;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private RedPacketApapter adapter;
    private View nodata;
    private boolean currentIsNew = true;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.layout_fragment_coupon, container, false);
        ptrl = (PullToRefreshLayout) mView.findViewById(R.id.refresh_view);
        nodata = mView.findViewById(R.id.nodata);
        ptrl.setOnRefreshListener(new MyListener());
        listView = (ListView) mView.findViewById(R.id.content_view);
        initListView();
        initData();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);//setUserVisibleHint()用于设置该Fragment是显是隐的状态，当调用该方法时系统会自动回调该方法
        if (isVisibleToUser) {
            if (isInit) {
                isInit = false;
            } else {
                initData();
            }

        }
    }


    private void initListView() {
        adapter = new RedPacketApapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            initData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        }
    }


    private void initData() {
        Loading.show(getActivity(), "正在加载数据");
        Map<String, Object> params = new HashMap<String, Object>();
        // Here orderType is sent as an Integer: 1 in current mode, 2 otherwise.
        params.put("orderType", currentIsNew ? 1 : 2);
        new NR<RedPacketListBean>(new TypeReference<RedPacketListBean>() {
        }) {
            @Override
            public void success(RedPacketListBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // With packets, the list is shown and the mode is passed to the adapter. An empty
                // or missing list shows the placeholder and clears the adapter so stale rows do
                // not remain. A failure status only toasts the server message.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    if (result.getRedPacketList() != null && result.getRedPacketList().size() != 0) {
                        nodata.setVisibility(View.GONE);
                        ptrl.setVisibility(View.VISIBLE);
                        adapter.setData(result.getRedPacketList(), currentIsNew);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        ptrl.setVisibility(View.GONE);
                        adapter.clearData();
                    }
                } else
                    Util.toastMsg(getActivity(), result.getRespMsg());
                // Ended after every successful response, including the initial load that no pull
                // gesture started.
                ptrl.refreshFinish(0);

            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                // A network failure leaves whatever the list already shows.
                Loading.close();
                ptrl.refreshFinish(0);
            }
        }.url("http://api.cinema.example:10080/api/cardPack/getUserRedPacketList").params(params).method(NR.Method.POST).doWork();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item id serves as the red packet id and is passed as a decimal string; for
        // example, id 42 becomes "42".
        long redpacketid = parent.getAdapter().getItemId(position);
        Intent intent = new Intent(getActivity(), RedPackageDetailsActivity.class);
        intent.putExtra("redpacketid", redpacketid + "");
        startActivity(intent);
    }

    @Override
    public void getData(boolean isNew) {
        currentIsNew = isNew;
        initData();
    }

    @Override
    public boolean getCurrentIsNew() {
        return currentIsNew;
    }
}
