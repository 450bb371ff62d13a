/*
 * Robolectric tests drive the launch path and the main tab screen through real taps and the main
 * looper. LoadingActivity hands on to MainActivity, which is then checked for its tab count, its
 * city, the service it started and the rows its first tab loads. One test feeds permission results
 * with no grants. Another switches tabs to check that fragments are reused and that a tab reloads
 * after a log-in made in a separate LoginActivity. Every step waits through TestSupport.waitFor,
 * so each assertion runs only after the app's worker-thread requests have finished.
 */
package com.lanbezo.cinema;

import android.support.v4.app.Fragment;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.lanbezo.cinema.activity.CinemaListActivity;
import com.lanbezo.cinema.activity.LoadingActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.service.MessageBoxService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher plays the splash, refreshes the session and hands on to MainActivity's four tabs. */
    @Test
    public void launcherHandsOnToMainWithFourTabs() {
        // The later steps read the token and the city from CApplication's static accessors, so the
        // application must be that class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CApplication);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The skip button is tapped only once a token exists, so the hand-off to MainActivity does
        // not run before the keepalive request has finished.
        TestSupport.waitFor("the session from keepalive", () -> !CApplication.getToken().isEmpty());
        TestSupport.tap(loading.findViewById(R.id.btn_loading_movie_ignore));
        MainActivity main = TestSupport.next(loading, MainActivity.class);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The expected count comes from MainDB's own label array, so adding a tab keeps the test
        // in step; `main.new` is needed because MainDB is an inner class.
        assertEquals(main.new MainDB().TextviewArray.length, tabs.getTabWidget().getTabCount());
        assertEquals("北京市", CApplication.getCity().getName());
        assertEquals(MessageBoxService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        TestSupport.waitFor("the movies of the located city", () -> {
            Fragment tab = TestSupport.currentTab(main);
            // More than five texts is taken as the sign that movie rows have been filled in, not
            // just the tab's fixed labels.
            return tab != null && tab.getView() != null && TestSupport.texts(tab.getView()).size() > 5;
        });
    }

    /** A permission request the system breaks off answers with no results; the main screen goes on. */
    @Test
    public void brokenOffPermissionRequestKeepsMainRunning() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the code the activity really asked with and 100 are answered with empty permission
        // and result arrays, the shape of a request the system breaks off.
        for (int code : new int[]{shadowOf(main).getLastRequestedPermission().requestCode, 100}) {
            main.onRequestPermissionsResult(code, new String[0], new int[0]);
        }
        assertFalse(main.isFinishing());
    }

    /** A tab left and chosen again keeps its rows, and a tab shown again reloads (我的 after a log-in made elsewhere). */
    @Test
    public void tabsKeepTheirRowsAndReloadWhenShownAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
        TestSupport.waitFor("the movies", () -> TestSupport.texts(TestSupport.currentTab(main).getView()).contains("购票"));
        // The fragment is kept so that its identity can be compared after the tabs switch back.
        Fragment discover = TestSupport.currentTab(main);
        TestSupport.tap(tabs.getChildTabViewAt(MainActivity.tab_user));
        Fragment mine = TestSupport.currentTab(main);
        assertTrue(discover.isHidden() && !TestSupport.texts(mine.getView()).contains("影迷小蓝"));
        // The log-in happens in a separate LoginActivity, so the user tab's fragment only learns
        // of it when that tab is shown again.
        TestSupport.logIn("13800138000", "abc123");
        TestSupport.tap(tabs.getChildTabViewAt(MainActivity.tab_find));
        // assertSame proves the fragment instance was reused, not recreated.
        assertSame(discover, TestSupport.currentTab(main));
        assertTrue(TestSupport.texts(discover.getView()).contains("购票"));
        TestSupport.tap(tabs.getChildTabViewAt(MainActivity.tab_user));
        TestSupport.waitFor("the profile of the user logged in", () -> TestSupport.texts(mine.getView()).contains("影迷小蓝"));
        TestSupport.tap(tabs.getChildTabViewAt(MainActivity.tab_find));
        TestSupport.tap(discover.getView().findViewById(R.id.tv_movie_buy));
        TestSupport.next(main, CinemaListActivity.class);
    }
}
