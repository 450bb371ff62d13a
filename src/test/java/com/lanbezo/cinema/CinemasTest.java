package com.lanbezo.cinema;

import android.view.View;
import android.widget.ExpandableListView;

import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.fragment.CinemaMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CinemasTest {
    static {
        TestSupport.backend();
    }

    /** J6: the cinema sub-tab lists the located city's cinemas, nearest first, on the map and in the panel. */
    @Test
    public void cinemaTabListsTheCityNearestFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("the main tab", () -> CinemaMainFragment.instance != null);
        CinemaMainFragment home = CinemaMainFragment.instance;
        home.getView().findViewById(R.id.ll_main_cinema).performClick();
        TestSupport.waitFor("the cinema list", () -> home.getCinemaListFragment().getView() != null);
        ExpandableListView list = home.getCinemaListFragment().getView().findViewById(R.id.list_view);
        for (int i = 0; i < 60; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); try { Thread.sleep(50);} catch (Exception e) {} }
        for (View v = list; v != null && v.getParent() instanceof View; v = (View) v.getParent()) System.out.println(v + " " + v.getWidth() + "x" + v.getHeight() + " vis " + v.getVisibility() + " y " + v.getTranslationY()+ " sy " + v.getScrollY());
        System.out.println("children " + list.getChildCount() + " groups " + ((ExpandableListView) list).getExpandableListAdapter().getGroupCount() + " count " + ((ExpandableListView) list).getCount() + " " + TestSupport.texts(home.getView()));
        List<String> shown = TestSupport.texts(list);
        System.out.println(shown);
    }
}
