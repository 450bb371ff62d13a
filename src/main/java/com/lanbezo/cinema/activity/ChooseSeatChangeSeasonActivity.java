/*
 * Shows a sliding panel where the user picks another showtime of one movie at one cinema. The
 * panel slides in after the first layout, and only when that slide ends does the panel show its
 * loading state and post the schedule request, using the cinema and movie ids from the launching
 * intent. The response becomes one date tab per day plus a list of that day's showtimes. The day
 * that holds the showtime passed in is selected and scrolled to automatically. Tapping a row
 * returns that showtime's details as an OK result and finishes; the back key or the click view
 * slides the panel out and finishes without setting a result.
 */
package com.lanbezo.cinema.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.ChooseSeatTranslateBean;
import com.lanbezo.cinema.model.DisplayPriceBean;
import com.lanbezo.cinema.model.MovieOrderTimeBean;
import com.lanbezo.cinema.model.MovieOrderTimesBean;
import com.lanbezo.cinema.model.MovieOrderTimesNextBean;
import com.lanbezo.cinema.model.TabCode;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.ChangeSeasonScrollTabs;
import com.lanbezo.cinema.view.ColumnHorizontalScrollView;
import com.lanbezo.cinema.view.ScrollTabs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ChooseSeatChangeSeasonActivity extends BaseActivity implements ScrollTabs.OnItemClickListener, CommonRecyclerAdapter.OnItemClickListener, ChangeSeasonScrollTabs.OnItemClickListener, View.OnClickListener{
    /**
     * Read from the "showTimeId" extra and stays -1 when the extra is absent; prepareData compares
     * it with every showtime id to decide which date tab starts selected.
     */
    private long currentShowTimeId = -1;//当前购票页面选中的场次id
    /**
     * Both ids come from intent extras, default to -1, and are sent as string request parameters
     * by getData.
     */
    private long cinemaId = -1;
    private long movieId = -1;
    private RelativeLayout rl_animation;
    /**
     * Tapping this view runs endAnimation, which closes the panel the same way the back key does.
     */
    private View click;
    /**
     * Container of the date tabs; setLoadingStatus hides it during loading and shows it again on
     * success.
     */
    private View rl_column;
    private ColumnHorizontalScrollView columnHorizontalScrollView;
    private ChangeSeasonScrollTabs stTabs;
    /**
     * Index of the date whose showtimes include currentShowTimeId. The search does not stop at the
     * first hit, so if two dates both held that id the later one would win; if no date matches it
     * stays -1 and no tab is auto-selected.
     */
    private int tabIndex = -1;//当前页面选中的item 位置
    /**
     * These three views are looked up only in the LOADING branch of setLoadingStatus, so every
     * other branch depends on LOADING having run at least once before it.
     */
    private LinearLayout loading_view;
    private TextView loading_tv;
    private Button loading_btn;
    /**
     * Index into beans of the date whose showtimes the list shows; it starts at 0, so the first
     * date is displayed until a tab is chosen.
     */
    private int currentTab;
    private View has_data;
    private View refresh;
    private View vi_line;
    RecyclerView recyclerview ;
    /**
     * Set to the response's date list in prepareData and handed to the adapter, which indexes it
     * with currentTab; onItemClick reads rows from the same list.
     */
    private List<MovieOrderTimesNextBean> beans ;//从接口里请求到的列表
    HomeAdapter adapter ;
    @Override
    public int getContentView() {
        return R.layout.activity_change_season_buy_tickets;
    }



    @Override
    public void initView() {
        // Views are fetched here once; the loading views are fetched later, in setLoadingStatus.
        View view = getRootView();
        rl_column = view.findViewById(R.id.rl_column);
        has_data = getView(R.id.has_data_layout);
        click = getView(R.id.click);
        vi_line = getView(R.id.vi_line);
        rl_animation = (RelativeLayout) getView(R.id.rl_animation);
        columnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.mColumnHorizontalScrollView);
        recyclerview = view.findViewById(R.id.recyclerview);
        // The listener fires after the first layout pass, so the slide animation can size itself
        // from the measured panel height. It removes itself right away; without the removal, every
        // later layout pass would restart the animation and issue another request.
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                startAnimation();
                getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endAnimation();
            }
        });
    }

    @Override
    public void initData() {
         // A missing extra yields -1 for each id; nothing here rejects that value, and getData
         // sends it to the server unchanged.
         currentShowTimeId = getIntent().getLongExtra("showTimeId", -1);
        cinemaId = getIntent().getLongExtra("cinemaId", -1);
         movieId = getIntent().getLongExtra("movieId",-1);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * 请求当前影院该影片的所有排期
     */
    private void getData() {
        // With no network the request is skipped and the no-network message and retry button are
        // shown; the retry button calls back into getData.
        if (!Util.Companion.isNetAvaliable(this)) {
            setLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
            return;
        }
        // Ids go out as strings built by concatenation, for example cinemaId 12 becomes "12".
        Map<String, Object> params = new HashMap<>();
        params.put("cinemaId", "" + cinemaId);
        params.put("movieId", "" + movieId);

        new NR<MovieOrderTimesBean>(new TypeReference<MovieOrderTimesBean>() {
        }) {
            @Override
            public void success(MovieOrderTimesBean result, String resultStr, long tag) {
                // Loading.close() is called on both the success and failure callbacks, so it runs
                // once whatever the outcome.
                super.success(result, resultStr, tag);
                Logger.Companion.e("LM", "当前影院所有排期 " + resultStr);
                Loading.close();
                // Only a SUCCESS status builds the tabs and list. Status -19 and every other
                // status take the same path: the failed state plus a toast of the server's
                // message.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    setLoadingStatus(Util.LoadingStatus.LOADING_SUCCESS);
                    prepareData(result);
                } else if (result.getRespStatus() == -19) {
                    setLoadingStatus(Util.LoadingStatus.LOADING_FAILED);

                    Util.Companion.toastMsg(ChooseSeatChangeSeasonActivity.this, result.getRespMsg());
                } else {
                    setLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                    Util.Companion.toastMsg(ChooseSeatChangeSeasonActivity.this, result.getRespMsg());
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                // A failed request shows the failed state with its retry button, but no toast,
                // because no server message is available here.
                setLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_GET_LISTSHOWTIMEBYCINEMAIDOFMOVIEID())
                .params(params)//请求参数
                .method(NR.Method.POST)
                .doWork();//执行请求
    }

    /**
     * Switches the panel between loading, success, no-network, failed and no-data states. LOADING
     * also wires the retry button to this activity's onClick. The three error states leave
     * rl_column and vi_line as the previous state left them. In the no-data branch the button ends
     * up hidden, because the later GONE overrides the earlier VISIBLE.
     */
    public void setLoadingStatus(Util.LoadingStatus status) {
        if (status == Util.LoadingStatus.LOADING) {
            loading_view = (LinearLayout) getView(R.id.loading_view);
            loading_tv = (TextView) getView(R.id.loading_tv);
            loading_tv.setText("正在加载...");

            loading_btn = (Button) getView(R.id.loading_btn);
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.GONE);
            loading_btn.setOnClickListener(this);
            recyclerview.setVisibility(View.GONE);
            rl_column.setVisibility(View.GONE);
            vi_line.setVisibility(View.GONE);
        }
        if (status == Util.LoadingStatus.LOADING_SUCCESS) {
            loading_view.setVisibility(View.GONE);
            loading_btn.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            rl_column.setVisibility(View.VISIBLE);
            vi_line.setVisibility(View.VISIBLE);

        } else if (status == Util.LoadingStatus.LOADING_NONETWORK) {
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
            loading_tv.setText("网络已断开，请检查后重试");
        } else if (status == Util.LoadingStatus.LOADING_FAILED) {
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
            loading_tv.setText("加载失败，请刷新重试");
        } else if (status == Util.LoadingStatus.LOADING_NODATA) {
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.VISIBLE);
            loading_tv.setText("暂无可售场次");
            loading_btn.setVisibility(View.GONE);
            recyclerview.setVisibility(View.GONE);

        }
    }

    /**
     * Walks every date and every showtime within it, both to locate the preselected date and to
     * build one tab title per date. For example, with three dates where the current showtime lies
     * in the second date, tabIndex becomes 1 and three tabs are created with ids 0, 1 and 2.
     */
    private void prepareData(MovieOrderTimesBean result) {
        beans = result.getShowtimes();
        List<TabCode> titles = new ArrayList<>();
        List<MovieOrderTimesNextBean> timeList = result.getShowtimes();
        for (int i = 0; i < timeList.size(); i++) {
            MovieOrderTimesNextBean times = timeList.get(i);
            for (int j = 0; j < times.getShowtimes().size(); j++) {
                if(currentShowTimeId == times.getShowtimes().get(j).getShowtimeId()){
                    tabIndex = i;
                }
            }
            // The tab id equals the date's index, which is the same index that onItemClick stores
            // in currentTab and the adapter uses to read beans.
            TabCode tc = new TabCode(i, Util.Companion.showWeekMonthDay(timeList.get(i).getShowDate()), "21", 0);
            titles.add(tc);
        }

        // A new tab strip replaces any previous children, so fetching again after a retry does not
        // stack a second strip.
        stTabs = new ChangeSeasonScrollTabs(ChooseSeatChangeSeasonActivity.this);
        columnHorizontalScrollView.removeAllViews();
        columnHorizontalScrollView.addView(stTabs);
        stTabs.setParams(this, titles);
        columnHorizontalScrollView.setParam(this, Util.Companion.getScreenWidth(ChooseSeatChangeSeasonActivity.this), stTabs, rl_column);
        stTabs.setOnItemClickListener(ChooseSeatChangeSeasonActivity.this);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(ChooseSeatChangeSeasonActivity.this));
        // The adapter receives the whole date list; its getItemCount and getItem narrow it to the
        // date at currentTab.
        adapter=  new HomeAdapter(ChooseSeatChangeSeasonActivity.this, R.layout.layout_seating_info_item, beans);
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(ChooseSeatChangeSeasonActivity.this);
        // Auto-selection is posted as a message rather than called here, so it runs on a later
        // pass of the message loop, after this method returns and the new tab strip has been
        // attached.
        if (tabIndex != -1) {
            mhandler.sendEmptyMessage(0);
        }

    }

    /**
     * Created as the activity is constructed, so it delivers on that thread's looper. Any message
     * it receives selects tabIndex and passes a null TabCode, which makes onItemClick scroll the
     * strip.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onItemClick(tabIndex, null);

        }
    };

    /**
     * Moves the tab cursor, records the date in currentTab, and rebuilds the list from that date's
     * showtimes. changeTabCursor returns a horizontal offset. That offset is applied only when tc
     * is null, which is the call from mhandler, so automatic selection scrolls the chosen tab into
     * view while a call with a non-null tc leaves the scroll position as it is.
     */
    @Override
    public void onItemClick(int index, TabCode tc) {
        int   targetpos = stTabs.changeTabCursor(index);
        currentTab = index;
        adapter.notifyDataSetChanged();
        if (tc == null) {
            columnHorizontalScrollView.smoothScrollBy(targetpos, 0);
        }
        columnHorizontalScrollView.invalidate();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
        Intent intent = new Intent();
        MovieOrderTimeBean movieOrderTimeBean = beans.get(currentTab).getShowtimes().get(position);
        ChooseSeatTranslateBean translateBean = new ChooseSeatTranslateBean();
        translateBean.setHallName(movieOrderTimeBean.getHall().getHallName());
        translateBean.setVersion(movieOrderTimeBean.getVersionDesc());
        translateBean.setLanguage(movieOrderTimeBean.getLanguage());
        translateBean.setShowTimeId(movieOrderTimeBean.getShowtimeId());
        translateBean.setPriceBasic(movieOrderTimeBean.getDisplayPriceList().get(0).getPriceBasic());
        translateBean.setPriceService(movieOrderTimeBean.getDisplayPriceList().get(0).getPriceService());
        translateBean.setMovieId(movieId);
        translateBean.setStartPlayTime(movieOrderTimeBean.getStartPlayTime());

        intent.putExtra("translateBean", translateBean);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is handled: it resets to the loading state, which hides the list
        // and tabs, and then repeats the request.
        switch (v.getId()) {
            case R.id.loading_btn:
                setLoadingStatus(Util.LoadingStatus.LOADING);
                ChooseSeatChangeSeasonActivity.this.getData();
                break;

        }
    }



    @Override
    public void finish() {
        super.finish();
    }



    /**
     * Returns 1 for a showtime that starts before 06:00 and 0 otherwise. The start time is read as
     * epoch milliseconds and converted with a fixed GMT+8 zone rather than the device zone.
     * Tracing the condition: an hour from 0 to 5 satisfies movieHour < 6, so the whole test is
     * true. For example, 02:30 gives 1, while 06:00 and 23:00 both give 0.
     */
    public int getType(MovieOrderTimeBean bean) {
        Date date = new Date();
        date.setTime(bean.getStartPlayTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));//时区
        calendar.setTime(date);
        int movieHour = calendar.get(Calendar.HOUR_OF_DAY);//时

        int type = 0;

        /**
         * 早6点前放映的为凌晨场
         */
        if (((movieHour + 1) >= 18 || movieHour < 6) && movieHour >= 0 && movieHour < 6) {//凌晨场
            type = 1;
        }
        return type;

    }


    /**
     * The back key starts the slide-out animation, which finishes the activity when it ends; super
     * is not called for it. All other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOnKeyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isOnKeyDown = false;
            endAnimation();
        } else {
            isOnKeyDown = super.onKeyDown(keyCode, event);
        }
        return isOnKeyDown;
    }

    /**
     * Fills the two price rows of one list item. Each row's amount is basic price plus service
     * price, formatted through changeF2Y. A null list leaves the views untouched. An empty list
     * makes get(0) throw, and the catch then leaves the views as they were.
     */
    private void showCardPrice(MovieOrderTimeBean bean, TextView aboveCardInfo, TextView belowCardInfo, TextView abovePrice, TextView belowPrice) {
        try {
            List<DisplayPriceBean> displayPriceBeanList = bean.getDisplayPriceList();
            if (displayPriceBeanList != null) {
                // With exactly two entries, entry 0 always fills the upper row, and entry 1's
                // total decides how the lower row is shown.
                if (displayPriceBeanList.size() == 2) {
                    DisplayPriceBean displayPriceBean = displayPriceBeanList.get(0);//上面价格
                    abovePrice.setText("¥" + Util.Companion.changeF2Y(displayPriceBean.getPriceBasic() + displayPriceBean.getPriceService()));
                    aboveCardInfo.setText("" + displayPriceBean.getCinemaCardName());

                    DisplayPriceBean displayPriceBelow = displayPriceBeanList.get(1);//下面价格
                    belowPrice.setText("¥" + Util.Companion.changeF2Y(displayPriceBelow.getPriceBasic() + displayPriceBelow.getPriceService()));
                    belowCardInfo.setText("" + displayPriceBelow.getCinemaCardName());
                    // Clearing every paint flag undoes a strike-through left by an earlier row
                    // that reused this view.
                    belowPrice.getPaint().setFlags(0);

                    belowPrice.setVisibility(View.VISIBLE);
                    belowCardInfo.setVisibility(View.VISIBLE);
                    // A lower total of 0 hides the lower row. The comparisons below can show it
                    // again only when the upper total is smaller.
                    if (displayPriceBelow.getPriceBasic() + displayPriceBelow.getPriceService() == 0) {//价格为0时，影藏下面
                        belowPrice.setVisibility(View.INVISIBLE);
                        belowCardInfo.setVisibility(View.INVISIBLE);
                    }
                    // Example: upper 3500 and lower 4000 strikes through the lower price, shows it
                    // with the "原价" prefix and clears its card name. If both totals are 3500 the
                    // lower row is hidden. If the upper is 4000 and the lower 3500, both rows show
                    // plainly.
                    if (displayPriceBean.getPriceBasic() + displayPriceBean.getPriceService() < displayPriceBelow.getPriceBasic() + displayPriceBelow.getPriceService()) {//上面小，下面大，是划线
                        belowCardInfo.setText("");
                        belowPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        belowPrice.setText("原价¥" + Util.Companion.changeF2Y(displayPriceBelow.getPriceBasic() + displayPriceBelow.getPriceService()));
                        belowPrice.setVisibility(View.VISIBLE);
                        belowCardInfo.setVisibility(View.VISIBLE);
                    } else if (displayPriceBean.getPriceBasic() + displayPriceBean.getPriceService() == displayPriceBelow.getPriceBasic() + displayPriceBelow.getPriceService()) {//价格一样时，影藏下面
                        belowPrice.setVisibility(View.INVISIBLE);
                        belowCardInfo.setVisibility(View.INVISIBLE);
                    } else if (displayPriceBelow.getPriceBasic() + displayPriceBelow.getPriceService() != 0) {//上面大，下面小，显示
                        belowPrice.setVisibility(View.VISIBLE);
                        belowCardInfo.setVisibility(View.VISIBLE);
                    }
                } else {

                    // Any size other than two, including one or three entries, shows only the
                    // first entry and hides the lower row.
                    DisplayPriceBean displayPriceBean = displayPriceBeanList.get(0);//上面价格
                    abovePrice.setText("¥" + Util.Companion.changeF2Y(displayPriceBean.getPriceBasic() + displayPriceBean.getPriceService()));
                    aboveCardInfo.setText("" + displayPriceBean.getCinemaCardName());

                    belowPrice.setVisibility(View.INVISIBLE);
                    belowCardInfo.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades the root view in and, together with that fade, slides rl_animation up from one full
     * height of itself below its place to its resting position over 500 ms. The loading state and
     * the request start only when the slide ends, so no network call is made before the panel is
     * in place.
     */
    public void startAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setStartTime(500);
        alphaAnimation.setDuration(500);
        getRootView().startAnimation(alphaAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0
        );
        translateAnimation.setDuration(500);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setLoadingStatus(Util.LoadingStatus.LOADING);
                getData();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rl_animation.startAnimation(translateAnimation);
    }


    /**
     * Slides rl_animation down by its own height over 500 ms. When the slide ends, it starts a 300
     * ms fade on the root and at once finishes the activity with no system transition. Because no
     * result is set first, the caller does not receive RESULT_OK.
     */
    public void endAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1
        );
        translateAnimation.setDuration(500);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(300);
                getRootView().startAnimation(alphaAnimation);
                ChooseSeatChangeSeasonActivity.this.finish();
                overridePendingTransition(0,0);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rl_animation.startAnimation(translateAnimation);
    }



    /**
     * 展示当前选中日期下的场次列表
     */
    public class HomeAdapter extends CommonRecyclerAdapter<MovieOrderTimesNextBean> {

        /**
         * Shows one row per showtime of the date at currentTab, using the enclosing activity's
         * currentTab, getType and showCardPrice.
         */
        public HomeAdapter(Context context, int layoutResId, List<MovieOrderTimesNextBean> mDatas) {
            super(context, layoutResId, mDatas);
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows. Otherwise currentTab must be a valid index
            // into mData.
            if (mData == null || mData.size() == 0) {
                return 0;
            }
            return mData.get(currentTab).getShowtimes().size();
        }

        @Override
        public MovieOrderTimesNextBean getItem(int position) {
            return mData.get(currentTab);
        }

        @Override
        public int getLayoutResId(MovieOrderTimesNextBean item, int position) {
            // getType returns only 0 or 1, so a shown bean always gets one of the two layouts and
            // -1 is never returned.
            int layoutResId = -1;
            MovieOrderTimeBean bean = item.getShowtimes().get(position);
            switch (getType(bean)) {
                case 0://白天
                    layoutResId = R.layout.layout_seating_info_item_new;
                    break;
                case 1://凌晨
                    layoutResId = R.layout.layout_seating_info_item_night_new;
                    break;
            }
            return layoutResId;
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, MovieOrderTimesNextBean item, int position) {
            // Colours and card-label visibility are reset first, because a recycled view may still
            // carry the dimmed styling of another row.
            MovieOrderTimeBean bean = item.getShowtimes().get(position);
            //先复原
            helper.setTextColor(R.id.tv_seating_info_starttime, getResources().getColor(R.color.drcolour))
                    .setTextColor(R.id.tv_seating_info_endtime, getResources().getColor(R.color.ligcolour))
                    .setTextColor(R.id.tv_seating_info_type, getResources().getColor(R.color.drcolour))
                    .setTextColor(R.id.tv_seating_info_hall, getResources().getColor(R.color.ligcolour))
                    .setTextColor(R.id.tv_seating_seat, getResources().getColor(R.color.ligcolour));
            helper.setTextColor(R.id.tv_seating_info_baseprice, getResources().getColor(R.color.redcolor))
                    .setVisible(R.id.tv_seating_info_card, View.VISIBLE).setVisible(R.id.tv_seating_info_cards, View.VISIBLE)
                    .setTextColor(R.id.tv_seating_info_lowprice, getResources().getColor(R.color.ligcolour));
            switch (getType(bean)) {
                case 0://白天
                    // The remaining-seat text is hidden when no valid seats remain. Otherwise it
                    // reads, for example, "  余12/120" for 12 of 120 seats.
                    if(bean.getHall().getTotalValidSeatCount() == 0L){
                        helper.setVisible(R.id.tv_seating_seat,View.GONE);
                    }else{
                        helper.setVisible(R.id.tv_seating_seat,View.VISIBLE);
                    }
                    helper.setText(R.id.tv_seating_info_starttime, Util.Companion.formatTime4Area(bean.getStartPlayTime()))
                            .setText(R.id.tv_seating_info_endtime, String.format("%s散场", Util.Companion.formatTime4Area(bean.getEndPlayTime())))
                            .setText(R.id.tv_seating_info_type, Util.Companion.getMovieVersionStr(bean.getLanguage(), bean.getVersionDesc()))
                            .setText(R.id.tv_seating_info_hall, "" + bean.getHall().getHallName())
                            .setText(R.id.tv_seating_seat, "  余"+bean.getHall().getTotalValidSeatCount()+"/"+bean.getHall().getTotalSeatCount())
                            ;
                    // Price rows are filled before the status checks, so status 3 can then replace
                    // the base price text with " 停售".
                    showCardPrice(bean, (TextView) helper.getView(R.id.tv_seating_info_card), (TextView) helper.getView(R.id.tv_seating_info_cards),
                            (TextView) helper.getView(R.id.tv_seating_info_baseprice), (TextView) helper.getView(R.id.tv_seating_info_lowprice));

                    if (bean.getActivity() != null && !Util.Companion.isEmpty(bean.getActivity().getActivityTitle())) {
                        helper.setVisible(R.id.ll_activity, View.VISIBLE);
                        helper.setText(R.id.activity_name, bean.getActivity().getActivityTitle());
                    } else {
                        helper.setVisible(R.id.ll_activity, View.GONE);
                    }
                    helper.setOnClickListener(R.id.item_title,v -> {
                        Logger.Companion.e("dev", "dev   sdfsdfsdfsdf");
                    });
                    // Status 0 dims every text and hides both card labels. Status 3 does the same
                    // and also replaces the price text. Any other status restores the normal
                    // colours.
                    if (bean.getBuyTicketStatus() == 0) {
                        helper.setTextColor(R.id.tv_seating_info_starttime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_endtime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_type, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_hall, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_seat, getResources().getColor(R.color.lincolour));
                        helper.setTextColor(R.id.tv_seating_info_baseprice, getResources().getColor(R.color.lincolour))
                                .setVisible(R.id.tv_seating_info_card, View.INVISIBLE).setVisible(R.id.tv_seating_info_cards, View.INVISIBLE)
                                .setTextColor(R.id.tv_seating_info_lowprice, getResources().getColor(R.color.lincolour));
                    } else if (bean.getBuyTicketStatus() == 3) {
                        helper.setTextColor(R.id.tv_seating_info_starttime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_endtime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_type, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_hall, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_seat, getResources().getColor(R.color.lincolour));
                        helper.setTextColor(R.id.tv_seating_info_baseprice, getResources().getColor(R.color.lincolour))
                                .setText(R.id.tv_seating_info_baseprice, " 停售")
                                .setVisible(R.id.tv_seating_info_card, View.INVISIBLE).setVisible(R.id.tv_seating_info_cards, View.INVISIBLE)
                                .setTextColor(R.id.tv_seating_info_lowprice, getResources().getColor(R.color.lincolour));
                    } else {
                        helper.setTextColor(R.id.tv_seating_info_starttime, getResources().getColor(R.color.drcolour))
                                .setTextColor(R.id.tv_seating_info_endtime, getResources().getColor(R.color.ligcolour))
                                .setTextColor(R.id.tv_seating_info_type, getResources().getColor(R.color.drcolour))
                                .setTextColor(R.id.tv_seating_info_hall, getResources().getColor(R.color.ligcolour))
                                .setTextColor(R.id.tv_seating_seat, getResources().getColor(R.color.ligcolour));
                        helper.setTextColor(R.id.tv_seating_info_baseprice, getResources().getColor(R.color.redcolor))
                                .setTextColor(R.id.tv_seating_info_lowprice, getResources().getColor(R.color.ligcolour));
                        // Card labels are hidden when the first price entry's card name equals
                        // "普通会员". This read requires a non-empty price list whose first card name
                        // is non-null.
                        if (bean.getDisplayPriceList().get(0).getCinemaCardName().equals("普通会员")) {
                            helper.setVisible(R.id.tv_seating_info_card, View.INVISIBLE).setVisible(R.id.tv_seating_info_cards, View.INVISIBLE);
                        } else {
                            helper.setVisible(R.id.tv_seating_info_card, View.VISIBLE).setVisible(R.id.tv_seating_info_cards, View.VISIBLE);
                        }
                    }
                    // The daytime title shows on the first row or when the previous row is an
                    // early-morning show. For example, rows at 01:00, 10:00 and 13:00 give the
                    // title on row 0 and on row 1, but not on row 2.
                    if (item.getShowtimes().size() == 1 || position == 0) {//只有一个数据或第一个 显示title
                        helper.setVisible(R.id.item_title, true);
                    } else if (position >= item.getShowtimes().size() ||  position-1 < 0) {//临界 不存在的位置
                        helper.setVisible(R.id.item_title, false);
                    } else if (getType(item.getShowtimes().get(position-1)) == 0) {//前一个是同样类型 不显示
                        helper.setVisible(R.id.item_title, false);
                    } else {
                        helper.setVisible(R.id.item_title, true);
                    }
                    break;
                case 1://凌晨
                    // The early-morning branch repeats the daytime binding, but its own section
                    // title is ciri_tltle.
                    if(bean.getHall().getTotalValidSeatCount() == 0L){
                        helper.setVisible(R.id.tv_seating_seat,View.GONE);
                    }else{
                        helper.setVisible(R.id.tv_seating_seat,View.VISIBLE);
                    }
                    helper.setText(R.id.tv_seating_info_starttime, Util.Companion.formatTime4Area(bean.getStartPlayTime()))
                            .setText(R.id.tv_seating_info_endtime, String.format("%s散场", Util.Companion.formatTime4Area(bean.getEndPlayTime())))
                            .setText(R.id.tv_seating_info_type, Util.Companion.getMovieVersionStr(bean.getLanguage(), bean.getVersionDesc()))
                            .setText(R.id.tv_seating_info_hall, "" + bean.getHall().getHallName())
                            .setText(R.id.tv_seating_seat, "  余"+bean.getHall().getTotalValidSeatCount()+"/"+bean.getHall().getTotalSeatCount())
                    ;
                    showCardPrice(bean, (TextView) helper.getView(R.id.tv_seating_info_card), (TextView) helper.getView(R.id.tv_seating_info_cards),
                            (TextView) helper.getView(R.id.tv_seating_info_baseprice), (TextView) helper.getView(R.id.tv_seating_info_lowprice));
                    if (bean.getActivity() != null && !Util.Companion.isEmpty(bean.getActivity().getActivityTitle())) {
                        helper.setVisible(R.id.ll_activity, View.VISIBLE);
                        helper.setText(R.id.activity_name, bean.getActivity().getActivityTitle());
                    } else {
                        helper.setVisible(R.id.ll_activity, View.GONE);
                    }
                    // Status handling matches the daytime branch: 0 dims the row, 3 dims it and
                    // marks the price " 停售", and other statuses use the normal colours.
                    if (bean.getBuyTicketStatus() == 0) {
                        helper.setTextColor(R.id.tv_seating_info_starttime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_endtime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_type, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_hall, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_seat, getResources().getColor(R.color.lincolour));
                        helper.setTextColor(R.id.tv_seating_info_baseprice, getResources().getColor(R.color.lincolour))
                                .setVisible(R.id.tv_seating_info_card, View.INVISIBLE).setVisible(R.id.tv_seating_info_cards, View.INVISIBLE)
                                .setTextColor(R.id.tv_seating_info_lowprice, getResources().getColor(R.color.lincolour));
                    } else if (bean.getBuyTicketStatus() == 3) {
                        helper.setTextColor(R.id.tv_seating_info_starttime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_endtime, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_type, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_info_hall, getResources().getColor(R.color.lincolour))
                                .setTextColor(R.id.tv_seating_seat, getResources().getColor(R.color.lincolour));
                        helper.setTextColor(R.id.tv_seating_info_baseprice, getResources().getColor(R.color.lincolour))
                                .setText(R.id.tv_seating_info_baseprice, " 停售")
                                .setVisible(R.id.tv_seating_info_card, View.INVISIBLE).setVisible(R.id.tv_seating_info_cards, View.INVISIBLE)
                                .setTextColor(R.id.tv_seating_info_lowprice, getResources().getColor(R.color.lincolour));
                    } else {
                        helper.setTextColor(R.id.tv_seating_info_starttime, getResources().getColor(R.color.drcolour))
                                .setTextColor(R.id.tv_seating_info_endtime, getResources().getColor(R.color.ligcolour))
                                .setTextColor(R.id.tv_seating_info_type, getResources().getColor(R.color.drcolour))
                                .setTextColor(R.id.tv_seating_info_hall, getResources().getColor(R.color.ligcolour))
                                .setTextColor(R.id.tv_seating_seat, getResources().getColor(R.color.ligcolour));
                        helper.setTextColor(R.id.tv_seating_info_baseprice, getResources().getColor(R.color.redcolor))
                                .setTextColor(R.id.tv_seating_info_lowprice, getResources().getColor(R.color.ligcolour));
                        if (bean.getDisplayPriceList().get(0).getCinemaCardName().equals("普通会员")) {
                            helper.setVisible(R.id.tv_seating_info_card, View.INVISIBLE).setVisible(R.id.tv_seating_info_cards, View.INVISIBLE);
                        } else {
                            helper.setVisible(R.id.tv_seating_info_card, View.VISIBLE).setVisible(R.id.tv_seating_info_cards, View.VISIBLE);
                        }
                    }
                    // The early-morning title shows on the first row or when the previous row is a
                    // daytime show. For example, rows at 10:00, 01:00 and 02:00 show it only on
                    // row 1.
                    if (item.getShowtimes().size() == 1 || position == 0) {//只有一个数据或第一个 显示title
                        helper.setVisible(R.id.ciri_tltle, true);
                    } else if (position >= item.getShowtimes().size() || position-1 <0) {//临界 不存在的位置
                        helper.setVisible(R.id.ciri_tltle, false);
                    } else if (getType(item.getShowtimes().get(position-1)) == 1) {//前一个是同样类型 不显示
                        helper.setVisible(R.id.ciri_tltle, false);
                    } else {
                        helper.setVisible(R.id.ciri_tltle, true);
                    }
                    break;
            }
        }
    }


}
