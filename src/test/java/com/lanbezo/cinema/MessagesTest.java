/*
 * Drives the home screen's subscription and message tabs, push notifications and the jump router
 * end to end under Robolectric, against the backend that TestSupport.backend() returns. Most tests
 * reach MainActivity through start(), switch tabs with tab() and find the screens they opened with
 * started(). started() consumes Robolectric's queue of started intents, so each intent can be
 * found only once. Screens whose pull-to-refresh header animates are waited on with ticking(),
 * which moves the simulated clock and runs due looper tasks; TestSupport.waitFor serves the rest.
 * The two empty shadows are installed for every test so that the framework's own TabHost code
 * runs.
 */
package com.lanbezo.cinema;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.lanbezo.cinema.activity.BuyTicketsActivity;
import com.lanbezo.cinema.activity.CardPackageActivity;
import com.lanbezo.cinema.activity.LoadingActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.activity.MessageDetailsActivity;
import com.lanbezo.cinema.activity.MovieDetailsActivity;
import com.lanbezo.cinema.activity.SearchCityActivity;
import com.lanbezo.cinema.adapter.MessageAdapter;
import com.lanbezo.cinema.model.CinemaListDataBean;
import com.lanbezo.cinema.receiver.NotificationReceiver;
import com.lanbezo.cinema.service.MessageBoxService;
import com.lanbezo.cinema.util.NoticeCenterUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowViewGroup;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MessagesTest.RealTabHost.class, MessagesTest.RealTabSpec.class})
public class MessagesTest {
    /** The host's TabHost as the framework has it (Robolectric's own keeps the tab views out of the TabWidget, where MainActivity puts its unread mark). */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // An empty shadow of TabSpec to go with RealTabHost: neither adds methods, so the framework's
    // own TabHost and TabSpec code runs in place of Robolectric's shadows for them.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    static {
        // A static initializer runs once when the class loads, so TestSupport.backend() is called
        // before any test in the class runs.
        TestSupport.backend();
    }

    // Reaches the home screen the way a user does: setup() takes the loading screen through
    // create, start and resume, its skip button is tapped, and TestSupport.next yields the
    // MainActivity that the loading screen starts.
    static MainActivity start() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TestSupport.tap(loading.findViewById(R.id.btn_loading_movie_ignore));
        return TestSupport.next(loading, MainActivity.class);
    }

    /** The intent of the next activity of that class the given one started, or null. */
    static Intent started(ContextWrapper from, Class<?> cls) {
        // getNextStartedActivity removes each intent it returns, so intents of other classes
        // skipped on the way are lost to later callers, and a match is found only once.
        ShadowContextWrapper shadow = Shadow.extract(from);
        for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
            // Implicit intents have no component and are passed over.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        // Reached when the queue runs dry without a match.
        return null;
    }

    /**
     * TestSupport.waitFor, with the host's clock moving on while the main looper works: the
     * pull-to-refresh header animates by posting itself until its time is up.
     */
    static void ticking(String what, BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A wall-clock limit of 15 seconds; the simulated clock below moves independently of it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each round steps the simulated clock 200 times by 1 ms and runs at most one task per
            // step when one is due, so a round covers 200 ms of animation; for example, a header
            // frame posted 50 ms ahead runs about 50 steps in. The condition is checked only
            // between rounds.
            for (int i = 0; i < 200; i++) {
                long next = looper.getNextScheduledTaskTime().toMillis();
                // A zero time means nothing is queued and is skipped; a task due later than now
                // waits until the clock reaches it.
                if (next > 0 && next <= SystemClock.uptimeMillis()) looper.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
            try {
                // The real sleep gives other threads, such as network callbacks, time to post
                // their results before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // Switching tabs commits the fragment transaction only when the main looper runs, so idle()
    // comes before the lookup; the fragment is found by the current tab's tag and is null if none
    // was added under that tag.
    static Fragment tab(MainActivity main, int index) {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    /** The second tab lists the followed cinemas and subscribed movies, and each leads on. */
    @Test
    public void subscriptionsShowAndLeadOn() {
        TestSupport.logIn("13800138000", "abc123");
        MainActivity main = start();
        View sub = tab(main, MainActivity.tab_subrition).getView();
        TestSupport.waitFor("the followed cinema", () -> TestSupport.texts(sub).contains("蓝贝影城(王府井店)"));
        TestSupport.tap(sub.findViewById(R.id.ll_cinema));
        BuyTicketsActivity cinema = TestSupport.next(main, BuyTicketsActivity.class);
        // The cinema travels as a serialized CinemaListDataBean under the key cinemaListDataBean,
        // and its id must be the followed cinema's 101.
        assertEquals(101L, ((CinemaListDataBean) cinema.getIntent().getSerializableExtra("cinemaListDataBean")).getCinemaId());
        // Switches the tab from cinemas to movies; the movie row's img view appears only after
        // that list loads, hence the wait.
        TestSupport.tap(sub.findViewById(R.id.ll_main_movie));
        TestSupport.waitFor("the subscribed movie", () -> sub.findViewById(R.id.img) != null);
        // The texts themselves serve as the failure message, so a miss shows what was on screen.
        assertTrue(TestSupport.texts(sub).toString(), TestSupport.texts(sub).contains("海底小英雄"));
        TestSupport.tap(sub.findViewById(R.id.img));
        // The details screen is found by polling started(), which drops any other intents queued
        // before it.
        TestSupport.waitFor("the movie details", () -> started(main, MovieDetailsActivity.class) != null);
    }

    /** The second tab's city entry opens the city search; the tab takes its answer. */
    @Test
    public void subscriptionsCityEntryOpensCitySearch() {
        // Runs as a guest, since no login precedes start().
        MainActivity main = start();
        View sub = tab(main, MainActivity.tab_subrition).getView();
        TestSupport.tap(sub.findViewById(R.id.ll_main_location));
        Intent toCities = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(new ComponentName(main, SearchCityActivity.class), toCities.getComponent());
        // Feeds back result code 1 with an empty intent, then idles the looper so the tab's result
        // handling runs before the test ends.
        shadowOf(main).receiveResult(toCities, 1, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The poll puts the unread mark on the third tab; opening it lists the messages, reads them and takes the mark away. */
    @Test
    public void messagesShowAndTheUnreadMarkGoes() {
        TestSupport.logIn("13800138000", "abc123");
        MainActivity main = start();
        // Robolectric records started services without running them, so the poll service's intent
        // is taken from the application's queue and driven by hand with create and startCommand
        // (flags 0, start id 1).
        Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageBoxService.class.getName(), poll.getComponent().getClassName());
        Robolectric.buildService(MessageBoxService.class, poll).create().startCommand(0, 1);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The mark is looked up inside the tab widget's child for the message tab, which holds the
        // tab view only because the empty shadows let the real TabHost place it there.
        View mark = tabs.getTabWidget().getChildAt(MainActivity.tab_message).findViewById(R.id.mark_tab);
        TestSupport.waitFor("the unread mark", () -> mark.getVisibility() == View.VISIBLE);
        View box = tab(main, MainActivity.tab_message).getView();
        RecyclerView list = box.findViewById(R.id.rv_message_list);
        // A one-element array lets the lambda write the found index; the loop keeps the last row
        // whose flag title matches, and -1 means no match yet.
        int[] news = {-1};
        ticking("the messages", () -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++)
                if ("本周影讯".equals(((MessageAdapter) list.getAdapter()).getItem(i).getFlagTitle())) news[0] = i;
            return news[0] >= 0;
        });
        // The mark has to go with no further input once the list is shown.
        ticking("the mark to go", () -> mark.getVisibility() == View.GONE);
        list.scrollToPosition(news[0]);
        // The list counts as settled when no looper task is due within the next 100 ms (or none is
        // queued) and the row at that position has a view holder.
        ticking("the news row and the pull header to settle", () -> {
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            return (next == 0 || next > SystemClock.uptimeMillis() + 100) && list.findViewHolderForAdapterPosition(news[0]) != null;
        });
        View row = list.findViewHolderForAdapterPosition(news[0]).itemView;
        assertTrue(TestSupport.texts(row).containsAll(Arrays.asList("本周影讯", "《星际归途》IMAX热映")));
        // The last broadcast after getMessageStatus must carry Message=false; because the default
        // passed is true, a missing extra also fails.
        NoticeCenterUtil.getMessageStatus(main);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(false, sent.get(sent.size() - 1).getBooleanExtra("Message", true));
        TestSupport.tap(row);
        // started() takes the details intent off the queue, and the details screen is then built
        // from it, since Robolectric does not start activities itself.
        Intent details = started(main, MessageDetailsActivity.class);
        MessageDetailsActivity page = Robolectric.buildActivity(MessageDetailsActivity.class, details).setup().get();
        assertEquals(TestSupport.backend().baseUrl() + "/act/news/index.html", shadowOf((WebView) page.findViewById(R.id.wv_message_info)).getLastLoadedUrl());
    }

    /** The news row's audio plays in a player of its own, which leaving the screen releases. */
    @Test
    public void newsAudioIsReleasedWhenTheScreenGoes() {
        TestSupport.logIn("13800138000", "abc123");
        // Robolectric's media player plays only sources registered beforehand; this one gets a
        // length of 180000 ms (three minutes) and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://other.web.ra01.sycdn.kuwo.cn/resource/n3/128/17/55/3616442357.mp3"), new ShadowMediaPlayer.MediaInfo(180000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every player created from now on, so the test can count them and
        // read their state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Built directly, without the loading screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = tab(main.get(), MainActivity.tab_message).getView().findViewById(R.id.rv_message_list);
        ticking("the news row and the pull header to settle", () -> {
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            return (next == 0 || next > SystemClock.uptimeMillis() + 100) && list.findViewById(R.id.btn_play) != null;
        });
        TestSupport.tap(list.findViewById(R.id.btn_play));
        // Exactly one player must exist: the row's own.
        assertEquals(1, players.size());
        main.pause().stop().destroy();
        // END is the state a player enters on release(), so destroying the screen must release it.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    /** Push: a message handed to the push SDK shows a notification; its tap opens the page it names, and both are counted. */
    @Test
    public void pushMessageNotifiesAndItsTapOpensThePage() {
        TestSupport.logIn("13800138000", "abc123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The push payload as the app's handler parses it; nid 7001 becomes the notification id
        // read back below.
        String content = "{\"t\":\"红包到账\",\"tc\":\"10元观影红包已放入卡包\",\"jt\":3,\"ju\":\"2\",\"nid\":7001,\"sid\":\"0\"}";
        // The payload is wrapped as the string value of a content key in a JSON object and handed
        // to the push SDK as UTF-8 bytes.
        PushManager.getInstance().deliver(main.get(), JSON.toJSONString(Collections.singletonMap("content", content)).getBytes(StandardCharsets.UTF_8));
        Notification shown = shadowOf((NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7001);
        assertEquals("10元观影红包已放入卡包", shadowOf(shown).getContentText());
        // The tap: the system hands the notification's broadcast to the receiver it names.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), tap.getComponent().getClassName());
        // The receiver is invoked directly with the application context, as the system would do on
        // the tap.
        new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);
        // The receiver starts MainActivity; that intent is passed on through newIntent so the jump
        // to the card package runs.
        main.newIntent(started(main.get(), MainActivity.class));
        assertTrue(started(main.get(), CardPackageActivity.class) != null);
        // The display and the click must each have been reported for 7001 exactly once.
        TestSupport.waitFor("the counts", () -> TestSupport.backend().counted("notify_display", "7001") == 1 && TestSupport.backend().counted("notify_click", "7001") == 1);
    }

    /** The jump router: a push or notice naming a cinema or a movie opens that cinema's or movie's page. */
    @Test
    public void jumpsToACinemaOrAMovieCarryTheirIds() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Ids travel as strings in extras and must arrive as numbers: "101" becomes the cinema id
        // of the serialized bean.
        main.newIntent(new Intent().putExtra(MainActivity.JUMPURL_KEY, 10).putExtra("cinemaId", "101"));
        Intent cinema = started(main.get(), BuyTicketsActivity.class);
        assertEquals(101, ((CinemaListDataBean) cinema.getSerializableExtra("cinemaListDataBean")).getCinemaId());
        // The movie id "2" must arrive under the movieList key as a one-element list holding 2L.
        main.newIntent(new Intent().putExtra(MainActivity.JUMPURL_KEY, 12).putExtra("movieId", "2"));
        assertEquals(Collections.singletonList(2L), started(main.get(), MovieDetailsActivity.class).getSerializableExtra("movieList"));
    }

    /** A guest's message tab: its opening refresh sends nothing and ends, so the pull header does not keep spinning. */
    @Test
    public void guestMessageTabEndsItsRefresh() {
        // A guest, since no login precedes start().
        MainActivity main = start();
        PtrFrameLayout pull = tab(main, MainActivity.tab_message).getView().findViewById(R.id.list_layout);
        // Three seconds of simulated clock, about fifteen ticking rounds of 200 ms, give the
        // opening refresh time to end.
        long until = SystemClock.uptimeMillis() + 3000;
        ticking("the opening refresh", () -> SystemClock.uptimeMillis() >= until);
        assertFalse(pull.isRefreshing());
    }
}
