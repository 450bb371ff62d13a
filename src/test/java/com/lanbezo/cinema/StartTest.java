package com.lanbezo.cinema;

import android.support.v4.app.Fragment;
import android.widget.TabHost;

import com.lanbezo.cinema.activity.LoadingActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.service.MessageBoxService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** J1: the launcher plays the splash, refreshes the session and hands on to MainActivity's four tabs. */
    @Test
    public void launcherHandsOnToMainWithFourTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CApplication);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TestSupport.waitFor("the session from keepalive", () -> !CApplication.getToken().isEmpty());
        loading.findViewById(R.id.btn_loading_movie_ignore).performClick();
        MainActivity main = TestSupport.next(loading, MainActivity.class);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        for (String tab : main.new MainDB().TextviewArray) {
            assertTrue(tab, shadowOf(tabs).getSpecByTag(tab) != null);
        }
        assertEquals("北京市", CApplication.getCity().getName());
        assertEquals(MessageBoxService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        TestSupport.waitFor("the movies of the located city", () -> {
            Fragment tab = TestSupport.currentTab(main);
            return tab != null && tab.getView() != null && TestSupport.texts(tab.getView()).size() > 5;
        });
    }
}
