/*
 * Hosts the home screen's two tabs, a movie list and a cinema list, as child fragments sharing one
 * container, plus the toolbar city selector. A tab switch goes through addFragment, which hides
 * the current child and adds or shows the target, and through changeTabBg, which restyles the
 * labels and cursors and records currentIndex. Tapping the city label starts SearchCityActivity
 * with request 1; a result code of 1 marks the city as changed, sets the application's distance
 * source flag, updates the label and reloads the active tab's data. The latest instance is kept in
 * a static field, and app bar dragging is turned off during setup.
 */
package com.lanbezo.cinema.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lanbezo.cinema.BaseFragment;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.LoadingActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.activity.SearchCityActivity;
import com.lanbezo.cinema.view.MainToolBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 影城主页
 */

public class CinemaMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Both children are created with this fragment and reused; addFragment adds each to the
     * container at most once and afterwards only hides or shows it.
     */
    private MovieListFragment movieListFragment = new MovieListFragment();
    private CinemaListFragment cinemaListFragment = new CinemaListFragment();
    /**
     * Null until the first addFragment; compared by identity to detect that the chosen tab is
     * already showing.
     */
    private Fragment currentFragment = null;
    private MainToolBar mainToolBar;
    private View movieCursor, cinemaCursor;
    private View movieView, cinemaView;
    /**
     * 0 means the movie tab and 1 the cinema tab; only changeTabBg writes it.
     */
    private int currentIndex = 0;
    private TextView tv_movie, tv_cinema, tv_main_city;
    public static int TAG = 100;
    /**
     * Set in initView to the most recently created instance so code outside this class can reach
     * it.
     */
    public static CinemaMainFragment instance;
    private View ll_main_location;

    private AppBarLayout appBarLayout;
    /**
     * Set to true in onActivityResult when a city search result arrives.
     */
    public  boolean isChangeCity =false;
    @Override
    protected void initView() {
        instance = this;
        // Registers this fragment with the inherited handler under its class key, the same keyed
        // mechanism onClick uses to send CinemaListFragment.MSG.
        handler.addKeyHandler(CinemaMainFragment.class, this);
        appBarLayout = (AppBarLayout) getView(R.id.appbar);
        // The toolbar must be the app bar's first child; the tab views are then found through its
        // root view, the top of the whole view hierarchy.
        mainToolBar = (MainToolBar) appBarLayout.getChildAt(0);
        View view = mainToolBar.getRootView();
        movieView = view.findViewById(R.id.ll_main_movie);
        cinemaView = view.findViewById(R.id.ll_main_cinema);
        movieCursor = view.findViewById(R.id.v_movie_cursor);
        cinemaCursor = view.findViewById(R.id.v_cinema_cursor);
        tv_movie = (TextView) view.findViewById(R.id.tv_main_movie);
        tv_cinema = (TextView) view.findViewById(R.id.tv_main_cinema);
        tv_main_city = (TextView) view.findViewById(R.id.tv_main_city);
        ll_main_location =  mainToolBar.getLocationView();
        movieView.setOnClickListener(this);
        cinemaView.setOnClickListener(this);
        mainToolBar.getLocationView().setOnClickListener(this);
        // The movie tab is selected first, which also sets currentFragment before any later tab
        // switch or activity result uses it.
        changeTargetFragment(0);
        // Turns off dragging the app bar by touch; it can still expand or collapse
        // programmatically, as the cinema tab switch does.
        forbidAppBarScroll(true);
        tv_main_city.setText(CApplication.getCity().getName());
    }


    /**
     * Starts false, so the first forbidAppBarScroll(true) takes effect and later calls with the
     * same value return early.
     */
    private boolean forbidAppBarScroll;

    /**
     * 禁止或恢复AppBarLayout的拖动，通过setDragCallback(callback)实现
     *
     * @param forbid
     */
    private void forbidAppBarScroll(boolean forbid) {
        if (forbid == forbidAppBarScroll) {
            return;
        }
        if (forbid) {
            forbidAppBarScroll = true;
            // Before the app bar has been laid out, the callback is installed on the first global
            // layout instead, and the listener removes itself so it runs only once.
            if (ViewCompat.isLaidOut(appBarLayout)) {
                setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
            } else {
                appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // removeGlobalOnLayoutListener is the older name of the same call,
                                // needed on platforms below Jelly Bean.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                                setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                        return false;
                                    }
                                });
                            }
                        });
            }
        } else {
            forbidAppBarScroll = false;
            if (ViewCompat.isLaidOut(appBarLayout)) {
                setAppBarDragCallback(null);
            } else {
                appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                                setAppBarDragCallback(null);
                            }
                        });
            }
        }
    }

    /**
     * Restarts from the loading screen: the hosting activity finishes, the application's exit
     * runs, and then LoadingActivity is started.
     */
    public void reCreateFragment() {
        getActivity().finish();
        CApplication.getInstance().exit();
        Intent maimIntent = new Intent(getActivity(), LoadingActivity.class);
        startActivity(maimIntent);
    }

    private void setAppBarDragCallback(AppBarLayout.Behavior.DragCallback callback) {
        // Requires the app bar's parent to be a CoordinatorLayout with an AppBarLayout.Behavior; a
        // null callback gives back the default drag handling.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.setDragCallback(callback);
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * 切换到对应的页面
     */
    public void changeTargetFragment(int TAG) {
        // Restyles the tabs first and then swaps the child, so the labels change even when the
        // chosen child is already showing.
        changeTabBg(TAG);
        addFragment(TAG);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_main;
    }


    /**
     * 切换电影/影城列表页面
     *
     * @param index
     */
    private void addFragment(int index) {
        ((MainActivity) getActivity()).hideBuyGoodBtn();
        // The transaction is opened before the switch; an early return for the tab already showing
        // leaves it uncommitted, so nothing changes.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        switch (index) {
            case 0:
                if (currentFragment != null) {
                    if (currentFragment == movieListFragment) {
                        return;
                    }
                    if (!movieListFragment.isAdded()) {
                        // commitAllowingStateLoss lets the switch run even after the activity has
                        // saved its state, at the cost of this change not being kept in that saved
                        // state.
                        ft.hide(currentFragment).add(R.id.container, movieListFragment).commitAllowingStateLoss();
                    } else {
                        ft.hide(currentFragment).show(movieListFragment).commitAllowingStateLoss();
                    }
                    currentFragment = movieListFragment;
                } else {
                    // First selection: nothing to hide, so the child is only added.
                    ft.add(R.id.container, movieListFragment).commitAllowingStateLoss();
                    currentFragment = movieListFragment;
                }
                break;
            case 1:
                // Expands the app bar on every cinema selection, including when the cinema tab is
                // already showing.
                appBarLayout.setExpanded(true);

                if (currentFragment != null) {
                    if (currentFragment == cinemaListFragment) {
                        return;
                    }
                    if (!cinemaListFragment.isAdded()) {
                        ft.hide(currentFragment).add(R.id.container, cinemaListFragment).commitAllowingStateLoss();
                    } else {
                        ft.hide(currentFragment).show(cinemaListFragment).commitAllowingStateLoss();
                    }
                    currentFragment = cinemaListFragment;
                } else {
                    ft.add(R.id.container, cinemaListFragment).commitAllowingStateLoss();
                    currentFragment = cinemaListFragment;
                }
                break;
        }
    }

    public Fragment getMovieListFragment() {
        return this.movieListFragment;
    }

    public Fragment getCinemaListFragment() {
        return this.cinemaListFragment;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_main_movie:
                MobclickAgent.onEvent(getActivity(), "Homepage1");
                // Here the child is swapped before the tab restyle, the reverse of
                // changeTargetFragment; the end state is the same.
                addFragment(0);
                changeTabBg(0);
                break;
            case R.id.ll_main_cinema:
                MobclickAgent.onEvent(getActivity(), "Homepage2");
                addFragment(1);
                changeTabBg(1);
                // Sent on every cinema tab click, with an empty payload, even when that tab is
                // already showing.
                handler.putMessageKey(CinemaListFragment.class, CinemaListFragment.MSG,"");
                break;
            case R.id.ll_main_location:
                MobclickAgent.onEvent(getActivity(), "HomepageMovieList1");
                Intent intent = new Intent(getActivity(), SearchCityActivity.class);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 切换选中标签样式
     *
     * @param index
     */
    public void changeTabBg(int index) {
        // An index other than 0 or 1 is still stored but no style changes.
        currentIndex = index;
        switch (index) {
            case 0:
                movieCursor.setVisibility(View.VISIBLE);
                tv_movie.setTypeface(Typeface.DEFAULT_BOLD);
                // The selected label uses the large size and bold, the other one the big size; the
                // sizes are passed in pixels from dimension resources.
                tv_movie.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.large));
                cinemaCursor.setVisibility(View.INVISIBLE);
                tv_cinema.setTypeface(Typeface.DEFAULT);
                tv_cinema.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.big));
                break;
            case 1:
                cinemaCursor.setVisibility(View.VISIBLE);
                tv_cinema.setTypeface(Typeface.DEFAULT_BOLD);
                tv_cinema.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.large));
                movieCursor.setVisibility(View.INVISIBLE);
                tv_movie.setTypeface(Typeface.DEFAULT);
                tv_movie.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.big));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void clearCinemaData() {
    }

    /**
     * Only the active tab reloads for the new city; the other one is left as it is.
     */
    public void getDataByChangeCity() {
        if (currentIndex == 0) {
            if (movieListFragment != null) {
                movieListFragment.changeDataByCity();
            }
        } else {
            if (cinemaListFragment != null) {
                cinemaListFragment.changeDataByCity();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);//必须调用
        // Each time this fragment becomes visible the movie list refreshes, whichever tab is
        // active.
        if (!hidden) {
            if (null!=movieListFragment) {
                movieListFragment.refreshData();
            }
        }
    }

    /**
     * 更改城市名称
     *
     */
    public void notifyCityName() {
        tv_main_city.setText(""+CApplication.getCity().getName());

    }

    /**
     * Enables or disables taps on the city selector, which otherwise opens SearchCityActivity.
     */
    public void locationClickable(boolean b){
        ll_main_location.setClickable(b);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs request code 1, result code 1 and a non-null Intent; any other result leaves the
        // city state unchanged.
        if(requestCode == 1 && resultCode == 1&&data!=null){
            isChangeCity = true;
            // Without a location fix in MainActivity the flag becomes 2; with a fix it is 1 when
            // the located city matches the selected city, and 2 otherwise.
            if (MainActivity.mainInstance.aMapLocation == null){
                CApplication.getCity();
                CApplication.getInstance().setIsFromDistance(2);
            } else {
                if (CApplication.isCurrentCity(CApplication.createCityByAMapLocation(MainActivity.mainInstance.aMapLocation))) {
                    CApplication.getInstance().setIsFromDistance(1);
                } else {
                    CApplication.getInstance().setIsFromDistance(2);
                }
            }
            tv_main_city.setText(""+CApplication.getCity().getName());

            getDataByChangeCity();
            // Forwarded after the reload so the active child also sees the result; currentFragment
            // has been set by the first tab selection in initView.
            currentFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
