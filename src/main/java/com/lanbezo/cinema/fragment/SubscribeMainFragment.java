/*
 * Hosts two tabbed child pages, a cinema list at index 0 and a movie list at index 1, under a
 * collapsing app bar whose toolbar holds the tab headers and a location button. initView wires the
 * tab views, shows the cinema page and blocks dragging of the app bar. Tab clicks and outside
 * calls both go through addFragment, which hides or shows the child fragments, and through
 * changeTabBg, which restyles the headers. currentIndex and currentFragment are the shared state
 * those two paths keep in step. A city chosen in SearchCityActivity returns through
 * onActivityResult, which refreshes data and forwards the result to the visible child.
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
import com.lanbezo.cinema.view.MainSubToolBar;

public class SubscribeMainFragment extends BaseFragment implements View.OnClickListener {
    public static int TAG = 100;
    private Fragment currentFragment = null;
    private int currentIndex = 0;
    private AppBarLayout appBarLayout;
    private View movieView;
    private View cinemaView;
    private View movieCursor;
    private View cinemaCursor;
    private TextView tv_movie;
    private TextView tv_cinema;

    private CinemaSubscribeFragment cinemaListFragment;
    private MovieSubscribeFragment movieListFragment;
    private MainSubToolBar mainToolBar;
    public boolean isChangeCity = false;
    private boolean forbidAppBarScroll;

    @Override
    protected void initView() {
        // Registers this instance with the shared key handler so other screens can reach it by
        // class.
        handler.addKeyHandler(SubscribeMainFragment.class,this);
        appBarLayout = (AppBarLayout) getView(R.id.appbar);
        /**电影影院探索和我的toolbar*/
        mainToolBar = (MainSubToolBar) appBarLayout.getChildAt(0);
        // The tab and location views belong to the toolbar's hierarchy, so they are looked up from
        // its root view rather than through getView.
        View view = mainToolBar.getRootView();
        movieView = view.findViewById(R.id.ll_main_movie);
        cinemaView = view.findViewById(R.id.ll_main_cinema);
        movieCursor = view.findViewById(R.id.v_movie_cursor);
        cinemaCursor = view.findViewById(R.id.v_cinema_cursor);
        tv_movie = (TextView) view.findViewById(R.id.tv_main_movie);
        tv_cinema = (TextView) view.findViewById(R.id.tv_main_cinema);
        movieView.setOnClickListener(this);
        cinemaView.setOnClickListener(this);
        view.findViewById(R.id.ll_main_location).setOnClickListener(this);


        // Only the child content is switched here; the header styling for index 0 relies on the
        // layout's initial state because changeTabBg is not called.
        changeTargetFragment(0);
        // The flag starts false, so this call passes the same-state guard and takes effect.
        forbidAppBarScroll(true);

    }

    private void forbidAppBarScroll(boolean forbid) {
        // Repeated calls with the current state return at once, so no duplicate layout listeners
        // are queued.
        if (forbid==forbidAppBarScroll){
            return;
        }
        if (forbid){
            forbidAppBarScroll=true;
            // The behaviour is read from the coordinator's layout params, which may not hold it
            // until the coordinator has laid out; before that the callback is deferred to the
            // first global layout.
            if (ViewCompat.isLaidOut(appBarLayout)) {
                setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        // Refusing every drag stops touches on the app bar itself from collapsing
                        // it.
                        return false;
                    }
                });
            }else {
                appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= 16) {
                            // The listener removes itself so it runs only once; API 16 renamed the
                            // removal method, hence the version branch.
                            appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                            @Override
                            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                return false;
                            }
                        });
                    }
                });

            }
        } else {
            forbidAppBarScroll=false;
            if (ViewCompat.isLaidOut(appBarLayout)) {
                // A null callback puts the behaviour back to its default dragging.
                setAppBarDragCallback(null);
            }else {
                appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= 16) {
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

    public void reCreateFragment() {
        // Finishes the host, calls the application's exit routine and relaunches LoadingActivity;
        // the finished activity still serves as the Intent's context.
        getActivity().finish();
        CApplication.getInstance().exit();
        Intent maimIntent = new Intent(getActivity(), LoadingActivity.class);
        startActivity(maimIntent);
    }

    private void setAppBarDragCallback(AppBarLayout.Behavior.DragCallback dragCallback) {
        CoordinatorLayout.LayoutParams appbarLp =
                (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) appbarLp.getBehavior();
        // Throws ClassCastException if the app bar's behaviour is not an AppBarLayout.Behavior,
        // and NullPointerException if none is set yet.
        behavior.setDragCallback(dragCallback);
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public void changeTargetFragment(int index) {
        addFragment(index);
    }

    public void changeFragmentData(int index) {
        // Unlike changeTargetFragment, this also restyles the tabs, posts a refresh message to the
        // matching child class and expands the app bar with animation.
        addFragment(index);
        changeTabBg(index);
        if (index == 0){

          handler.putMessageKey(CinemaSubscribeFragment.class,CinemaSubscribeFragment.MSG,"");

        }else if(index==1) {

            handler.putMessageKey(MovieSubscribeFragment.class,1201,"");
        }
        if (getAppBarLayout() != null) {
            getAppBarLayout().setExpanded(true, true);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_subscribe;
    }

    private void addFragment(int index) {
        ((MainActivity) getActivity()).hideBuyGoodBtn();
        // A transaction is begun on every call but only committed when the visible child actually
        // changes; an index other than 0 or 1 leaves it unused.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        switch (index) {
            case 0://影院
                currentIndex = 0;
                if (cinemaListFragment == null) {
                    //这里并未使用fragment的参数传递;
                    cinemaListFragment = new CinemaSubscribeFragment();
                }
                // Example: first call with 0 adds the cinema page; a later call with 1 hides
                // cinema and adds movie; calling 0 again hides movie and shows the already added
                // cinema page, so each child is created and added once.
                if (currentFragment != null) {
                    if (currentFragment != cinemaListFragment) {//如果需要切换的currentFragment实例不相等.
                        if (!cinemaListFragment.isAdded()) {//如果不存在当前fragment.
                            //把前一个currentFragment隐藏起来,加入到继当前framgment之后.
                            ft.hide(currentFragment).add(R.id.container, cinemaListFragment).commitAllowingStateLoss();
                        } else {//如果存在,则把要显示的fragment显示,并且,把原来的fragment隐藏;
                            ft.hide(currentFragment).show(cinemaListFragment).commitAllowingStateLoss();
                        }
                        currentFragment = cinemaListFragment;
                    }
                } else {
                    // commitAllowingStateLoss lets the switch go through even after state has been
                    // saved, at the cost of losing it if the activity is restored.
                    ft.add(R.id.container, cinemaListFragment).commitAllowingStateLoss();
                    currentFragment = cinemaListFragment;
                }
                break;
            case 1://电影
                currentIndex = 1;
                // Switching to movies also expands the app bar, which is not done for cinemas.
                appBarLayout.setExpanded(true);
                if (movieListFragment == null) {
                    movieListFragment = new MovieSubscribeFragment();
                }
                if (currentFragment != null) {
                    if (currentFragment != movieListFragment) {
                        if (!movieListFragment.isAdded()) {
                            ft.hide(currentFragment).add(R.id.container, movieListFragment).commitAllowingStateLoss();
                        } else {
                            ft.hide(currentFragment).show(movieListFragment).commitAllowingStateLoss();
                        }
                        currentFragment = movieListFragment;
                    }
                } else {
                    ft.add(R.id.container, movieListFragment).commitAllowingStateLoss();
                    currentFragment = movieListFragment;
                }
                break;
        }
    }

    public Fragment getMovieListFragment() {
        return movieListFragment;
    }

    public Fragment getCinemaListFragment() {
        return cinemaListFragment;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_main_cinema:
                // The index check skips redundant work when the already selected tab is tapped.
                if (currentIndex != 0) {
                    addFragment(0);
                    changeTabBg(0);
                }
                break;
            case R.id.ll_main_movie:
                if (currentIndex != 1) {
                    addFragment(1);
                    changeTabBg(1);
                }
                break;
            case R.id.ll_main_location:
                Intent intent = new Intent(getActivity(), SearchCityActivity.class);
                // Request code 1 is the value onActivityResult matches for the city choice.
                startActivityForResult(intent,1);
                break;
        }
    }


    public void changeTabBg(int index) {
        // The header style and currentIndex are updated together, so this can also be called from
        // outside to move the selection.
        this.currentIndex = index;
        switch (index) {
            case 0:
                cinemaCursor.setVisibility(View.VISIBLE);
                tv_cinema.setTypeface(Typeface.DEFAULT_BOLD);
                // getDimensionPixelSize already returns pixels, so the size is set in
                // COMPLEX_UNIT_PX to avoid scaling it twice.
                tv_cinema.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.large));
                // INVISIBLE rather than GONE keeps the cursor's space, so the tab headers do not
                // shift when the selection changes.
                movieCursor.setVisibility(View.INVISIBLE);
                tv_movie.setTypeface(Typeface.DEFAULT);
                tv_movie.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.big));

                break;
            case 1:
                movieCursor.setVisibility(View.VISIBLE);
                tv_movie.setTypeface(Typeface.DEFAULT_BOLD);
                tv_movie.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.large));
                cinemaCursor.setVisibility(View.INVISIBLE);
                tv_cinema.setTypeface(Typeface.DEFAULT);
                tv_cinema.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.big));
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


    public void getDataByChangeCity() {
        if (currentIndex == 0) {
            if (movieListFragment != null) {
                movieListFragment.changeDataByCity();
            }
        } else {
            if (movieListFragment != null) {
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time this page becomes visible again, both children that exist reload their data,
        // whichever is on screen.
        if (!hidden) {
            if (movieListFragment != null) {
                movieListFragment.initData();
            }
            if (cinemaListFragment != null) {
                cinemaListFragment.initData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request code 1 and result code 1 must match, and a null Intent is ignored before
        // any state changes.
        if (requestCode == 1 && resultCode == 1) {
            if (data == null) {
                return;
            }
            // Records that the city changed so other code holding this fragment can check it.
            isChangeCity = true;
            /**修改电影和影院界面的数据*/
            getDataByChangeCity();
            // Forwards the result to the visible child. currentFragment is set in initView, so it is
            // non-null once the view exists.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

    }
}
