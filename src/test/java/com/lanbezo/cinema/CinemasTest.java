/*
 * Robolectric tests that drive the cinema screens through their own views: the main screen's
 * cinema tab and its search, a movie's cinema list with the version filter, a cinema's page with
 * showtimes, info, map, follow and phone call, and the map-app chooser. Each test builds
 * activities with Robolectric, taps views through TestSupport, polls a condition with
 * TestSupport.waitFor and picks up started activities with TestSupport.next or the shadow's next
 * started intent. Private helpers find a row by the text it shows, read cinema ids off the map
 * markers and check the seed accounts' subscriptions.
 */
package com.lanbezo.cinema;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.lanbezo.cinema.activity.BuyTicketsActivity;
import com.lanbezo.cinema.activity.CinemaInfoActivity;
import com.lanbezo.cinema.activity.CinemaListActivity;
import com.lanbezo.cinema.activity.LoginActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.activity.MapActivity;
import com.lanbezo.cinema.activity.SearchActivity;
import com.lanbezo.cinema.fragment.CinemaMainFragment;
import com.lanbezo.cinema.model.CinemaListDataBean;
import com.lanbezo.cinema.view.SpaceItemSpaceCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers give every test the same 360 by 720 dp screen, so measured sizes and positions,
 * such as the gallery's last child, are the same on each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class CinemasTest {
    static {
        // Called from the static initializer, so it runs once when the class loads, before any
        // test method builds an activity.
        TestSupport.backend();
    }

    /**
     * The cinema sub-tab lists the located city's cinemas nearest first; the search finds one by part of its name, or none,
     * or a place, and the tab then lists the cinemas nearest that place; a cinema opens its page.
     */
    @Test
    public void cinemaTabListsNearestFirstAndSearches() {
        // setup() takes the activity through create, start and resume and makes it visible before
        // the tabs are looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CinemaMainFragment home = home(main);
        TestSupport.tap(home.getView().findViewById(R.id.ll_main_cinema));
        TestSupport.waitFor("the cinema tab", () -> home.getCinemaListFragment().getView() != null);
        View tab = home.getCinemaListFragment().getView();
        ExpandableListView list = tab.findViewById(R.id.list_view);
        // The list must hold exactly three groups before the marker order is read; cinemaMarkers
        // keeps the map's order, so nearest first means 101, then 103, then 102.
        TestSupport.waitFor("the cinemas", () -> list.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals(List.of(101L, 103L, 102L), cinemaMarkers(tab));
        TestSupport.waitFor("the nearest cinema's showtimes", () -> TestSupport.texts(list).contains("¥60"));
        assertTrue(TestSupport.texts(list).containsAll(List.of("1.蓝贝影城(王府井店)", "839m", "2.星河国际影城(望京店)")));

        // The search box only records a start-for-result; Robolectric does not launch the
        // activity, so the test builds SearchActivity itself from the recorded intent.
        TestSupport.tap(tab.findViewById(R.id.et_input_search));
        Intent toSearch = shadowOf(main).getNextStartedActivityForResult().intent;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        EditText input = search.findViewById(R.id.serachcinema_edt_input);
        View rv = search.findViewById(R.id.serachcinema_rv);
        input.setText("中关村");
        TestSupport.waitFor("a cinema found by part of its name", () -> TestSupport.texts(rv).contains("蓝贝影城(中关村店)"));
        input.setText("不存在的影城");
        TestSupport.waitFor("no cinema found", () -> search.findViewById(R.id.no_seach_user).getVisibility() == View.VISIBLE);
        // With no match, the results list is hidden rather than left empty.
        assertEquals(View.GONE, rv.getVisibility());

        input.setText("五道口");
        TestSupport.waitFor("a place found", () -> TestSupport.texts(rv).contains("海淀区成府路五道口"));
        // Tapping the place row sets the search activity's result; receiveResult then hands that
        // result to the main activity as though the search screen had finished.
        TestSupport.tap(row(rv, "五道口"));
        shadowOf(main).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Near the place the order changes to 102, 101, 103.
        TestSupport.waitFor("the cinemas near the place", () -> cinemaMarkers(tab).equals(List.of(102L, 101L, 103L)));
        TestSupport.waitFor("the distances to the place", () -> TestSupport.texts(list).containsAll(List.of("1.蓝贝影城(中关村店)", "2.1km")));
        TestSupport.tap(tab.findViewById(R.id.open));   // a place search leaves the list below the screen; 展开 brings it back
        // The cast reaches the list fragment's status field; the tap is done only once the layout
        // reports OPENED.
        TestSupport.waitFor("the list back on screen", () -> ((com.lanbezo.cinema.fragment.CinemaListFragment) home.getCinemaListFragment()).status == com.lanbezo.cinema.view.ScrollLayout.Status.OPENED);
        TestSupport.tap(row(list, "1.蓝贝影城(中关村店)"));
        assertEquals("蓝贝影城(中关村店)", ((TextView) TestSupport.next(main, BuyTicketsActivity.class).findViewById(R.id.tv_cinema_name)).getText().toString());
    }

    /** Buying from a movie lists the cinemas that show it; the version filter keeps those with that version. */
    @Test
    public void movieCinemasFilteredByVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CinemaMainFragment home = home(main);
        // Both conditions are needed, since row returns null until the movie's title is shown.
        TestSupport.waitFor("the movies", () -> home.getMovieListFragment().getView() != null && row(home.getMovieListFragment().getView(), "星际归途") != null);
        TestSupport.tap(row(home.getMovieListFragment().getView(), "星际归途").findViewById(R.id.tv_movie_buy));
        CinemaListActivity cinemas = TestSupport.next(main, CinemaListActivity.class);
        assertTrue("the map style is copied from the assets", new File(cinemas.getFilesDir(), "style_data.data").exists());
        ExpandableListView list = cinemas.findViewById(R.id.list_view);
        TestSupport.waitFor("the date tabs", () -> row(cinemas.findViewById(R.id.mColumnHorizontalScrollView), "明天") != null);
        TestSupport.tap(row(cinemas.findViewById(R.id.mColumnHorizontalScrollView), "明天"));
        // The loading view must be gone as well, so the texts checked are those of tomorrow's
        // load.
        TestSupport.waitFor("tomorrow's cinemas", () -> cinemas.findViewById(R.id.loading_view).getVisibility() == View.GONE
                && TestSupport.texts(list).containsAll(List.of("1.蓝贝影城(王府井店)", "IMAX 3D/英语", "2.蓝贝影城(中关村店)", "3D/国语")));

        TestSupport.tap(cinemas.findViewById(R.id.v_filtercinema));
        TestSupport.tap(row(cinemas.findViewById(R.id.version_recyclerview), "3D"));
        assertEquals("已选：3D", ((TextView) cinemas.findViewById(R.id.selected_tv)).getText().toString());
        // Only one cinema stays after the 3D filter; the next line shows it is the one listed with
        // 3D/国语.
        TestSupport.waitFor("the cinemas with 3D", () -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertTrue(TestSupport.texts(list).contains("1.蓝贝影城(中关村店)"));
    }

    /** A cinema's page shows its movies and each day's showtimes, its info page and its map. */
    @Test
    public void cinemaShowtimesInfoAndMap() {
        BuyTicketsActivity page = cinemaPage(101, "蓝贝影城(王府井店)");
        View root = page.getWindow().getDecorView();
        assertTrue(TestSupport.texts(root).containsAll(List.of("星际归途", "东城区王府井大街88号5层", "IMAX", "卖品请到5层柜台领取", "¥60")));
        TestSupport.tap(row(root.findViewById(R.id.mColumnHorizontalScrollView), "后天"));
        // On that day hall 1 appears four times in the showtime list.
        TestSupport.waitFor("another day's showtimes", () -> Collections.frequency(TestSupport.texts(root.findViewById(R.id.recyclerview)), "1号IMAX厅") == 4);

        ViewGroup gallery = page.findViewById(R.id.wgallery);
        View last = gallery.getChildAt(gallery.getChildCount() - 1);
        // Taps 10 px inside the left edge of the last gallery child, at half the gallery's height,
        // to select that movie.
        tap(gallery, last.getLeft() + 10);
        TestSupport.waitFor("the last movie's showtimes", () -> TestSupport.texts(root.findViewById(R.id.recyclerview)).contains("2号厅"));
        assertEquals("疾速追击", ((TextView) page.findViewById(R.id.tv_film_name)).getText().toString());

        TestSupport.tap(page.findViewById(R.id.ll_cinema_info));
        CinemaInfoActivity info = TestSupport.next(page, CinemaInfoActivity.class);
        assertTrue(TestSupport.texts(info.getWindow().getDecorView()).containsAll(List.of("情侣座", "凭取票码到自助机取票", "09:00 - 02:00", "010-65120001      010-65120002")));
        TestSupport.tap(info.findViewById(R.id.ll_cinema_addtress));
        MapActivity map = TestSupport.next(info, MapActivity.class);
        // Runs the tasks posted to the main looper so the map has its markers before they are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Marker marker = ((MapView) map.findViewById(R.id.map_mapView)).getMap().getMapScreenMarkers().get(0);
        assertEquals("蓝贝影城(王府井店)", marker.getTitle());
        // A tolerance of 1e-9 means the latitude must match to nine decimal places.
        assertEquals(39.91412, marker.getPosition().latitude, 1e-9);
        assertTrue(TestSupport.texts(map.findViewById(R.id.map_mapView)).containsAll(List.of("蓝贝影城(王府井店)", "东城区王府井大街88号5层")));
    }

    /** The cinema page's tag row: tags set again replace the old ones, and a tag past the row's width goes whole onto the next row. */
    @Test
    public void tagRowReplacesItsTagsAndWrapsWholeTags() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Tags are built from an attribute set carrying itemMarginSpace of 20px, the spacing the
        // wrap check below relies on.
        SpaceItemSpaceCenter tags = new SpaceItemSpaceCenter(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.itemMarginSpace, "20px").build());
        tags.setLables(List.of("旧标签"), R.layout.activity_sheshitese_tag, false);
        tags.setLables(List.of("IMAX厅", "杜比全景声", "4K激光厅", "情侣座"), R.layout.activity_sheshitese_tag, false);
        // Four children, not five, shows that the second setLables dropped the old tag.
        assertEquals(4, tags.getChildCount());
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tags.measure(any, any);
        // The row is as wide as the first two tags plus 60 px; if those measure 100 and 120 px,
        // the row is 280 px wide.
        int width = tags.getChildAt(0).getMeasuredWidth() + tags.getChildAt(1).getMeasuredWidth() + 60;
        // Measured again with that exact width, so the row lays its tags out within it.
        tags.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), any);
        assertEquals(width, tags.getMeasuredWidth());
        tags.layout(0, 0, width, tags.getMeasuredHeight());
        // A top above 0 means the fourth tag went onto a lower row.
        assertTrue(tags.getChildAt(3).getTop() > 0);
        // Each tag keeps its measured width, so a wrapped tag is moved whole and not shrunk.
        for (int i = 0; i < 4; i++) {
            assertEquals(tags.getChildAt(i).getMeasuredWidth(), tags.getChildAt(i).getWidth());
        }
    }

    /** A cinema the server has no page for still shows its header, and a tap on it opens nothing. */
    @Test
    public void cinemaWithoutPageKeepsItsHeader() {
        CinemaListDataBean cinema = new CinemaListDataBean();
        cinema.setCinemaId(999);
        cinema.setCinemaName("蓝贝影城(已关闭)");
        BuyTicketsActivity page = Robolectric.buildActivity(BuyTicketsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BuyTicketsActivity.class).putExtra("cinemaListDataBean", cinema)).setup().get();
        // The loading view hides once the server's answer has been handled, even though that
        // answer is a refusal.
        TestSupport.waitFor("the refusal", () -> page.findViewById(R.id.activity_loading_view).getVisibility() == View.GONE);
        TestSupport.tap(page.findViewById(R.id.ll_cinema_info));
        // No started activity means tapping the info row did nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Following a cinema needs a login; then a member card holder sees the card price, follows and unfollows. */
    @Test
    public void followNeedsLoginAndMemberSeesCardPrice() {
        BuyTicketsActivity page = cinemaPage(102, "蓝贝影城(中关村店)");
        TestSupport.tap(page.findViewById(R.id.view_subscribe));
        // Without a login, the follow tap opens the login screen.
        LoginActivity login = TestSupport.next(page, LoginActivity.class);
        ((EditText) login.findViewById(R.id.telphone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        TestSupport.tap(login.findViewById(R.id.bt_login));
        // Polls CApplication.isLogined until the login request has completed.
        TestSupport.waitFor("the login", CApplication::isLogined);

        // A fresh page is built after login so its showtimes load with the member's card prices.
        BuyTicketsActivity member = cinemaPage(102, "蓝贝影城(中关村店)");
        assertTrue(TestSupport.texts(member.findViewById(R.id.recyclerview)).containsAll(List.of("¥38", "金卡会员", "¥47")));
        TestSupport.tap(member.findViewById(R.id.view_subscribe));
        // The follow view is polled for clickable as the sign that the server has answered.
        TestSupport.waitFor("the follow's answer", () -> member.findViewById(R.id.view_subscribe).isClickable());
        // follows reads the seed accounts, so this checks that the server kept the follow.
        assertTrue(follows(102));
        TestSupport.tap(member.findViewById(R.id.view_subscribe));
        // Unfollowing asks for confirmation in a popup; tv_queren is its confirm button.
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_queren));
        TestSupport.waitFor("the unfollow", () -> !follows(102));
    }

    /** Calling the cinema asks for the phone permission first; with it, the chosen one of its numbers is dialled. */
    @Test
    public void callingTheCinemaDialsTheChosenNumber() {
        BuyTicketsActivity page = cinemaPage(101, "蓝贝影城(王府井店)");
        TestSupport.tap(page.findViewById(R.id.ll_cinema_info));
        CinemaInfoActivity info = TestSupport.next(page, CinemaInfoActivity.class);
        TestSupport.tap(info.findViewById(R.id.tv_cinema_phone));
        // The first tap only requests the permission and opens no popup.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null);

        // With the permission granted, the same tap now shows the popup listing the numbers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TestSupport.tap(info.findViewById(R.id.tv_cinema_phone));
        View numbers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Lets the popup's list fill before its texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("010-65120001", "010-65120002"), TestSupport.texts(numbers));
        TestSupport.tap(row(numbers, "010-65120002"));
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-65120002", call.getDataString());
    }

    /** The map offers only the map apps that are installed, and hands the cinema's place to the chosen one. */
    @Test
    public void mapOffersTheInstalledMapApps() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("cinemaName", "蓝贝影城(中关村店)").putExtra("cinemaAddress", "海淀区中关村大街19号B1")
                .putExtra("latitude", 39.983424).putExtra("longitude", 116.315731)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TestSupport.tap(map.findViewById(R.id.infowindow_btn));
        // Without any map app installed, the button only shows this toast.
        assertEquals("手机未安装地图", ShadowToast.getTextOfLatestToast());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Installing a package with this name makes the chooser offer 百度地图 and no other app.
        shadowOf(map.getPackageManager()).installPackage(baidu);
        TestSupport.tap(map.findViewById(R.id.infowindow_btn));
        View apps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(List.of("百度地图"), TestSupport.texts(apps));
        TestSupport.tap(apps.findViewById(R.id.bt_map_namebaidu));
        // Only the start of the URI is checked, so any parameters after the title do not matter.
        assertTrue(shadowOf(map).getNextStartedActivity().getDataString().startsWith("bdapp://map/marker?location=39.983424,116.315731&title=蓝贝影城(中关村店)"));
    }

    /**
     * Opens a cinema page from a bean carrying only its id and name, and returns once some text in
     * the showtime list ends in 厅, that is, once a hall is shown.
     */
    private static BuyTicketsActivity cinemaPage(long cinemaId, String name) {
        CinemaListDataBean cinema = new CinemaListDataBean();
        cinema.setCinemaId(cinemaId);
        cinema.setCinemaName(name);
        BuyTicketsActivity page = Robolectric.buildActivity(BuyTicketsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BuyTicketsActivity.class).putExtra("cinemaListDataBean", cinema)).setup().get();
        TestSupport.waitFor("today's showtimes", () -> TestSupport.texts(page.findViewById(R.id.recyclerview)).stream().anyMatch(t -> t.endsWith("厅")));
        return page;
    }

    /** Whether the seed account (user 10001) follows the cinema on the stand-in. */
    private static boolean follows(long cinemaId) {
        // Each entry of the seed's accounts array is a JSON object; only user 10001 is checked.
        for (Object a : TestSupport.backend().seed().getJSONArray("accounts")) {
            JSONObject user = (JSONObject) a;
            // A subscription counts only when its type is 1 and its sourceId is the cinema id.
            if (user.getLongValue("userId") == 10001 && user.getJSONArray("subscriptions").stream()
                    .anyMatch(x -> ((JSONObject) x).getIntValue("type") == 1 && ((JSONObject) x).getLongValue("sourceId") == cinemaId)) return true;
        }
        return false;
    }

    /** The first tab of the main screen, once shown. */
    private static CinemaMainFragment home(MainActivity main) {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The current tab's fragment exists only after the tab host has added it under the tab's
        // tag, so the lookup is polled until it is non-null.
        TestSupport.waitFor("the first tab", () -> main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) != null);
        return (CinemaMainFragment) main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    private static List<Long> cinemaMarkers(View tab) {
        List<Long> marked = new ArrayList<>();
        // Only markers whose object is a CinemaListDataBean count; any other marker on the map is
        // skipped.
        for (Marker m : ((MapView) tab.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            if (m.getObject() instanceof CinemaListDataBean) marked.add(((CinemaListDataBean) m.getObject()).getCinemaId());
        }
        return marked;
    }

    private static void tap(View view, float x) {
        // A down event and an up event at the same point, 10 ms apart, form one tap; x and y are
        // in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    /** The innermost view group below the root that shows a text starting with the given one: a row or a tab. */
    private static View row(View root, String text) {
        // Null when the view is not a group or none of its texts starts with the given one, so a
        // bare TextView is never returned, only a group holding it.
        if (!(root instanceof ViewGroup) || TestSupport.texts(root).stream().noneMatch(t -> t.startsWith(text))) return null;
        ViewGroup group = (ViewGroup) root;
        // Searches the children depth-first and returns the first match, so the deepest group
        // holding the text wins over its parents.
        for (int i = 0; i < group.getChildCount(); i++) {
            View inner = row(group.getChildAt(i), text);
            if (inner != null) return inner;
        }
        return root;
    }
}
