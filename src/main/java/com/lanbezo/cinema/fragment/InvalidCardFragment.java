/*
 * Lists the user's expired cinema cards. It uses the same layout, recycler id and loading-overlay
 * logic as the valid-card screen, but with the failure item layout, a false adapter flag and a
 * different URL. initView must run first, because setActivityLoadingStatus(LOADING) looks up and
 * caches the overlay and no_data views that every later state change uses. getData shows the
 * no-network overlay or posts the request with an empty parameter map. The callbacks then choose
 * success, no-data or failure, and the retry button loops back through LOADING into getData.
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

import java.util.HashMap;
import java.util.Map;

public class InvalidCardFragment extends BaseFragment implements View.OnClickListener {
    private VipCardsAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout no_data;

    protected void initView() {
        // Shares the activity_effectivecard layout and its effectivecard_rv id with the valid-card
        // fragment.
        recyclerView = getView(R.id.effectivecard_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VipCardsAdapter(getActivity(), R.layout.item_vip_card_failure, false);
        recyclerView.setAdapter(adapter);
        // Shows the loading overlay at once and caches the views that later status changes rely
        // on.
        setActivityLoadingStatus(Util.LoadingStatus.LOADING);
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_effectivecard;
    }

    private void getData() {
        if (!Util.Companion.isNetAvaliable(getActivity())) {
            setActivityLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
        } else {
            // Empty map, so the request carries no fields of its own.
            Map<String, String> params = new HashMap<>();
            new NR<UserCardList>(new TypeReference<UserCardList>() {
            }) {
                @Override
                public void success(UserCardList result, String strResult, long tag) {
                    super.success(result, strResult, tag);
                    // A non-null result with SUCCESS hides the overlays, then falls to NODATA when
                    // the card list is null or empty; for example, zero expired cards shows
                    // no_data. Anything else, including a null result, shows the failure overlay
                    // with retry.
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
                    // Gives the same failure state as an unsuccessful status, so the retry button
                    // appears.
                    setActivityLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                }
            }
                    .url(Urls.INSTANCE.getURL_GETUSERALLEXPIREDCARD())
                    .params(params)
                    .method(NR.Method.POST)
                    .doWork();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_loading_btn:
                // Retry: LOADING hides the button and caches the views again, then getData either
                // reports no network or fetches again.
                setActivityLoadingStatus(Util.LoadingStatus.LOADING);
                getData();
                break;
            default:
                break;
        }
    }

    private LinearLayout activity_loading_view;
    private TextView activity_loading_tv;
    private Button activity_loading_btn;

    /**
     * LOADING runs as its own if and then matches none of the else-if branches, and only after it
     * has run are the cached fields non-null. NONETWORK and FAILED show the overlay with the retry
     * button and hide no_data. NODATA hides the overlay, clears its text and shows no_data.
     */
    public void setActivityLoadingStatus(Util.LoadingStatus status) {
        if (status == Util.LoadingStatus.LOADING) {
            activity_loading_view = getView(R.id.activity_loading_view);
            no_data = getView(R.id.no_data);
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
