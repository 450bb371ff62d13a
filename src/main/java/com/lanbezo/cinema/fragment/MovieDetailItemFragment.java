/*
 * Shows one film's details inside a pager page. The film record comes either from an app-wide
 * cache map keyed by movie id or from a POST request, and its fields fill the header, scores, box
 * office, labels, crew, stills and viewing tips. initView binds the views, reads the score flag
 * from the hosting MovieDetailsActivity and calls refreshData. refreshData then renders the cached
 * bean or calls getMovie, which caches the fetched bean before rendering it with loadNativeData.
 * setActivityLoadingStatus drives the loading overlay, and its retry button calls refreshData
 * again with the stored id.
 */
package com.lanbezo.cinema.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanbezo.cinema.BaseFragment;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.FullScreenActivity;
import com.lanbezo.cinema.activity.MediaPlayerActivity;
import com.lanbezo.cinema.activity.MovieDetailsActivity;
import com.lanbezo.cinema.activity.MovieStillsActivity;
import com.lanbezo.cinema.adapter.MovieGroupListAdapter;
import com.lanbezo.cinema.adapter.MoviePicListAdapter;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.FilmInfoResultBean;
import com.lanbezo.cinema.model.HotFilmBean;
import com.lanbezo.cinema.model.MovieGroupBean;
import com.lanbezo.cinema.model.StillsBean;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.SpaceItemSpace;
import com.lanbezo.cinema.view.TagView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MovieDetailItemFragment extends BaseFragment implements View.OnClickListener {
    private TagView tagView;
    private SpaceItemSpace serviceLayout;
    private TextView movieName;
    private TextView timeLength;
    private TextView shangyingTime;
    private TextView scoreValue;
    private TextView scoreValue_mb;
    private View v_play;
    private ImageView picView;
    private ImageView image_plur;
    private TextView random;
    private TextView toadyPF;
    private TextView totalPF;
    private View pf_content;
    private View pf_tip;
    private View ll_score;
    private View ll_pf_num;
    private View ll_pf_today;
    private View ll_pf_total;
    private TextView tv_today_piaofang_content;
    private TextView tv_leiji_piaofang_content;
    private View ll_score_douban;
    private View vi_fen_line;
    private View ll_score_imdb;
    private View views;
    private LinearLayout tipContent;
    private RecyclerView groupListName;
    private RecyclerView movieListPic;


    /**
     * Crew rows for the horizontal crew list. loadNativeData clears and refills this same list on
     * every render and hands it to a new adapter.
     */
    private List<MovieGroupBean> all = new ArrayList<>();
    private TextView all_pics;
    private TextView tv_movie_div_score;
    private View div_score_v;
    /**
     * Copied from the hosting activity in initView. When true, loadNativeData and optionMovieScore
     * hide the rate and score blocks even if values exist.
     */
    private boolean isShowScore = true;

    private LinearLayout activity_loading_view;
    private TextView activity_loading_tv;
    private Button activity_loading_btn;
    /**
     * The application's shared map from movie id to the fetched bean, read again on each
     * refreshData call. getMovie writes new results into it. When it is null, beans are fetched
     * and rendered but never cached.
     */
    private Map<Long, HotFilmBean> requestState;
    private View root;
    /**
     * Screen height minus 24dp, set in initView. getBlurImage uses it as the upper limit for the
     * poster height.
     */
    private int screenHeight;
    private int screenWidth;
    private LinearLayout ll_seepic;
    /**
     * Stays 0 until setMovieId or refreshData sets it. The retry button reloads whatever id is
     * stored here.
     */
    private long movieId = 0;
    private View _tag_content;
    private View _movie_pic;
    private View _tag_view_title;
    private View _group_view;
    private View _movie_tip;

    @Override
    protected void initView() {
        // Both sizes are read once here, so they must be set before getBlurImage's callback
        // computes the poster height.
        screenHeight = Util.Companion.getScreenHeight(getActivity()) - Util.Companion.dip2px(getActivity(), 24);
        screenWidth = Util.Companion.getScreenWidth(getActivity());
        activity_loading_view = (LinearLayout) getView(R.id.activity_loading_view);
        activity_loading_tv = (TextView) getView(R.id.activity_loading_tv);
        activity_loading_btn = (Button) getView(R.id.activity_loading_btn);
        root = getView(R.id.rl_detail_root);
        _tag_content = getView(R.id._tag_content);
        _tag_view_title = getView(R.id._tag_view_title);
        _group_view = getView(R.id._group_view);
        _movie_pic = getView(R.id._movie_pic);
        _movie_tip = getView(R.id._movie_tip);

        div_score_v = getView(R.id.div_score_v);
        ll_seepic = (LinearLayout) getView(R.id.ll_seepic);
        v_play = getView(R.id.v_play);
        image_plur = (ImageView) getView(R.id.image_plur);
        ll_score = getView(R.id.ll_score);
        ll_score_douban = getView(R.id.ll_score_douban);
        ll_score_imdb = getView(R.id.ll_score_imdb);
        vi_fen_line = getView(R.id.vi_fen_line);
        random = (TextView) getView(R.id.tv_random_piaofang);
        toadyPF = (TextView) getView(R.id.tv_today_piaofang);
        totalPF = (TextView) getView(R.id.tv_leiji_piaofang);
        pf_content = getView(R.id.piaofang_content);
        pf_tip = getView(R.id.piaofang_tip);
        ll_pf_num = getView(R.id.ll_pf_num);
        ll_pf_today = getView(R.id.ll_pf_today);
        ll_pf_total = getView(R.id.ll_pf_total);
        tv_today_piaofang_content = (TextView) getView(R.id.tv_today_piaofang_content);
        tv_leiji_piaofang_content = (TextView) getView(R.id.tv_leiji_piaofang_content);

        views = getView(R.id.view);
        tipContent = (LinearLayout) getView(R.id.tip_content);

        groupListName = (RecyclerView) getView(R.id.rv_movie_group);
        movieListPic = (RecyclerView) getView(R.id.rv_movie_pic);
        tagView = (TagView) getView(R.id.tagview);
        movieName = (TextView) getView(R.id.tv_movie_name);
        timeLength = (TextView) getView(R.id.tv_movie_time);
        shangyingTime = (TextView) getView(R.id.tv_movie_shangying);
        scoreValue = (TextView) getView(R.id.tv_score_value);
        scoreValue_mb = (TextView) getView(R.id.tv_score_value_imdb);
        tv_movie_div_score = (TextView) getView(R.id.tv_movie_div_score);
        all_pics = (TextView) getView(R.id.tv_look_all_pics);
        serviceLayout = (SpaceItemSpace) getView(R.id.view_film_type);
        picView = (ImageView) getView(R.id.img_movie_details);
        // Only the retry button is routed to this fragment's onClick, so its switch handles just
        // that id.
        activity_loading_btn.setOnClickListener(this);

        // The cast requires the host to be a MovieDetailsActivity; any other host throws
        // ClassCastException here.
        isShowScore = ((MovieDetailsActivity) getActivity()).isShowScore();
        // Uses the id stored by setMovieId. If setMovieId was never called, the request goes out
        // for id 0.
        refreshData(movieId);
    }

    /**
     * Stores the id without loading anything. It must be called before initView runs for the first
     * load to use the right film.
     */
    public void setMovieId(long movieId){
        this.movieId = movieId;
    }

    @Override
    protected void initData() {

    }

    /**
     * Picks the data source for one film. With no network, only the no-network overlay with its
     * retry button appears. With a cached entry, the overlay is hidden and the cached bean is
     * rendered at once. On a cache miss, or when the map is null, the loading overlay is shown and
     * getMovie starts a request. For example, a second visit to id 42 renders from the map without
     * a network call.
     */
    public void refreshData(long movieId){
        this.movieId = movieId;
        if (!Util.Companion.isNetAvaliable(getActivity())) {
            setActivityLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
        } else {
            // The map is fetched from the application on each call, so entries cached by other
            // pages are seen here too.
            requestState = CApplication.getInstance().getRequestState();
            if (requestState != null) {
                if (!requestState.containsKey(movieId)) {
                    setActivityLoadingStatus(Util.LoadingStatus.LOADING);
                    root.setVisibility(View.VISIBLE);
                    getMovie(movieId);
                } else {
                    // The overlay is hidden here directly. loadNativeData still posts its own
                    // delayed success status, which hides it again.
                    activity_loading_view.setVisibility(View.GONE);
                    root.setVisibility(View.VISIBLE);
                    loadNativeData(requestState.get(movieId));
                }
            } else {
                setActivityLoadingStatus(Util.LoadingStatus.LOADING);
                root.setVisibility(View.VISIBLE);
                getMovie(movieId);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.item_movie_details_pager;
    }

    /**
     * Renders every section from one bean, showing each section only when its data is present. It
     * touches views and creates a Handler on the calling thread's looper, so it must run on the
     * main thread. getMovie and refreshData are its only callers.
     */
    private void loadNativeData(final HotFilmBean hotFilmBean) {
        // The overlay is dismissed 2000 ms after rendering starts, whatever the bean contains,
        // whether it came from the cache or the network.
        new Handler().postDelayed(() -> {
            setActivityLoadingStatus(Util.LoadingStatus.LOADING_SUCCESS);
        }, 2000);
        root.setVisibility(View.VISIBLE);
        movieName.setText(hotFilmBean.getMovieTitle() + "");

        // A non-empty rate must parse as a float, because Float.valueOf throws
        // NumberFormatException on other text. A rate of "0" counts as no rate.
        if (!Util.Companion.isEmpty(hotFilmBean.getRate()) && Float.valueOf(hotFilmBean.getRate()) != 0) {
            tv_movie_div_score.setText(hotFilmBean.getRate());
            if (isShowScore) {
                div_score_v.setVisibility(View.GONE);
            } else {
                div_score_v.setVisibility(View.VISIBLE);
            }
        } else {
            div_score_v.setVisibility(View.GONE);
        }

        if (hotFilmBean.getBoxOffice() != null) {
            // Box office shows only when both today's and the total figure are at least 10000. For
            // example, today 9000 with total 5000000 hides both the content and the tip.
            if (hotFilmBean.getBoxOffice().getTodayBox() < 10000f || hotFilmBean.getBoxOffice().getTotalBox() < 10000f) {
                pf_content.setVisibility(View.GONE);
                pf_tip.setVisibility(View.GONE);
            } else {
                pf_content.setVisibility(View.VISIBLE);
                pf_tip.setVisibility(View.VISIBLE);
                ll_pf_today.setVisibility(View.VISIBLE);
                ll_pf_num.setVisibility(View.VISIBLE);
                /*和大盘对比排名*/
                random.setText(hotFilmBean.getBoxOffice().getTodayBoxRankNum() + "");
                /*今日票房*/
                if (hotFilmBean.getBoxOffice().getTodayBox() / 10000f < 10000f) {
                    toadyPF.setText(Util.Companion.changeFloatFirst(hotFilmBean.getBoxOffice().getTodayBox() / 10000f));
                    tv_today_piaofang_content.setText("今日票房(万)");
                } else {
                    toadyPF.setText(Util.Companion.changeFloatSecond(hotFilmBean.getBoxOffice().getTodayBox() / 100000000f));
                    tv_today_piaofang_content.setText("今日票房(亿)");
                }
                ll_pf_total.setVisibility(View.VISIBLE);
                /*累计票房*/
                if (hotFilmBean.getBoxOffice().getTotalBox() < 10000f) {

                }
                // Same unit choice as today's figure, applied to the cumulative box office with
                // its own label.
                if (hotFilmBean.getBoxOffice().getTotalBox() / 10000f < 10000f) {
                    totalPF.setText(Util.Companion.changeFloatFirst(hotFilmBean.getBoxOffice().getTotalBox() / 10000f));
                    tv_leiji_piaofang_content.setText("累计票房(万)");
                } else {
                    totalPF.setText(Util.Companion.changeFloatSecond(hotFilmBean.getBoxOffice().getTotalBox() / 100000000f));
                    tv_leiji_piaofang_content.setText("累计票房(亿)");
                }
            }
        } else {
            pf_content.setVisibility(View.GONE);
            pf_tip.setVisibility(View.GONE);
        }
        optionMovieTrailler(hotFilmBean, v_play);
        optionMovieScore(hotFilmBean, ll_score, ll_score_douban, ll_score_imdb, scoreValue, scoreValue_mb, vi_fen_line);
        optionMovieRelease(hotFilmBean, timeLength, shangyingTime);
        // The next three checks all write to the same view, so a later one overrides an earlier
        // one. A non-empty emotion list hides it. An empty list without an egg shows it. An empty
        // list with an egg leaves the result of the duration and release-date check.
        if (Util.Companion.isEmpty(hotFilmBean.getDoubanRate()) && Util.Companion.isEmpty(hotFilmBean.getImdbRate())) {
            views.setVisibility(View.VISIBLE);
        } else {
            views.setVisibility(View.GONE);
        }
        if (hotFilmBean.getDuration() == 0 && Util.Companion.isEmpty(hotFilmBean.getReleaseDate())) {
            views.setVisibility(View.VISIBLE);
        } else {
            views.setVisibility(View.GONE);
        }
        // With no emotion labels, the layout is either hidden or given only the egg label. The egg
        // branch neither clears serviceLayout nor changes its visibility.
        if (hotFilmBean.getEmotionList() == null || hotFilmBean.getEmotionList().size() == 0) {
            if (hotFilmBean.getHasEgg() == 0) {
                views.setVisibility(View.VISIBLE);
                serviceLayout.setVisibility(View.GONE);
            } else {
                serviceLayout.setEggLable(R.layout.activity_moviedetails_tag);
            }

        } else {
            views.setVisibility(View.GONE);
            // Existing children are removed before the new labels are set, so a second render
            // starts from an empty layout. The egg flag and count are passed only when getHasEgg
            // is not 0.
            serviceLayout.removeAllViews();
            serviceLayout.setVisibility(View.VISIBLE);
            if (hotFilmBean.getHasEgg() == 0) {
                serviceLayout.setLables(hotFilmBean.getEmotionList(), R.layout.activity_moviedetails_tag, false, 0);
            } else {
                serviceLayout.setLables(hotFilmBean.getEmotionList(), R.layout.activity_moviedetails_tag, true, hotFilmBean.getEggCount());

            }
        }
        // Poster source order is the big poster URL, then the normal poster URL, then an empty
        // string.
        if (!Util.Companion.isEmpty(hotFilmBean.getPosterUrlOfBig())) {
            getBlurImage(hotFilmBean.getPosterUrlOfBig(), picView, image_plur);
        } else {
            if (!Util.Companion.isEmpty(hotFilmBean.getPosterUrl())) {
                getBlurImage(hotFilmBean.getPosterUrl(), picView, image_plur);
            } else {
                getBlurImage("", picView, image_plur);
            }
        }

        if (hotFilmBean.getTagList() == null || hotFilmBean.getTagList().size() == 0) {
            _tag_content.setVisibility(View.GONE);
            _tag_view_title.setVisibility(View.GONE);
        } else {
            _tag_content.setVisibility(View.VISIBLE);
            _tag_view_title.setVisibility(View.VISIBLE);
            // Old tag views are removed first so that a refresh for another film does not keep the
            // previous film's tags.
            tagView.removeAllViews();
            tagView.setLables(hotFilmBean.getTagList(), R.layout.activity_film_tag, true);
        }


        // Three outcomes: all three crew lists null hides the section, any non-empty list shows
        // it, and lists that exist but are all empty fall to the last branch, which also hides it.
        if (hotFilmBean.getActorList() == null && hotFilmBean.getDirectorList() == null && hotFilmBean.getProducerList() == null) {
            groupListName.setVisibility(View.GONE);
            _group_view.setVisibility(View.GONE);
        } else if ((hotFilmBean.getActorList() != null && hotFilmBean.getActorList().size() != 0) || (hotFilmBean.getDirectorList() != null && hotFilmBean.getDirectorList().size() != 0) || (hotFilmBean.getProducerList() != null && hotFilmBean.getProducerList().size() != 0)) {
            groupListName.setVisibility(View.VISIBLE);
            _group_view.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            groupListName.setLayoutManager(linearLayoutManager);
            final List<String> directorList = hotFilmBean.getDirectorList();                                                                                                                                                                                                                                                       //导演
            final List<String> actorList = hotFilmBean.getActorList();                                                                                                                                                                                                                                                       //演员
            final List<String> producerLost = hotFilmBean.getProducerList();                                                                                                                                                                                                                                                       //制片人
            // all is initialized at declaration, so the clear branch is the one normally taken.
            // Reusing the list keeps rows from a previous render from carrying over.
            if(all != null){
                all.clear();
            }else{
                all = new ArrayList<>();
            }
            // Rows are added as directors, then producers, then actors, each with its role title.
            // For example, one director and two actors give three rows with the director first.
            if(directorList != null){
                for (String name : directorList) {
                    MovieGroupBean bean = new MovieGroupBean();
                    bean.setName(name);
                    bean.setTitle("导演");
                    all.add(bean);
                }
            }
            if(producerLost != null){
                for (String name : producerLost) {
                    MovieGroupBean bean = new MovieGroupBean();
                    bean.setName(name);
                    bean.setTitle("制片");
                    all.add(bean);
                }
            }
            if(actorList != null){
                for (String name : actorList) {
                    MovieGroupBean bean = new MovieGroupBean();
                    bean.setName(name);
                    bean.setTitle("演员");
                    all.add(bean);
                }
            }

            // A fresh adapter is built on each render over the shared all list.
            final MovieGroupListAdapter movieGroupListAdapter = new MovieGroupListAdapter(getActivity(), R.layout.item_movie_group_name, all);
            groupListName.setAdapter(movieGroupListAdapter);
        } else {
            groupListName.setVisibility(View.GONE);
            _group_view.setVisibility(View.GONE);
        }

        // These locals shadow the field movieId and are captured by the stills adapter and the
        // click listeners below.
        final long movieId = hotFilmBean.getMovieId();
        final String movieTitle = hotFilmBean.getMovieTitle();
        if (hotFilmBean.getStillList() == null || hotFilmBean.getStillList().size() == 0) {
            _movie_pic.setVisibility(View.GONE);
            movieListPic.setVisibility(View.GONE);
            ll_seepic.setVisibility(View.GONE);
        } else {
            _movie_pic.setVisibility(View.VISIBLE);
            movieListPic.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(getActivity());
            linearLayoutManagers.setOrientation(LinearLayoutManager.HORIZONTAL);
            movieListPic.setLayoutManager(linearLayoutManagers);
            final List<StillsBean> stillsBeanList = hotFilmBean.getStillList();
            // The view-all link appears only with four or more stills. Three stills hide it, and
            // twelve show it with the count 12 in its text.
            if (stillsBeanList.size() < 4) {
                ll_seepic.setVisibility(View.GONE);
            } else {
                ll_seepic.setVisibility(View.VISIBLE);
                all_pics.setText("查看全部" + stillsBeanList.size() + "张图片");
            }
            final MoviePicListAdapter moviePicListAdapter = new MoviePicListAdapter(getActivity(), R.layout.item_movie_pic, stillsBeanList, movieId, movieTitle);
            movieListPic.setAdapter(moviePicListAdapter);
            // A tap opens the full-screen viewer with the whole stills list and the tapped
            // position. The cast to Serializable requires the bean's list to be a Serializable
            // implementation at runtime, or it throws ClassCastException.
            moviePicListAdapter.setOnItemClickListenerWithData(new CommonRecyclerAdapter.OnItemClickListenerWithData<StillsBean>() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, StillsBean item, int position) {
                    MobclickAgent.onEvent(getActivity(), "MovieDetail6");
                    Intent intent = new Intent(getActivity(), FullScreenActivity.class);
                    intent.putExtra("list", (Serializable) stillsBeanList);
                    intent.putExtra("position", position);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.popuwindow_in, R.anim.popuwindow_in);
                }
            });
        }
        if (hotFilmBean.getMovieViewTipList() == null || hotFilmBean.getMovieViewTipList().size() == 0) {
            tipContent.setVisibility(View.GONE);
            _movie_tip.setVisibility(View.GONE);
        } else {
            tipContent.setVisibility(View.VISIBLE);
            _movie_tip.setVisibility(View.VISIBLE);
            tipContent.removeAllViews();
            // At most five tips are shown, taken from the end of the list. With eight tips, the
            // loop below starts at index 3 and shows indices 3 through 7.
            if (hotFilmBean.getMovieViewTipList().size() <= 5) {
                for (String tip : hotFilmBean.getMovieViewTipList()) {
                    View view = View.inflate(getActivity(), R.layout.item_guanying_tip, null);
                    TextView tipName = (TextView) view.findViewById(R.id.tip_name);
                    tipName.setText(tip);
                    tipContent.addView(view);
                }
            } else {
                for (int i = hotFilmBean.getMovieViewTipList().size() - 5; i < hotFilmBean.getMovieViewTipList().size(); i++) {
                    View view = View.inflate(getActivity(), R.layout.item_guanying_tip, null);
                    TextView tipName = (TextView) view.findViewById(R.id.tip_name);
                    tipName.setText(hotFilmBean.getMovieViewTipList().get(i));
                    tipContent.addView(view);
                }
            }
            // A list whose only tip is empty hides the section again after the tip view has been
            // inflated.
            if (hotFilmBean.getMovieViewTipList().size() == 1 && Util.Companion.isEmpty(hotFilmBean.getMovieViewTipList().get(0))) {
                tipContent.setVisibility(View.GONE);
                _movie_tip.setVisibility(View.GONE);
            }
        }
        // The listener is attached even when the link is hidden. It passes the captured id and the
        // bean's title to the stills activity.
        ll_seepic.setOnClickListener(v -> {
            MobclickAgent.onEvent(getActivity(), "MovieDetail5");
            Intent intent = new Intent(getActivity(), MovieStillsActivity.class);
            intent.putExtra("movieId", movieId);
            intent.putExtra("movieTitle", hotFilmBean.getMovieTitle());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        });
    }


    /**
     * Posts the movie id and the current city id. On success, the returned bean is cached and
     * rendered; a failed status or a transport failure shows the retry overlay. The anonymous NR
     * subclass is configured and started in one chained call.
     */
    private void getMovie(final long movieId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("movieId", "" + movieId);
        // CApplication.getCity() must return a city here, or getId throws NullPointerException.
        params.put("cityId", "" + CApplication.getCity().getId());
        new NR<FilmInfoResultBean>(new TypeReference<FilmInfoResultBean>() {
        }) {
            @Override
            public void success(FilmInfoResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    final HotFilmBean hotFilmBean = result.getMovie();
                    // When the bean is null, nothing is cached or rendered, and the loading
                    // overlay stays as it was. When only the cache map is null, the bean is
                    // rendered without caching.
                    if (hotFilmBean != null) {
                        if (requestState != null) {
                            if (requestState.containsKey(movieId)) {
                                requestState.remove(movieId);
                            }
                            // A newer bean replaces any cached one for this id, so the next
                            // refreshData for the same film renders it without a request.
                            requestState.put(movieId, hotFilmBean);
                        }
                        loadNativeData(hotFilmBean);
                    }
                } else {
                    // A response that arrives but reports a non-success status is treated like a
                    // transport failure and shows the retry overlay.
                    setActivityLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                // Transport-level failures also show the retry overlay, whose button calls
                // refreshData with the stored id.
                setActivityLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
            }
        }.url(Urls.INSTANCE.getURL_GETMOVIE()).params(params).method(NR.Method.POST).doWork();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_loading_btn:
                refreshData(movieId);
                break;

            default:
                break;
        }
    }

    /**
     * Joins labels with "/" and then cuts everything from the last slash onward, which is the one
     * appended after the final item. For example, ["a","b"] becomes "a/b", while null or an empty
     * list gives an empty string.
     */
    private String getType(List<String> emotionList) {
        String s = "";
        if (emotionList != null && emotionList.size() != 0) {
            StringBuffer sb = new StringBuffer();
            for (String type : emotionList) {
                sb.append(type + "/");
            }
            s = sb.toString().substring(0, sb.toString().lastIndexOf("/"));
        }
        return s;
    }

    /**
     * The play button appears only when the trailer has a non-empty video URL. INVISIBLE, rather
     * than GONE, keeps the button's space in the layout. The click reads the URL again from the
     * bean before calling playTrailer.
     */
    private void optionMovieTrailler(final HotFilmBean hotFilmBean, View v_play) {
        if (hotFilmBean.getTrailer() != null && !Util.Companion.isEmpty(hotFilmBean.getTrailer().getVideoUrl())) {
            v_play.setVisibility(View.VISIBLE);
            v_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "MovieDetail7");
                    final String videoUrl = hotFilmBean.getTrailer().getVideoUrl();
                    if (!Util.Companion.isEmpty(videoUrl)) {
                        playTrailer(videoUrl);
                    }

                }
            });
        } else {
            v_play.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Controls the two score blocks and the divider between them. If both rates are empty, the
     * whole block and the divider are hidden. Otherwise the block follows isShowScore, and each
     * sub-block shows only a non-empty, non-zero rate. A rate of "0" hides that rate's own block.
     */
    private void optionMovieScore(HotFilmBean hotFilmBean, View ll_score, View ll_score_douban, View ll_score_imdb, TextView scoreValue, TextView scoreValue_mb, View vi_fen_line) {
        if (Util.Companion.isEmpty(hotFilmBean.getDoubanRate()) && Util.Companion.isEmpty(hotFilmBean.getImdbRate())) {
            ll_score.setVisibility(View.GONE);
            vi_fen_line.setVisibility(View.GONE);
        } else {
            if (isShowScore) {
                ll_score.setVisibility(View.GONE);
            } else {
                ll_score.setVisibility(View.VISIBLE);
            }
            // Once getImdbRate is non-empty, the middle clause is always true, so the divider
            // needs both rates non-empty and getImdbRate non-zero. For example, getDoubanRate "0"
            // with getImdbRate "7.5" shows the divider but hides the getDoubanRate block.
            if (!Util.Companion.isEmpty(hotFilmBean.getDoubanRate())
                    && (Float.valueOf(hotFilmBean.getDoubanRate()) != 0 || !Util.Companion.isEmpty(hotFilmBean.getImdbRate()))
                    && !Util.Companion.isEmpty(hotFilmBean.getImdbRate())
                    && Float.valueOf(hotFilmBean.getImdbRate()) != 0) {
                vi_fen_line.setVisibility(View.VISIBLE);
            } else {
                vi_fen_line.setVisibility(View.GONE);
            }
            if (!Util.Companion.isEmpty(hotFilmBean.getDoubanRate()) && Float.valueOf(hotFilmBean.getDoubanRate()) != 0) {
                scoreValue.setText(hotFilmBean.getDoubanRate());
                ll_score_douban.setVisibility(View.VISIBLE);
            } else {
                ll_score_douban.setVisibility(View.GONE);
            }
            if (!Util.Companion.isEmpty(hotFilmBean.getImdbRate()) && Float.valueOf(hotFilmBean.getImdbRate()) != 0) {
                scoreValue_mb.setText(hotFilmBean.getImdbRate());
                ll_score_imdb.setVisibility(View.VISIBLE);
            } else {
                ll_score_imdb.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A duration of 0 hides the length line; otherwise it is shown in minutes. An empty or zero
     * release date hides the release line; otherwise the date is formatted by formatDateChinese.
     * Neither line is set back to visible here.
     */
    private void optionMovieRelease(HotFilmBean hotFilmBean, TextView time, TextView shangying) {
        if (hotFilmBean.getDuration() == 0) {
            time.setVisibility(View.GONE);
        } else {
            time.setText("片长:   " + hotFilmBean.getDuration() + "分钟");
        }
        if (Util.Companion.isEmpty(hotFilmBean.getReleaseDate()) || hotFilmBean.getReleaseDate() == 0) {
            shangying.setVisibility(View.GONE);
        } else {
            shangying.setText("上映:   " + Util.Companion.formatDateChinese(hotFilmBean.getReleaseDate()));
        }
    }

    /**
     * Loads the poster as a bitmap through the application context, so the request follows the
     * application's lifecycle rather than the fragment's. Once the bitmap arrives, it sizes the
     * sharp view and loads a blurred copy of the same URL into the second view at the same size.
     * If the load fails, as an empty URL does, onResourceReady is not called and both views keep
     * their current content.
     */
    private void getBlurImage(String url, final ImageView realView, final ImageView blurView) {
        final Context context = CApplication.getInstance().getApplicationContext();
        Glide.with(context)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            // The height scales with the view's current width. Example: a view
                            // 1080 wide and a 540×800 bitmap give 1080/540×800 = 1600, capped at
                            // screenHeight. If the view has no width yet, the screen width is
                            // used instead.
                            int viewWidth = realView.getWidth() > 0 ? realView.getWidth() : screenWidth;
                            int h = (int) ((float) viewWidth / resource.getWidth() * resource.getHeight());
                            // A zero height, for example from a bitmap with zero height, skips the
                            // update so no empty layout is applied.
                            if (h > 0) {
                                if (h > screenHeight) {
                                    h = screenHeight;
                                }
                                // The params use the screen width rather than the width that
                                // produced h, and they assume the view sits in a FrameLayout.
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, h);
                                realView.setLayoutParams(layoutParams);
                                realView.setImageBitmap(resource);
                                // The blurred copy is loaded again from the URL at the same size,
                                // with a BlurTransformation radius of 10.
                                Glide.with(context)
                                        .load(url)
                                        .override(screenWidth, h)
                                        .bitmapTransform(new BlurTransformation(context, 10))
                                        .into(blurView);
                                Logger.Companion.e("LM", "height " + h);
                            }
                        }
                    }

                });
    }

    /**
     * Launches the trailer player for a URL. With no network, it only shows the network-error
     * toast. On a device with no mobile network info, or with mobile neither connected nor
     * connecting, it starts playback directly.
     */
    public void playTrailer(final String videoUrl) {
        if (Util.Companion.isNetAvaliable(getActivity())) {
            ConnectivityManager mConnectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            // When the mobile network is connected or connecting, the user must confirm before
            // playback, since a trailer may use a lot of data.
            if (mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                NetworkInfo.State gprs = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
                    // The popup callback's flag is true for the continue button, and only then
                    // does playback start. Cancelling does nothing further.
                    GeneralPopOnePopupwindow.showWindow(getActivity(), rootView, (epw, opt) -> {
                        if (opt) {
                            Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
                            intent.putExtra("url", videoUrl);
                            getActivity().startActivity(intent);
                        }
                    }, "您正在使用非WIFI网络，继续观看可能会消耗较多流量。", "继续观看", "取消", true);
                } else {
                    Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
                    intent.putExtra("url", videoUrl);
                    getActivity().startActivity(intent);
                }
            } else {
                Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
                intent.putExtra("url", videoUrl);
                getActivity().startActivity(intent);
            }
        } else {
            Util.Companion.toastMessage(getActivity(), getActivity().getResources().getString(R.string.net_error));
        }

    }

    /**
     * 设置页面加载情况
     */
    public void setActivityLoadingStatus(Util.LoadingStatus status) {
        // LOADING is tested in its own if, so after it the else-if chain below matches nothing.
        // LOADING_NODATA hides the overlay and clears its text. Any other status leaves the
        // overlay unchanged, and root's visibility is never touched here.
        if (status == Util.LoadingStatus.LOADING) {
            activity_loading_tv.setText("正在加载...");
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.GONE);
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
            activity_loading_tv.setText("加载失败，请重试");
        } else if (status == Util.LoadingStatus.LOADING_NODATA) {
            activity_loading_view.setVisibility(View.GONE);
            activity_loading_tv.setText("");
            activity_loading_btn.setVisibility(View.GONE);
        }
    }


}
