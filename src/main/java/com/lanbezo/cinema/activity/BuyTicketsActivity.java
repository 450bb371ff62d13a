/*
 * Shows one cinema's ticket page. The page has a header with the cinema's name, address, features
 * and subscription state, a rotating strip of consumption tips, a gallery of the cinema's hot
 * movies, and, below that, the chosen movie's showtimes grouped under date tabs. initData starts
 * up to three independent POST requests: a visit record, the cinema index and the tips. The index
 * response fills the gallery, and each gallery selection sets movieId and requests that movie's
 * schedule. The schedule is kept in beans, and currentShowData, the selected date, decides which
 * day's showtimes HomeAdapter renders; date tabs change only that field and refresh the adapter.
 * Two loading panels are kept apart: one covers the whole page during the cinema request, the
 * other only the showtime list during schedule requests.
 */
package com.lanbezo.cinema.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.AutoVerticalScrollTextView;
import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.MovieGalleryAdapter;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.ChooseSeatTranslateBean;
import com.lanbezo.cinema.model.CinemaIndexListBean;
import com.lanbezo.cinema.model.CinemaListDataBean;
import com.lanbezo.cinema.model.ConsumeTipsBean;
import com.lanbezo.cinema.model.DisplayPriceBean;
import com.lanbezo.cinema.model.HotMovieData;
import com.lanbezo.cinema.model.MovieOrderTimeBean;
import com.lanbezo.cinema.model.MovieOrderTimesBean;
import com.lanbezo.cinema.model.MovieOrderTimesNextBean;
import com.lanbezo.cinema.model.MovieTypeListBean;
import com.lanbezo.cinema.model.TabCode;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.ChangeSeasonScrollTabs;
import com.lanbezo.cinema.view.ColumnHorizontalScrollView;
import com.lanbezo.cinema.view.MkGalleryAdapterView;
import com.lanbezo.cinema.view.MovieGallery;
import com.lanbezo.cinema.view.MyNestedScrollView;
import com.lanbezo.cinema.view.ScrollTabs;
import com.lanbezo.cinema.view.SpaceItemSpaceCenter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for the date tabs, the showtime list, view clicks and the movie gallery's
 * selection and clicks. The three onItemClick overloads are told apart only by their parameter
 * types.
 */
public class BuyTicketsActivity extends BaseActivity implements ScrollTabs.OnItemClickListener, CommonRecyclerAdapter.OnItemClickListener, ChangeSeasonScrollTabs.OnItemClickListener, View.OnClickListener, MkGalleryAdapterView.OnItemSelectedListener, MkGalleryAdapterView.OnItemClickListener {
    private View back;
    private RelativeLayout rl_back;
    private double longitude; //经度
    private double latitude;//纬度
    private MovieGallery movieGallery;
    /**
     * Schedule of the current movie, one entry per show date. prepareData sets it, and
     * getShowTimeByData and getShowTimeNextBeanByData search it by date.
     */
    private List<MovieOrderTimesNextBean> beans;
    /**
     * Tips from the last successful tips request. changeUI cycles through them and is only
     * scheduled after this list has been seen non-empty.
     */
    private List<String> tips;
    private ColumnHorizontalScrollView columnHorizontalScrollView;
    //粘性头部
    AppBarLayout appbarlayout;
    //粘性底部
    private CollapsingToolbarLayout collapsingToolbarLayout;
    // 影院地址
    private TextView CinemaAddress;
    // 影院名字
    private TextView CinemaName;
    // 电影名字
    private TextView FilmName;
    private LinearLayout ll_cinema_info, ll_no_data;
    private TextView tv_film_rate, tv_fen;
    private LinearLayout ll_cinema_addtress, ll_grallary, ll_consumer_alert;
    private RecyclerView recyclerview;
    private SpaceItemSpaceCenter view_film_type;
    private LinearLayout loading_view, activity_loading_view;

    private Button loading_btn, activity_loading_btn;
    private TextView loading_tv, activity_loading_tv;
    private CoordinatorLayout has_data_layout;
    private View rl_column, vi_cinema_info, vi_line, vi_title_line;
    /**
     * List adapter, replaced by prepareData on every schedule response. The date-tab handler calls
     * notifyDataSetChanged on it.
     */
    private HomeAdapter adapter;
    /**
     * Show date whose showtimes the list displays, held as the same long value found in showDates
     * and compared with ==. It starts as the first date of each schedule and changes on tab
     * clicks.
     */
    private long currentShowData;
    //影院信息
    private CinemaIndexListBean cinemaIndexListBean;

    /**
     * Cinema passed in by the caller through the intent; its id keys every request on this page.
     */
    private CinemaListDataBean cinemaListDataBean;
    private AutoVerticalScrollTextView alert;
    /**
     * Count of tip rotations. changeUI shows tips[number % size], so the value may grow past the
     * list size.
     */
    private int number = 0;
    /**
     * Movie whose schedule is shown; 0 means none, and then requests leave out the movieId
     * parameter. It is also the tag of schedule requests, used to drop stale replies.
     */
    private long movieId = 0;
    //订阅
    private View view_subscribe;
    /**
     * Server id of this cinema's subscription. A value above 0 means subscribed,
     * getCancelSubscribe sends it back, and a successful cancel resets it to 0.
     */
    private long subscribeId;
    /**
     * Date tabs of the current schedule, recreated on every call to prepareData.
     */
    private ChangeSeasonScrollTabs stTabs;
    /**
     * Lets the feature labels be added to view_film_type only on the first successful cinema
     * response that has any, so retries and reloads do not add them again.
     */
    private boolean isadd = true;
    private MyNestedScrollView msv_list;

    /**
     * Drives the tip rotation. It holds the activity through a weak reference, so delayed messages
     * still queued do not keep a destroyed activity reachable; once the activity is gone, messages
     * are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BuyTicketsActivity> mActivity;

        public MyHandler(BuyTicketsActivity activity) {
            mActivity = new WeakReference<BuyTicketsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BuyTicketsActivity activity = mActivity.get();
            if (activity != null) {
                // 199 is the only message acted on; the same code is used when the rotation is
                // scheduled and when it is removed.
                if (msg.what == 199) {
                    activity.changeUI();
                }
            }
        }
    }

    /**
     * Shared handler. The tips response and changeUI both queue message 199 on it.
     */
    private final MyHandler myHandler = new MyHandler(this);
    /**
     * Gallery adapter from the last cinema response. onItemSelected and the gallery onItemClick
     * read from it.
     */
    private MovieGalleryAdapter movieGalleryAdapter;
    //自动聚焦第一个不为空的item
    private boolean isScroll = false;
    //影院支持电影卡的id
    private String cinemaCardId = "0";
    //影院支持电影卡名字
    private String cinemaCardName = "";
    //选择影票电影索引
    private int selectItem = 0;


    @Override
    public int getContentView() {
        return R.layout.layout_activity_buy_tickets;
    }

