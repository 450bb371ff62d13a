/*
 * Shows a movie's stills in a three-column grid that grows in batches of 30 as the user scrolls.
 * initView sets up the list and shows the loading overlay, and initData then posts the movie id to
 * the stills endpoint. On a successful reply the full list replaces date and addData shows the
 * first batch. Each load-more request from the list reaches addData through the handler after a
 * short delay. The overlay's views are looked up only when the LOADING state is set, so that state
 * must come before any other.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.DividerGridItemDecoration;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.MovieStillsAdapter;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.MovieStillsListBean;
import com.lanbezo.cinema.model.StillsBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieStillsActivity  extends BaseActivity implements View.OnClickListener {


    private View back;
    private TextView title;
    private XRecyclerView recycler_picture;
    /**
     * Full stills list from the server; the grid shows only its first page * SIZE items until the
     * last batch, when the whole list is shown.
     */
    private List<StillsBean> date = new ArrayList<StillsBean>();
    private MovieStillsAdapter movieStillsAdapter;

    private LinearLayout  activity_loading_view ; //加载状态弹窗（包括加载状态和加载失败状态）
    private TextView activity_loading_tv; //加载状态弹窗的文字（加载状态和加载失败状态）
    private Button   activity_loading_btn;//加载失败重新加载按钮
    private RelativeLayout has_data;

    private static final int SIZE = 30;
    /**
     * Reused buffer for one 30-item batch, cleared before each fill.
     */
    private List<StillsBean> addlist = new ArrayList<>();
    /**
     * Number of full batches already handed to the adapter; each is SIZE items long.
     */
    private int page = 0;
    private int count = 0;


    @Override
    public int getContentView() {
        return R.layout.layout_activity_stills;
    }

    @Override
    public void initView() {
        back = getView(R.id.iv_back);
        title = (TextView) getView(R.id.tv_page_title);
        has_data = (RelativeLayout) getView(R.id.has_data);
        if (CApplication.getActionMovie() != null) {
            title.setText(CApplication.getActionMovie().getMovieTitle());
        }

        recycler_picture = (XRecyclerView) getView(R.id.recycler_picture);
        movieStillsAdapter = new MovieStillsAdapter(this, R.layout.item_film_picture, date);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        movieStillsAdapter.setIsXRecyclerView(true);
        // Tells the adapter that the list has one header row ahead of the stills.
        movieStillsAdapter.setHeaderCount(1);
        recycler_picture.setNestedScrollingEnabled(false);
        recycler_picture.setLayoutManager(new GridLayoutManager(this, 3));
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_picture.addItemDecoration(new DividerGridItemDecoration(this, 9));
        // Load more starts enabled and is switched off by addData once the remaining stills fit in
        // one final showing.
        recycler_picture.setLoadingMoreEnabled(true);
        recycler_picture.setPullRefreshEnabled(false);
        recycler_picture.setLoadingMoreProgressStyle(7);
        recycler_picture.setAdapter(movieStillsAdapter);
        back.setOnClickListener(this);
        // Must run before initData, because the other loading states use the overlay views that
        // only the LOADING branch looks up.
        setActivityLoadingStatus(Util.LoadingStatus.LOADING);
        movieStillsAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( RecyclerView.ViewHolder holder, View view, int position) {

                Log.e("onitemclick","dainjil ");
                Intent intent = new Intent(MovieStillsActivity.this,FullScreenActivity.class);
                // Sends the whole date list, not just the batches shown so far, together with the
                // clicked position plus one.
                intent.putExtra("list", (Serializable) date);
                intent.putExtra("position",position+1);
                startActivity(intent);
                overridePendingTransition(R.anim.popuwindow_in,R.anim.popuwindow_in);
            }
        });
        recycler_picture.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Defers the next batch by 300 ms; the handler then calls addData on the thread
                // that created the activity.
                handler.sendEmptyMessageDelayed(0, 300);
            }
        });
    }

    /**
     * 设置加载界面状态，包括 正在加载、重新加载、加载成功不显示画面
     */
    public void setActivityLoadingStatus(Util.LoadingStatus status) {
        // Looks up the overlay views and registers the retry button's listener; the later branches
        // assume this has already happened.
        if (status == Util.LoadingStatus.LOADING) {
            activity_loading_view = (LinearLayout) getView(R.id.activity_loading_view);
            activity_loading_tv = (TextView) getView(R.id.activity_loading_tv);
            activity_loading_tv.setText("正在加载...");
            activity_loading_btn = (Button) getView(R.id.activity_loading_btn);
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.GONE);
            activity_loading_btn.setOnClickListener(this);
        }
        if (status == Util.LoadingStatus.LOADING_SUCCESS) {
            activity_loading_view.setVisibility(View.GONE);
            activity_loading_btn.setVisibility(View.GONE);
        } else if (status == Util.LoadingStatus.LOADING_NONETWORK) {
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.VISIBLE);
            activity_loading_tv.setText("网络已断开，请检查后重试");
        } else if (status == Util.LoadingStatus.LOADING_FAILED) {
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.VISIBLE);
            activity_loading_tv.setText("加载失败，请刷新重试");
        }
    }
    @Override
    public void initData() {
        // The id falls back to 0 when the extra is absent, and that 0 is then posted as the
        // movieId.
        long movieId = getIntent().getLongExtra("movieId", 0);
        String   movieTitle = getIntent().getStringExtra("movieTitle");
        title.setText(movieTitle);
        // With no network nothing is requested, and the overlay shows the retry button.
        if (!Util.Companion.isNetAvaliable(this)) {
            setActivityLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("movieId", movieId + "");
            params.put("includeMainHaibao", "0");
            new NR<MovieStillsListBean>(new TypeReference<MovieStillsListBean>() {
            }) {
                @Override
                public void success(MovieStillsListBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Logger.Companion.e("LM",  "获取电影素材库  " + resultStr);
                    Loading.close();
                    // Only a non-null result with the SUCCESS status hides the overlay; any other
                    // reply shows the failure state and a toast.
                    if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                        setActivityLoadingStatus(Util.LoadingStatus.LOADING_SUCCESS);
                        // When the reply has no stills list, the overlay is hidden but the grid
                        // keeps whatever it held before.
                        if (result.getStills()!=null) {
                            date = result.getStills();
                            addData();
                        }
                    }else {
                        setActivityLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                        Util.Companion.toastMsg(MovieStillsActivity.this, "获得剧照列表失败");
                    }
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                    setActivityLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                }
            }.url(Urls.INSTANCE.getURL_MOVIE_STILLS()).params(params).method(NR.Method.POST).doWork();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * Appends a batch only while more than SIZE stills remain past the shown ones; otherwise it
     * hands the adapter the whole list and stops further loading. With 70 stills: page 0 gives 70
     * > 30, so items 0 to 29 are added; page 1 gives 40 > 30, so items 30 to 59 are added; page 2
     * gives 10, so the whole list is set. With exactly 60 stills, the second call sees 30, which
     * is not > 30, and sets the whole list.
     */
    public void addData() {
        count = date.size();
        if (count - page * SIZE > SIZE) {
            if (addlist!=null && addlist.size()>0){
                addlist.clear();
            }
            // Copies the SIZE items from index page * SIZE; the check above guarantees these
            // indices lie within date.
            for (int i = page * SIZE ; i < page * SIZE + SIZE; i++) {
                addlist.add(date.get(i));
            }
            movieStillsAdapter.addData(addlist);
            page++;
        } else {
            movieStillsAdapter.setData(date);
            recycler_picture.setLoadingMoreEnabled(false);
        }
        // Always ends the list's load-more spinner, whether a batch was added or the whole list
        // was set.
        recycler_picture.loadMoreComplete();
    }
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            addData();
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.activity_loading_btn:
                // Retry shows the loading overlay again and repeats the whole request through
                // initData.
                setActivityLoadingStatus(Util.LoadingStatus.LOADING);
                initData();
                break;
        }
    }

}
