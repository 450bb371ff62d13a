/*
 * Connects the notices the server sends with what the screens show. optionNoticeData saves notices
 * through LanbezoDBManager, and requestNotice reads the next one back for an action and marks it.
 * The jump methods turn a page value into an Intent for MainActivity, or a web link into one for
 * ActivityInfoActivity. getMessageStatus fetches the unread count and broadcasts the result.
 */
package com.lanbezo.cinema.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.activity.ActivityInfoActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.config.NotifycationConfig;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.db.LanbezoDBManager;
import com.lanbezo.cinema.http.HttpUtils;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.ConditionBean;
import com.lanbezo.cinema.model.NotifyBean;
import com.lanbezo.cinema.model.NotifyListResultBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanbezo.com.greendao.NoticeBean;

/**
 * 通知中心: stores the server's notices as NoticeBean rows, hands out the popup due for an app
 * action, routes in-app jumps through MainActivity, and refreshes the unread-message mark.
 */
public class NoticeCenterUtil {

    /**
     * Created on first use by getmInstance; the synchronized getter makes threads that race on
     * first use get the same object.
     */
    private static NoticeCenterUtil mInstance;

    public static synchronized NoticeCenterUtil getmInstance() {
        if (mInstance == null) {
            mInstance = new NoticeCenterUtil();
        }
        return mInstance;
    }

    /**
     * Each condition is joined with the notice it names and stored for the city; a stored row
     * keeps its hide state. The server time becomes the rows' currSysTime.
     */
    public void optionNoticeData(List<ConditionBean> conditionList, NotifyListResultBean result, List<NotifyBean> notifyList, long cityId) {
        // Every condition is matched against every notice by id. insertNoticeBean is called once
        // for each matching pair, and a condition whose id matches no notice adds nothing.
        for (ConditionBean condition : conditionList) {
            for (NotifyBean notify : notifyList) {
                if (notify.getNotifyId() == condition.getNotifyId()) {
                    LanbezoDBManager.getmInstance().insertNoticeBean(CApplication.getInstance().getDaoSession().getNoticeDao()
                            .convertToNoticeBean(notify, condition, result.getCurrentTime(), cityId));
                }
            }
        }
    }

    /**
     * The newest notice due for this action in the current city, or null. It is marked shown
     * (showHide -1) so it pops up once; daily notices are shown again on a new day by MainActivity.
     */
    public NoticeBean requestNotice(NotifycationConfig action) {
        // The action value is passed as text, e.g. an action whose getValue() is 5 queries with
        // "5"; the login state is passed along as well.
        List<NoticeBean> list = LanbezoDBManager.getmInstance().queryNoticeBean("" + action.getValue(), CApplication.isLogined());
        // Null means nothing is due; otherwise the first row is taken, relying on the query's
        // order to put the newest first.
        if (list == null) {
            return null;
        }
        NoticeBean notice = list.get(0);
        notice.setShowHide(-1);
        // The changed showHide is written back before the notice is returned.
        LanbezoDBManager.getmInstance().updataNoticeBean(notice);
        return notice;
    }

    public void requestJump(Activity context, NotifycationConfig.JumpPage page) {
        // A null params map adds no extras beyond the page.
        requestJump(context, page, null);
    }

    /**
     * jumpUrl is a JumpPage value as text, e.g. "2" for the card page; an unknown value does
     * nothing.
     */
    public void requestJump(Activity context, String jumpUrl, Map<String, String> params) {
        // The text must equal a page's string value exactly; null matches no page, so it also does
        // nothing.
        NotifycationConfig.JumpPage page = turn2JumpPage(jumpUrl);
        if (page != null) {
            requestJump(context, page, params);
        }
    }

    public void requestJump(Activity context, NotifycationConfig.JumpPage page, Map<String, String> params) {
        jump(context, page, params);
    }

    /**
     * MainActivity.optionJump reads the page and the String params back and opens the screen,
     * sending logged-out users to log in first.
     */
    private static void jump(Context context, NotifycationConfig.JumpPage page, Map<String, String> params) {
        // The target is always MainActivity, and the page travels as an extra under JUMPURL_KEY.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(MainActivity.JUMPURL_KEY, page.getValue());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Params are copied after the page, so a param keyed JUMPURL_KEY would replace the
                // page value.
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward, finishing the screens
        // above it, and delivers this Intent to it instead of creating a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity, such as a receiver or
            // the application, requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static NotifycationConfig.JumpPage turn2JumpPage(String value) {
        // A linear scan in enum order; the first page whose string value equals the input wins.
        for (NotifycationConfig.JumpPage page : NotifycationConfig.JumpPage.values()) {
            if (page.getStringValue().equals(value)) {
                return page;
            }
        }
        return null;
    }

    /**
     * 跳转规则: 2 opens jumpUrl as a web page, 3 routes to the in-app page named by jumpUrl (not
     * an http address). Other types do nothing. May be called from a receiver.
     */
    public static void optJumpType(Context context, int jumpType, String jumpUrl, Map<String, String> params) {
        // When Util's isEmpty check holds for jumpUrl, neither jump type does anything.
        if (Util.Companion.isEmpty(jumpUrl)) {
            return;
        }
        if (jumpType == 2) {
            Intent intent = new Intent(context, ActivityInfoActivity.class);
            intent.putExtra("linkUrl", jumpUrl);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (jumpType == 3 && !jumpUrl.startsWith("http")) {
            // Reached only for type 3 with a url that does not start with "http"; e.g. "2"
            // resolves to the page with that string value and opens through jump.
            NotifycationConfig.JumpPage page = turn2JumpPage(jumpUrl);
            if (page != null) {
                jump(context, page, params);
            }
        }
    }

    /**
     * Runs on a worker thread, so the request is synchronous. A logged-in user's unread count is
     * fetched; MainActivity is then told through MESSAGE_STATUS whether any message is unread.
     * Nothing is sent when the request fails.
     */
    public static void getMessageStatus(Context context) {
        boolean hasUnread = false;
        if (CApplication.isLogined()) {
            // Sends an empty parameter map and blocks until the answer text returns.
            String resultStr = HttpUtils.doPost(Urls.INSTANCE.getURL_MESSAGEBOSGETUNREADCOUNTBYUSERID(), new HashMap<String, String>());
            try {
                JSONObject result = new JSONObject(resultStr);
                // Any respStatus other than NRStatusCode.SUCCESS ends the method without a
                // broadcast, so MainActivity hears nothing this time.
                if (result.getInt("respStatus") != NRStatusCode.SUCCESS) {
                    return;
                }
                // An unreadCount of 3 gives true; 0 gives false.
                hasUnread = result.getInt("unreadCount") > 0;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        // Logged-out users skip the request and arrive here with hasUnread false, so the broadcast
        // reports no unread messages.
        Intent intent = new Intent(MainActivity.MESSAGE_STATUS);
        intent.putExtra("Message", hasUnread);
        context.sendBroadcast(intent);
    }

    /**
     * Called from every BaseActivity.onActivityResult. Jumps are started without waiting for a
     * result, so there is nothing to resume here.
     */
    public static void optActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
