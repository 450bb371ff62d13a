/*
 * Lists the user's currently valid cinema cards in a RecyclerView, fetched with a POST that
 * carries no parameters. initView creates the adapter and calls setActivityLoadingStatus(LOADING),
 * which looks up and caches the overlay and no_data views that every later state change uses.
 * getData either shows the no-network overlay or sends the request, and the request's callbacks
 * pick the final state. The overlay's retry button returns to LOADING and calls getData again.
 */
package com.lanbezo.cinema.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseFragment;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.VipCardsAdapter;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.UserCardList;
import com.lanbezo.cinema.util.Util;

public class EffectiveCardFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;

    private VipCardsAdapter adapter;
    private LinearLayout no_data;

    protected void initView() {
        recyclerView = getView(R.id.effectivecard_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The true flag and the item_vip_card layout set this list apart from the expired-card
        // list, which builds the same adapter with false and a failure layout.
        adapter = new VipCardsAdapter(getActivity(), R.layout.item_vip_card, true);
        recyclerView.setAdapter(adapter);
        // Shows the loading overlay at once and caches the overlay views before any other status
        // call needs them.
        setActivityLoadingStatus(Util.LoadingStatus.LOADING);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_effectivecard;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_loading_btn:
                // Switching back to LOADING first hides the retry button, so it can't be tapped
                // again while the new request runs.
                setActivityLoadingStatus(Util.LoadingStatus.LOADING);
                getData();
                break;
            default:
                break;
        }
    }

    private void getData() {
        // Without network no request is made, and the overlay offers a retry.
        if (!Util.Companion.isNetAvaliable(getActivity())) {
            setActivityLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
        } else {
            new NR<UserCardList>(new TypeReference<UserCardList>() {
            }) {

                @Override
                public void success(UserCardList result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    // SUCCESS first hides every overlay, and a null or empty card list then
                    // switches to NODATA, which shows no_data. A null result or any other status
                    // is handled like the fail override and shows the retry button.
                    if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                        setActivityLoadingStatus(Util.LoadingStatus.LOADING_SUCCESS);
                        if (result.getUserCinemaCardList() != null && result.getUserCinemaCardList().size() > 0) {
                            adapter.setData(result.getUserCinemaCardList());

                        } else {
                            setActivityLoadingStatus(Util.LoadingStatus.LOADING_NODATA);
                        }
                    } else {
                        setActivityLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                    }
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    setActivityLoadingStatus(Util.LoadingStatus.LOADING_FAILED);

                }
            }.url(Urls.INSTANCE.getURL_GETUSERALLVALIDCARD())
                    .method(NR.Method.POST)
                    .doWork();
        }
    }

    private LinearLayout activity_loading_view;
    private TextView activity_loading_tv;
    private Button activity_loading_btn;

    /**
     * LOADING is a separate if that caches the views and sets this fragment as the retry button's
     * listener, so a status passed before it would meet null fields. Every branch sets no_data,
     * which is visible only in NODATA; there the overlay is hidden and its text cleared.
     */
    public void setActivityLoadingStatus(Util.LoadingStatus status) {
        if (status == Util.LoadingStatus.LOADING) {
            no_data = getView(R.id.no_data);
            activity_loading_view = getView(R.id.activity_loading_view);
            activity_loading_tv = getView(R.id.activity_loading_tv);
            activity_loading_tv.setText("正在加载...");
            activity_loading_btn = getView(R.id.activity_loading_btn);
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.GONE);
            no_data.setVisibility(View.GONE);
            activity_loading_btn.setOnClickListener(this);
        }
        if (status == Util.LoadingStatus.LOADING_SUCCESS) {
            activity_loading_view.setVisibility(View.GONE);
            activity_loading_btn.setVisibility(View.GONE);
            no_data.setVisibility(View.GONE);
        } else if (status == Util.LoadingStatus.LOADING_NONETWORK) {
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.VISIBLE);
            activity_loading_tv.setText("网络已断开，请检查后重试");
            no_data.setVisibility(View.GONE);
        } else if (status == Util.LoadingStatus.LOADING_FAILED) {
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.VISIBLE);
            activity_loading_tv.setText("加载失败，请刷新重试");
            no_data.setVisibility(View.GONE);
        } else if (status == Util.LoadingStatus.LOADING_NODATA) {
            activity_loading_view.setVisibility(View.GONE);
            activity_loading_tv.setText("");
            activity_loading_btn.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

}
