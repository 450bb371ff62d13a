/*
 * Shows the hot-movie list for the current city in a two-column grid, requested page by page with
 * pageIndex and the city id. getHotMovies is the only loader; onResume calls it while nothing has
 * loaded yet, and it is also called by the retry button, by handleMessage for load-more, and after
 * a city change or when the fragment is shown again. A page-1 response replaces the adapter data
 * and a later page is appended; afterwards a message to MainLoadView through the shared handler
 * reports whether more pages remain. A failure on a later page rolls pageIndex back, while a
 * first-page failure swaps the grid for an error view.
 */
package com.lanbezo.cinema.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseFragment;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.MovieListAdapter;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.HotMovieBean;
import com.lanbezo.cinema.model.HotMovieListBean;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.MainLoadView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MovieListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private HotMovieBean hotbeans = null;  //热映列表
    /**
     * Page to request. handleMessage raises it for load-more, and changeDataByCity,
     * onHiddenChanged and onActivityResult reset it to 1.
     */
    private int pageIndex = 1;

    private View rl_failview_noNet, rl_failview_nodata;
    private TextView tv_fail_reason;
    private Button btn_reset;
    private MovieListAdapter adapter;
    /**
     * Read only from page-1 responses; compared with pageIndex to choose the end-loading message
     * and whether the load-more footer shows.
     */
    private int pageTotalCount = 0;

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        // Registers this fragment with the shared handler under its class; handleMessage below
        // treats what 1 as a load-more request.
        handler.addKeyHandler(MovieListFragment.class, this);
        recyclerView = (RecyclerView) getView(R.id.recyclerviews);
        rl_failview_noNet = (View) getView(R.id.rl_failview);
        rl_failview_nodata = (View) getView(R.id.rl_failview_nodata);
        tv_fail_reason = (TextView) getView(R.id.tv_fail_reason);
        btn_reset = (Button) getView(R.id.btn_reset);
        recyclerView.setNestedScrollingEnabled(true);
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        // When scrolling stops at the top, the parent's app bar is expanded with animation; the
        // parent must be a CinemaMainFragment or the cast fails.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!MovieListFragment.this.canScrollVertically(-1)) {
                        Logger.Companion.e("LM", "scroll dy " + "顶部了 ");
                        if (((CinemaMainFragment) getParentFragment()).getAppBarLayout() != null) {
                            ((CinemaMainFragment) getParentFragment()).getAppBarLayout().setExpanded(true, true);
                        }
                    }
                }
            }
        });
        // Header and bottom rows span all columns and movie items take one, so with 2 columns each
        // movie fills half the width.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (adapter.isHeaderView(position)||adapter.isBottomView(position) ? mLayoutManager.getSpanCount() : 1);
            }
        });
        // Retry checks the network first, then shows a loading dialog and reloads the current
        // pageIndex.
        btn_reset.setOnClickListener(v -> {//刷新
                MobclickAgent.onEvent(getActivity(), "HomepageMovieList7");
                if (!Util.Companion.isNetAvaliable(getContext())) {
                    Util.Companion.toastMsg(getContext(), R.string.net_error);
                } else {
                    Loading.show(getActivity(), getActivity().getString(R.string.loading_message));
                    getHotMovies();
                }
        });
    }

    /**
     * Range is total content height minus visible height. Range 0 means the content fits, so both
     * directions return false. With range 1000, offset 999 already counts as the bottom.
     */
    public boolean canScrollVertically(int direction) {
        final int offset = recyclerView.computeVerticalScrollOffset();
        final int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (range == 0){
            return false;
        }
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

    @Override
    protected void initData() {
        //网络连接提示
        if (!Util.Companion.isNetAvaliable(getContext())) {
            // No request starts here; onResume makes the first fetch.
            rl_failview_noNet.setVisibility(View.VISIBLE);
            tv_fail_reason.setText("网络已断开，请检查后重试");
        } else {
            Loading.show(getActivity(), getActivity().getString(R.string.loading_message));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches fetch only while nothing has loaded; the else branch also marks the app as
        // running in the foreground.
        CApplication.getInstance().setHotMovie(null);
        if (CApplication.getInstance().isRunningForeground()) {//判断应用是否在前台运行
            if (hotbeans == null) {
                getHotMovies();
            }
        } else {
            CApplication.getInstance().setRunningForeground(true);
            if (hotbeans == null) {
                getHotMovies();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void getData(boolean isZxing) {
    }


    /**
     * 获取热映
     */
    private void getHotMovies() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", pageIndex + "");
        // The city comes from CApplication.getCity() at call time, not from any stored value.
        params.put("cityId", CApplication.getCity().getId() + "");
        new NR<HotMovieListBean>(new TypeReference<HotMovieListBean>() {
        }) {
            @Override
            public void success(HotMovieListBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                rl_failview_noNet.setVisibility(View.GONE);
                rl_failview_nodata.setVisibility(View.GONE);

                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    hotbeans = result.getHotMovieList();
                    // && binds tighter than ||, so this branch runs when the page has data or when
                    // it is not the first page; an empty later page keeps the existing items.
                    if (hotbeans != null && hotbeans.getData() != null && hotbeans.getData().size() != 0
                            || pageIndex != 1) {
                        if (pageIndex == 1 ){
                            pageTotalCount = result.getHotMovieList().getPageTotal();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        // The adapter is created on the first non-empty response with that list;
                        // afterwards page 1 replaces the data and later pages append.
                        if (adapter == null) {
                            adapter = new MovieListAdapter(getActivity(), R.layout.layout_see_movie_item, hotbeans.getData());
                            recyclerView.setAdapter(adapter);
                        } else {
                            if (hotbeans != null && hotbeans.getData() != null) {
                                if (pageIndex == 1){
                                    adapter.setData(hotbeans.getData());
                                }else {
                                    adapter.addAll(hotbeans.getData());
                                }
                            }
                        }
                        // The footer is hidden only when there is exactly one page.
                        if (pageTotalCount == 1){
                            adapter.isShowLoadMore(false);
                        }else {
                            adapter.isShowLoadMore(true);
                        }

                    } else {//用于控制无数据页面显示
                        recyclerView.setVisibility(View.GONE);
                        rl_failview_nodata.setVisibility(View.VISIBLE);
                    }
                    // With 3 pages in total, loading page 3 reports no more data, and pages 1 and
                    // 2 report that more remain.
                    if (pageIndex == pageTotalCount) {
                        handler.putMessageKey(MainLoadView.class, MainLoadView.msg_endloading_nodata, "");
                    } else {
                        handler.putMessageKey(MainLoadView.class, MainLoadView.msg_endloading_havedata, "");
                    }

                } else {
                    Loading.close();
                    // A non-success status is handled like fail(): page 3 rolls back to 2 and
                    // MainLoadView is told the load failed. On page 1 the error view shows, with a
                    // reason chosen by network state.
                    if (pageIndex > 1) {
                        pageIndex--;
                        handler.putMessageKey(MainLoadView.class, MainLoadView.msg_endloading_fail, "");
                    } else {
                        if (Util.Companion.isNetAvaliable(getActivity())) {
                            tv_fail_reason.setText("加载失败，请刷新重试");
                        } else {
                            tv_fail_reason.setText("网络已断开，请检查后重试");
                        }
                        recyclerView.setVisibility(View.GONE);
                        rl_failview_noNet.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                // Rolling back lets the next load-more retry the same page.
                if (pageIndex > 1) {
                    pageIndex--;
                    handler.putMessageKey(MainLoadView.class, MainLoadView.msg_endloading_fail, "");
                } else {
                    if (Util.Companion.isNetAvaliable(getActivity())) {
                        tv_fail_reason.setText("加载失败，请刷新重试");
                    } else {
                        tv_fail_reason.setText("网络已断开，请检查后重试");
                    }
                    recyclerView.setVisibility(View.GONE);
                    rl_failview_noNet.setVisibility(View.VISIBLE);
                }
            }
        }.url(Urls.INSTANCE.getURL_GET_LISTHOTMOVIEBYCITYID()).params(params).method(NR.Method.POST).doWork();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_seemovie;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1://加载更多
                // Without a network only a toast is shown, and no end-loading message is sent.
                if (!Util.Companion.isNetAvaliable(getActivity())) {
                    Util.Companion.toastMessage(getActivity(), getString(R.string.net_error));
                    return;
                }
                // A single-page list ends loading without a request; otherwise the next page is
                // fetched.
                if (pageTotalCount == 1) {
                    handler.putMessageKey(MainLoadView.class, MainLoadView.msg_endloading_nodata, "");
                } else {
                    pageIndex++;
                    getHotMovies();
                }
                break;
        }
    }

    public void refreshData() {
        // Fetches only if no response has yet set hotbeans.
        if (hotbeans == null) {
            getHotMovies();
        }
    }

    public void changeDataByCity() {
        // The adapter is not cleared; the page-1 response replaces its data via setData.
        pageIndex = 1;
        getHotMovies();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Clears the app-level hot movie as onResume does.
            CApplication.getInstance().setHotMovie(null);
            // Reloads from the first page so the list is replaced rather than appended to.
            pageIndex = 1;
            getHotMovies();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 is handled. A missing cityId extra defaults to 0
        // and is ignored; the extra is only checked, since the request reads the city from
        // CApplication.getCity().
        if (requestCode == 1 && resultCode == 1) {
            if (data == null) return;
            long cityId = data.getLongExtra("cityId", 0);
            if (cityId <= 0) return;
            if (!Util.Companion.isNetAvaliable(getContext())) {
                Util.Companion.toastMsg(getContext(), R.string.net_error);
                rl_failview_noNet.setVisibility(View.VISIBLE);
                tv_fail_reason.setText("网络已断开，请检查后重试");
            } else {
                pageIndex = 1;
                if (adapter != null) {
                    // Clears the previous city's movies before the page-1 reload.
                    adapter.clear();
                }
                getHotMovies();
            }
        }
    }
}
