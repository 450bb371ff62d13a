/*
 * Shows a swipeable pager of movie detail pages for the movie ids passed in the launching Intent,
 * and keeps a row of action buttons (buy, plot details, subscribe, favorite, share) matched to the
 * selected movie. onCreate wires the buttons, then initData reads the extras, builds one
 * MovieDetailItemFragment per id and moves the pager to a high starting item. onPageSelected maps
 * the pager position back to an id and takes the movie either from the application-wide
 * requestState cache or from a getMovie request; both paths set currentFilm and refresh the
 * buttons through changeBtnStatus. The subscribe and cancel requests read and update currentFilm's
 * subscribe id, and the subscribe button stays unclickable while one is in flight.
 */
package com.lanbezo.cinema.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.MovieImagePagerAdapter;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.StoryIntroductionPopupWindow;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.fragment.MovieDetailItemFragment;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.FilmInfoResultBean;
import com.lanbezo.cinema.model.HotFilmBean;
import com.lanbezo.cinema.model.HotMovieData;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.MovieDetailsViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetailsActivity extends AppCompatActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * Request code that onActivityResult checks before reading the FollowMovieStatus extra.
     */
    public static final int REQUESTCODE = 10001;
    /**
     * Held per instance and set in onCreate.
     */
    private View store;
    private FrameLayout fr_store;
    private View back;
    private View share;
    private View evalute;
    private View buy;
    private View detail;
    private View subscribe;
    private MovieDetailsViewPager viewPager;
    private List<Fragment> fragmentList;
    private MovieImagePagerAdapter movieImagePagerAdapter;
    /**
     * Ids of the pageable movies, replaced in initData by the "movieList" extra; initFragmentList
     * may append to it, and onPageSelected indexes it modulo its size.
     */
    private ArrayList<Long> filmIdList = new ArrayList<>();
    private int currentPosition = 0;
    /**
     * Starts true but initData always overwrites it with the extra, which defaults to false.
     */
    private boolean isShowBuyBtn = true;
    /**
     * Static, so the last blurred capture made by the share button is held at class level rather
     * than per activity.
     */
    public static BitmapDrawable blugBitmap;
    private boolean isUseFollow = false;
    private boolean isShowScore;
    /**
     * Id of the currently selected movie; it stays 0 until a page is selected, which the subscribe
     * click checks, and getMovie's callback compares against it to drop late responses.
     */
    long movieId =0;
    private boolean isCanShow = true;
    private long subscribeId;
    /**
     * Cache of already fetched movies keyed by id, taken from the application on each page
     * selection; it may be null.
     */
    private Map<Long, HotFilmBean> requestState;
    private HotFilmBean currentFilm; //记录当前页面的电影信息
    private boolean isFromMovieSubscribeFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent and passed as a View.
        setContentView(View.inflate(MovieDetailsActivity.this,R.layout.layout_activity_movie_details,null));

        back = findViewById(R.id.iv_cin_returns);
        share = findViewById(R.id.iv_share);
        store = findViewById(R.id.iv_store);
        fr_store = findViewById(R.id.fr_store);
        evalute = findViewById(R.id.iv_pingfen);
        buy = findViewById(R.id.iv_tickets);
        detail = findViewById(R.id.iv_xiangqing);
        subscribe = findViewById(R.id.iv_subscribe);
        viewPager = findViewById(R.id.viewpager_movie_imgs);

        back.setOnClickListener(this);
        share.setOnClickListener(this);
        store.setOnClickListener(this);
        fr_store.setOnClickListener(this);
        evalute.setOnClickListener(this);
        buy.setOnClickListener(this);
        detail.setOnClickListener(this);
        subscribe.setOnClickListener(this);

        initData();
    }

    @SuppressLint("WrongViewCast")
    public void initData() {
        // If the extra is missing this is null, and no adapter or page listener is set up.
        filmIdList = (ArrayList<Long>) getIntent().getSerializableExtra("movieList");
        Logger.Companion.e("LM","list大小   "+(filmIdList != null ? filmIdList.size() : 0));
        currentPosition = getIntent().getIntExtra("position", 0);
        isShowBuyBtn = getIntent().getBooleanExtra("isShowBuyBtn", false);
        isShowScore = getIntent().getBooleanExtra("isShowScore", false);
        isFromMovieSubscribeFragment = getIntent().getBooleanExtra("MovieSubscribeFragment",false);

        if (!isShowBuyBtn) {
            buy.setVisibility(View.GONE);
        } else {
            buy.setVisibility(View.VISIBLE);
        }
        if (filmIdList != null) {
            fragmentList = initFragmentList();
            movieImagePagerAdapter = new MovieImagePagerAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(movieImagePagerAdapter);
            viewPager.addOnPageChangeListener(this);

            // Starts well away from item 0. For example, with 3 ids and position 1 the pager moves
            // to item 151, and onPageSelected maps 151 % 3 = 1 back to the second id.
            viewPager.setCurrentItem(currentPosition + filmIdList.size() * 50);

            // With a single id, onPageSelected is called directly with 0, and 0 % 1 selects that
            // only id, so its data and buttons get loaded.
            if (filmIdList.size() == 1) {
                onPageSelected(0);
            }
        }
    }

    private List<Fragment> initFragmentList() {
        // A two-item list is duplicated in place, so [a, b] becomes [a, b, a, b]. From then on the
        // fragment count and every modulo in onPageSelected use size 4.
        if(filmIdList.size()==2){
            long id0 = filmIdList.get(0);
            long id1 = filmIdList.get(1);
            filmIdList.add(id0);
            filmIdList.add(id1);
        }
        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < filmIdList.size(); i++) {
            MovieDetailItemFragment movieDetailItemFragment = new MovieDetailItemFragment();
            movieDetailItemFragment.setMovieId(filmIdList.get(i));
            list.add(movieDetailItemFragment);
        }
        return list;
    }

    /**
     * Exposes the "isShowScore" extra read in initData.
     */
    public boolean isShowScore(){
        return isShowScore;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cin_returns:
                MobclickAgent.onEvent(this,"MovieDetail1");
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.iv_share:
                // Blurs the ll_cinema_bg view asynchronously (radius 10, sampling 8) and keeps the
                // result in the static blugBitmap.
                Blurry.with(this).radius(10).sampling(8).async(new Blurry.ImageComposer.ImageComposerListener() {
                    @Override
                    public void onImageReady(BitmapDrawable drawable) {
                        blugBitmap = drawable;
                        if (filmIdList.size() > currentPosition) {
                        }
                    }
                }).capture(findViewById(R.id.ll_cinema_bg)).into(null);
                break;
            // Both the favorite icon and its frame land here. isLogin opens the login screen when
            // the user is not logged in; a logged-in user without network only gets the net_error
            // toast.
            case R.id.iv_store: //收藏
            case R.id.fr_store:
                if (isLogin()) {
                    if (!Util.Companion.isNetAvaliable(this)) {
                        Util.Companion.toastMsg(MovieDetailsActivity.this,R.string.net_error);
                        return;
                    }
                }
                break;
            case R.id.iv_xiangqing:
                MobclickAgent.onEvent(this,"MovieDetail4");
                if(currentFilm!=null){
                    // The plot popup needs a loaded movie, so nothing happens before currentFilm
                    // is set.
                    StoryIntroductionPopupWindow.getInstance().showWindow(this, findViewById(R.id.ll_cinema_bg), currentFilm);
                }
                break;
            case R.id.iv_tickets:
                MobclickAgent.onEvent(this,"MovieDetail8");
                Intent intents=new Intent(this, CinemaListActivity.class);
                startActivity(intents);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.iv_subscribe:
                //判断用户是否登录
                if(CApplication.getPassPortType()==1){
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }else if(currentFilm!=null){
                    // A positive subscribe id means the movie is already subscribed, so the click
                    // asks for confirmation to cancel. On confirm the button goes red and
                    // unclickable until the cancel request's success or fail callback re-enables
                    // it.
                    if(currentFilm.getSubscribeId()>0 ){//取消订阅
                        GeneralPopOnePopupwindow.showWindow(MovieDetailsActivity.this, findViewById(R.id.ll_cinema_bg), new GeneralPopOnePopupwindow.OptListener() {
                            @Override
                            public void opt(GeneralPopOnePopupwindow epw, boolean confirm) {
                                if (confirm) {
                                    MobclickAgent.onEvent(MovieDetailsActivity.this,"MovieDetail3");
                                    subscribe.setBackgroundResource(R.drawable.sub_modetail_red_btn);
                                    subscribe.setClickable(false);
                                    getCancelSubscribe();
                                }
                            }
                        }, "确定不再订阅？", "确定", "取消", true);
                    }else{//添加订阅
                        MobclickAgent.onEvent(this,"MovieDetail2");
                        // Subscribing is skipped until a page has set movieId. The button is
                        // disabled here and re-enabled in getSubscribe's callbacks.
                        if(movieId>0){
                            subscribe.setBackgroundResource(R.drawable.sub_modetail_chik_btn);
                            subscribe.setClickable(false);
                            getSubscribe();
                        }
                    }
                }
                break;
        }

    }

    //判断当前是否可以进行收藏操作
    private boolean isLogin() {
        // Returns false and starts LoginActivity with the finish-on-success extra when the
        // passport type is 1; any other type counts as logged in.
        int passPortType = CApplication.getPassPortType();
        if (passPortType == 1) {
            // 转到登录界面
            Intent intent1 = new Intent(this, LoginActivity.class);
            intent1.putExtra(LoginActivity.SUCCESS_ACTION_KEY, LoginActivity.SUCCESS_ACTION_FINISH);
            startActivity(intent1);

            return false;
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float alpha;


        // The buttons fade out as a swipe nears halfway and fade back in after it. For example,
        // offset 0.25 below half width gives 1 - 0.5 = 0.5, and offset 0.75 past half gives 1 -
        // 0.25 * 2 = 0.5; at offset 0.5 the value is 0.
        if(positionOffsetPixels>viewPager.getWidth()/2){
            alpha = 1.0f- (1-positionOffset)*2 ;
        }else{
            alpha = 1.0f- (positionOffset*2);
        }

        // The 1.32 factor lets the buttons reach alpha 1 before the page settles: a base of about
        // 0.76 or more, i.e. within about 0.12 of either end, gives 1 or higher. At rest (offset
        // 0) the value is 1.32.
        alpha = alpha*1.2f*1.1f;

        share.setAlpha(alpha);
        detail.setAlpha(alpha);
        subscribe.setAlpha(alpha);
        store.setAlpha(alpha);
        evalute.setAlpha(alpha);
        fr_store.setAlpha(alpha);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        Logger.Companion.e("LM","onPageScrollStateChanged  "+i);
    }

    @Override
    public void onPageSelected(int i) {
        // Re-read on every selection, because getMovie's callback writes into this same reference.
        requestState=CApplication.getInstance().getRequestState();
        // The modulo maps the enlarged pager positions back onto the id list.
        movieId = filmIdList.get(i % filmIdList.size());
        if(requestState==null){//如果存储已经被清楚，有可能出现这种情况，那么重新进行请求
            getMovie(movieId);
        }else{
            if(requestState.containsKey(movieId)){//如果包含这个键值对，那么这个电影的状态已经被请求到
                currentFilm = requestState.get(movieId);
                // The application keeps only the id and title of the selected movie.
                CApplication.getInstance().setHotMovie(transferHotMovieBean(currentFilm));
                changeBtnStatus(currentFilm);
            }else{
                //重新发起请求
                getMovie(movieId);
            }
        }
    }

    /**
     * Copies only movie id and title into a new HotMovieData.
     */
    private HotMovieData transferHotMovieBean(HotFilmBean hotFilmBean) {
        HotMovieData hotMovieData = new HotMovieData();
        hotMovieData.setMovieId(hotFilmBean.getMovieId());
        hotMovieData.setMovieTitle(hotFilmBean.getMovieTitle());
        return hotMovieData;
    }

    /**
     * 获取电影数据
     */
    private void getMovie(long movieId) {

        // Hides buy and detail and shows the unsubscribed background until the response arrives,
        // so the previous movie's state is not shown.
        resetButton();
        Map<String, String> params = new HashMap<>();
        params.put("movieId", movieId + "");
        params.put("cityId", CApplication.getCity().getId() + "");

        new NR<FilmInfoResultBean>(new TypeReference<FilmInfoResultBean>() {
        }) {
            @Override
            public void success(FilmInfoResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    HotFilmBean hotFilmBean = result.getMovie();
                    // The movieId parameter is compared with the field so that a response for a
                    // page the user has already swiped past does not overwrite the current
                    // buttons. The movie is still cached below.
                    if (hotFilmBean != null && movieId == MovieDetailsActivity.this.movieId) {
                        currentFilm = hotFilmBean;
                        CApplication.getInstance().setHotMovie(transferHotMovieBean(currentFilm));
                        changeBtnStatus(hotFilmBean);
                    }
                    // The result is cached only if requestState was non-null at the last page
                    // selection; otherwise every later visit to this movie requests it again.
                    if(hotFilmBean!=null&&requestState!=null){
                        if(requestState.containsKey(movieId)){
                            requestState.remove(movieId);
                        }
                        requestState.put(movieId,hotFilmBean);
                    }
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
            }
        }.url(Urls.INSTANCE.getURL_GETMOVIE())
                .params(params)
                .method(NR.Method.POST)
                .doWork();

    }

    /**
     * Puts the buttons into their "not loaded" state; getMovie calls it before each request.
     */
    public void resetButton() {
        resetDetailBtn();
        resetSubacribe();
        resetBuyBtn();
    }

    private void resetBuyBtn() {
        buy.setVisibility(View.GONE);
    }

    public void resetDetailBtn() {
        detail.setVisibility(View.INVISIBLE);
    }

    public void resetSubacribe() {
        subscribe.setBackgroundResource(R.drawable.sub_modetail_red_btn);
    }

    /**
     * Applies the movie's buy, plot and subscribe state to the three buttons; showDetailBtn and
     * subacribeShowBtn also set currentFilm.
     */
    public void changeBtnStatus(HotFilmBean hotFilmBean) {
        showBuyBtn(hotFilmBean);
        showDetailBtn(hotFilmBean);
        subacribeShowBtn(hotFilmBean);
    }

    public void showBuyBtn(HotFilmBean hotFilmBean) {
        // The server's buy status decides visibility here, replacing whatever the isShowBuyBtn
        // extra set in initData.
        if (hotFilmBean.getBuyTicketStatus()>0) {//说明可以购票
            buy.setVisibility(View.VISIBLE);
        } else {
            buy.setVisibility(View.GONE);
        }
    }

    public void showDetailBtn(HotFilmBean hotFilmBean) {
        currentFilm = hotFilmBean;
        // The detail button is shown only when the movie has a non-empty plot.
        if (!Util.Companion.isEmpty(hotFilmBean.getPlot())) {
            detail.setVisibility(View.VISIBLE);
        } else {
            detail.setVisibility(View.INVISIBLE);
        }
    }

    public void subacribeShowBtn(HotFilmBean hotFilmBean) {
        currentFilm = hotFilmBean;
        // A positive subscribe id picks the subscribed background, and zero or a negative id picks
        // the unsubscribed one.
        if (hotFilmBean.getSubscribeId()>0) {
            subscribe.setBackgroundResource(R.drawable.sub_modetail_chik_btn);
        }else{
            subscribe.setBackgroundResource(R.drawable.sub_modetail_red_btn);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a "FollowMovieStatus" of 1 (red heart) or 0 (white heart) changes the favorite
        // icon; a missing extra (-1) or any other value leaves it unchanged.
        if (requestCode == MovieDetailsActivity.REQUESTCODE) {

            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int followStatus = data.getIntExtra("FollowMovieStatus", -1);
                    data.getIntExtra("position",-1);
                    if (followStatus != -1) {
                        if (followStatus == 1) {
                            store.setBackgroundResource(R.drawable.redxin1);
                        } else if(followStatus == 0)
                        {
                            store.setBackgroundResource(R.mipmap.baixin_icn);
                        }
                    }
                }
            }
        }
    }

    public void setCanShow(boolean isCanShow){
        this.isCanShow=isCanShow;
    }

    /**
     * 订阅影片
     */
    public void getSubscribe() {

        Map<String, String> params = new HashMap<>();
        params.put("sourceId", movieId +"");
        // Sends the current movieId as sourceId with subscribe type "2".
        params.put("subscribeType", "2");


        new NR<JSONObject>(new TypeReference<JSONObject>() {
        }) {
            @Override
            public void success(JSONObject result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                // Clickability comes back on any parsed response, even when respStatus is not a
                // success.
                subscribe.setClickable(true);
                Logger.Companion.e("yf","添加订阅  "+resultStr);
                try {
                    if (result.getInt("respStatus") == NRStatusCode.SUCCESS) {
                        Util.Companion.toastMessage(MovieDetailsActivity.this, "订阅成功");
                        // Storing the new id makes the next click offer cancellation. When
                        // currentFilm came from requestState or was cached by getMovie, this also
                        // updates the cached entry, because both hold the same object.
                        subscribeId = result.getLong("subscribeId");
                        currentFilm.setSubscribeId(subscribeId);
                        subscribe.setBackgroundResource(R.drawable.sub_modetail_chik_btn);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                subscribe.setClickable(true);
            }
        }.url(Urls.INSTANCE.getURL_SUBSCRIBE())
                .params(params)
                .method(NR.Method.POST)
                .doWork();

    }

    public void getCancelSubscribe() {

        Map<String, Object> params = new HashMap<>();
        // Cancels by the subscribe id stored on currentFilm, not by movie id.
        params.put("subscribeId",currentFilm.getSubscribeId());

        new NR<JSONObject>(new TypeReference<JSONObject>() {
        }) {
            @Override
            public void success(JSONObject result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                subscribe.setClickable(true);
                Logger.Companion.e("yf","添加订阅  "+resultStr);
                try {
                    if (result.getInt("respStatus") == NRStatusCode.SUCCESS) {
                        // Resetting to 0 makes the next subscribe click take the add branch again.
                        currentFilm.setSubscribeId(0L);
                        Util.Companion.toastMessage(MovieDetailsActivity.this, "取消成功");
                        subscribe.setBackgroundResource(R.drawable.sub_modetail_red_btn);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                subscribe.setClickable(true);
            }
        }.url(Urls.INSTANCE.getURL_CANCELSUBSCRIBE())
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    @Override
    public void finish() {
        // Result code 1 is set only for launches with the "MovieSubscribeFragment" flag. It must
        // be set before super.finish() so it is returned to the caller.
        if(isFromMovieSubscribeFragment){
            setResult(1);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the pager and adapter references and empties the id list before the activity is
        // torn down.
        if(viewPager!=null){
            viewPager=null;
        }
        if(movieImagePagerAdapter!=null){
            movieImagePagerAdapter=null;
        }
        if(filmIdList!=null){
            filmIdList.clear();
        }
        super.onDestroy();
    }

}
