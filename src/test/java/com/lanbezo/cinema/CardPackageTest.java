/*
 * Drives the card-package screens in Robolectric against the backend stub from TestSupport, and
 * every flow starts on the main screen's Me tab with a login using the seed phone and password. A
 * test taps a view, then calls open to build the activity that tap started and to clear the
 * caller's started-activity queue, so the next lookup sees only later starts. Checks read rendered
 * text from window trees, RecyclerView adapter counts, the latest popup and toast, and the stub's
 * seed JSON, which records whether each voucher has been used.
 */
package com.lanbezo.cinema;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanbezo.cinema.activity.CardPackageActivity;
import com.lanbezo.cinema.activity.FeilinbeisiCardActivity;
import com.lanbezo.cinema.activity.FeilinbeisiTopicCardDetailsActivity;
import com.lanbezo.cinema.activity.FlbsDashikaDetailsActivity;
import com.lanbezo.cinema.activity.InvalidRedPacketActivity;
import com.lanbezo.cinema.activity.InvalidVoucherActivity;
import com.lanbezo.cinema.activity.LoginActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.activity.RedPacketActivity;
import com.lanbezo.cinema.activity.RedPacketDetailsActivity;
import com.lanbezo.cinema.activity.VipCardsActivity;
import com.lanbezo.cinema.activity.VoucherActivity;
import com.lanbezo.cinema.activity.VoucherTongpiaoDetailsActivity;
import com.lanbezo.cinema.activity.VoucherXianxiaquanDetailsActivity;
import com.lanbezo.cinema.model.PushMessageBean;
import com.lanbezo.cinema.receiver.NotificationReceiver;
import com.lanbezo.cinema.stub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.lanbezo.cinema.TestSupport.text;
import static com.lanbezo.cinema.TestSupport.texts;
import static com.lanbezo.cinema.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardPackageTest {
    /**
     * Held statically so that voucher() can read the seed JSON the stub serves; all tests of the
     * class share this one object.
     */
    private static final BackendStub backend = TestSupport.backend();

    /** Me tab → log in (request 320) → card package; each kind of card shows as the stand-in holds it. */
    @Test
    public void meTabOpensTheCardPackageWithTheAccountsCards() {
        // fromMeTab has already logged in, so every count and card below belongs to the seed
        // account.
        CardPackageActivity pack = fromMeTab();
        // see waits instead of asserting at once, because the package summary is filled in after
        // an asynchronous load.
        see(pack, "1张");
        TestSupport.tap(pack.findViewById(R.id.ll_vip));
        VipCardsActivity vip = open(pack, VipCardsActivity.class);
        see(vip, "金卡会员", "购票享8折");
        // The old-rights tab switches the same VipCardsActivity to the legacy card, so no new
        // activity is opened here.
        TestSupport.tap(vip.findViewById(R.id.ll_old_right));
        see(vip, "金卡会员(旧)");

        // Each later tile is tapped on pack again; open cleared pack's queue, so the next open
        // finds only the activity this tap started.
        TestSupport.tap(pack.findViewById(R.id.ll_red_envelope));
        RedPacketActivity red = open(pack, RedPacketActivity.class);
        see(red, "5元卖品红包");
        // The package header must match the adapter's item count, not the laid-out children: with
        // 3 red packets the header reads "3个".
        assertEquals(text(pack, R.id.tv_red_info), rows(red, R.id.recycle_coupon) + "个");
        TestSupport.tap(row(red, R.id.recycle_coupon, "5元卖品红包").findViewById(R.id.tv_use_rules));
        RedPacketDetailsActivity details = open(red, RedPacketDetailsActivity.class);
        see(details, "购买卖品立减5元", "蓝贝影城(王府井店)");
        TestSupport.tap(details.findViewById(R.id.tv_seeall_cinema));
        // The full cinema list opens in a PopupWindow, not an activity, so its texts are read from
        // the latest popup, with city names among them.
        waitFor("the cinemas by city", () -> popupTexts().containsAll(Arrays.asList("上海市", "蓝贝影城(南京西路店)", "星河国际影城(望京店)")));
        // expiredOnes picks whichever of the two links is showing, since where it appears depends
        // on how long the list is.
        TestSupport.tap(expiredOnes(red));
        see(open(red, InvalidRedPacketActivity.class), "8元过期红包");

        TestSupport.tap(pack.findViewById(R.id.ll_voucher));
        VoucherActivity vouchers = open(pack, VoucherActivity.class);
        see(vouchers, "合作商户咖啡券", "国庆观影通票");
        // The voucher count on the package uses the unit "张", so 4 vouchers must read "4张".
        assertEquals(text(pack, R.id.tv_voucher_info), rows(vouchers, R.id.recycle_voucher) + "张");
        TestSupport.tap(row(vouchers, R.id.recycle_voucher, "国庆观影通票").findViewById(R.id.guize_voucher));
        VoucherTongpiaoDetailsActivity pass = open(vouchers, VoucherTongpiaoDetailsActivity.class);
        see(pass, "全部影城2D/3D场次可用", "查看全部");
        TestSupport.tap(pass.findViewById(R.id.tv_seeall_cinema));
        // The cinema waited for is not on the details page itself, which shows that the popup
        // holds the full list.
        waitFor("all five cinemas", () -> popupTexts().contains("星河国际影城(徐家汇店)"));
        TestSupport.tap(expiredOnes(vouchers));
        see(open(vouchers, InvalidVoucherActivity.class), "3D眼镜兑换券");

        TestSupport.tap(pack.findViewById(R.id.ll_feilinbeisi));
        FeilinbeisiCardActivity partner = open(pack, FeilinbeisiCardActivity.class);
        see(partner, "合作银行观影卡");
        TestSupport.tap(row(partner, R.id.feilinbeisicard_recyclerview, "合作银行观影卡"));
        see(open(partner, FeilinbeisiTopicCardDetailsActivity.class), "3 张", "每月可兑换3次");
        TestSupport.tap(pack.findViewById(R.id.ll_flbs_dashika));
        see(open(pack, FlbsDashikaDetailsActivity.class), "生日礼包：每年4张电影票");
    }

    /** A counter voucher takes the staff code: a wrong one is refused and kept, the cinema's one uses it up. */
    @Test
    public void counterCodeDecidesWhetherTheVoucherIsUsed() {
        CardPackageActivity pack = fromMeTab();
        TestSupport.tap(pack.findViewById(R.id.ll_voucher));
        VoucherActivity vouchers = open(pack, VoucherActivity.class);
        see(vouchers, "爆米花兑换券");
        // Counted before redemption so that the reloaded list can be checked for exactly one row
        // fewer.
        int before = rows(vouchers, R.id.recycle_voucher);
        TestSupport.tap(row(vouchers, R.id.recycle_voucher, "爆米花兑换券").findViewById(R.id.watchdetails_voucher));
        VoucherXianxiaquanDetailsActivity details = open(vouchers, VoucherXianxiaquanDetailsActivity.class);
        see(details, "请向柜台工作人员出示", "东城区王府井大街88号5层");
        TestSupport.tap(details.findViewById(R.id.btn));
        // The keypad is a popup whose content view serves both attempts, so both codes are typed
        // into the same view.
        View keypad = latestPopup().getContentView();
        // No confirm key is tapped: the screen checks the code once four digits are in, as the
        // toast wait shows.
        type(keypad, "1234");
        waitFor("the refusal", () -> "核销码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the first code box is emptied, so the next code is typed from its first
        // digit.
        assertEquals("", ((TextView) keypad.findViewById(R.id.tv_exchange_code_one)).getText().toString());
        // The backend record is checked as well as the UI: status 0 means the voucher was not
        // consumed.
        assertEquals(0, voucher(4001).getIntValue("status"));

        type(keypad, "8801");
        waitFor("the voucher used", () -> "核销成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful check sets status to 1 in the seed data.
        assertEquals(1, voucher(4001).getIntValue("status"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.usedlogo).getVisibility());
        // Back finishes the details screen with a result. Robolectric does not deliver it to the
        // caller, so receiveResult passes the code and intent to the list, which reloads.
        TestSupport.tap(details.findViewById(R.id.iv_page_back));
        shadowOf(vouchers).receiveResult(new Intent(vouchers, VoucherXianxiaquanDetailsActivity.class),
                shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // Worked example: 5 rows before redemption must leave 4.
        assertEquals(before - 1, rows(vouchers, R.id.recycle_voucher));
    }

    /** A tapped card-package push opens the login first while logged out, then the card package. */
    @Test
    public void cardPushWhileLoggedOutGoesThroughLogin() {
        // The controller is kept so later intents reach this same MainActivity through newIntent
        // instead of building a new one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Context app = RuntimeEnvironment.getApplication();
        PushMessageBean push = new PushMessageBean();
        // Only jt and ju are set. The receiver is called directly with the bean as an extra rather
        // than through a broadcast.
        push.setJt(3);
        push.setJu("2");
        new NotificationReceiver().onReceive(app, new Intent(app, NotificationReceiver.class).putExtra("pushMessageBean", push));
        // The intent the receiver started is fed back to main. Because no one is logged in, main
        // then starts the login.
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        LoginActivity login = logIn(open(main, LoginActivity.class).getIntent());
        // After a successful login, the login screen's next intent goes to main, which then opens
        // the card package.
        controller.newIntent(shadowOf(login).getNextStartedActivity());
        see(open(main, CardPackageActivity.class), "我的卡包", "1张");
    }

    /**
     * Switches to the Me tab, taps the card tile while logged out, completes the login started for
     * a result, and returns that result to main so main opens CardPackageActivity.
     */
    private static CardPackageActivity fromMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(MainActivity.tab_user);
        // The Me tab's content is inflated after the tab switch, so the tile may not exist yet.
        waitFor("the Me tab", () -> main.findViewById(R.id.rl_my_card) != null);
        TestSupport.tap(main.findViewById(R.id.rl_my_card));
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        // Only the low 16 bits are compared. When a fragment starts an activity for a result,
        // FragmentActivity puts the fragment's index in the upper bits and the fragment's own code
        // in the low ones.
        assertEquals(320, toLogin.requestCode & 0xffff);
        LoginActivity login = logIn(toLogin.intent);
        // Drops the login intent so that open next finds CardPackageActivity, which main starts
        // when it receives the result.
        shadowOf(main).clearNextStartedActivities();
        // Robolectric does not route the login's setResult back to main; passing it by hand
        // triggers main's onActivityResult.
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return open(main, CardPackageActivity.class);
    }

    private static LoginActivity logIn(Intent intent) {
        // Built from the intent main sent, so the login screen sees the same extras it would get
        // in the app.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        TestSupport.logIn(login, "13800138000", "abc123");
        return login;
    }

    /** Starts the activity of that class once the given one has started it. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        T started = TestSupport.next(from, type);
        // Without this clear, the same intent would be returned again by the next open on from.
        shadowOf(from).clearNextStartedActivities();
        return started;
    }

    private static void see(Activity activity, String... shown) {
        // Passes once every string appears anywhere in the window's text; order and position don't
        // matter, and the array doubles as the wait's description.
        waitFor(Arrays.toString(shown), () -> texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList(shown)));
    }

    private static int rows(Activity activity, int list) {
        // Counts adapter items, including rows not laid out on screen; a list with no adapter
        // would throw NullPointerException.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** The link to the expired ones: at the screen's foot when the list leaves room for it, else under the list. */
    private static View expiredOnes(Activity activity) {
        View atFoot = activity.findViewById(R.id.frame_old_coupon);
        // isShown is false when the view or any ancestor is hidden, so the foot link is used only
        // when it is actually on screen.
        return atFoot.isShown() ? atFoot : activity.findViewById(R.id.scroll_old_coupon);
    }

    private static View row(Activity activity, int list, String name) {
        RecyclerView rows = activity.findViewById(list);
        // Only laid-out children are searched, so a row scrolled out of the RecyclerView is not
        // found, and the first match wins.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(name)) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static PopupWindow latestPopup() {
        // Robolectric tracks the most recently shown popup app-wide, so this is whichever popup
        // the last tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> popupTexts() {
        return texts(latestPopup().getContentView());
    }

    private static void type(View keypad, String code) {
        int[] keys = {R.id.tv_key_zero, R.id.tv_key_one, R.id.tv_key_two, R.id.tv_key_three, R.id.tv_key_four,
                R.id.tv_key_five, R.id.tv_key_six, R.id.tv_key_seven, R.id.tv_key_eight, R.id.tv_key_nine};
        // digit - '0' gives the key index: '8' taps tv_key_eight. A non-digit character would fall
        // outside the array and throw.
        for (char digit : code.toCharArray()) TestSupport.tap(keypad.findViewById(keys[digit - '0']));
    }

    private static JSONObject voucher(long id) {
        // Finds the account with userId 10001, then its voucher with the given id; get() throws
        // NoSuchElementException if either is missing.
        JSONObject account = backend.seed().getJSONArray("accounts").stream().map(JSONObject.class::cast)
                .filter(a -> a.getLongValue("userId") == 10001).findFirst().get();
        return account.getJSONArray("vouchers").stream().map(JSONObject.class::cast).filter(v -> v.getLongValue("id") == id).findFirst().get();
    }
}