    @Override
    public void initView() {
        // Binds views and listeners. The activity panel must be put into LOADING here, because
        // setActivityLoadingStatus looks up its views only in that state and later states rely on
        // those fields.
        view_film_type = (SpaceItemSpaceCenter) getView(R.id.view_film_type);
        rl_column = getView(R.id.rl_column);
        back = getView(R.id.view_back);
        rl_back = (RelativeLayout) getView(R.id.rl_back);
        alert = (AutoVerticalScrollTextView) getView(R.id.tv_alert);
        ll_consumer_alert = (LinearLayout) getView(R.id.ll_consumer_alert);
        CinemaName = (TextView) getView(R.id.tv_cinema_name);
        CinemaAddress = (TextView) getView(R.id.tv_cinema_address);
        FilmName = (TextView) getView(R.id.tv_film_name);
        tv_film_rate = (TextView) getView(R.id.tv_film_rate);
        ll_cinema_addtress = (LinearLayout) getView(R.id.ll_cinema_addtress);
        view_subscribe = getView(R.id.view_subscribe);
        ll_grallary = (LinearLayout) getView(R.id.ll_grallary);
        msv_list = (MyNestedScrollView) getView(R.id.msv_list);
        vi_line = getView(R.id.vi_line);
        ll_no_data = (LinearLayout) getView(R.id.ll_no_data);
        movieGallery = (MovieGallery) getView(R.id.wgallery);
        movieGallery.setScalePivot(0);
        columnHorizontalScrollView = (ColumnHorizontalScrollView) getView(R.id.mColumnHorizontalScrollView);
        collapsingToolbarLayout = (CollapsingToolbarLayout) getView(R.id.collapsingToolbarLayout);
        recyclerview = (RecyclerView) getView(R.id.recyclerview);
        vi_cinema_info = getView(R.id.vi_cinema_info);
        ll_cinema_info = (LinearLayout) getView(R.id.ll_cinema_info);
        tv_fen = (TextView) getView(R.id.tv_fen);
        vi_title_line = getView(R.id.vi_title_line);
        has_data_layout = (CoordinatorLayout) getView(R.id.has_data_layout);
        appbarlayout = (AppBarLayout) getView(R.id.appbarlayout);
        setActivityLoadingStatus(Util.LoadingStatus.LOADING);
        movieGallery.setOnItemSelectedListener(this);
        movieGallery.setOnItemClickListener(this);
        rl_back.setOnClickListener(this);
        ll_cinema_info.setOnClickListener(this);
        ll_cinema_addtress.setOnClickListener(this);
        alert.setOnClickListener(this);
        view_subscribe.setOnClickListener(this);
        appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and goes negative as it
                // collapses. The title divider therefore appears once the header has moved more
                // than 5 pixels up: -6 shows it, -3 hides it.
                if (verticalOffset < -5) {
                    vi_title_line.setVisibility(View.VISIBLE);
                } else {
                    vi_title_line.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The tips, schedule, seat and subscription code read this bean's id with no further null
        // check, so those paths expect the caller to have put this extra.
        cinemaListDataBean = (CinemaListDataBean) getIntent().getSerializableExtra("cinemaListDataBean");
        if (cinemaListDataBean != null) {
            CinemaName.setText(cinemaListDataBean.getCinemaName());
            CinemaAddress.setText(cinemaListDataBean.getAddress());
        }
        // A non-zero movieId extra wins. Otherwise the application's hot movie is used, and if
        // there is none, movieId stays 0 and later requests go out without a movie.
        long subscribeMovieId = getIntent().getLongExtra("movieId", 0);
        if (subscribeMovieId != 0) {
            movieId = subscribeMovieId;
        } else {
            if (CApplication.getInstance().getHotMovie() != null) {
                movieId = CApplication.getInstance().getHotMovie().getMovieId();
            }
        }
        //添加最近浏览影院
        addVisitData();
        //获取影院首页数据
        getCinemaInfo();
        //获取影院消费提醒
        if (Util.Companion.isNetAvaliable(this)) {
            // Tips are only requested with a network; offline, a toast is shown and the tip strip
            // keeps its layout state.
            getConsumeTips();
        } else {
            Util.Companion.toastMessage(this,getString(R.string.net_error));
        }
    }

    @Override
    public void resume() {

    }


    @Override
    public void pause() {

    }

    /**
     * Advances the tip ticker. It animates to the next line, shows the next tip in turn and queues
     * itself again 3000 ms later, so it keeps running until message 199 is removed. Example: with
     * 3 tips, number goes from 3 to 4 and 4 % 3 = 1 shows the second tip.
     */
    private void changeUI() {
        alert.next();
        number += 1;
        alert.setText(tips.get(number % tips.size()));
        myHandler.sendEmptyMessageDelayed(199, 3000);
    }

    /**
     * Fetches this cinema's consumption tips. On status 0 with at least one tip, the first tip is
     * shown at once and the rotation is restarted.
     */
    private void getConsumeTips() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cinemaId", "" + cinemaListDataBean.getCinemaId());
        new NR<ConsumeTipsBean>(new TypeReference<ConsumeTipsBean>() {
        }) {
            @Override
            public void success(ConsumeTipsBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("LM", "当前影院消费提醒 " + resultStr);
                Loading.close();
                // Any status other than 0 leaves the tip strip as it was.
                if (result.getRespStatus() == 0) {
                    tips = result.getTips();
                    if (!Util.Companion.isEmpty(tips) && tips.size() > 0) {
                        ll_consumer_alert.setVisibility(View.VISIBLE);
                        //取第一条
                        alert.setText(tips.get(0));
                        // Removing any queued 199 first keeps a repeated response from starting a
                        // second, overlapping 3-second loop.
                        myHandler.removeMessages(199);
                        myHandler.sendEmptyMessageDelayed(199, 3000);
                    } else {
                        ll_consumer_alert.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_GET_CONSUME_TIPS()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * 设置加载状态
     */
    public void setLoadingStatus(Util.LoadingStatus status) {

        // Only the LOADING state looks up the list panel's views, so it must run before any other
        // state, which write to loading_view, loading_tv and loading_btn as fields. After LOADING
        // sets up the panel, no branch of the chain below matches it.
        if (status == Util.LoadingStatus.LOADING) {
            loading_view = (LinearLayout) getView(R.id.loading_view);
            loading_tv = (TextView) getView(R.id.loading_tv);
            loading_tv.setText("正在加载...");
            loading_btn = (Button) getView(R.id.loading_btn);
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.GONE);
            loading_btn.setOnClickListener(this);
            recyclerview.setVisibility(View.GONE);
        }
        if (status == Util.LoadingStatus.LOADING_SUCCESS) {
            loading_view.setVisibility(View.GONE);
            loading_btn.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        } else if (status == Util.LoadingStatus.LOADING_NONETWORK) {
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.VISIBLE);
            loading_tv.setText("网络已断开，请检查后重试");
        } else if (status == Util.LoadingStatus.LOADING_FAILED) {
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.VISIBLE);
            loading_tv.setText("加载失败，请刷新重试");
        } else if (status == Util.LoadingStatus.LOADING_NODATA) {
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.VISIBLE);
            loading_tv.setText("今日暂无可售场次");
            loading_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the gallery, date tabs, divider and list for the empty placeholder. showdata does the
     * reverse and runs on every successful cinema response.
     */
    private void getnoData() {
        ll_no_data.setVisibility(View.VISIBLE);
        ll_grallary.setVisibility(View.GONE);
        rl_column.setVisibility(View.GONE);
        vi_line.setVisibility(View.GONE);
        msv_list.setVisibility(View.GONE);
    }

    private void showdata() {
        ll_no_data.setVisibility(View.GONE);
        ll_grallary.setVisibility(View.VISIBLE);
        rl_column.setVisibility(View.VISIBLE);
        vi_line.setVisibility(View.VISIBLE);
        msv_list.setVisibility(View.VISIBLE);
    }

    /**
     * 设置加载状态
     */
    public void setActivityLoadingStatus(Util.LoadingStatus status) {
        // Same pattern as setLoadingStatus, applied to the full-page panel: only LOADING looks up
        // activity_loading_view and its children, and initView calls it first.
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
        } else if (status == Util.LoadingStatus.LOADING_NODATA) {
            activity_loading_view.setVisibility(View.GONE);
            activity_loading_btn.setVisibility(View.GONE);
            getnoData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry on the full-page panel reloads only the cinema index; the tips and the visit
            // record are not requested again.
            case R.id.activity_loading_btn:
                setActivityLoadingStatus(Util.LoadingStatus.LOADING);
                getCinemaInfo();
                break;
            case R.id.rl_back:
                MobclickAgent.onEvent(BuyTicketsActivity.this, "ScheduledList1");
                finish();
                break;
            // Retry on the list panel reloads the schedule for the current movieId.
            case R.id.loading_btn:
                MobclickAgent.onEvent(BuyTicketsActivity.this, "ScheduledList12");
                setLoadingStatus(Util.LoadingStatus.LOADING);
                listShowtimeByCinemaIdAndMovieId();
                break;
            // The tip strip and the cinema header open the same detail screen with request code 1,
            // and onActivityResult reloads the page when it returns result 100. Nothing happens
            // before the cinema response has arrived.
            case R.id.tv_alert:
                MobclickAgent.onEvent(BuyTicketsActivity.this, "ScheduledList8");
                if (cinemaIndexListBean != null && cinemaIndexListBean.getCinema() != null) {
                    Intent intentinfo = new Intent(this, CinemaInfoActivity.class);
                    intentinfo.putExtra("cinemaIndexListBean", cinemaIndexListBean);
                    intentinfo.putExtra("cinemaName", cinemaListDataBean.getCinemaName());
                    intentinfo.putExtra("cinemaAddress", cinemaListDataBean.getAddress());
                    intentinfo.putExtra("cinemaId", cinemaListDataBean.getCinemaId());
                    intentinfo.putExtra("subscribeId", subscribeId);
                    startActivityForResult(intentinfo, 1);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.ll_cinema_info:
                MobclickAgent.onEvent(BuyTicketsActivity.this, "ScheduledList5");
                if (cinemaIndexListBean != null && cinemaIndexListBean.getCinema() != null) {
                    Intent intentinfo = new Intent(this, CinemaInfoActivity.class);
                    intentinfo.putExtra("cinemaIndexListBean", cinemaIndexListBean);
                    intentinfo.putExtra("cinemaName", cinemaListDataBean.getCinemaName());
                    intentinfo.putExtra("cinemaAddress", cinemaListDataBean.getAddress());
                    intentinfo.putExtra("cinemaId", cinemaListDataBean.getCinemaId());
                    intentinfo.putExtra("subscribeId", subscribeId);
                    startActivityForResult(intentinfo, 1);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.ll_cinema_addtress:
                MobclickAgent.onEvent(BuyTicketsActivity.this, "ScheduledList2");
                // The map coordinates come from the last cinema response; checking
                // cinemaIndexListBean ensures they have been set.
                if (cinemaIndexListBean != null && cinemaIndexListBean.getCinema() != null) {
                    Intent intent = new Intent(this, MapActivity.class);
                    intent.putExtra("cinemaName", cinemaIndexListBean.getCinema().getCinemaName());
                    intent.putExtra("cinemaAddress", cinemaIndexListBean.getCinema().getAddress());
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);
                    startActivity(intent);
                }
                break;
            case R.id.view_subscribe:
                // Passport type 1 sends the user to login instead of changing a subscription.
                if (CApplication.getPassPortType() != 1) {
                    // A subscribeId above 0 means subscribed, so a confirmation popup comes before
                    // cancelling. In both directions the button is switched to the other drawable
                    // and disabled before the request, and the request's callbacks re-enable it.
                    if (subscribeId > 0) {
                        MobclickAgent.onEvent(BuyTicketsActivity.this, "ScheduledList11");
                        GeneralPopOnePopupwindow.showWindow(BuyTicketsActivity.this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
                            @Override
                            public void opt(GeneralPopOnePopupwindow epw, boolean confirm) {
                                if (confirm) {
                                    view_subscribe.setBackgroundResource(R.drawable.subscribe_red_btn);
                                    view_subscribe.setClickable(false);
                                    getCancelSubscribe();
                                }
                            }
                        }, "确定不再订阅？", "确定", "取消", true);
                    } else {
                        MobclickAgent.onEvent(BuyTicketsActivity.this, "ScheduledList10");
                        view_subscribe.setBackgroundResource(R.drawable.subscribe_cancelled_btn);
                        view_subscribe.setClickable(false);
                        getSubscribe();
                    }
                } else {
                    Intent intent = new Intent(BuyTicketsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests movieId's schedule at this cinema. Offline, the list panel shows its network retry
     * state and nothing is sent.
     */
    private void listShowtimeByCinemaIdAndMovieId() {
        if (!Util.Companion.isNetAvaliable(this)) {
            setLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cinemaId", "" + cinemaListDataBean.getCinemaId());
        if (movieId != 0) {
            params.put("movieId", "" + movieId);
        }
        new NR<MovieOrderTimesBean>(new TypeReference<MovieOrderTimesBean>() {
        }) {
            @Override
            public void success(MovieOrderTimesBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                // The request was tagged with the movieId current at send time. If the gallery
                // moved from movie A to B before A's reply arrived, the tags no longer match and
                // A's schedule is ignored.
                if (movieId != tag) {
                    return;
                }
                Logger.Companion.e("LM", "当前影片排期 " + resultStr);
                Loading.close();
                // Status -19 and any other non-success status are handled alike: the list panel
                // shows its failed state and the server message appears as a toast.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    setLoadingStatus(Util.LoadingStatus.LOADING_SUCCESS);
                    prepareData(result);
                } else if (result.getRespStatus() == -19) {
                    setLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                    Util.Companion.toastMsg(BuyTicketsActivity.this, result.getRespMsg());
                } else {
                    setLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                    Util.Companion.toastMsg(BuyTicketsActivity.this, result.getRespMsg());
                }

            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                // A transport failure leaves the retry button visible on the list panel.
                setLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
            }
        }.url(Urls.INSTANCE.getURL_GET_LISTSHOWTIMEBYCINEMAIDOFMOVIEID()).params(params).method(NR.Method.POST).tag(movieId).doWork();
    }

    /**
     * Rebuilds the date tabs and the list from a fresh schedule. A new ChangeSeasonScrollTabs
     * replaces the old one in the scroll view, and a new HomeAdapter is attached on every call.
     */
    private void prepareData(MovieOrderTimesBean result) {
        beans = result.getShowtimes();
        List<TabCode> titles = new ArrayList<>();
        // Each show date becomes a TabCode with its index, a label from showWeekMonthDay and the
        // raw date, which the tab handler later reads through getShowTime. An empty showDates list
        // builds no tabs and leaves currentShowData at its previous value.
        for (int i = 0; i < result.getShowDates().size(); i++) {
            TabCode tc = new TabCode(i, Util.Companion.showWeekMonthDay(result.getShowDates().get(i)), "21", result.getShowDates().get(i));
            titles.add(tc);
            if (i == 0) {
                currentShowData = result.getShowDates().get(0);
            }
        }
        stTabs = new ChangeSeasonScrollTabs(BuyTicketsActivity.this);
        columnHorizontalScrollView.removeAllViews();
        columnHorizontalScrollView.addView(stTabs);
        stTabs.setParams(BuyTicketsActivity.this, titles);
        columnHorizontalScrollView.setParam(BuyTicketsActivity.this, Util.Companion.getScreenWidth(BuyTicketsActivity.this), stTabs, rl_column);
        stTabs.setOnItemClickListener(this);
        // The list does not take part in nested scrolling, so scrolling is left to the enclosing
        // layout.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeAdapter(this, R.layout.layout_seating_info_item, result);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        collapsingToolbarLayout.setContentScrimColor(0);
        //当前场次为空且不是最后一个
        if (!isScroll && getShowTimeByData(currentShowData).size() == 0 && titles.size() > 1) {
            // isScroll makes this jump happen once per activity. If day one has no showtimes and
            // there are at least two dates, the no-sessions message shows for 1500 ms, then tab 1
            // is selected through setPosition and the panel is hidden. Later schedules with an
            // empty first day stay on that day.
            isScroll = true;
            setLoadingStatus(Util.LoadingStatus.LOADING_NODATA);
            new Handler().postDelayed(() -> {
                stTabs.setPosition(1);
                loading_view.setVisibility(View.GONE);
            }, 1500);
        }
    }


    /**
     * 点击改变日期
     *
     * @param index
     * @param tc
     */
    @Override
    public void onItemClick(int index, TabCode tc) {
        MobclickAgent.onEvent(BuyTicketsActivity.this, "ScheduledList14");
        // changeTabCursor moves the tab highlight and returns a scroll amount. Only
        // currentShowData changes the data, and notifyDataSetChanged makes HomeAdapter recount and
        // redraw for the new date.
        int targetpos = stTabs.changeTabCursor(index);
        currentShowData = tc.getShowTime();
        adapter.notifyDataSetChanged();
        if (tc == null) {
            columnHorizontalScrollView.smoothScrollBy(targetpos, 0);
        }
        columnHorizontalScrollView.invalidate();
    }

    /**
     * Classifies a showtime by its start hour in GMT+8: 1 for a start from 00:00 to 05:59, 0
     * otherwise. The result picks both the row layout and which section header a row may show.
     */
    public int getType(MovieOrderTimeBean bean) {
        Date date = new Date();
        date.setTime(bean.getStartPlayTime());
        //通过使用GMT+8:00作为参数创建一个TimeZone(其实例代表北京时间)
        Calendar calendars = Calendar.getInstance();
        TimeZone tzs = TimeZone.getTimeZone("GMT+8:00");
        calendars.setTimeZone(tzs);
        //date转为北京时间的calendar
        calendars.setTime(date);
        //获取小时
        int movieHour = calendars.get(Calendar.HOUR_OF_DAY);
        // The first test is true whenever the hour is below 6, so only the last two tests decide.
        // Example: 02:30 gives hour 2 and type 1; 20:00 gives hour 20 and type 0.
        if ((movieHour + 1 >= 18 || movieHour < 6) && movieHour >= 0 && movieHour < 6) {
            return 1;
        }
        return 0;
    }

    /**
     * 点击场次去选座
     *
     * @param viewHolder
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
        MobclickAgent.onEvent(BuyTicketsActivity.this, "ScheduledList13");
        // position indexes the selected date's showtimes, the same list HomeAdapter counts, so it
        // maps directly to the tapped row.
        MovieOrderTimeBean movieOrderTimeBean = getShowTimeByData(currentShowData).get(position);
        ChooseSeatTranslateBean translateBean = new ChooseSeatTranslateBean();
        translateBean.setMovieTitle(FilmName.getText().toString());
        translateBean.setCinemaName(cinemaListDataBean.getCinemaName());
        translateBean.setHallName(movieOrderTimeBean.getHall().getHallName());
        translateBean.setVersion(movieOrderTimeBean.getVersionDesc());
        translateBean.setShowTimeId(movieOrderTimeBean.getShowtimeId());
        translateBean.setStartPlayTime(movieOrderTimeBean.getStartPlayTime());
        // The first entry of the display price list, when there is one, supplies the prices
        // passed on.
        if (movieOrderTimeBean.getDisplayPriceList() != null && !movieOrderTimeBean.getDisplayPriceList().isEmpty()) {
            translateBean.setPriceBasic(movieOrderTimeBean.getDisplayPriceList().get(0).getPriceBasic());
            translateBean.setPriceService(movieOrderTimeBean.getDisplayPriceList().get(0).getPriceService());
        }
        translateBean.setCinemaId(cinemaListDataBean.getCinemaId());
        translateBean.setMovieId(movieId);
        translateBean.setLanguage(movieOrderTimeBean.getLanguage());
        MovieOrderTimeBean showtime = getShowTimeByData(currentShowData).get(position);
        // The card id is sent to seat selection only when the tapped row shows its card label.
        // Otherwise "0" is sent. The card name is taken from the first price entry, if any.
        List<DisplayPriceBean> displayPriceBeanList = showtime.getDisplayPriceList();
        //选座时是否有话费卡标示
        if (displayPriceBeanList == null || displayPriceBeanList.isEmpty()) {
            cinemaCardId = "0";
        } else if (view.findViewById(R.id.tv_seating_info_card).getVisibility() == View.VISIBLE) {
            Logger.Companion.e("LM", "没有会员身份");
            cinemaCardId = "" + displayPriceBeanList.get(0).getCinemaCardId();
            cinemaCardName = "" + displayPriceBeanList.get(0).getCinemaCardName();
        } else {
            cinemaCardId = "0";
            cinemaCardName = "" + displayPriceBeanList.get(0).getCinemaCardName();
        }
        translateBean.setCinemaCardId(cinemaCardId);
        translateBean.setCinemaCardName(cinemaCardName);

        // The seat screen gets everything through the single translateBean extra.
        Intent intent = new Intent(this, ChooseSeatActivity.class);
        intent.putExtra("translateBean", translateBean);
        startActivity(intent);
    }

    /**
     * Linear search of beans for the day whose showDate equals showData. A miss, or no schedule
     * yet, gives a new empty list, so callers can call size() without a null check.
     */
    private List<MovieOrderTimeBean> getShowTimeByData(long showData) {
        if (beans != null) {
            for (MovieOrderTimesNextBean bean : beans) {
                if (bean.getShowDate() == showData) {
                    return bean.getShowtimes();
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Same search, returning the whole day entry; a miss yields a new default
     * MovieOrderTimesNextBean.
     */
    private MovieOrderTimesNextBean getShowTimeNextBeanByData(long showData) {
        if (beans != null) {
            for (MovieOrderTimesNextBean bean : beans) {
                if (bean.getShowDate() == showData) {
                    return bean;
                }
            }
        }
        return new MovieOrderTimesNextBean();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity with the close animation, and the event is still passed to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_close);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adapter over the schedule's day entries that renders only the selected day. The count is
     * that day's showtime count, getItem returns the day entry for every position, and each row
     * indexes the day's showtimes by position. Its data list is fixed at construction, so a new
     * schedule needs a new adapter, which prepareData creates.
     */
    public class HomeAdapter extends CommonRecyclerAdapter<MovieOrderTimesNextBean> {

        public HomeAdapter(Context context, int layoutId, MovieOrderTimesBean mDatas) {
            super(context, layoutId, mDatas.getShowtimes());
        }

        @Override
        public int getItemCount() {
            // Every count query also updates the list panel: no schedule, or an empty selected
            // day, shows the no-sessions state, and anything else shows the list. Example: mData
            // holds 3 days but the selected day has 0 showtimes, so NODATA is shown and the count
            // is 0.
            if (mData == null || mData.size() == 0 || getShowTimeByData(currentShowData).size() == 0) {
                setLoadingStatus(Util.LoadingStatus.LOADING_NODATA);
            } else
                setLoadingStatus(Util.LoadingStatus.LOADING_SUCCESS);

            return mData != null && mData.size() != 0 ? getShowTimeByData(currentShowData).size() : 0;
        }

        @Override
        public MovieOrderTimesNextBean getItem(int position) {

            // The position is ignored; onUpdate and getLayoutResId use it to index the day's
            // showtimes.
            return getShowTimeNextBeanByData(currentShowData);
        }

        @Override
        public int getLayoutResId(MovieOrderTimesNextBean item, int position) {
            // Layout is chosen per row by getType: 0 gives the normal layout, 1 the night layout.
            // getType returns nothing else, so -1 is never kept.
            int layoutID = -1;
            switch (getType(item.getShowtimes().get(position))) {
                case 0:
                    layoutID = R.layout.layout_seating_info_item_new;
                    break;
                case 1:
                    layoutID = R.layout.layout_seating_info_item_night_new;
                    break;
            }
            return layoutID;
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, MovieOrderTimesNextBean item, int position) {

            // Row views are recycled, so colors and card-label visibility are first reset to the
            // normal look before the status-based styling below overrides them.
            MovieOrderTimeBean bean = item.getShowtimes().get(position);
            helper.setTextColor(R.id.tv_seating_info_starttime, getResources().getColor(R.color.drcolour))
                    .setTextColor(R.id.tv_seating_info_endtime, getResources().getColor(R.color.ligcolour))
                    .setTextColor(R.id.tv_seating_info_type, getResources().getColor(R.color.drcolour))
                    .setTextColor(R.id.tv_seating_info_hall, getResources().getColor(R.color.ligcolour))
                    .setTextColor(R.id.tv_seating_seat, getResources().getColor(R.color.ligcolour));
            helper.setTextColor(R.id.tv_seating_info_baseprice, getResources().getColor(R.color.redcolor))
                    .setVisible(R.id.tv_seating_info_card, View.VISIBLE)
                    .setVisible(R.id.tv_seating_info_cards, View.VISIBLE)
                    .setTextColor(R.id.tv_seating_info_lowprice, getResources().getColor(R.color.ligcolour));
            // Both cases fill the same fields. They differ in which section header they toggle
            // (item_title in the normal layout, ciri_tltle in the night one) and in the click
            // listener set on item_title for normal rows.
            switch (getType(bean)) {
                case 0:
                    // A hall with 0 valid seats hides the seat count instead of showing zero.
                    if (bean.getHall().getTotalValidSeatCount() == 0) {
                        helper.setVisible(R.id.tv_seating_seat, View.GONE);
                    } else {
                        helper.setVisible(R.id.tv_seating_seat, View.VISIBLE);
                    }
                    // The end time gets a suffix marking when the show ends. The seat text is
                    // remaining over total, e.g. "  余12/150" for 12 free seats out of 150.
                    helper.setText(R.id.tv_seating_info_starttime, Util.Companion.formatTime4Area(bean.getStartPlayTime()))
                            .setText(R.id.tv_seating_info_endtime, String.format("%s散场", Util.Companion.formatTime4Area(bean.getEndPlayTime())))
                            .setText(R.id.tv_seating_info_type, Util.Companion.getMovielangugaeStr(bean.getVersionDesc(),bean.getLanguage()))
                            .setText(R.id.tv_seating_info_hall, bean.getHall().getHallName() + "")
                            .setText(R.id.tv_seating_seat, "  余" + bean.getHall().getTotalValidSeatCount() + "/" + bean.getHall().getTotalSeatCount());
                    // 显示影票价格和话费卡
                    showCardPrice(bean, (TextView) helper.getView(R.id.tv_seating_info_card), (TextView) helper.getView(R.id.tv_seating_info_cards), (TextView) helper.getView(R.id.tv_seating_info_baseprice), (TextView) helper.getView(R.id.tv_seating_info_lowprice));
                    // A non-empty activity title shows the promotion row and its marker with that
                    // title; otherwise both are hidden.
                    if (bean.getActivity() != null && !Util.Companion.isEmpty(bean.getActivity().getActivityTitle())) {
                        helper.setVisible(R.id.ll_activity, View.VISIBLE);
                        helper.setVisible(R.id.vi_biaoshi, View.VISIBLE);
                        helper.setText(R.id.activity_name, bean.getActivity().getActivityTitle());
                    } else {
                        helper.setVisible(R.id.ll_activity, View.GONE);
                        helper.setVisible(R.id.vi_biaoshi, View.GONE);
                    }
                    helper.setOnClickListener(R.id.item_title, v -> {
                        Logger.Companion.e("devuser", "devuser   sdfsdfsdfsdf");
                    });
                    // Status 3 greys the row, replaces the price with the stopped-sale text and
                    // hides the card labels. Status 0 greys the row and hides the card labels but
                    // keeps the price. Any other status keeps the normal colors.
                    if (bean.getBuyTicketStatus() == 3) {
                        helper.setTextColor(R.id.tv_seating_info_starttime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_endtime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_type, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_hall, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_seat, getResources().getColor(R.color.lincolour));
                        helper.setTextColor(R.id.tv_seating_info_baseprice, getResources().getColor(R.color.lincolour))
                                .setText(R.id.tv_seating_info_baseprice, " 停售")
                                .setVisible(R.id.tv_seating_info_card, View.INVISIBLE)
                                .setVisible(R.id.tv_seating_info_cards, View.INVISIBLE)
                                .setTextColor(R.id.tv_seating_info_lowprice, getResources().getColor(R.color.lincolour));

                    } else if (bean.getBuyTicketStatus() == 0) {
                        helper.setTextColor(R.id.tv_seating_info_starttime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_endtime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_type, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_hall, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_seat, getResources().getColor(R.color.lincolour));
                        helper.setTextColor(R.id.tv_seating_info_baseprice, getResources().getColor(R.color.lincolour))
                                .setVisible(R.id.tv_seating_info_card, View.INVISIBLE)
                                .setVisible(R.id.tv_seating_info_cards, View.INVISIBLE)
                                .setTextColor(R.id.tv_seating_info_lowprice, getResources().getColor(R.color.lincolour));
                    } else {
                        helper.setTextColor(R.id.tv_seating_info_starttime, getResources().getColor(R.color.drcolour))
                                .setTextColor(R.id.tv_seating_info_endtime, getResources().getColor(R.color.ligcolour))
                                .setTextColor(R.id.tv_seating_info_type, getResources().getColor(R.color.drcolour))
                                .setTextColor(R.id.tv_seating_info_hall, getResources().getColor(R.color.ligcolour))
                                .setTextColor(R.id.tv_seating_seat, getResources().getColor(R.color.ligcolour));
                        helper.setTextColor(R.id.tv_seating_info_baseprice, getResources().getColor(R.color.redcolor))
                                .setTextColor(R.id.tv_seating_info_lowprice, getResources().getColor(R.color.ligcolour));
                        // The card labels show unless the first price entry is for the ordinary
                        // member card; the seat handler reads this visibility to decide which card
                        // id to pass on.
                        if (bean.getDisplayPriceList().get(0).getCinemaCardName().equals("普通会员")) {
                            helper.setVisible(R.id.tv_seating_info_card, View.INVISIBLE)
                                    .setVisible(R.id.tv_seating_info_cards, View.INVISIBLE);
                        } else {
                            helper.setVisible(R.id.tv_seating_info_card, View.VISIBLE)
                                    .setVisible(R.id.tv_seating_info_cards, View.VISIBLE);
                        }
                    }
                    // Header rule for normal rows: the header is shown on the first row, when the
                    // day has one show, or when the previous row is a night show. Example: for
                    // types [1,1,0,0], row 2 shows it and row 3 does not.
                    if (item.getShowtimes().size() == 1 || position == 0) {
                        helper.setVisible(R.id.item_title, true);
                    } else if (position < item.getShowtimes().size() && position - 1 >= 0) {
                        int type = getType(item.getShowtimes().get(position - 1));
                        if (type != 0) {
                            helper.setVisible(R.id.item_title, true);
                        } else {
                            helper.setVisible(R.id.item_title, false);
                        }
                    } else {
                        helper.setVisible(R.id.item_title, false);
                    }
                    break;
                case 1:
                    if (bean.getHall().getTotalValidSeatCount() == 0) {
                        helper.setVisible(R.id.tv_seating_seat, View.GONE);
                    } else {
                        helper.setVisible(R.id.tv_seating_seat, View.VISIBLE);
                    }
                    helper.setText(R.id.tv_seating_info_starttime, Util.Companion.formatTime4Area(bean.getStartPlayTime()))
                            .setText(R.id.tv_seating_info_endtime, String.format("%s散场", Util.Companion.formatTime4Area(bean.getEndPlayTime())))
                            .setText(R.id.tv_seating_info_type, Util.Companion.getMovielangugaeStr(bean.getVersionDesc(),bean.getLanguage()))
                            .setText(R.id.tv_seating_info_hall, bean.getHall().getHallName() + "")
                            .setText(R.id.tv_seating_seat, "  余" + bean.getHall().getTotalValidSeatCount() + "/" + bean.getHall().getTotalSeatCount());
                    showCardPrice(bean, (TextView) helper.getView(R.id.tv_seating_info_card), (TextView) helper.getView(R.id.tv_seating_info_cards), (TextView) helper.getView(R.id.tv_seating_info_baseprice), (TextView) helper.getView(R.id.tv_seating_info_lowprice));
                    if (bean.getActivity() != null && !Util.Companion.isEmpty(bean.getActivity().getActivityTitle())) {
                        helper.setVisible(R.id.ll_activity, View.VISIBLE);
                        helper.setVisible(R.id.vi_biaoshi, View.VISIBLE);
                        helper.setText(R.id.activity_name, bean.getActivity().getActivityTitle());
                    } else {
                        helper.setVisible(R.id.ll_activity, View.GONE);
                        helper.setVisible(R.id.vi_biaoshi, View.GONE);
                    }
                    // Same status styling as for normal rows, applied to the night layout.
                    if (bean.getBuyTicketStatus() == 3) {
                        helper.setTextColor(R.id.tv_seating_info_starttime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_endtime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_type, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_hall, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_seat, getResources().getColor(R.color.lincolour));
                        helper.setTextColor(R.id.tv_seating_info_baseprice, getResources().getColor(R.color.lincolour))
                                .setText(R.id.tv_seating_info_baseprice, " 停售")
                                .setVisible(R.id.tv_seating_info_card, View.INVISIBLE)
                                .setVisible(R.id.tv_seating_info_cards, View.INVISIBLE)
                                .setTextColor(R.id.tv_seating_info_lowprice, getResources().getColor(R.color.lincolour));

                    } else if (bean.getBuyTicketStatus() == 0) {
                        helper.setTextColor(R.id.tv_seating_info_starttime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_endtime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_type, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_hall, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_seat, getResources().getColor(R.color.lincolour));
                        helper.setTextColor(R.id.tv_seating_info_baseprice, getResources().getColor(R.color.lincolour))
                                .setVisible(R.id.tv_seating_info_card, View.INVISIBLE)
                                .setVisible(R.id.tv_seating_info_cards, View.INVISIBLE)
                                .setTextColor(R.id.tv_seating_info_lowprice, getResources().getColor(R.color.lincolour));
                    } else {
                        helper.setTextColor(R.id.tv_seating_info_starttime, getResources().getColor(R.color.drcolour))
                                .setTextColor(R.id.tv_seating_info_endtime, getResources().getColor(R.color.ligcolour))
                                .setTextColor(R.id.tv_seating_info_type, getResources().getColor(R.color.drcolour))
                                .setTextColor(R.id.tv_seating_info_hall, getResources().getColor(R.color.ligcolour))
                                .setTextColor(R.id.tv_seating_seat, getResources().getColor(R.color.ligcolour));
                        helper.setTextColor(R.id.tv_seating_info_baseprice, getResources().getColor(R.color.redcolor))
                                .setTextColor(R.id.tv_seating_info_lowprice, getResources().getColor(R.color.ligcolour));
                        // The card-label rule matches the normal layout: the labels are hidden
                        // only for the ordinary member card.
                        if (bean.getDisplayPriceList().get(0).getCinemaCardName().equals("普通会员")) {
                            helper.setVisible(R.id.tv_seating_info_card, View.INVISIBLE)
                                    .setVisible(R.id.tv_seating_info_cards, View.INVISIBLE);
                        } else {
                            helper.setVisible(R.id.tv_seating_info_card, View.VISIBLE)
                                    .setVisible(R.id.tv_seating_info_cards, View.VISIBLE);
                        }
                    }
                    // Night header rule, the mirror of the normal one: the header is shown on the
                    // first row, when the day has one show, or when the previous row is not a
                    // night show. Example: for types [1,1,0], row 0 shows it and row 1 does not.
                    if (item.getShowtimes().size() == 1 || position == 0) {
                        helper.setVisible(R.id.ciri_tltle, true);
                    } else if (position < item.getShowtimes().size() && position - 1 >= 0) {
                        int type = getType(item.getShowtimes().get(position - 1));
                        if (type != 1) {
                            helper.setVisible(R.id.ciri_tltle, true);
                        } else {
                            helper.setVisible(R.id.ciri_tltle, false);
                        }
                    } else {
                        helper.setVisible(R.id.ciri_tltle, false);
                    }
                    break;
            }
        }
    }


    /**
     * Fills a row's two price lines from its display price list; each price is priceBasic plus
     * priceService, passed through changeF2Y and prefixed with ¥. With exactly two entries, the
     * first is the top line and the second the lower line; any other size shows only the first
     * entry and hides the lower line. Any exception, such as an empty list in the single-entry
     * branch, is printed and stops the update for that row.
     */
    private void showCardPrice(MovieOrderTimeBean bean, TextView aboveCardInfo, TextView belowCardInfo, TextView abovePrice, TextView belowPrice) {
        try {
            List<DisplayPriceBean> displayPriceBeanList = bean.getDisplayPriceList();
            if (displayPriceBeanList != null) {
                if (displayPriceBeanList.size() == 2) {

                    DisplayPriceBean displayPriceBean = displayPriceBeanList.get(0);
                    abovePrice.setText("¥" + Util.Companion.changeF2Y(displayPriceBean.getPriceBasic() + displayPriceBean.getPriceService()));
                    aboveCardInfo.setText(displayPriceBean.getCinemaCardName() + "");

                    DisplayPriceBean displayPriceBelow = displayPriceBeanList.get(1);
                    belowPrice.setText("¥" + Util.Companion.changeF2Y(displayPriceBelow.getPriceBasic() + displayPriceBelow.getPriceService()));
                    belowCardInfo.setText(displayPriceBelow.getCinemaCardName() + "");

                    // Clears paint flags left on a recycled row that showed a struck-through
                    // price.
                    belowPrice.getPaint().setFlags(0);
                    belowPrice.setVisibility(View.VISIBLE);
                    belowCardInfo.setVisibility(View.VISIBLE);

                    // A zero lower price is hidden.
                    if (displayPriceBelow.getPriceBasic() + displayPriceBelow.getPriceService() == 0) {
                        belowPrice.setVisibility(View.INVISIBLE);
                        belowCardInfo.setVisibility(View.INVISIBLE);
                    }

                    // When the top total is lower, the lower line loses its card name and shows
                    // its price struck through. Example: top 3500+300=3800 and lower
                    // 4500+300=4800; since 3800 < 4800, the lower line shows 4800 struck through.
                    // Equal totals hide the lower line, and a higher top keeps the lower line
                    // visible unless it is zero.
                    if (displayPriceBean.getPriceBasic() + displayPriceBean.getPriceService() < displayPriceBelow.getPriceBasic() + displayPriceBelow.getPriceService()) {
                        belowCardInfo.setText("");
                        belowPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        belowPrice.setText("¥" + Util.Companion.changeF2Y(displayPriceBelow.getPriceBasic() + displayPriceBelow.getPriceService()));
                        belowPrice.setVisibility(View.VISIBLE);
                        belowCardInfo.setVisibility(View.VISIBLE);
                    } else if (displayPriceBean.getPriceBasic() + displayPriceBean.getPriceService() == displayPriceBelow.getPriceBasic() + displayPriceBelow.getPriceService()) {
                        belowPrice.setVisibility(View.INVISIBLE);
                        belowCardInfo.setVisibility(View.INVISIBLE);
                    } else {
                        if (displayPriceBelow.getPriceBasic() + displayPriceBelow.getPriceService() != 0) {
                            belowPrice.setVisibility(View.VISIBLE);
                            belowCardInfo.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    DisplayPriceBean displayPriceBean = displayPriceBeanList.get(0);
                    abovePrice.setText("¥" + Util.Companion.changeF2Y(displayPriceBean.getPriceBasic() + displayPriceBean.getPriceService()));
                    aboveCardInfo.setText(displayPriceBean.getCinemaCardName() + "");
                    belowPrice.setVisibility(View.INVISIBLE);
                    belowCardInfo.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 影院信息
     */
    private void getCinemaInfo() {
        // Loads the cinema index for the header and gallery. Offline, the full-page panel shows
        // its retry state. Without cinemaListDataBean nothing is sent and the panel stays in its
        // current state.
        if (!Util.Companion.isNetAvaliable(this)) {
            setActivityLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
            return;
        }
        if (cinemaListDataBean != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("cinemaId", "" + cinemaListDataBean.getCinemaId());
            if (movieId != 0) {
                params.put("movieId", "" + movieId);
            }
            new NR<CinemaIndexListBean>(new TypeReference<CinemaIndexListBean>() {
            }) {
                @Override
                public void success(CinemaIndexListBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Loading.close();
                    Logger.Companion.e("LM", "获取影院首页数据 " + resultStr);
                    // Success fills the header, coordinates and subscription state; any other
                    // status is treated as no data and shows the empty layout.
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        setActivityLoadingStatus(Util.LoadingStatus.LOADING_SUCCESS);
                        showdata();
                        // The detail and map click handlers do nothing until this is stored.
                        cinemaIndexListBean = result;
                        has_data_layout.setVisibility(View.VISIBLE);
                        // The coordinates are parsed from strings with Double.valueOf, which
                        // throws NumberFormatException for text that is not a number.
                        longitude = Double.valueOf(result.getCinema().getgCoord().getLongitude());
                        latitude = Double.valueOf(result.getCinema().getgCoord().getLatitude());
                        subscribeId = result.getCinema().getSubscribeId();
                        CinemaName.setText(result.getCinema().getCinemaName());
                        CinemaAddress.setText(result.getCinema().getAddress());
                        // A positive subscribeId shows the subscribed drawable; onClick and the
                        // subscription callbacks keep the same mapping.
                        if (subscribeId > 0) {
                            view_subscribe.setBackgroundResource(R.drawable.subscribe_cancelled_btn);
                        } else {
                            view_subscribe.setBackgroundResource(R.drawable.subscribe_red_btn);
                        }
                        // A missing or empty hot-movie list switches to the empty layout through
                        // NODATA, while the header fields set above stay filled.
                        if (result.getHotMovies() != null && result.getHotMovies().size() > 0) {
                            movieGalleryAdapter = new MovieGalleryAdapter(BuyTicketsActivity.this, result.getHotMovies());
                            movieGallery.setAdapter(movieGalleryAdapter);
                            //显示当前电影item
                            movieGallery.setSelection(getCurrentMoviePos(result.getHotMovies()));
                        } else {
                            setActivityLoadingStatus(Util.LoadingStatus.LOADING_NODATA);
                        }
                        // isadd limits the feature labels to the first response that has any; a
                        // response with none hides the label area.
                        if (result.getCinema() != null && result.getCinema().getFeatureList() != null && result.getCinema().getFeatureList().size() > 0) {
                            if (isadd) {
                                isadd = false;
                                view_film_type.setFacilitiesLables(result.getCinema().getFeatureList(), R.layout.activity_sheshitese_tag, true);
                            }
                        } else {
                            view_film_type.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        setActivityLoadingStatus(Util.LoadingStatus.LOADING_NODATA);
                    }
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    setActivityLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                }
            }.url(Urls.INSTANCE.getURL_GET_CINEMAINDEX()).params(params).method(NR.Method.POST).doWork();
        }
    }

    /**
     * Returns the index of the movie whose id equals movieId, or 0 when movieId is 0 or is not in
     * the list. Example: ids [7, 12, 30] with movieId 12 give 1; movieId 99 gives 0.
     */
    private int getCurrentMoviePos(List<HotMovieData> movielist) {
        if (movieId != 0) {
            for (int i = 0; i < movielist.size(); i++) {
                if (movielist.get(i).getMovieId() == movieId) {
                    return i;
                }
            }
        } else {
            return 0;
        }
        return 0;
    }

    /***
     * 添加浏览记录
     */
    private void addVisitData() {
        // Reports this cinema as the last one visited, along with the city's coordinates; the
        // response is not used.
        if (cinemaListDataBean != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("latitude", "" + CApplication.getCity().getGlatitude());
            params.put("longitude", "" + CApplication.getCity().getGlongitude());
            params.put("lastVisitCinemaId", "" + cinemaListDataBean.getCinemaId());
            new NR<NRResult>(new TypeReference<NRResult>() {
            }) {
                @Override
                public void success(NRResult result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                }
            }.url(Urls.INSTANCE.getURL_USER_ADDVISITDATA()).params(params).method(NR.Method.POST).doWork();
        }
    }

    /**
     * 选中电影
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemSelected(MkGalleryAdapterView<?> parent, View view, int position, long id) {
        // Records the centred position, which the gallery click handler compares against and
        // passes to the movie detail screen. Then the title, movieId and rating are updated and
        // the schedule for the new movieId is reloaded.
        selectItem = position;
        if (movieGalleryAdapter.getItem(position) != null) {
            FilmName.setText(((HotMovieData) movieGalleryAdapter.getItem(position)).getMovieTitle());
            movieId = ((HotMovieData) movieGalleryAdapter.getItem(position)).getMovieId();
            // The rating shows only when it is non-empty and parses to a non-zero float: "8.5"
            // shows, while "0" or "0.0" hides it.
            if (!Util.Companion.isEmpty(((HotMovieData) movieGalleryAdapter.getItem(position)).getRate()) && Float.valueOf(((HotMovieData) movieGalleryAdapter.getItem(position)).getRate()) != 0f) {
                tv_film_rate.setVisibility(View.VISIBLE);
                tv_fen.setVisibility(View.VISIBLE);
                tv_film_rate.setText(((HotMovieData) movieGalleryAdapter.getItem(position)).getRate());
            } else {
                tv_fen.setVisibility(View.GONE);
                tv_film_rate.setVisibility(View.GONE);
            }
        }
        // The schedule is requested even when the item is null, in which case the previous movieId
        // is used.
        setLoadingStatus(Util.LoadingStatus.LOADING);
        listShowtimeByCinemaIdAndMovieId();
    }

    @Override
    public void onNothingSelected(MkGalleryAdapterView<?> parent) {

    }

    /**
     * 点击查看影片列表
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(MkGalleryAdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(BuyTicketsActivity.this, "ScheduledList9");
        //居中后可点击查看影片列表
        if (position == selectItem) {
            if (Util.Companion.isNetAvaliable(this)) {
                getListMovieIdByType(null);
            } else {
                Util.Companion.toastMessage(this,getString(R.string.net_error));
            }
        } else {
            // A tapped side item is not jumped to directly: the selection moves one step toward
            // it, except at either end, where it goes straight there. Example: with 6 items and
            // selectItem 2, tapping 4 selects 3 and tapping 0 selects 0.
            if (position == 0 || position == movieGalleryAdapter.getCount() - 1) {
                movieGallery.setSelection(position);
            } else {
                if (position < selectItem) {
                    movieGallery.setSelection(position + 1);
                } else {
                    movieGallery.setSelection(position - 1);
                }
            }
        }
    }


    /**
     * Fetches the cinema's hot-movie id list and opens the movie detail screen at selectItem with
     * its buy button hidden. Without a known city and cinema, nothing happens and no loading
     * dialog appears.
     */
    private void getListMovieIdByType(View view) {
        if (CApplication.getCity() != null && cinemaListDataBean != null) {
            Loading.show(this, getString(R.string.loading_message));
            Map<String, String> params = new HashMap<>();
            params.put("cityId", "" + CApplication.getCity().getId());
            params.put("cinemaId", cinemaListDataBean.getCinemaId() + "");
            params.put("movieIdType", "cinemaHotMovie");
            new NR<MovieTypeListBean>(new TypeReference<MovieTypeListBean>() {
            }) {
                @Override
                public void success(MovieTypeListBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Loading.close();
                    if (result != null) {
                        if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                            // A null response, a non-success status or an empty id list only
                            // closes the dialog.
                            if (result.getMovieIdList() != null && result.getMovieIdList().size() > 0) {
                                //去影片详情页
                                Intent intents = new Intent(BuyTicketsActivity.this, MovieDetailsActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intents.putExtra("movieList", (Serializable) result.getMovieIdList());
                                intents.putExtra("position", selectItem);
                                intents.putExtra("isShowBuyBtn", false);
                                startActivity(intents);
                            }
                        }
                    }
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                }
            }.url(Urls.INSTANCE.getURL_GET_LISTMOVIEIDBYTYPE()).params(params).method(NR.Method.POST).doWork();
        }
    }

    /**
     * Subscribes to this cinema with subscribeType 1. Every response first re-enables the button
     * with the unsubscribed drawable, and only a success status switches it to the subscribed
     * drawable and stores the returned subscribeId. A missing field throws JSONException, which is
     * printed and leaves the unsubscribed look.
     */
    public void getSubscribe() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sourceId", cinemaListDataBean.getCinemaId() + "");
        params.put("subscribeType", "1");//影院
        new NR<JSONObject>(new TypeReference<JSONObject>() {
        }) {
            @Override
            public void success(JSONObject result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("yf", "添加订阅  " + resultStr);
                view_subscribe.setClickable(true);
                view_subscribe.setBackgroundResource(R.drawable.subscribe_red_btn);
                try {
                    if (result.getInt("respStatus") == NRStatusCode.SUCCESS) {
                        Util.Companion.toastMessage(BuyTicketsActivity.this,"订阅成功");
                        subscribeId = (int) result.getLong("subscribeId");
                        view_subscribe.setBackgroundResource(R.drawable.subscribe_cancelled_btn);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                view_subscribe.setBackgroundResource(R.drawable.subscribe_red_btn);
                view_subscribe.setClickable(true);
            }
        }.url(Urls.INSTANCE.getURL_SUBSCRIBE()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * Mirror of getSubscribe: every response restores the subscribed look, and only a success
     * status clears subscribeId to 0 and shows the unsubscribed drawable. A failure keeps the
     * subscribed look and re-enables the button.
     */
    public void getCancelSubscribe() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("subscribeId", subscribeId);
        new NR<JSONObject>(new TypeReference<JSONObject>() {
        }) {
            @Override
            public void success(JSONObject result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("yf", "添加订阅  " + resultStr);
                view_subscribe.setClickable(true);
                view_subscribe.setBackgroundResource(R.drawable.subscribe_cancelled_btn);
                try {
                    if (result.getInt("respStatus") == NRStatusCode.SUCCESS) {
                        subscribeId = 0;
                        Util.Companion.toastMessage(BuyTicketsActivity.this,"取消成功");
                        view_subscribe.setBackgroundResource(R.drawable.subscribe_red_btn);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                view_subscribe.setBackgroundResource(R.drawable.subscribe_cancelled_btn);
                view_subscribe.setClickable(true);
            }
        }.url(Urls.INSTANCE.getURL_CANCELSUBSCRIBE()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * Result 100 from the detail screen, which was started with request code 1, reloads the cinema
     * index and so refreshes the header and subscription state; any other result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 100) {
                getCinemaInfo();
            }
        }
    }

}
