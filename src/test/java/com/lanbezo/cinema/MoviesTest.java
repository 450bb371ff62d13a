/*
 * Walks the first tab's movie flow through Robolectric: picking a city, the list of movies
 * showing, coming-soon paging, a movie's details with stills and trailer, and subscribing. Each
 * test enters through main(), which grants permissions, builds the main screen and waits for the
 * movie list; details() then opens a movie by its poster. The private helpers find views by
 * walking the current tab and its attached rows, so a row must be laid out before row() can find
 * it. Screens opened for a result hand their answer back through returnResult(), because
 * Robolectric does not deliver it on its own.
 */
package com.lanbezo.cinema;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.lanbezo.cinema.activity.ComingSoonMovieActivity;
import com.lanbezo.cinema.activity.FullScreenActivity;
import com.lanbezo.cinema.activity.LoginActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.activity.MediaPlayerActivity;
import com.lanbezo.cinema.activity.MovieDetailsActivity;
import com.lanbezo.cinema.activity.MovieStillsActivity;
import com.lanbezo.cinema.activity.SearchCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.lanbezo.cinema.TestSupport.texts;
import static com.lanbezo.cinema.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    static {
        // Touches the backend once when the class loads, before the first activity is built.
        TestSupport.backend();
    }

    /** A hot city picked on the city screen becomes the city of the first tab, which reloads. */
    @Test
    public void pickedCityReloadsTheFirstTab() {
        MainActivity main = main();
        RecyclerView list = movieList(main);
        SearchCityActivity city = openCities(main);
        RecyclerView hot = city.findViewById(R.id.hotcity_rv);
        waitFor("the hot cities", () -> texts(hot).contains("上海市"));
        TestSupport.tap(row(hot, "上海市"));
        // The city screen finishes only after the backend accepts the choice, so isFinishing marks
        // that answer.
        waitFor("the server to take the city", city::isFinishing);
        // Keeps the adapter's current data list so it can be compared by reference below.
        List<?> before = ((CommonRecyclerAdapter<?>) list.getAdapter()).getData();
        returnResult(main, city);
        // Compared with !=, not equals, so the reload must hand the adapter a new list; refilling
        // the same list in place would never end this wait.
        waitFor("the movies of Shanghai", () -> ((CommonRecyclerAdapter<?>) list.getAdapter()).getData() != before);
        assertTrue(texts(tab(main)).containsAll(Arrays.asList("上海市", "星际归途", "老街的猫", "疾速追击")));
        // The picked city is also kept application-wide, with the id 2 that the backend gives
        // Shanghai.
        assertEquals(2, CApplication.getCity().getId());
    }

    /** The first tab's first sub-tab lists the movies showing in the city, each with its score and a buy button. */
    @Test
    public void moviesShowingInTheCity() {
        List<String> shown = texts(tab(main()));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("北京市", "星际归途", "宇航员穿越虫洞寻找归途", "8.6分", "老街的猫", "7.9分", "疾速追击", "购票")));
        // The movie rated 0 must show no score text at all rather than a zero score.
        assertFalse("a rate of 0 shows no score", shown.contains("0分"));
    }

    /** The movie list's footer opens coming soon, which loads its next page on request and then stops. */
    @Test
    public void comingSoonPagesOn() {
        MainActivity main = main();
        RecyclerView list = movieList(main);
        // The footer is the last adapter item; scrolling to it makes the list bind it so it can be
        // found and tapped.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("the list's footer", () -> list.findViewById(R.id.ll_moviesoon) != null);
        TestSupport.tap(list.findViewById(R.id.ll_moviesoon));
        ComingSoonMovieActivity soon = TestSupport.next(main, ComingSoonMovieActivity.class);
        RecyclerView grid = soon.findViewById(R.id.recyclerviews);
        waitFor("the first page", () -> texts(grid).containsAll(Arrays.asList("海底小英雄", "长夜将明")));
        // Six movies on the first page plus one footer row.
        assertEquals(6 + 1, grid.getAdapter().getItemCount());
        // Position 6 is the footer, the seventh item.
        grid.scrollToPosition(6);
        waitFor("the load-more footer", () -> texts(grid).contains("点击加载更多"));
        TestSupport.tap(grid.findViewById(R.id.tv_load_text));
        // The second page adds one movie: 7 movies plus the footer.
        waitFor("the second page", () -> grid.getAdapter().getItemCount() == 7 + 1);
        grid.scrollToPosition(7);
        // Done when the seventh movie shows and the load-more text is gone, meaning no further
        // page is offered.
        waitFor("the last movie", () -> texts(grid).contains("猎鹰行动") && !texts(grid).contains("点击加载更多"));
    }

    /** A movie's details, its story, all its stills and one full screen. */
    @Test
    public void movieDetailsStoryAndStills() {
        MovieDetailsActivity details = details(main(), "星际归途");
        List<String> shown = texts(page(details));
        // The page's texts are matched as exact strings, including the spacing in the length
        // label.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("片长:   148分钟", "豆瓣 ", "8.4", "IMDb ", "8.1", "科幻", "陈峰", "导演",
                "林远", "演员", "片尾有彩蛋", "1250.5", "今日票房(万)", "5.68", "累计票房(亿)")));
        details.findViewById(R.id.iv_xiangqing).performClick();   // the story pop-up re-lays itself out on every layout, so a tap's idle never ends
        assertTrue(texts(popup().getContentView()).contains("一支探险小队穿越虫洞，在未知星系中寻找回家的路。"));
        // Closing the pop-up also uses performClick, without an idle, for the same reason as
        // opening it.
        popup().getContentView().findViewById(R.id.vi_guanbi).performClick();
        TestSupport.tap(page(details).findViewById(R.id.ll_seepic));
        MovieStillsActivity stills = TestSupport.next(details, MovieStillsActivity.class);
        RecyclerView grid = stills.findViewById(R.id.recycler_picture);
        // All four stills must be attached as grid children.
        waitFor("the stills", () -> grid.getChildCount() == 4);
        assertTrue(texts(stills.getWindow().getDecorView()).contains("星际归途"));
        TestSupport.tap(grid.findViewHolderForAdapterPosition(2).itemView);
        FullScreenActivity full = TestSupport.next(stills, FullScreenActivity.class);
        // Position 2 is shown one-based, so the counter reads 3 of 4.
        assertEquals(Arrays.asList("3", "/4", "保存"), texts(full.getWindow().getDecorView()));
    }

    /** Subscribing asks a guest to log in first; a signed-in user subscribes, then cancels after confirming. */
    @Test
    public void subscribeNeedsLoginThenSubscribesAndCancels() {
        MovieDetailsActivity details = details(main(), "老街的猫");
        View subscribe = details.findViewById(R.id.iv_subscribe);
        // As a guest the tap leads to the login screen instead of subscribing.
        TestSupport.tap(subscribe);
        LoginActivity login = TestSupport.next(details, LoginActivity.class);
        ((EditText) login.findViewById(R.id.telphone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        TestSupport.tap(login.findViewById(R.id.bt_login));
        // Passport type 2 marks the finished login; it is waited for because the login answer is
        // async.
        waitFor("the login", () -> CApplication.getPassPortType() == 2);
        TestSupport.tap(subscribe);
        waitFor("the subscription", () -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        // The background's source drawable tells the state: sub_modetail_chik_btn after
        // subscribing, sub_modetail_red_btn after cancelling.
        assertEquals(R.drawable.sub_modetail_chik_btn, shadowOf(subscribe.getBackground()).getCreatedFromResId());
        TestSupport.tap(subscribe);
        // Cancelling asks first through a pop-up, and only its confirm button sends the cancel.
        assertTrue(texts(popup().getContentView()).contains("确定不再订阅？"));
        TestSupport.tap(popup().getContentView().findViewById(R.id.tv_queren));
        waitFor("the cancellation", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.sub_modetail_red_btn, shadowOf(subscribe.getBackground()).getCreatedFromResId());
    }

    /** On mobile data the trailer asks first, then plays the movie's trailer address. */
    @Test
    public void trailerAsksOnMobileDataThenPlays() {
        MovieDetailsActivity details = details(main(), "星际归途");
        // With the connectivity left as the test environment sets it, the tap shows the
        // mobile-data prompt instead of playing.
        TestSupport.tap(page(details).findViewById(R.id.v_play));
        assertTrue(texts(popup().getContentView()).contains("您正在使用非WIFI网络，继续观看可能会消耗较多流量。"));
        TestSupport.tap(popup().getContentView().findViewById(R.id.tv_queren));
        MediaPlayerActivity player = TestSupport.next(details, MediaPlayerActivity.class);
        // The trailer address is built on the backend's base URL.
        assertEquals(TestSupport.backend().baseUrl() + "/download/trailer1.mp4", player.getIntent().getStringExtra("url"));
    }

    /** On Wi-Fi, on a device without a mobile radio, the trailer plays at once. */
    @Test
    public void trailerPlaysOnWifiWithoutMobileRadio() {
        MovieDetailsActivity details = details(main(), "星际归途");
        ConnectivityManager connectivity = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the mobile network info and making Wi-Fi the active network means the tap plays
        // at once, with no prompt to answer.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TestSupport.tap(page(details).findViewById(R.id.v_play));
        MediaPlayerActivity player = TestSupport.next(details, MediaPlayerActivity.class);
        assertEquals(TestSupport.backend().baseUrl() + "/download/trailer1.mp4", player.getIntent().getStringExtra("url"));
    }

    /** A signed-in user's subscribe tap before the film has loaded does nothing. */
    @Test
    public void subscribeBeforeTheFilmLoadsDoesNothing() {
        MainActivity main = main();
        // Logged in after main(), so the details screen sees a signed-in user.
        TestSupport.logIn("13800138000", "abc123");
        TestSupport.tap(row(movieList(main), "老街的猫").findViewById(R.id.img));
        waitFor("the movie ids", () -> shadowOf(main).peekNextStartedActivity() != null);
        // Only create() runs, without start or resume, and nothing idles the looper, so the film's
        // reply has not been handled when the click comes.
        MovieDetailsActivity details = Robolectric.buildActivity(MovieDetailsActivity.class, shadowOf(main).getNextStartedActivity()).create().get();
        details.findViewById(R.id.iv_subscribe).performClick();   // before the looper runs, so before the film's answer is handled
        // The background is still sub_modetail_red_btn, the not-subscribed look, so the early tap
        // changed nothing.
        assertEquals(R.drawable.sub_modetail_red_btn, shadowOf(details.findViewById(R.id.iv_subscribe).getBackground()).getCreatedFromResId());
    }

    /** The search narrows the full list by name or pinyin; a city picked there without cinemas leaves the tab empty. */
    @Test
    public void searchedCityWithoutCinemasShowsNoMovies() {
        MainActivity main = main();
        SearchCityActivity city = openCities(main);
        ListView cities = city.findViewById(R.id.listview);
        // The list is ready when its adapter holds 1 + 3 items.
        waitFor("the city list", () -> cities.getAdapter() != null && cities.getAdapter().getCount() == 1 + 3);
        EditText search = city.findViewById(R.id.serachcity_edt_input);
        search.setText("xyz");
        // Text that matches no city name or pinyin shows the no_data view.
        assertEquals(View.VISIBLE, city.findViewById(R.id.no_data).getVisibility());
        search.setText("tian");
        // The filtered list is redrawn through the looper, so it idles before the Tianjin row is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View tianjin = row(cities, "天津市");
        // performItemClick needs the row's adapter position, which is taken from the row's view.
        cities.performItemClick(tianjin, cities.getPositionForView(tianjin), 0);
        returnResult(main, city);
        // The picked city has no cinemas, so the tab shows the city name with the empty-list text.
        waitFor("the empty city", () -> texts(tab(main)).containsAll(Arrays.asList("天津市", "暂无影片")));
    }

    private static MainActivity main() {
        // Location and phone-state permissions are granted before the activity is built, so its
        // permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the list has more than one attached child, by which time the backend's
        // movies have arrived.
        waitFor("the movies showing", () -> movieList(main) != null && movieList(main).getChildCount() > 1);
        return main;
    }

    private static View tab(MainActivity main) {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The fragment is found by the current tab's tag; before it is added there is none, and
        // null is returned.
        android.support.v4.app.Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        return tab == null ? null : tab.getView();
    }

    private static RecyclerView movieList(MainActivity main) {
        // Returns null while the tab has no view yet, which lets main()'s wait poll it without
        // failing.
        return tab(main) == null ? null : tab(main).findViewById(R.id.recyclerviews);
    }

    private static SearchCityActivity openCities(MainActivity main) {
        TestSupport.tap(tab(main).findViewById(R.id.ll_main_location));
        return TestSupport.next(main, SearchCityActivity.class);
    }

    /** Hands the finished city screen's result back to the main screen, as the system does. */
    private static void returnResult(MainActivity main, Activity city) {
        // The city screen must already have called finish; its result code and data are then
        // handed to the main screen.
        assertTrue(city.isFinishing());
        // The city screen's own intent is used as the request intent that the result is matched
        // to.
        shadowOf(main).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
    }

    /** Taps a movie's poster in the list and opens the details screen it leads to. */
    private static MovieDetailsActivity details(MainActivity main, String title) {
        TestSupport.tap(row(movieList(main), title).findViewById(R.id.img));
        // The poster tap starts the details screen only after an async step, so the queue is
        // peeked, not drained, until the intent is there.
        waitFor("the movie ids", () -> shadowOf(main).peekNextStartedActivity() != null);
        MovieDetailsActivity details = TestSupport.next(main, MovieDetailsActivity.class);
        // The page is ready when the pager shows a page whose texts include the title.
        waitFor("the details", () -> page(details) != null && texts(page(details)).contains(title));
        return details;
    }

    /** The pager page on screen. */
    private static View page(MovieDetailsActivity details) {
        android.support.v4.view.ViewPager pager = details.findViewById(R.id.viewpager_movie_imgs);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one on screen: at
            // scrollX 0 it is the page laid out at left 0. Before layout no page matches, and null
            // is returned.
            if (page.getLeft() == pager.getScrollX()) return page;
        }
        return null;
    }

    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails if the latest pop-up is missing or already dismissed.
        assertTrue("no pop-up shown", popup != null && popup.isShowing());
        return popup;
    }

    /** The list row that shows the text. */
    private static View row(android.view.ViewGroup list, String text) {
        // Only attached children are searched, so the row must be scrolled into view first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // The failure message lists every text in the list to show what was there.
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }
}
