/*
 * Tests the app's web pages: the welfare and event pages, the JavaScript bridge between page and
 * app, the signed gateway, start-up notices and update offers. pageCalls() makes a page's bridge
 * call by reflection, and answer() reads the app's reply from the javascript: URL last loaded into
 * the WebView. Tests that change the backend's seed put it back, the notice test in a finally
 * block and the version tests through the @After method. Screens are found with
 * MessagesTest.started() and waitForStart(), both of which consume the queue of started intents.
 */
package com.lanbezo.cinema;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanbezo.cinema.activity.AboutActivity;
import com.lanbezo.cinema.activity.AboutUpdateActivity;
import com.lanbezo.cinema.activity.ActivityInfoActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.activity.UpdateActivity;
import com.lanbezo.cinema.model.NotifyListResultBean;
import com.lanbezo.cinema.util.CheckUpdateUtil;
import com.lanbezo.cinema.util.NoticeCenterUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    static {
        // Called once at class load, before any test here runs.
        TestSupport.backend();
    }

    /** The page's call on the app's LanbezoJSBridge, as the page's script makes it. */
    static void pageCalls(WebView web, String method, String params) throws Exception {
        // The object the app registered on the WebView under that name; its invoke(method, params)
        // is found by reflection and called with the page's JSON params.
        Object bridge = shadowOf(web).getJavascriptInterface("LanbezoJSBridge");
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class);
        // setAccessible lets the call through even when the bridge's class is not public.
        invoke.setAccessible(true);
        invoke.invoke(bridge, method, params);
    }

    /** The JSON the app handed back to the page's callback (javascript:callback('\\u..')), or null. */
    static JSONObject answer(WebView web, String callback) {
        String url = shadowOf(web).getLastLoadedUrl();
        // Null until the last loaded URL is a call to that very callback, so a reply to another
        // callback does not count.
        if (url == null || !url.startsWith("javascript:" + callback + "('")) return null;
        StringBuilder json = new StringBuilder();
        Matcher m = Pattern.compile("\\\\u([0-9a-f]{2,4})").matcher(url);
        while (m.find()) json.append((char) Integer.parseInt(m.group(1), 16));
        return JSON.parseObject(json.toString());
    }

    /** "我的" opens the welfare page at the address the system config gives; the page's bridge call reaches the stand-in and its answer comes back to the page. */
    @Test
    public void welfarePageTalksToTheServerThroughTheBridge() throws Exception {
        TestSupport.logIn("13800138000", "abc123");
        MainActivity main = MessagesTest.start();
        // The welfare address arrives with the system config, so the tap waits until it is
        // non-empty.
        TestSupport.waitFor("the system config", () -> !CApplication.getInstance().getFulisheUrl().isEmpty());
        TestSupport.tap(MessagesTest.tab(main, MainActivity.tab_user).getView().findViewById(R.id.rl_welfare));
        // The page is built by hand from the started intent, since Robolectric only records the
        // start.
        Intent open = MessagesTest.started(main, ActivityInfoActivity.class);
        ActivityInfoActivity page = Robolectric.buildActivity(ActivityInfoActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.wv_movement_info);
        assertEquals(TestSupport.backend().baseUrl() + "/act/welfare/index.html", shadowOf(web).getLastLoadedUrl());
        // The page asks for the user's game data with showGold as its callback; the gold count
        // that comes back is the baseline.
        pageCalls(web, "getUserGameData", "{\"callback\":\"showGold\"}");
        TestSupport.waitFor("the gold on the page", () -> answer(web, "showGold") != null);
        int gold = answer(web, "showGold").getIntValue("goldCount");
        // Buying one of goods 802 must succeed (respStatus 1) and leave the gold 20 below the
        // baseline.
        pageCalls(web, "buyGoods", "{\"goodsId\":802,\"count\":1,\"callback\":\"bought\"}");
        TestSupport.waitFor("the purchase on the page", () -> answer(web, "bought") != null);
        assertEquals(1, answer(web, "bought").getIntValue("respStatus"));
        assertEquals(gold - 20, answer(web, "bought").getIntValue("goldCount"));
    }

    /** An event page (a notice's web jump) opens through the sign gateway the stand-in checks; the share sheet copies what the page set to share. */
    @Test
    public void eventPageIsSignedAndSharesWhatThePageSets() throws Exception {
        TestSupport.logIn("13800138000", "abc123");
        String event = TestSupport.backend().baseUrl() + "/act/premiere/index.html";
        // Jump type 2 with the event address; the call is made on the application, so the start is
        // read from the application's queue.
        NoticeCenterUtil.optJumpType(RuntimeEnvironment.getApplication(), 2, event, new HashMap<>());
        Intent open = MessagesTest.started(RuntimeEnvironment.getApplication(), ActivityInfoActivity.class);
        ActivityInfoActivity page = Robolectric.buildActivity(ActivityInfoActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.wv_movement_info);
        // The loaded URL is the gateway; redirects are not followed, so its 302 reply and Location
        // header can be read.
        HttpURLConnection gateway = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        gateway.setInstanceFollowRedirects(false);
        assertEquals(302, gateway.getResponseCode());
        // The gateway sends the page on to the event address with the user's login token appended
        // as a query.
        assertEquals(event + "?loginToken=" + CApplication.getToken(), gateway.getHeaderField("Location"));
        // The page sets the title, description, image and link to share; the title then shows in
        // tv_page_title.
        pageCalls(web, "setShareData", "{\"title\":\"首映礼\",\"desc\":\"首映礼报名\",\"img\":\"" + TestSupport.backend().baseUrl() + "/img/share.png\",\"url\":\"" + event + "\"}");
        TestSupport.waitFor("the page's title", () -> "首映礼".contentEquals(((TextView) page.findViewById(R.id.tv_page_title)).getText()));
        // The next button opens a menu popup, whose share entry opens the share popup, whose copy
        // button puts the link on the clipboard.
        TestSupport.tap(page.findViewById(R.id.tv_page_next));
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_share));
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_share_copy));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(event, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** At start an open-app notice pops up once the update check is over, and its picture opens the event page. */
    @Test
    public void startUpNoticeOpensItsEventPage() {
        // The notice is valid from a day before now to a day after, so it is current when the app
        // loads it.
        long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
        String event = TestSupport.backend().baseUrl() + "/act/opening/index.html";
        JSONObject notice = new JSONObject().fluentPut("notifyId", 9002).fluentPut("cityIds", new JSONArray()).fluentPut("notifyType", 4).fluentPut("title", "开业")
                .fluentPut("notifyImageUrl", TestSupport.backend().baseUrl() + "/img/notice2.png").fluentPut("jumpType", 2).fluentPut("jumpUrl", event)
                .fluentPut("imageJumpUrlType", 1).fluentPut("movieId", 0).fluentPut("validStartTime", now - day).fluentPut("validEndTime", now + day)
                .fluentPut("activityEndTime", now + day).fluentPut("lastUpdateTime", now).fluentPut("conditions", new JSONArray().fluentAdd(new JSONObject()
                        .fluentPut("conditionId", 2).fluentPut("actionType", 1).fluentPut("frequencyType", 1).fluentPut("showUserType", 1)));
        // The seed's notice list is changed in place, and the finally block removes the notice
        // again so later tests do not see it.
        JSONArray notices = TestSupport.backend().seed().getJSONArray("notices");
        notices.add(notice);
        try {
            MainActivity main = MessagesTest.start();
            // Waits for a popup that holds popup_img, not just for any popup.
            TestSupport.waitFor("the notice", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_img) != null);
            TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_img));
            // The started event page gets the notice's jump address under linkUrl.
            assertEquals(event, MessagesTest.started(main, ActivityInfoActivity.class).getStringExtra("linkUrl"));
        } finally {
            notices.remove(notice);
        }
    }

    /** Notices are stored per city: city 1's notice 125 and city 11's notice 25 are two rows, not one. */
    @Test
    public void noticesOfTwoCitiesKeepApart() {
        // Each pair is a city id and a notice id: notice 125 for city 1 and notice 25 for city 11.
        for (long[] cityAndNotice : new long[][]{{1, 125}, {11, 25}}) {
            // A minimal result with one notice and one condition; fastjson accepts the unquoted
            // keys.
            NotifyListResultBean result = JSON.parseObject("{currentTime:1,notifyList:[{notifyId:" + cityAndNotice[1] + "}],conditionList:[{notifyId:" + cityAndNotice[1] + "}]}", NotifyListResultBean.class);
            NoticeCenterUtil.getmInstance().optionNoticeData(result.getConditionList(), result, result.getNotifyList(), cityAndNotice[0]);
        }
        // Two rows means the two cities' notices are stored apart.
        assertEquals(2, CApplication.getInstance().getDaoSession().getNoticeDao().loadAll().size());
    }

    /** Offers the version the stand-in names as newest (and oldest still allowed), for one test. */
    static void offer(String newest, String oldestAllowed) {
        // fluentPut returns the same object, so minVersion is set on it too.
        TestSupport.backend().seed().getJSONObject("clientVersion").fluentPut("versionNew", newest).put("minVersion", oldestAllowed);
    }

    /**
     * Puts back the seeded 4.4.1 and 4.0.0 after every test, so a failed test does not leave its
     * offer behind.
     */
    @After
    public void offerTheSeededVersionAgain() {
        offer("4.4.1", "4.0.0");
    }

    /** At start a newer version on the stand-in shows the update screen, optional (it can be closed), downloading through the browser. */
    @Test
    public void newerVersionShowsTheUpdateScreenAtStart() {
        // 4.5.0 is offered as newest while 4.0.0 is still allowed, so the update is optional.
        offer("4.5.0", "4.0.0");
        MainActivity main = MessagesTest.start();
        // The update screen is built from the intent the start-up check sent, since Robolectric
        // does not start it.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, waitForStart(main, UpdateActivity.class)).setup().get();
        assertTrue(TestSupport.texts(update.getWindow().getDecorView()).containsAll(Arrays.asList("发现新版本", "修复已知问题")));
        assertEquals(View.VISIBLE, update.findViewById(R.id.close).getVisibility());
        // take starts a VIEW intent on the download address, leaving the download to whichever app
        // handles it.
        TestSupport.tap(update.findViewById(R.id.take));
        Intent download = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(TestSupport.backend().baseUrl() + "/download/cinema-4.4.1.apk", download.getDataString());
    }

    /** Below the oldest allowed version the update is forced (no close); on the newest none is offered and the start goes on; About checks the same way. */
    @Test
    public void updateIsForcedOrNoneAsTheServerSays() {
        // With 4.5.0 also the oldest allowed version, the installed version is below it and the
        // update is forced.
        offer("4.5.0", "4.5.0");
        // Built directly, without the loading screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, waitForStart(main, UpdateActivity.class)).setup().get();
        assertEquals(View.GONE, update.findViewById(R.id.close).getVisibility());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TestSupport.tap(about.findViewById(R.id.ll_check_update));
        // About's check must start its own update screen for the same offer.
        waitForStart(about, AboutUpdateActivity.class);
        offer("4.4.1", "4.0.0");
        // Rechecks with the seeded versions; the UPDATE_END broadcast marks the end of the check.
        CheckUpdateUtil.getInstance(main).checkUpdate(true);
        TestSupport.waitFor("the end of the update check", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> MainActivity.UPDATE_END.equals(i.getAction())));
        // started() sees only intents queued after waitForStart consumed the earlier one, so null
        // means this check started no update screen.
        assertEquals(null, MessagesTest.started(main, UpdateActivity.class));
        TestSupport.tap(about.findViewById(R.id.ll_check_update));
        // showedToast looks through every toast shown, not only the latest.
        TestSupport.waitFor("the latest-version note", () -> ShadowToast.showedToast("已经是最新版本"));
    }

    /** Waits until the activity starts one of that class and returns its intent. */
    static Intent waitForStart(ContextWrapper from, Class<?> cls) {
        // A one-element array lets the lambda keep the found intent; the assignment inside the
        // condition stores it while testing it.
        Intent[] found = new Intent[1];
        // Each poll consumes queued intents of other classes, which later calls will not see.
        TestSupport.waitFor(cls.getSimpleName(), () -> (found[0] = MessagesTest.started(from, cls)) != null);
        return found[0];
    }

    /** An event page that set nothing to share: the share sheet copies the page's own address, not the signed one carrying the user's token. */
    @Test
    public void eventPageWithoutShareDataCopiesItsOwnAddress() {
        // The same page as in the share test, but this page sets no share data.
        TestSupport.logIn("13800138000", "abc123");
        String event = TestSupport.backend().baseUrl() + "/act/premiere/index.html";
        NoticeCenterUtil.optJumpType(RuntimeEnvironment.getApplication(), 2, event, new HashMap<>());
        Intent open = MessagesTest.started(RuntimeEnvironment.getApplication(), ActivityInfoActivity.class);
        ActivityInfoActivity page = Robolectric.buildActivity(ActivityInfoActivity.class, open).setup().get();
        TestSupport.tap(page.findViewById(R.id.tv_page_next));
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_share));
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_share_copy));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the event's own address, without the gateway or the login token.
        assertEquals(event, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
