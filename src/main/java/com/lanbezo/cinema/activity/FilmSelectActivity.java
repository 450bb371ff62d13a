/*
 * Shows one cinema's showtimes for a chosen movie, with a horizontal gallery of movies, a row of
 * date tabs and a ViewPager holding one seating fragment per date. The launch extras give the
 * cinema and movie ids. The code first posts the cinema id to fetch member cards and stores them
 * on CApplication, and only then requests the schedule, so a failed card request leaves the
 * schedule unloaded. Each schedule response builds the tabs and fragments, and the first response
 * also fills the movie gallery. Picking another movie waits 500 ms, updates the static movieId and
 * requests the schedule again.
 */
package com.lanbezo.cinema.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.FileSeatingAdapter;
import com.lanbezo.cinema.adapter.FilmGallerySelectAdapter;
import com.lanbezo.cinema.adapter.SeatingInfoAdapter;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.fragment.SelectSeatingFragment;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CardListBean;
import com.lanbezo.cinema.model.CinemaCardBean;
import com.lanbezo.cinema.model.MovieOrderTimesBean;
import com.lanbezo.cinema.model.MovieOrderTimesNextBean;
import com.lanbezo.cinema.model.SelectSeatFilmBean;
import com.lanbezo.cinema.model.TabCode;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.ColumnHorizontalScrollView;
import com.lanbezo.cinema.view.ScrollTabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：选择场次
 */
