/*
 * Lets the user search cinemas by keyword, then either opens a cinema's ticket page or hands the
 * chosen match back to the caller as an activity result. Typing is debounced through mHandler into
 * search(). That calls getCinemaList, a city-wide query that answers with either cinema entries or
 * GD search results, or getListCinemaByMovieid, which queries by the hot movie; the
 * isMovieListJump intent extra picks which. Both requests share page, keywords and the two lists,
 * and a city success swaps the RecyclerView between two adapters, recording the shown one in
 * searchjump. On first layout frame_bg slides in from the caller's "y" position, and cancel or
 * back slides it back before finishing.
 */
package com.lanbezo.cinema.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.GDSearchResultAdapter;
import com.lanbezo.cinema.adapter.SearchCinemaAdapter;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.listener.BaseTextWatcher;
import com.lanbezo.cinema.model.CinemaByMovieIdBean;
import com.lanbezo.cinema.model.CinemaListDataBean;
import com.lanbezo.cinema.model.GDSearchResultDataBean;
import com.lanbezo.cinema.model.ListCinemaByCityBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView serachcinemaRv;

    private EditText serachcinema_edt_input;
    private View searchcinema_close;
    private TextView serachcinema_img_cancal;
    private PtrClassicFrameLayout list_view_with_empty_view_fragment_ptr_frame;
    /**
     * Replaced wholesale by each successful cinema response. Item clicks index into it, and that
     * stays aligned because the adapter shows the first entries of this same list in the same
     * order.
     */
    private List<CinemaListDataBean> cinemalist = new ArrayList<CinemaListDataBean>();
    private List<GDSearchResultDataBean> GDSearchResultlist = new ArrayList<GDSearchResultDataBean>();
    private SearchCinemaAdapter adapter;
    private GDSearchResultAdapter gdadapter;

    /**
     * One-based page index sent as pageIndex. Every new search and refresh resets it to 1, and
     * only load-more raises it.
     */
    private int page = 1;
    /**
     * Last successful response of each request kind. Load-more reads pageTotal from these, so the
     * matching one must already hold a response when load-more runs.
     */
    private CinemaByMovieIdBean CinemaByMovieIdBean;
    private ListCinemaByCityBean listCinemaByCityBean;
    private LinearLayout no_seach_user;
    /**
     * Read from the intent in initData. When true, every fetch goes to the movie-based endpoint
     * instead of the city search.
     */
    private boolean isMovieListJump;
    private RelativeLayout rl_search;
    private LinearLayout ll_bg;
    private FrameLayout frame_bg;
    private View view_line;
    private String keywords;
    /**
     * Set when the exit animation starts, so a second back press or cancel tap cannot start
     * another exit.
     */
    private boolean finishing;
    /**
     * Only used below Jelly Bean, where the layout listener stays registered. It makes the enter
     * animation run once.
     */
    private boolean removeOnGlobal=true;
    private boolean isshowAllCinema;
    private Button bt_all_film;
    /**
     * -1 until a city search returns data. It becomes 1 when the cinema adapter is attached and 2
     * when the GD adapter is attached. It also picks the searchType extra on Enter and which
     * pageTotal load-more checks.
     */
    private int searchjump=-1;

    @Override
    public int getContentView() {
        return R.layout.layout_activity_searchcinema;
    }

    @Override
    public void initView() {
        serachcinema_edt_input = (EditText) getView(R.id.serachcinema_edt_input);
        searchcinema_close = getView(R.id.searchcinema_close);
        serachcinema_img_cancal = (TextView) getView(R.id.serachcinema_img_cancal);
        list_view_with_empty_view_fragment_ptr_frame = (PtrClassicFrameLayout) getView(R.id.list_view_with_empty_view_fragment_ptr_frame);
        serachcinemaRv = (RecyclerView) getView(R.id.serachcinema_rv);
        no_seach_user = (LinearLayout) getView(R.id.no_seach_user);
        rl_search = (RelativeLayout) getView(R.id.rl_search);
        ll_bg = (LinearLayout) getView(R.id.ll_bg);
        frame_bg = (FrameLayout) getView(R.id.frame_bg);
        view_line = getView(R.id.view_line);
        bt_all_film = (Button) getView(R.id.bt_all_film);
        // May be null. In that case refresh and initData send no searchKey, and nothing is fetched
        // until the user types.
        keywords = getIntent().getStringExtra("keywords");
        serachcinema_edt_input.setText(keywords);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        serachcinemaRv.setLayoutManager(linearLayoutManager);
        // Both adapters are built, but cinemaAdapter runs second, so the cinema adapter is the one
        // attached at start. getListCinemaByMovieid relies on that, since it fills the cinema
        // adapter without calling setAdapter.
        GDSearchAdapter();
        cinemaAdapter();
        list_view_with_empty_view_fragment_ptr_frame.setLastUpdateTimeRelateObject(this);
        list_view_with_empty_view_fragment_ptr_frame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (isMovieListJump) {
                    // Worked example: with pageTotal 3 and page 1, 2 < 3, so page becomes 2 and is
                    // fetched. At page 2, 3 < 3 fails, and the footer is closed with no request.
                    if (page + 1 < CinemaByMovieIdBean.getCinemaList().getPageTotal()) {
                        page++;
                        getListCinemaByMovieid(null);
                    } else {
                        list_view_with_empty_view_fragment_ptr_frame.refreshComplete();
                    }

                } else {
                    // searchjump 1 means the last city response carried cinema entries, so that
                    // list's pageTotal governs and no searchKey is sent. Otherwise the GD result's
                    // pageTotal is checked and the keyword is sent again.
                    if(searchjump==1){
                        if (page + 1 < listCinemaByCityBean.getCinemaList().getPageTotal()) {
                            page++;
                            getCinemaList(null);
                        } else {
                            list_view_with_empty_view_fragment_ptr_frame.refreshComplete();
                        }
                    }else{
                        if (page + 1 < listCinemaByCityBean.getGdSearchResult().getPageTotal()) {
                            page++;
                            getCinemaList(keywords);
                        } else {
                            list_view_with_empty_view_fragment_ptr_frame.refreshComplete();
                        }

                    }


                }

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1. A null keywords value sends the request
                // without a searchKey.
                page = 1;
                if (keywords==null) {
                    if (isMovieListJump) {
                        getListCinemaByMovieid(null);
                    } else {
                        getCinemaList(null);
                    }
                } else {
                    if (isMovieListJump) {
                        getListCinemaByMovieid(keywords);
                    } else {
                        getCinemaList(keywords);
                    }

                }

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Returning false from both checks keeps pull gestures from starting load-more or
                // refresh. The handler methods above therefore run only when triggered from code.
                return false;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }


        });
        list_view_with_empty_view_fragment_ptr_frame.setResistance(1.7f);
        list_view_with_empty_view_fragment_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        list_view_with_empty_view_fragment_ptr_frame.setDurationToClose(500);
        // Refresh fires on release rather than while pulling, and the header stays shown until
        // refreshComplete is called.
        list_view_with_empty_view_fragment_ptr_frame.setPullToRefresh(false);
        list_view_with_empty_view_fragment_ptr_frame.setKeepHeaderWhenRefresh(true);
        list_view_with_empty_view_fragment_ptr_frame.postDelayed(() -> {
        }, 100);
        serachcinema_img_cancal.setOnClickListener(this);
        searchcinema_close.setOnClickListener(this);
        bt_all_film.setOnClickListener(this);
        // When the field becomes empty, the clear icon hides and both adapters are emptied. When
        // it has text, keywords is copied from it, and search() later reads that field.
        serachcinema_edt_input.addTextChangedListener(new BaseTextWatcher(serachcinema_edt_input, 50, "文字过多",
                new BaseTextWatcher.HasContentListener() {
                    @Override
                    public void hasContent(boolean hasContent) {
                        if (hasContent) {
                             keywords = serachcinema_edt_input.getText().toString();
                            searchcinema_close.setVisibility(View.VISIBLE);
                            if (!Util.Companion.isEmpty(keywords)) {

                            }
                        } else {
                            searchcinema_close.setVisibility(View.GONE);
                            clearcinema();
                            cleargd();
                        }

                    }
                }));
        serachcinema_edt_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce. Each edit cancels the pending what=1 message and queues a new one 500
                // ms out. Typing "a" then "b" within 500 ms therefore searches once, 500 ms after
                // the "b".
                mHandler.removeMessages(1);
                Message m = mHandler.obtainMessage();
                m.what = 1;
                m.obj = s.toString();
                mHandler.sendMessageDelayed(m, 500);
            }
        });
        serachcinema_edt_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //修改回车键功能
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                         // Only the ACTION_DOWN of Enter is consumed here. With text it returns
                         // the keywords to the caller; with an empty field it only shows a toast
                         // and stays open.
                         if(serachcinema_edt_input.getText().length()>0){
                                page = 1;
                                Intent intent = new Intent();
                                intent.putExtra("keywords", keywords);
                                // searchType is added only once a result mode is known. While
                                // searchjump is still -1, the caller receives keywords alone.
                                if(searchjump ==1){
                                    intent.putExtra("searchType", 1);
                                }else if(searchjump ==2){
                                    intent.putExtra("searchType", 2);
                                }
                                // Result code 200 tells the caller to run its own search with
                                // these keywords.
                                setResult(200,intent);
                                finish();
                    }else{
                        Util.Companion.toastMessage(SearchActivity.this, "请输入关键字");
                    }
                    return true;
                }
                return false;
            }
        });
        serachcinemaRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard. Returning false lets the RecyclerView
                // still handle the scroll or click.
                Util.Companion.hideSoft(SearchActivity.this, serachcinema_edt_input);
                return false;
            }
        });
        frame_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // removeOnGlobalLayoutListener exists from API 16, so on those versions the
                    // listener detaches after its first call and the animation runs once.
                    frame_bg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    performEnterAnimation();
                }else{
                    // Older versions keep the listener attached, so the flag and the height check
                    // make the animation start only once, after frame_bg has a real size.
                    if(removeOnGlobal&&frame_bg.getHeight()>0){
                        performEnterAnimation();
                        removeOnGlobal = false;
                        Logger.Companion.e("search","this is frist:");
                    }
                }
            }
        });

    }

    /**
     * Handles only the what=1 messages queued by the text watcher. It is created on the main
     * thread, so search() and the UI updates it triggers stay there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the text at the time of the edit. search() only logs it.
            search(msg.obj + "");
        }
    };

    /**
     * Requests with the keywords field rather than key. It does nothing when the input is empty,
     * so clearing the field never sends a request.
     */
    private void search(String key) {
        Logger.Companion.e("search","this is search key :"+key);
        if(serachcinema_edt_input.getText().length()>0){
            page = 1;
            if (isMovieListJump) {
                getListCinemaByMovieid(keywords);
            } else {
                getCinemaList(keywords);
            }
        }
    }


    private void cinemaAdapter() {
        adapter = new SearchCinemaAdapter(this, R.layout.item_activity_search_cinema, cinemalist);
        serachcinemaRv.setAdapter(adapter);
        // Opens the ticket screen for the tapped cinema. The position maps straight into
        // cinemalist because the adapter shows that list's leading entries.
        adapter.setOnItemClickListener((holder, view, position) -> {
                MobclickAgent.onEvent(this, "DestinationSearch1");
            Intent intent = new Intent(this, BuyTicketsActivity.class);
            intent.putExtra("cinemaListDataBean", cinemalist.get(position));
            startActivity(intent);

        });
    }

    private void GDSearchAdapter() {
        gdadapter = new GDSearchResultAdapter(this, R.layout.item_activity_search_cinema, GDSearchResultlist);
        serachcinemaRv.setAdapter(gdadapter);
        gdadapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                MobclickAgent.onEvent(SearchActivity.this, "DestinationSearch2");
                Intent intent = new Intent();
                // Returns RESULT_OK with the tapped GD item and the current keywords. The cast
                // throws ClassCastException if the item type is not Serializable.
                intent.putExtra("GdSearchResult", (Serializable) gdadapter.getItem( position));
                intent.putExtra("keywords", keywords);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Runs the first search only when the intent supplied keywords. The cursor moves to the
        // end of the prefilled text and the clear icon shows.
        isMovieListJump = getIntent().getBooleanExtra("isMovieListJump", false);
        if (!Util.Companion.isEmpty(keywords)) {
            serachcinema_edt_input.setSelection(serachcinema_edt_input.getText().length());
            searchcinema_close.setVisibility(View.VISIBLE);
            if (isMovieListJump) {
                getListCinemaByMovieid(keywords);
            } else {
                getCinemaList(keywords);
            }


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
            // Cancel plays the exit animation. The finishing flag guards against a repeated tap
            // while it runs.
            case R.id.serachcinema_img_cancal:
                 MobclickAgent.onEvent(this, "DestinationSearch3");
                if (!finishing) {
                    finishing = true;
                    performExitAnimation();
                }
                break;
            case R.id.searchcinema_close:
                // Clearing the text also fires afterTextChanged, but the queued search returns
                // early because the field is empty.
                serachcinema_edt_input.setText("");
                cleargd();
                clearcinema();
                break;
            case R.id.bt_all_film:
                // Result code 500 with isshowAllCinema tells the caller to drop the search and
                // show every cinema.
                isshowAllCinema = true;
                serachcinema_edt_input.setText("");
                page = 1;
                Intent intent = new Intent();
                intent.putExtra("isshowAllCinema", true);
                setResult(500,intent);
                finish();
                break;
        }
    }
    /**
     * The null checks let these be called from watcher callbacks even before initView has created
     * the adapters.
     */
    public void cleargd(){
        if(gdadapter!=null) {
            gdadapter.clear();
        }
    }
    public void clearcinema(){
        if(adapter!=null) {
            adapter.clear();
        }
    }

    /**
     * @param searchString 搜索关键字
     */
    private void getCinemaList(String searchString) {

        Map<String, Object> params = new HashMap<>();
        params.put("cityId", CApplication.getCity().getId());
        params.put("pageIndex", page + "");
        // searchKey is omitted for a null or empty string, which turns the request into a plain
        // city listing.
        if (!Util.Companion.isEmpty(searchString)) {
            params.put("searchKey", searchString + "");

        }
        // Coordinates are sent only when both are above zero. A city with no stored location (0)
        // therefore sends none, and so do negative latitudes or longitudes.
        if (CApplication.getCity().getGlatitude() > 0 && CApplication.getCity().getGlongitude() > 0) {
            params.put("latitude", CApplication.getCity().getGlatitude() + "");
            params.put("longitude", CApplication.getCity().getGlongitude() + "");
        }
        new NR<ListCinemaByCityBean>(new TypeReference<ListCinemaByCityBean>() {
        }) {
            @Override
            public void success(ListCinemaByCityBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("yf",resultStr+"");
                // For a null result or a non-success status nothing changes, including the refresh
                // header, which stays open.
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {

                    list_view_with_empty_view_fragment_ptr_frame.refreshComplete();
                    listCinemaByCityBean = result;
                    serachcinemaRv.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        //搜索正常
                    serachcinemaRv.setVisibility(View.VISIBLE);
                    no_seach_user.setVisibility(View.GONE);
                    // Cinema entries take precedence. GD results are shown only when the cinema
                    // list is absent or empty.
                    if(result.getCinemaList()!=null&&! (result.getCinemaList().getData().size()<=0)){
                        adapter.setSearchString(serachcinema_edt_input.getText().toString());
                        cinemalist = result.getCinemaList().getData();
                        // The adapter is re-attached only when the mode changes, so a repeated
                        // search in the same mode keeps the existing adapter and scroll state.
                        if(searchjump!=1) {
                            adapter.clear();
                            serachcinemaRv.setAdapter(adapter);
                        }
                        searchjump=1;
                        clearcinema();
                        // At most 10 rows are shown. With 25 entries, rows 0–9 appear, while
                        // cinemalist still holds all 25.
                        if(result.getCinemaList().getData().size() >10 ){
                            adapter.setData(result.getCinemaList().getData().subList(0,10));
                        }else{
                            adapter.setData(result.getCinemaList().getData());
                        }
                    }
                    else if(result.getGdSearchResult()!=null&&!(result.getGdSearchResult().getData().size()<=0)){
                        gdadapter.setSearchString(serachcinema_edt_input.getText().toString());
                        GDSearchResultlist = result.getGdSearchResult().getData();
                            // Mirrors the cinema branch: switch to gdadapter only on a mode
                            // change, mark mode 2, then show at most the first 10 results.
                            if(searchjump!=2) {
                                gdadapter.clear();
                                serachcinemaRv.setAdapter(gdadapter);
                            }
                            searchjump=2;
                            cleargd();
                            if(result.getGdSearchResult().getData().size() >10 ){
                                gdadapter.setData(result.getGdSearchResult().getData().subList(0,10));
                            }else{
                                gdadapter.setData(result.getGdSearchResult().getData());
                            }
                    }else{//两个都没有
                            // Neither list has data, so the empty-result view replaces the list.
                            serachcinemaRv.setVisibility(View.GONE);
                            no_seach_user.setVisibility(View.VISIBLE);

                    }
                }
            }
            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                // A failed request hides the list and shows the empty view. The refresh header is
                // not closed here.
                serachcinemaRv.setVisibility(View.GONE);
                no_seach_user.setVisibility(View.VISIBLE);
            }
        }.url(Urls.INSTANCE.getURL_GET_LISTCINEMABYCITYID()).params(params).method(NR.Method.POST).doWork();

    }


    /**
     * @param searchString 搜索关键字
     */
    private void getListCinemaByMovieid(String searchString) {

        Map<String, Object> params = new HashMap<>();
        // The movie id comes from the app's current hot movie. isSearchTip is fixed at 1 and
        // showtimeDate is sent empty.
        params.put("movieId", CApplication.getInstance().getHotMovie().getMovieId());
        params.put("cityId", CApplication.getCity().getId());
        params.put("isSearchTip", 1);
        params.put("pageIndex", page + "");
        if (!Util.Companion.isEmpty(searchString)) {
            params.put("searchKey", searchString + "");

        }
        if (CApplication.getCity().getGlatitude() > 0 && CApplication.getCity().getGlongitude() > 0) {
            params.put("latitude", CApplication.getCity().getGlatitude() + "");
            params.put("longitude", CApplication.getCity().getGlongitude() + "");
        }
        params.put("showtimeDate", "");
        new NR<CinemaByMovieIdBean>(new TypeReference<CinemaByMovieIdBean>() {
        }) {
            @Override
            public void success(CinemaByMovieIdBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("yf",resultStr+"");
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    list_view_with_empty_view_fragment_ptr_frame.refreshComplete();
                    serachcinemaRv.setVisibility(View.VISIBLE);
                    CinemaByMovieIdBean = result;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    adapter.setSearchString(serachcinema_edt_input.getText().toString());
                    //结果
                    if (result.getCinemaList() != null && result.getCinemaList().getData() != null && result.getCinemaList().getData().size() > 0) {
                        serachcinemaRv.setVisibility(View.VISIBLE);
                        no_seach_user.setVisibility(View.GONE);
                        cinemalist = result.getCinemaList().getData();
                        if (result.getCinemaList().getData().size() > 0) {
                            // page drops back to 1 on every successful movie response.
                            page = 1;
                            clearcinema();
                            // Same 10-row cap as the city search. Worked example: 12 entries show
                            // rows 0–9.
                            if(result.getCinemaList().getData().size() >10 ){
                                //结果
                                adapter.setData(result.getCinemaList().getData().subList(0,10));
                            }else{
                                adapter.setData(result.getCinemaList().getData());
                            }
                        }
                    } else {
                        //无内容
                        serachcinemaRv.setVisibility(View.GONE);
                        no_seach_user.setVisibility(View.VISIBLE);
                    }
                }


            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                serachcinemaRv.setVisibility(View.GONE);
                no_seach_user.setVisibility(View.VISIBLE);
            }
        }.url(Urls.INSTANCE.getURL_GET_LISTCINEMABYMOVIEID()).params(params).method(NR.Method.POST).doWork();
    }

    private void performEnterAnimation() {
        // Worked example: if the caller passed y=300 and frame_bg's top is on screen at 75, dy is
        // 225. The frame is first pushed 225 px down to sit where the caller's bar was.
        float originY = this.getIntent().getIntExtra("y", 0);
        int[] location = new int[2];
        frame_bg.getLocationOnScreen(location);
        float finalY = location[1];
        float dy = originY - finalY;
        frame_bg.setY(frame_bg.getY() + dy);//将frame移到起始位置
        // Animates from that shifted position to Y 0, the top of its parent, over 500 ms.
        ValueAnimator va1 = ValueAnimator.ofFloat(frame_bg.getY(), 0f);//属性值的变化
        va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                frame_bg.setY((Float) animation.getAnimatedValue());
            }
        });
        //加一个监听，实现动画结束显示
        va1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The cancel text and divider hide while moving and reappear at the end. The field
                // gets focus and the keyboard only after the slide finishes.
                serachcinema_img_cancal.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                serachcinema_img_cancal.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                serachcinema_edt_input.setFocusable(true);                   //定义EditText可以获得输入焦点
                serachcinema_edt_input.setFocusableInTouchMode(true);
                serachcinema_edt_input.requestFocus();                       //显示输入框，获取输入焦点
                InputMethodManager mInputManager = (InputMethodManager) serachcinema_edt_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputManager.showSoftInput(serachcinema_edt_input, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The background fades in over 600 ms, so it finishes just after the 500 ms slide.
        ValueAnimator va2 = ValueAnimator.ofFloat(0f, 1.0f);//属性值的变化
        va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ll_bg.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        va2.setDuration(600);
        va1.setDuration(500);
        va2.start();
        va1.start();

    }
    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the screen directly. The exit animation's
        // end callback calls finish.
        if (!finishing) {
            finishing = true;
            performExitAnimation();
        }
    }
    private void performExitAnimation() {
        // Same dy as on entry. Worked example: y=300 and on-screen top 75 give dy 225, so the
        // frame slides 225 px down back to the caller's position.
        float originY = this.getIntent().getIntExtra("y", 0);
        int[] location = new int[2];
        frame_bg.getLocationOnScreen(location);
        float finalY = location[1];
        float dy = originY - finalY;
        ValueAnimator va1 = ValueAnimator.ofFloat(frame_bg.getY(), frame_bg.getY() + dy);
        va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                frame_bg.setY((Float) animation.getAnimatedValue());
            }
        });
        //动画结束时关闭页面
        va1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Calling overridePendingTransition(0, 0) after finish stops a system window
                // animation from playing on top of the custom exit.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The search bar narrows horizontally to 90% while the frame slides and the background
        // fades to transparent, all over 500 ms.
        ValueAnimator va2 = ValueAnimator.ofFloat(1f, 0.9f);
        va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rl_search.setScaleX((Float) animation.getAnimatedValue());
            }
        });
        ValueAnimator va3 = ValueAnimator.ofFloat(1f, 0f);
        va3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ll_bg.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        va3.setDuration(500);
        va1.setDuration(500);
        va2.setDuration(500);
        va3.start();
        va1.start();
        va2.start();

    }

}
