/*
 * Shows the logged-in user's subscribed movies in a two-column grid, loading them page by page
 * from the subscribe-list endpoint for the current city. initData resets to page 1 and calls
 * getHotMovies. Its success callback fills or extends the adapter, and every failure path ends in
 * loadFailShow. Message 1 in handleMessage raises pageIndex to fetch the next page. pageIndex,
 * pageTotalCount, hotbeans and adapter are shared across these calls, and loadFailShow steps
 * pageIndex back so that a retry asks for the same page again. Load progress goes to
 * SubscibeMainLoadView as handler keyed messages, and a logged-out user sees only the
 * empty-subscription view.
 */
package com.lanbezo.cinema.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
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
import com.lanbezo.cinema.adapter.SubscribeMovieListAdapter;
import com.lanbezo.cinema.config.NotifycationConfig;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.HotMovieBean;
import com.lanbezo.cinema.model.HotMovieListBean;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.SubscibeMainLoadView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MovieSubscribeFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Movie page from the last successful response; refreshData reads null here as nothing loaded
     * yet, though a success with no movie list can also leave it null.
     */
    private HotMovieBean hotbeans=null;
    /**
     * 1-based page to request; handleMessage raises it before each load-more and loadFailShow
     * lowers it after a failed load-more.
     */
    private int pageIndex=1;
    private Button btn_reset;

    private LinearLayout ll_no_subscribe;
    private SubscribeMovieListAdapter adapter;
    /**
     * Page count, set only from a page-1 response and compared with pageIndex to decide whether
     * more pages remain.
     */
    private int pageTotalCount=0;
    private Button bt_choosemovie;
    private RelativeLayout rl_failview_noNet;
    private TextView tv_fail_reason;
    private LinearLayout rl_loading;


    @Override
    protected void initView() {
        // Registers this fragment with handler under its own class, the same kind of class key
        // used when posting to SubscibeMainLoadView.
        handler.addKeyHandler(MovieSubscribeFragment.class,this);
        recyclerView = (RecyclerView) getView(R.id.recyclerviews);
        rl_failview_noNet= (RelativeLayout) getView(R.id.rl_failview);
        tv_fail_reason= (TextView) getView(R.id.tv_fail_reason);
        btn_reset= (Button) getView(R.id.btn_reset);
        ll_no_subscribe= (LinearLayout) getView(R.id.ll_no_subscribe);
        bt_choosemovie= (Button) getView(R.id.bt_choosecinema);
        rl_loading=(LinearLayout) getView(R.id.rl_loading);

        recyclerView.setNestedScrollingEnabled(true);

        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The parent's app bar is expanded only once scrolling stops at the very top; the
                // cast requires the parent fragment to be a SubscribeMainFragment.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!canScrollVertically(-1)) {
                        Logger.Companion.e("LM", "scroll " + "dy 顶部了 ");
                        if(((SubscribeMainFragment)getParentFragment()).getAppBarLayout()!=null) {
                            ((SubscribeMainFragment) getParentFragment()).getAppBarLayout().setExpanded(true, true);
                        }
                    }
                }


            }
        });
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer item that isBottomView reports takes both columns, so it spans the
                // full width under the grid; every other item takes one column.
                return adapter.isBottomView(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });
        btn_reset.setOnClickListener(v -> {
            //重新加载数据
            if(!Util.Companion.isNetAvaliable(getContext())){
                Util.Companion.toastMsg(getContext(),R.string.net_error) ;
                return;
            }
            // Retry requests the current pageIndex, which after a failed first load is still 1.
            rl_loading.setVisibility(View.VISIBLE);
            getHotMovies();
        });
        bt_choosemovie.setOnClickListener(v -> {
            MobclickAgent.onEvent(getActivity(), "SubscribeMovie1");
            // Logged-out users go to login with request code 2, which onActivityResult answers by
            // reloading; logged-in users open MainActivity on its movie list page.
            if (!CApplication.isLogined()) {
                Intent intent=new Intent(getContext(),LoginActivity.class);
                startActivityForResult(intent,2);
            } else {
                Intent intentcinema = new Intent(getContext(), MainActivity.class);
                intentcinema.putExtra(MainActivity.JUMPURL_KEY, NotifycationConfig.JumpPage.MAIN_MOVIELIST.getValue());
                getContext().startActivity(intentcinema);
            }
        });
    }

    /**
     * Works from the RecyclerView's computed offset and range. Example: scroll range 2000 and
     * extent 800 give range 1200, so upward returns offset > 0 and downward returns offset < 1199.
     * A range of 0 means the content fits, and neither direction scrolls.
     */
    public boolean canScrollVertically(int direction) {
        final int offset = recyclerView.computeVerticalScrollOffset();
        final int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

    @Override
    public void initData() {
        if(CApplication.isLogined()) {
            // Logged in: start again from page 1 and clear the application's stored hot movie
            // before requesting.
            pageIndex = 1;
            CApplication.getInstance().setHotMovie(null);
            getHotMovies();
            // Clearing adapter makes the next success build a new adapter rather than update the
            // old one, provided the response arrives after this line runs.
            adapter=null;//为了刷新数据
            rl_loading.setVisibility(View.VISIBLE);
        }else{//没有登陆
            noMovieSubscribeList();
        }

        // The network check runs whatever the login state, so a logged-out user who is offline
        // gets both the empty view and the failure view.
        if(!Util.Companion.isNetAvaliable(getContext())){
            rl_failview_noNet.setVisibility(View.VISIBLE);
            tv_fail_reason.setText("网络已断开，请检查后重试");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void getData(boolean isZxing) {
    }

    private void noMovieSubscribeList() {//没有影片订阅列表
        //没有顾客订阅影片 隐藏列表 显示无订阅把背景图片
        recyclerView.setVisibility(View.GONE);
        ll_no_subscribe.setVisibility(View.VISIBLE);
    }

    private void getHotMovies() {
        // The login check is repeated here because refreshData, changeDataByCity and
        // onActivityResult call this method without going through initData.
        if(!CApplication.isLogined()){
            noMovieSubscribeList();
        }else {
            Map<String, String> params = new HashMap<>();
            // cityId is read from the application's current city at request time, so a city change
            // takes effect only with a new request.
            params.put("pageIndex", pageIndex + "");
            params.put("cityId", CApplication.getCity().getId() + "");
            new NR<HotMovieListBean>(new TypeReference<HotMovieListBean>() {}) {
                @Override
                public void success(HotMovieListBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Logger.Companion.e("LM", "获取订阅电影数据返回  " + resultStr);
                    // Every success response first hides the loading, failure and empty views; the
                    // branches below choose what to show.
                    rl_loading.setVisibility(View.GONE);
                    rl_failview_noNet.setVisibility(View.GONE);
                    ll_no_subscribe.setVisibility(View.GONE);
                    if (result != null&&result.getRespStatus()==NRStatusCode.SUCCESS) {
                        hotbeans = result.getMovieList();
                        // The list is shown when page 1 has items or when this is any later page.
                        // An empty later page still goes through the adapter branch, while an
                        // empty page 1 shows the no-subscription view.
                        if((hotbeans!=null&&hotbeans.getData()!=null&&hotbeans.getData().size()!=0)||pageIndex!=1){
                            if(pageIndex==1) {
                                // Only page 1 sets the total, so later responses never change when
                                // loading stops.
                                pageTotalCount=result.getMovieList().getPageTotal();
                            }

                            recyclerView.setVisibility(View.VISIBLE);

                            if (adapter == null) {
                                adapter = new SubscribeMovieListAdapter(getActivity(), R.layout.layout_seesubscribe_item, hotbeans.getData());
                                recyclerView.setAdapter(adapter);
                            } else if (hotbeans != null&&hotbeans.getData() != null) {
                                    // Page 1 replaces the adapter's items, for example after
                                    // changeDataByCity; later pages append to them.
                                    if(pageIndex==1) {
                                        adapter.setData(hotbeans.getData());
                                    }else {
                                        adapter.addAll(hotbeans.getData());
                                    }

                            }
                            // A total of one page hides the load-more footer; any other total
                            // shows it.
                            if(pageTotalCount==1){
                                adapter.isShowLoadMore(false);
                            }else{
                                adapter.isShowLoadMore(true);
                            }
                        }else{
                            //没有数据啊
                            noMovieSubscribeList();
                        }

                        //判断是不是加载完了
                        if (pageIndex == pageTotalCount) {
                            // Last page reached, e.g. pageIndex 3 with pageTotalCount 3, so the
                            // load view is told no data remains; otherwise it is told that more
                            // exists.
                            handler.putMessageKey(SubscibeMainLoadView.class, SubscibeMainLoadView.msg_endloading_nodata, "");
                            //没有更多数据啊
                        }else {
                            handler.putMessageKey(SubscibeMainLoadView.class, SubscibeMainLoadView.msg_endloading_havedata, "");

                        }

                    } else {
                        // A null result or a non-success status is handled the same way as a
                        // request failure.
                        loadFailShow();
                    }
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    loadFailShow();

                }
            }.url(Urls.INSTANCE.getURL_LISTSUBSCRIBEMOVIE()).params(params).method(NR.Method.POST).doWork();
        }
    }

    private void loadFailShow() {
        rl_loading.setVisibility(View.GONE);
        // A failed load-more steps pageIndex back, e.g. from 3 to 2, so the next load-more asks
        // for page 3 again, and only the load view is told. A failed first page instead replaces
        // the list with the failure view.
        if(pageIndex>1) {
            pageIndex--;
            handler.putMessageKey(SubscibeMainLoadView.class, SubscibeMainLoadView.msg_endloading_fail, "");
        }else{
            //也许是网络问题  显示加载失败和网络断开两种情况
            if(Util.Companion.isNetAvaliable(getActivity())){
                // The reason text depends on whether the network is up at the moment of failure.
                tv_fail_reason.setText("加载失败，请刷新重试");
            }else{
                tv_fail_reason.setText("网络已断开，请检查后重试");
            }
            recyclerView.setVisibility(View.GONE);
            rl_failview_noNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_moviesubscribe;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1://点击刷新刷新
                if(!Util.Companion.isNetAvaliable(getActivity())){
                    Util.Companion.toastMessage(getActivity(),getString(R.string.net_error));
                }else{
                    // With a single page no request is made and the load view hears that no data
                    // remains; otherwise the next page is fetched.
                    if(pageTotalCount==1) {
                        handler.putMessageKey(SubscibeMainLoadView.class, SubscibeMainLoadView.msg_endloading_nodata, "");
                    }else {
                        pageIndex++;
                        getHotMovies();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void refreshData() {
        // Fetches only while hotbeans is still null; an already loaded list is left as it is.
        if(hotbeans==null){
            getHotMovies();
        }
    }
    public void changeDataByCity(){
        // Because the adapter is kept and pageIndex is 1, the success callback replaces its items
        // through setData.
        pageIndex=1;
        getHotMovies();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result 1 reloads the list when the network is up; offline it shows
        // the failure view with the disconnected reason instead.
        if(requestCode==1&&resultCode==1){
            if(!Util.Companion.isNetAvaliable(getContext())){
                Util.Companion.toastMsg(getContext(),R.string.net_error) ;
                rl_failview_noNet.setVisibility(View.VISIBLE);
                tv_fail_reason.setText("网络已断开，请检查后重试");
                return;
            }
            getHotMovies();
        }
        //登陆回来 刷新订阅列表数据
        if(requestCode==2&&resultCode==Activity.RESULT_OK){
            // Request code 2 is the login started from bt_choosemovie; a successful login reloads
            // the list.
            getHotMovies();
        }
    }
}