public class FilmSelectActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * 选中的电影 id
     */
    public static String movieId;

    /**
     * 影院ID
     */
    private String cinemaId;

    /**
     * Name and address come only from the launch extras and are written into the header once, in
     * initView.
     */
    private String cinemaName;
    private String cinemaAddr;

    /**
     * 返回键
     */
    private ImageView iv_filmpay_back;

    /**
     * 下方选择场次 大概布局
     */
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;

    /**
     * These shades and rl_column are handed with the tab strip to
     * ColumnHorizontalScrollView.setParam in prepareData.
     */
    public ImageView shade_left;
    public ImageView shade_right;

    private RelativeLayout rl_column;

    //当前屏幕宽度
    private int mScreenWidth = 0;

    /**
     * 标题
     */
    private TextView title;

    /**
     * Holds one page per showtime date; initListener keeps tab clicks and page swipes in step with
     * each other.
     */
    private ViewPager mViewPager;

    /**
     * 场次日期标签
     */
    private ScrollTabs stTabs;

    /**
     * 影院名称  地址
     */
    private TextView movieName, movieAddress;

    /**
     * 影片详情入口
     */
    private TextView movieInfo;

    /**
     * 电影名称
     */
    private TextView filmName;

    /**
     * gallery    电影选择
     */
    private Gallery filmGallery;

    /**
     * 影片选择 adapter
     */
    private FilmGallerySelectAdapter filmSelectAdapter;

    /**
     * Movies from the first schedule response; the Handler reads the id and title at the selected
     * index from this list.
     */
    private List<SelectSeatFilmBean> filmListData;

    /**
     * True until the first gallery selection, which is the only one that positions the zhixiang
     * pointer.
     */
    private boolean isFirsts = true;

    /**
     * Set once the gallery is filled, so later schedule reloads keep the gallery and its selection
     * instead of rebuilding them.
     */
    private boolean isHaveFilmData = false;

    /**
     * Index of the last gallery selection, read by the Handler after the 500 ms delay.
     */
    private int position = 0;

    /**
     * Cards of this cinema whose valid end time is above zero; also published as
     * CApplication.userCardList and passed to each seating fragment.
     */
    private List<CardListBean> cinemaCardListBeanList = new ArrayList<>();

    /**
     * The unfiltered card list from the response, which may be null; it is passed to the fragments
     * beside the filtered list.
     */
    private List<CardListBean> allCinemaCardListBeanList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_film_select);
        // Registers this page with the application; onDestroy pops it again.
        CApplication.getInstance().putThisPage(this);
        // Without a cinemaId extra all four fields stay null, and initView then stops before
        // making any request.
        if (getIntent().hasExtra("cinemaId")){
            cinemaId = getIntent().getStringExtra("cinemaId");
            movieId = getIntent().getStringExtra("movieId");
            cinemaName = getIntent().getStringExtra("cinemaName");
            cinemaAddr = getIntent().getStringExtra("cinemaAddr");
        }
        initView();
    }

    /**
     * 底部viewPager 对应的 fragment 第一次进入影片详情时, 要将整个影片详情隐藏
     */
    private View goneView;

    /**
     * Passed with goneView to each seating fragment, which controls how the two views are shown or
     * hidden.
     */
    private View contentView;

    /**
     * Pointer view under the selected movie; it is made visible and placed on the first gallery
     * selection.
     */
    private View zhixiang;

    /**
     * Makes getSelectFilmInfo skip its first call, because initData has already requested the
     * schedule for the launch movie.
     */
    private boolean isFirst = true;

    /**
     * 初始化 view 控件
     */
    private void initView() {
        filmGallery = (Gallery) findViewById(R.id.gallery_film_select);
        movieName = (TextView) findViewById(R.id.tv_filminfo_name);
        movieAddress = (TextView) findViewById(R.id.tv_filminfo_address);
        movieInfo = (TextView) findViewById(R.id.tv_movie_info);
        filmName = (TextView) findViewById(R.id.tv_film_name);

        zhixiang = findViewById(R.id.v_zhixiang);

        contentView = findViewById(R.id.ll_film_select_content);
        goneView = findViewById(R.id.ll_film_select_head);

        filmSelectAdapter = new FilmGallerySelectAdapter(FilmSelectActivity.this);
        filmGallery.setAdapter(filmSelectAdapter);
        filmGallery.setSpacing(20);
        filmGallery.setOnItemSelectedListener(this);
        alignGalleryToLeft(filmGallery);

        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);

        shade_left = (ImageView) findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);

        iv_filmpay_back = (ImageView) findViewById(R.id.iv_page_back);

        title = (TextView) findViewById(R.id.tv_page_title);

        rl_column = (RelativeLayout) findViewById(R.id.rl_column);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps one page on each side of the current date in memory.
        mViewPager.setOffscreenPageLimit(1);

        iv_filmpay_back.setOnClickListener(this);

        movieInfo.setOnClickListener(this);

        title.setText("选择场次");
        movieName.setText(cinemaName + "");

        movieAddress.setText(cinemaAddr + "");

        // Both ids are needed; without them the page shows only the header and makes no request.
        if (Util.isEmpty(cinemaId) || Util.isEmpty(movieId)) {
            return;
        }

        // The card request goes first; the schedule request follows from checkVip.
        if (Util.isNetAvaliable(this)) {
            getUserVipInfo();
        } else {

            Util.toastMsg(this, R.string.net_error);
        }
    }

    /**
     * 默认选择跳转过来的条目
     * @param list 影片条目 list
     */
    private void setSelection(List<SelectSeatFilmBean> list) {
        // Walks the whole list without breaking, so if several entries share the launch id the
        // last one is selected. Long.parseLong throws if movieId is not numeric. Each setSelection
        // fires onItemSelected, which schedules the delayed Handler message.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMovieId() == Long.parseLong(movieId)) {
                filmGallery.setSelection(i);
            }
        }
    }

    private void getUserVipInfo() {

        Map<String, String> params = new HashMap<>();

        params.put("cinemaId", cinemaId);

        // Posts the cinema id. On SUCCESS the whole response goes to CApplication.cinemaCardBean
        // and checkVip moves on to the schedule request. Other statuses only show a toast, and
        // fail only calls super, so in those cases no schedule is requested.
        new NR<CinemaCardBean>(new TypeReference<CinemaCardBean>() {
        }) {

            @Override
            public void success(CinemaCardBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Logger.e("LM", "vip信息返回 " + resultStr);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    CApplication.cinemaCardBean = result;

                    checkVip(result);

                } else {

                    Util.toastMsg(FilmSelectActivity.this, result.getRespMsg() + "");

                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
            }

        }.url("http://api.example:10080/api/cinemaCard/getCinemaCardCollectionByCinemaId").params(params).method(NR.Method.POST).doWork();

    }

    /**
     * 检查当前用户所拥有的会员卡信息
     *
     * @param result 当前影院所支持的会员卡信息
     */
    private void checkVip(CinemaCardBean result) {
        // When the result is empty, neither card list nor CApplication.userCardList changes, but
        // initData still runs below.
        if (!Util.isEmpty(result)) {
            List<CardListBean> cardListBean = result.getCinemaCardList();
            allCinemaCardListBeanList = cardListBean;
            if (cardListBean != null && cardListBean.size() > 0) {
                cinemaCardListBeanList.clear();
                for (CardListBean bean : cardListBean) {

                    // Keeps only cards with a positive end time; for example, cards with end times
                    // 0 and 5 leave just the second.
                    if (bean.getCardValidEndTime() > 0) {

                        cinemaCardListBeanList.add(bean);

                    }

                }

                CApplication.userCardList = cinemaCardListBeanList;

            } else {

                // An empty or missing card list from the server leaves a fresh empty list on
                // CApplication.
                CApplication.userCardList = new ArrayList<CardListBean>();
            }
        }

        initData();
    }

    /**
     *  Fragment  Adapter 设置 data
     * @param result 服务器返回的结果
     */
    private void prepareData(MovieOrderTimesBean result) {

        Logger.e("dev", "dev    start :" + System.currentTimeMillis());
        // A null result skips building the tabs, but the loading dialog is still closed at the
        // end.
        if (result != null) {
            List<TabCode> titles = new ArrayList<>();
            List<Fragment> fragments = new ArrayList<>();
            Fragment tf;
            TabCode tc1;
            int j;

            List<MovieOrderTimesNextBean> timeList = result.getShowtimes();

            // For each showtime date i, builds a tab with id i and a week/month/day label, plus a
            // fragment with its own adapter, that date's data, both card lists and the two views.
            for (int i = 0; i < timeList.size(); i++) {

                j = i;

                tc1 = new TabCode(j, Util.weekMonthDay(timeList.get(i).getShowDate()));
                titles.add(tc1);
                tf = new SelectSeatingFragment();
                ((SelectSeatingFragment) tf).setAdapter(new SeatingInfoAdapter(FilmSelectActivity.this, result.getShowtimes().get(i)));
                ((SelectSeatingFragment) tf).setDataList(result.getShowtimes().get(i));
                ((SelectSeatingFragment) tf).setCardList(cinemaCardListBeanList, allCinemaCardListBeanList);
                ((SelectSeatingFragment) tf).setGoneView(goneView, contentView);
                fragments.add(tf);
            }
            Logger.e("dev", "dev    start 111  :" + System.currentTimeMillis());
            // Only the first successful response fills the gallery; reloads after a different
            // movie is picked keep the existing gallery.
            if (!isHaveFilmData) {
                setFilmData(result.getMovies());
            }

            stTabs = new ScrollTabs(FilmSelectActivity.this);
            // 添加滑动太标题
            mColumnHorizontalScrollView.removeAllViews();
            mColumnHorizontalScrollView.addView(stTabs);

            stTabs.setParams(FilmSelectActivity.this, titles);

            mColumnHorizontalScrollView.setParam(FilmSelectActivity.this, mScreenWidth, stTabs, shade_left, shade_right, rl_column);

            FileSeatingAdapter adapter = new FileSeatingAdapter(getSupportFragmentManager());
            adapter.setmFragments(fragments);
            mViewPager.setAdapter(adapter);
            // Every load returns the pager to the first date.
            mViewPager.setCurrentItem(0);
            // Listeners are bound to the newly created tab strip; the ViewPager's page listener is
            // replaced each time.
            initListener();
        }
        Logger.e("dev", "dev    start 2222  :" + System.currentTimeMillis());
        Loading.close();
    }

    /**
     * 每个条目 监听事件
     */
    private void initListener() {
        stTabs.setOnItemClickListener(new ScrollTabs.OnItemClickListener() {

            public void onItemClick(int index, TabCode tc) {
                mViewPager.setCurrentItem(index);
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int arg0) {
                mViewPager.setCurrentItem(arg0);
                // The value returned by changeTabCursor is the x position the strip scrolls to,
                // which keeps the selected tab in view.
                int targetpos = stTabs.changeTabCursor(arg0);
                mColumnHorizontalScrollView.scrollTo(targetpos, 0);
                mColumnHorizontalScrollView.invalidate();
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 联网请求当前影院、影片的排期
     */
    private void initData() {
        // This dialog is closed by prepareData or by the error paths in the callbacks.
        Loading.show(this, getString(R.string.loading_message));

        Map<String, Object> params = new HashMap<>();
        params.put("cinemaId", cinemaId);
        params.put("movieId", movieId);
        params.put("deviceWidth", Util.getScreenWidth(this));

        // On the first load, the response's getMovies list feeds the gallery through setFilmData.
        params.put("includeHotMovie", true);

        new NR<MovieOrderTimesBean>(new TypeReference<MovieOrderTimesBean>() {
        }) {

            @Override
            public void success(MovieOrderTimesBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Logger.e("LM", "当前影院所有排期 " + resultStr);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    prepareData(result);
                } else {
                    Loading.close();
                    Util.toastMsg(FilmSelectActivity.this, result.getRespMsg());
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url("http://api.example:10080/api/showtime/ShowtimesByCinemaIdAndMovieId").params(params).method(NR.Method.POST).doWork();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.tv_movie_info: {
                Intent intent = new Intent(this, FilmInfoActivity.class);
                // Passes the current movieId under the key "film", so after a gallery change the
                // details screen shows the newly selected movie.
                intent.putExtra("film", movieId);
                startActivity(intent);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Debounces gallery selection: onItemSelected drops any pending what=1 message and sends a new
     * one 500 ms later, so fast scrolling loads only the movie it stops on.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                if (filmListData != null && filmListData.size() > 0) {
                    // Guards against an index that no longer fits the list.
                    if (position < filmListData.size()) {
                        // Writes the static movieId, which the next schedule request and the
                        // details screen both read.
                        movieId = filmListData.get(position).getMovieId() + "";

                        filmName.setText(filmListData.get(position).getMovieTitle() + "");

                        getSelectFilmInfo();

                    }
                }
            }

        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.position = position;

        filmSelectAdapter.setSelectItem(position);

        if (isFirsts) {

            isFirsts = false;

            zhixiang.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) zhixiang.getLayoutParams();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Puts the pointer's left edge 5 dp left of the item's centre; for example, an item at
            // x=40 with width 200 gives 140 minus 5 dp in pixels.
            l.leftMargin = (location[0] + view.getMeasuredWidth() / 2) - Util.dip2px(this,5);
            zhixiang.setLayoutParams(l);
        }
        // Cancels the previous pending selection before scheduling this one.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 500);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    private void alignGalleryToLeft(Gallery gallery) {
        int galleryWidth = Util.getScreenWidth(this);

        int itemWidth = getResources().getDimensionPixelSize(R.dimen.margin_110);

        int spacing = getResources().getDimensionPixelSize(R.dimen.margin_5);

        int offset = 0;
        // Example: screen 1080, item 330, spacing 15 gives offset 1080−330−30 = 720 and a left
        // margin of −720. If the screen is no wider than an item, e.g. 300 vs 330, the offset is
        // (150−165)−15 = −30, giving a margin of +30.
        if (galleryWidth <= itemWidth) {
            offset = (galleryWidth / 2 - itemWidth / 2) - spacing;
        } else {
            offset = (galleryWidth - itemWidth) - spacing * 2;
        }
        // 用负的左边距把 gallery 左移，使条目靠左排列
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
        mlp.setMargins(-offset, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
    }

    private void getSelectFilmInfo() {
        // The first call after the launch schedule only updates the name and id; later calls
        // reload the schedule for the new movieId.
        if (isFirst) {
            isFirst = false;
        } else {

            initData();

        }
    }

    private void setFilmData(List<SelectSeatFilmBean> list) {
        if (list != null) {
            filmListData = list;
            filmSelectAdapter.setDataSource(filmListData);
            setSelection(filmListData);

            isHaveFilmData = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Makes later getIntent calls return this new intent.
        setIntent(intent);
        if (intent.hasExtra("cinemaId")) {
            cinemaId = intent.getStringExtra("cinemaId");
            movieId = intent.getStringExtra("movieId");
            cinemaName = intent.getStringExtra("cinemaName");
            cinemaAddr = intent.getStringExtra("cinemaAddr");
        }
        // Reloads cards and schedule only when the new extras carry both ids; the gallery stays as
        // filled by the first load, because isHaveFilmData remains true.
        if (getIntent() != null && getIntent().hasExtra("cinemaId") && !Util.isEmpty(cinemaId) && !Util.isEmpty(movieId)) {

            if (Util.isNetAvaliable(this)) {
                getUserVipInfo();
            } else {

                Util.toastMsg(this, R.string.net_error);
            }

        }

        super.onNewIntent(intent);

    }

    @Override
    protected void onDestroy() {
        CApplication.getInstance().popThisPage(this);
        super.onDestroy();
    }
}
