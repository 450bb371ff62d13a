/*
 * Shows the coming-soon movies for the current city in a two-column grid, one page at a time.
 * initData checks the network and starts the first request. Pull-to-refresh and the retry button
 * reset to page 1. A handler message with what 1 asks for the next page. getComingSoonMovie posts
 * cityId and pageIndex, then updates the loading, failure, no-data and list views from the
 * response. pageIndex and pageTotal are shared by all these paths: page 1 builds a new adapter and
 * records pageTotal, later pages append to it, and a failed later page steps pageIndex back so the
 * same page is fetched again.
 */
package com.lanbezo.cinema.activity;

import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.ComingSoonMovieAdapter;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.ComingMovieListBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.LoadMoreView;
import com.lanbezo.cinema.view.MainLoadView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class ComingSoonMovieActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Current page, counted from 1. It is raised before a load-more request and lowered again if
     * that request fails.
     */
    private int pageIndex = 1;
    /**
     * Number of pages, read only from a page-1 response. It stays 1 until then, so handleMessage
     * will not page past the first page.
     */
    private int pageTotal = 1;

    @Override
    public int getContentView() {
        return R.layout.layout_comingsoon_movie;
    }

    @Override
    public void initView() {
        // Registers this activity with the shared handler under its own class key.
        handler.addKeyHandler(ComingSoonMovieActivity.class, this);
        back = getView(R.id.iv_page_back);
        title = (TextView) getView(R.id.tv_page_title);
        btn_reset = getView(R.id.btn_reset);
        tv_fail_reason = (TextView) getView(R.id.tv_fail_reason);
        rl_comingsoon_loadfail = getView(R.id.rl_comingsoon_loadfail);
        noData = getView(R.id.rl_comingsoon_nodata);
        rl_comingsoon_loading = getView(R.id.rl_comingsoon_loading);
        recyclerviews = (RecyclerView) getView(R.id.recyclerviews);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerviews.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter's bottom view takes every column, 2 with this manager, so it sits on
                // its own row; each movie item takes one column. comingSoonMovieAdapter is
                // assigned only after page 1 loads, which comes before the list has anything to
                // lay out.
                return comingSoonMovieAdapter.isBottomView(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });
        list_ptr_frame = (PtrClassicFrameLayout) getView(R.id.list_ptr_frame);
        list_ptr_frame.setPtrHandler(new ComingSoonMovieActivity.PtrDefaultHandler());
        list_ptr_frame.setResistance(1.7f);
        list_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        list_ptr_frame.setDurationToClose(500);
        // Refresh starts on release, after the header has been pulled past 1.2 times its height.
        // The pull is damped by a resistance of 1.7, and the header stays shown until
        // refreshComplete is called.
        list_ptr_frame.setPullToRefresh(false);
        list_ptr_frame.setKeepHeaderWhenRefresh(true);
        //返回
        back.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
    }

    public class PtrDefaultHandler extends PtrDefaultHandler2 {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // A refresh always reloads from page 1, and that response replaces the adapter.
            pageIndex = 1;
            getComingSoonMovie();
        }

        @Override
        public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
            // Load-more is switched off in the frame; further pages are requested through
            // handleMessage instead.
            return false;
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
        }

        @Override
        public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
            // Keeps the library's default test, so a pull starts a refresh only when the content
            // is at its top.
            return super.checkCanDoRefresh(frame, content, header);
        }
    }


    @Override
    public void initData() {
        // Without a network no request is made; only the failure panel and its message are shown.
        if (Util.Companion.isNetAvaliable(this)) {
            rl_comingsoon_loading.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            rl_comingsoon_loadfail.setVisibility(View.GONE);
            rl_comingsoon_loadfail.setVisibility(View.GONE);
            getComingSoonMovie();
        } else {
            rl_comingsoon_loadfail.setVisibility(View.VISIBLE);
            tv_fail_reason.setText("网络异常，请检查后重试");
        }
    }

    private ComingSoonMovieAdapter comingSoonMovieAdapter;
    private RecyclerView recyclerviews;
    private View rl_comingsoon_loading;
    private View btn_reset;
    private TextView tv_fail_reason;
    private View rl_comingsoon_loadfail;
    private PtrClassicFrameLayout list_ptr_frame;
    private View noData;
    private View back;
    private TextView title;

    /**
     * Does nothing while no city is set. The callbacks run refreshComplete on every response, so
     * the pull header closes after success or failure.
     */
    private void getComingSoonMovie() {
        if (CApplication.getCity()!=null){
        Map<String, String> params = new HashMap<>();
        params.put("cityId", CApplication.getCity().getId() + "");
        params.put("pageIndex", pageIndex + "");
        new NR<ComingMovieListBean>(new TypeReference<ComingMovieListBean>() {
        }) {
            @Override
            public void success(ComingMovieListBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                list_ptr_frame.refreshComplete();
                // A null result only ends the refresh and leaves the panels as they are.
                if (result != null) {
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        rl_comingsoon_loading.setVisibility(View.GONE);
                        noData.setVisibility(View.GONE);
                        rl_comingsoon_loadfail.setVisibility(View.GONE);
                        recyclerviews.setVisibility(View.VISIBLE);
                        if (result.getComingSoonMovieList() != null && result.getComingSoonMovieList().getData() != null) {
                            // 设置影片列表
                            if (result.getComingSoonMovieList().getData().size() == 0) {
                                noData.setVisibility(View.VISIBLE);
                            } else {
                                // On page 1 the old adapter is discarded, so a refresh never mixes
                                // in rows from earlier pages.
                                if (pageIndex == 1) {
                                    pageTotal = result.getComingSoonMovieList().getPageTotal();
                                    comingSoonMovieAdapter = new ComingSoonMovieAdapter(ComingSoonMovieActivity.this, R.layout.layout_see_movie_item, result.getComingSoonMovieList().getData());
                                    if (pageTotal == 1) {
                                        // With a single page the load-more footer is hidden from
                                        // the start.
                                        comingSoonMovieAdapter.isShowLoadMore(false);
                                    }
                                    recyclerviews.setAdapter(comingSoonMovieAdapter);
                                } else {
                                    comingSoonMovieAdapter.addData(result.getComingSoonMovieList().getData());
                                    // Tells the footer whether more pages remain. For example,
                                    // with pageTotal 3, loading page 3 reports no more data, while
                                    // page 2 reports that data remains.
                                    if (pageIndex == pageTotal) {
                                        handler.putMessageKey(LoadMoreView.class, LoadMoreView.msg_endloading_nodata, "");
                                    } else {
                                        handler.putMessageKey(LoadMoreView.class, LoadMoreView.msg_endloading_havedata, "");
                                    }
                                }
                            }

                        } else {
                            noData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A bad status on page 1 replaces the list with the failure panel. On a
                        // later page, pageIndex is restored so the next load-more asks for that
                        // page again.
                        if (pageIndex == 1) {
                            rl_comingsoon_loading.setVisibility(View.GONE);
                            noData.setVisibility(View.GONE);
                            rl_comingsoon_loadfail.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            tv_fail_reason.setText("加载失败，请刷新重试");
                            recyclerviews.setVisibility(View.GONE);
                        } else {
                            pageIndex--;
                            handler.putMessageKey(LoadMoreView.class, LoadMoreView.msg_endloading_fail, "");
                        }
                    }

                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                list_ptr_frame.refreshComplete();
                // The same split as a bad status: page 1 shows the failure panel, and a later page
                // rolls back pageIndex and tells the footer that loading failed.
                if (pageIndex == 1) {
                    rl_comingsoon_loading.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    rl_comingsoon_loadfail.setVisibility(View.VISIBLE);
                    recyclerviews.setVisibility(View.GONE);
                    tv_fail_reason.setText("加载失败，请刷新重试");
                } else {
                    pageIndex--;
                    handler.putMessageKey(LoadMoreView.class, LoadMoreView.msg_endloading_fail, "");
                }
            }
        }.url(Urls.INSTANCE.getURL_GET_LISTCOMINGSOONMOVIEBYCITYID()).params(params).method(NR.Method.POST).doWork();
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
                // Plays the slide-to-the-right transition for the closing screen.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_reset:
                // The retry button restarts from page 1 through the same network check as the
                // first load.
                pageIndex = 1;
                initData();
                break;
            default:

                break;
        }
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // When offline, only a toast is shown and pageIndex is not advanced.
                if (!Util.Companion.isNetAvaliable(this)) {
                    Util.Companion.toastMessage(this, this.getString(R.string.net_error));
                } else {
                    // With one page there is nothing more to fetch, so MainLoadView is told there
                    // is no more data.
                    if (pageTotal == 1) {
                        handler.putMessageKey(MainLoadView.class, MainLoadView.msg_endloading_nodata, "");
                    } else {
                        pageIndex++;
                        getComingSoonMovie();
                    }
                }
                break;
            default:
                break;
        }

    }

}
