/*
 * Shows the signed-in user's subscribed cinemas in a pull-to-refresh list, or a no-subscription
 * panel when there are none or the user is logged out. initView must run first: it builds the
 * adapter, and its call to setActivityLoadingStatus(LOADING) looks up the loading overlay views.
 * Every later state change and getDefaultdisplay reuse those cached views. getListSubscribeCinema
 * is the only fetch path, and initData (unless passport type is 1), onResume, the pull-to-refresh
 * handler, the retry button, a MSG message and a successful login all lead into it. Its success
 * and fail overrides end any running refresh and then switch between the list, the empty panel and
 * the loading overlay.
 */
package com.lanbezo.cinema.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseFragment;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.LoginActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.adapter.CinemaSubscribeListAdapter;
import com.lanbezo.cinema.config.NotifycationConfig;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.ListSubscribeCinemaBean;
import com.lanbezo.cinema.model.SubscribeCinemaListBean;
import com.lanbezo.cinema.util.Util;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CinemaSubscribeFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView rv_cinema_list;
    private LinearLayout ll_no_subscribe;
    private CinemaSubscribeListAdapter cinemaSubscribeListAdapter;
    /**
     * Holds the last response whose cinema list was non-empty, and is replaced on each such
     * success.
     */
    ListSubscribeCinemaBean listSubscribeCinemaBean;

    private Button bt_choosecinema;
    private PtrClassicFrameLayout list_ptr_frame;

    private RelativeLayout rl_recycler;
    /**
     * Initial backing list handed to the adapter; later results are passed to the adapter's
     * setData and this list is not touched here.
     */
    private List<SubscribeCinemaListBean> cinemalist = new ArrayList<>();
    /**
     * Message code that handleMessage checks before rechecking the network and reloading.
     */
    public static final int MSG = 1201;

    protected void initView() {
        // Registers this fragment with the inherited handler, keyed by its class.
        handler.addKeyHandler(CinemaSubscribeFragment.class, this);
        rv_cinema_list = getView(R.id.rv_cinema_list);
        ll_no_subscribe = getView(R.id.ll_no_subscribe);
        rl_recycler = getView(R.id.rl_recycler);
        bt_choosecinema = getView(R.id.bt_choosecinema);
        // Must come before any other status change, because the LOADING branch is where the
        // overlay views are looked up and cached; it also hides rl_recycler until data arrives.
        setActivityLoadingStatus(Util.LoadingStatus.LOADING);
        cinemaSubscribeListAdapter = new CinemaSubscribeListAdapter(getContext(), R.layout.item_cinema_subscribe, cinemalist);
        rv_cinema_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_cinema_list.setNestedScrollingEnabled( false );
        rv_cinema_list.setAdapter(cinemaSubscribeListAdapter);
        list_ptr_frame = getView(R.id.list_ptr_frame);
        // With pullToRefresh false, a refresh starts only when the user releases after pulling
        // past 1.2 header heights against a drag resistance of 1.7. The header stays shown while
        // loading until refreshComplete, then closes over 500 ms.
        list_ptr_frame.setPtrHandler(new PtrDefaultHandler());
        list_ptr_frame.setResistance(1.7f);
        list_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        list_ptr_frame.setDurationToClose(500);
        list_ptr_frame.setPullToRefresh(false);
        list_ptr_frame.setKeepHeaderWhenRefresh(true);
        bt_choosecinema.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Any passport type other than 1 fetches the list, which itself shows the empty panel for
        // logged-out users; type 1 goes straight to the empty panel without a request.
        if (CApplication.getPassPortType() != 1) {
            getListSubscribeCinema();
        } else {
            getDefaultdisplay();
        }

    }

    /**
     * Empty state: hides the loading overlay and the list and shows the no-subscription panel. It
     * relies on activity_loading_view having been set by setActivityLoadingStatus(LOADING).
     */
    private void getDefaultdisplay() {
        activity_loading_view.setVisibility(View.GONE);
        rl_recycler.setVisibility(View.GONE);
        ll_no_subscribe.setVisibility(View.VISIBLE);
    }

    /**
     * Counterpart of getDefaultdisplay for the list area, used once a non-empty result arrives;
     * the loading overlay is handled separately by setActivityLoadingStatus.
     */
    private void getsubscribeCinema() {
        rl_recycler.setVisibility(View.VISIBLE);
        ll_no_subscribe.setVisibility(View.GONE);
    }

    /**
     * Overlay views cached by the LOADING branch of setActivityLoadingStatus; they are null until
     * that branch has run.
     */
    private LinearLayout activity_loading_view;
    private TextView activity_loading_tv;
    private Button activity_loading_btn;

    /**
     * LOADING is a separate if, so it does its lookups and then matches none of the else-if
     * branches. NONETWORK, FAILED and NODATA leave rl_recycler as it was. Only NONETWORK and
     * FAILED show the retry button, whose clicks reach onClick because LOADING set this fragment
     * as its listener.
     */
    public void setActivityLoadingStatus(Util.LoadingStatus status) {
        if (status == Util.LoadingStatus.LOADING) {
            activity_loading_view = getView(R.id.activity_loading_view);
            activity_loading_tv = getView(R.id.activity_loading_tv);
            activity_loading_tv.setText("正在加载...");
            activity_loading_btn = getView(R.id.activity_loading_btn);
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.GONE);
            activity_loading_btn.setOnClickListener(this);
            rl_recycler.setVisibility(View.GONE);
        }
        if (status == Util.LoadingStatus.LOADING_SUCCESS) {
            activity_loading_view.setVisibility(View.GONE);
            activity_loading_btn.setVisibility(View.GONE);
            rl_recycler.setVisibility(View.VISIBLE);
        } else if (status == Util.LoadingStatus.LOADING_NONETWORK) {
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.VISIBLE);
            activity_loading_tv.setText("网络已断开，请检查后重试");
        } else if (status == Util.LoadingStatus.LOADING_FAILED) {
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.VISIBLE);
            activity_loading_tv.setText("加载失败，请刷新重试");
        } else if (status == Util.LoadingStatus.LOADING_NODATA) {
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_tv.setText("今日暂无可售场次");
            activity_loading_btn.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_cinemasbuscribe;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG) {

            // A zero delay still posts the work to the Looper of the thread that creates this
            // Handler, so the network check and reload run after the current message returns.
            new Handler().postDelayed(() -> {
                if (!Util.Companion.isNetAvaliable(getActivity())) {
                    setActivityLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
                } else {
                    setActivityLoadingStatus(Util.LoadingStatus.LOADING);
                    getListSubscribeCinema();
                }
            }, 0);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches every time the fragment resumes, so the list is reloaded on each return to the
        // foreground and not only through initData.
        getListSubscribeCinema();
    }

    /**
     * Checks run in order: no network shows the NONETWORK overlay, a logged-out user gets the
     * empty panel, and only then is a POST sent with latitude and longitude.
     */
    private void getListSubscribeCinema() {
        if (!Util.Companion.isNetAvaliable(getContext())) {
            setActivityLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
        } else if (!CApplication.isLogined()) {
            getDefaultdisplay();
        } else {
            Map<String, String> params = new HashMap<>();
            // Coordinates come from the selected city when there is no device location or when
            // getIsFromDistance() is 2, and from the device location otherwise. For example, a
            // location fix with getIsFromDistance() of 1 sends the fix's own coordinates, and + ""
            // turns a double such as 31.2 into "31.2".
            if (MainActivity.mainInstance.getaMapLocation() != null) {
                if (CApplication.getInstance().getIsFromDistance() == 2) {
                    params.put("latitude", CApplication.getCity().getGlatitude() + "");
                    params.put("longitude", CApplication.getCity().getGlongitude() + "");
                } else {
                    params.put("latitude", MainActivity.mainInstance.getaMapLocation().getLatitude() + "");
                    params.put("longitude", MainActivity.mainInstance.getaMapLocation().getLongitude() + "");
                }
            } else {
                params.put("latitude", CApplication.getCity().getGlatitude() + "");
                params.put("longitude", CApplication.getCity().getGlongitude() + "");
            }
            new NR<ListSubscribeCinemaBean>(new TypeReference<ListSubscribeCinemaBean>() {
            }) {
                @Override
                public void success(ListSubscribeCinemaBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    // Ends the pull-to-refresh animation whether or not a pull started this
                    // request.
                    list_ptr_frame.refreshComplete();
                    // SUCCESS with a non-empty cinema list shows the list, and SUCCESS with a null
                    // or empty list shows the empty panel. Any other status shows the overlay with
                    // the NODATA message and no retry button.
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        setActivityLoadingStatus(Util.LoadingStatus.LOADING_SUCCESS);
                        Logger.Companion.e("LM", "获取订阅的影院列表   " + resultStr);
                        if (result != null && result.getCinemaList() != null && result.getCinemaList().size() != 0) {
                            getsubscribeCinema();
                            listSubscribeCinemaBean = result;
                            // The adapter receives just the cinema list, while
                            // listSubscribeCinemaBean keeps the whole response.
                            cinemaSubscribeListAdapter.setData(result.getCinemaList());
                        } else {
                            getDefaultdisplay();
                        }
                    } else {
                        setActivityLoadingStatus(Util.LoadingStatus.LOADING_NODATA);
                    }
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    // Closes the refresh header and shows the overlay with its retry button.
                    list_ptr_frame.refreshComplete();
                    setActivityLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                }
            }
                    .url(Urls.INSTANCE.getURL_LISTSUBSCRIBECINEMA())
                    .params(params)
                    .method(NR.Method.POST)
                    .doWork();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logged-out users go to LoginActivity with request code 1, which onActivityResult
            // matches. Logged-in users are sent to MainActivity with the cinema-list jump page
            // value under JUMPURL_KEY.
            case R.id.bt_choosecinema://去选择影院
                // The Umeng analytics event is recorded before branching, so each tap counts
                // whether or not the user is logged in.
                MobclickAgent.onEvent(getActivity(),"SubscribeCinema1");

                if (!CApplication.isLogined()) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intentcinema = new Intent(getContext(), MainActivity.class);
                    intentcinema.putExtra(MainActivity.JUMPURL_KEY, NotifycationConfig.JumpPage.MAIN_CINEMALIST.getValue());
                    getContext().startActivity(intentcinema);
                }

                break;
            case R.id.activity_loading_btn:
                // Retry: with no network only the overlay text and button are refreshed; otherwise
                // the screen returns to LOADING, which finds the overlay views again, and fetches
                // again.
                if (!Util.Companion.isNetAvaliable(getActivity())) {
                    setActivityLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
                } else {
                    setActivityLoadingStatus(Util.LoadingStatus.LOADING);
                    getListSubscribeCinema();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK, meaning a completed login started from
        // bt_choosecinema, reloads the list; a cancelled login leaves the screen unchanged.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                getListSubscribeCinema();
            }
        }
    }

    /**
     * Pull handler with both refresh and load-more hooks. Refresh reuses getListSubscribeCinema,
     * whose callbacks call refreshComplete, and load-more is turned off.
     */
    public class PtrDefaultHandler extends PtrDefaultHandler2 {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            getListSubscribeCinema();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headview) {
            // Defers to the library's default test for whether the content may be pulled down.
            return super.checkCanDoRefresh(frame, content, headview);
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
        }

        /* 重写此方法，可实现上拉加载更多，然后得到想要的视图进行判断*/
        @Override
        public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
            // Returning false means a pull-up never starts load-more, which is why onLoadMoreBegin
            // is empty.
            return false;
        }

    }


}
