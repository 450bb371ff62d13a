/*
 * Covers paying for ticket orders. A WeChat payment is marked paid by the backend, failed WeChat
 * and Alipay payments are followed by a cancel that frees the seats, a zero-cost order skips
 * payment, and the result screen redeems a snack and shares a red packet. Orders are created
 * through the app's own NR request on the fixed SHOWTIME, each test using its own seats, and the
 * pay screen is built from the intent OrderConfirmActivity would send. createOrder, payScreen and
 * cancel are static so that OrdersTest can reuse them. The WeChat result held by WXAPIFactory is
 * shared state, and it is put back after the one test that changes it.
 */
package com.lanbezo.cinema;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.activity.ActivitySuccessActivity;
import com.lanbezo.cinema.activity.PayTicketsResultActivity;
import com.lanbezo.cinema.activity.SelectPayTypeActivity;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.model.OrderCreateBean;
import com.lanbezo.cinema.stub.BackendStub;
import com.lanbezo.cinema.wxapi.WXEntryActivity;
import com.lanbezo.cinema.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Shared by every test in the class, and the seat and order checks read it directly.
     */
    private static final BackendStub backend = TestSupport.backend();
    /** Tomorrow 19:30, cinema 101, movie 1: these tests' orders take its seats. */
    private static final long SHOWTIME = 1006;

    /**
     * Runs before each test, so every order is created and paid by a logged-in user.
     */
    @Before
    public void logIn() {
        TestSupport.logIn("13800138000", "abc123");
    }

    /** The order paid through WeChat (the test sets the stand-in to paid and the server learns of it) reaches the result screen with its ticket code. */
    @Test
    public void paidOrderReachesTheResultWithItsTicketCode() {
        // Seat ids are sent as one comma-separated string. Each test takes seats that no other
        // test uses on this showtime, so the runs do not collide.
        String orderId = createOrder("301,302");
        SelectPayTypeActivity pay = payScreen(orderId);
        assertEquals("¥120", TestSupport.text(pay, R.id.price));
        // The result stays set until it is changed again. The finally block restores user cancel,
        // which is what the other tests meet when they tap WeChat.
        WXAPIFactory.setPayResult(BaseResp.ErrCode.ERR_OK);
        try {
            TestSupport.tap(pay.findViewById(R.id.submit));   // WeChat is the preselected way
            // This only peeks at the started intent, so the order is marked paid on the server
            // before the entry screen is built on the next step.
            waitForStart(pay, WXPayEntryActivity.class);
            assertTrue(backend.markPaid(orderId));
            TestSupport.next(pay, WXPayEntryActivity.class);
        } finally {
            WXAPIFactory.setPayResult(BaseResp.ErrCode.ERR_USER_CANCEL);
        }
        PayTicketsResultActivity result = TestSupport.next(pay, PayTicketsResultActivity.class);
        TestSupport.waitFor("the ticket code", () -> TestSupport.text(result, R.id.serial_umber).length() > 0);
        // The screen shows the ticket key with each '|' as a line break, so "a|b" is expected as
        // "a\nb".
        assertEquals(backend.order(orderId).getString("ticketKey").replace("|", "\n"), TestSupport.text(result, R.id.serial_umber));
    }

    /** Both billing stand-ins answer unpaid: each way shows the code's failure message, and cancelling the order frees its seats. */
    @Test
    public void unpaidOrderShowsTheFailureAndCancelFreesItsSeats() {
        String orderId = createOrder("303,304");
        SelectPayTypeActivity pay = payScreen(orderId);
        TestSupport.tap(pay.findViewById(R.id.submit));
        TestSupport.next(pay, WXPayEntryActivity.class);
        // No pay result is set here, so WeChat answers with whatever WXAPIFactory holds, which is
        // user cancel outside the first test.
        TestSupport.waitFor("WeChat's failure", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping the Alipay row switches the payment method before the second submit.
        TestSupport.tap(pay.findViewById(R.id.ali_layout));
        TestSupport.tap(pay.findViewById(R.id.submit));
        TestSupport.waitFor("Alipay's failure", () -> "好可惜~这次订单支付失败了~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.order(orderId).getIntValue("payStatus"));

        cancel(pay);
        assertTrue(backend.order(orderId).getIntValue("orderStatus") < 0);
        // seatsTaken holds longs, so the literal must be 303L. A plain contains(303) would box an
        // Integer and never match.
        assertFalse(backend.seatsTaken(SHOWTIME).contains(303L));
    }

    /** An order that a pass covers owes nothing: the stand-in says so and the pay screen goes on to the result without a payment. */
    @Test
    public void zeroCostOrderNeedsNoPayment() {
        String orderId = createOrder("305", "5001-9-1");
        PayTicketsResultActivity result = TestSupport.next(payScreen(orderId), PayTicketsResultActivity.class);
        TestSupport.waitFor("the ticket code", () -> TestSupport.text(result, R.id.serial_umber).length() > 0);
        // A total price of zero and payStatus 1 show that the backend settled the order without
        // any payment call.
        assertEquals(0, backend.order(orderId).getLongValue("totalPrice"));
        assertEquals(1, backend.order(orderId).getIntValue("payStatus"));
    }

    /** The seeded paid order's result: its ticket code, the snack taken at the counter with the staff code, the red packet shared to WeChat. */
    @Test
    public void resultScreenCollectsTheSnackAndSharesTheRedPacket() {
        // 900001 is an order already in the backend's seed, so no order is created here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayTicketsResultActivity.class).putExtra("orderId", "900001");
        PayTicketsResultActivity result = Robolectric.buildActivity(PayTicketsResultActivity.class, intent).setup().get();
        RecyclerView goods = result.findViewById(R.id.goods);
        TestSupport.waitFor("the ticket code and snack, reloaded", () -> TestSupport.text(result, R.id.serial_umber).length() > 0 && goods.getChildCount() > 0
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(backend.order("900001").getString("ticketKey").replace("|", "\n"), TestSupport.text(result, R.id.serial_umber));

        TestSupport.tap(goods.getChildAt(0).findViewById(R.id.take));
        View keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Four presses of key one give a code the backend refuses, and the refusal toast must
        // appear before the second code is typed.
        for (int key : new int[]{R.id.tv_key_one, R.id.tv_key_one, R.id.tv_key_one, R.id.tv_key_one}) TestSupport.tap(keys.findViewById(key));
        TestSupport.waitFor("a wrong code refused", () -> "核销码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // This code is typed on the same keypad popup, and after it is accepted the snack's
        // useStatus must read 1.
        for (int key : new int[]{R.id.tv_key_eight, R.id.tv_key_eight, R.id.tv_key_zero, R.id.tv_key_one}) TestSupport.tap(keys.findViewById(key));
        TestSupport.waitFor("the snack taken", () -> "核销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.order("900001").getJSONArray("goods").getJSONObject(0).getIntValue("useStatus"));

        ActivitySuccessActivity share = TestSupport.next(result, ActivitySuccessActivity.class);
        assertEquals("¥6", TestSupport.text(share, R.id.red_money));
        // Tapping before the share data has loaded would act on an empty screen.
        TestSupport.waitFor("the share data", () -> !ShadowDialog.getLatestDialog().isShowing());
        TestSupport.tap(share.findViewById(R.id.red_submit));
        TestSupport.tap(share.findViewById(R.id.vi_weixihaoyou));
        waitForStart(share, WXEntryActivity.class);
    }

    /** Creates the order on SHOWTIME through the app's own request (as OrderConfirmActivity sends it). */
    static String createOrder(String seatIds, String... coupons) {
        Map<String, Object> params = new HashMap<>();
        params.put("showtimeId", SHOWTIME);
        params.put("seatIds", seatIds);
        // No cinema card and no goods are sent, so only the seats and coupons decide the price.
        params.put("cinemaCardId", 0);
        params.put("goodsIdAndCountList", new JSONArray());
        // Empty varargs give an empty coupon array, so the order is priced without coupons.
        params.put("useCouponList", new JSONArray(java.util.Arrays.asList(coupons)));
        // A one-element array lets the anonymous callback hand the id out, and the wait polls
        // until success has stored it.
        String[] id = new String[1];
        new NR<OrderCreateBean>(new TypeReference<OrderCreateBean>() {
        }) {
            @Override
            public void success(OrderCreateBean result, String resultStr, long tag) {
                // resultStr is the assertion's message, so a refusal shows the raw response. If
                // success never runs, id[0] stays null and the wait cannot pass.
                assertEquals(resultStr, 1, result.getRespStatus());
                id[0] = result.getOrderId();
            }
        }.url(Urls.INSTANCE.getURL_CREATEORDER()).params(params).method(NR.Method.POST).doWork();
        TestSupport.waitFor("the order", () -> id[0] != null);
        return id[0];
    }

    /** The pay screen as OrderConfirmActivity opens it, once it shows the price. */
    static SelectPayTypeActivity payScreen(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPayTypeActivity.class)
                .putExtra("orderId", orderId).putExtra("from", "OrderConfirmActivity");
        SelectPayTypeActivity pay = Robolectric.buildActivity(SelectPayTypeActivity.class, intent).setup().get();
        // A zero-cost order finishes this screen instead of showing a price, so finishing also
        // ends the wait.
        TestSupport.waitFor("the price", () -> TestSupport.text(pay, R.id.price).length() > 0 || pay.isFinishing());
        return pay;
    }

    /** Back on the pay screen and "返回" in its question: the order is cancelled. */
    static void cancel(SelectPayTypeActivity pay) {
        // Back opens a question popup. Its tv_quxiao button cancels the order, after which the
        // screen finishes.
        TestSupport.tap(pay.findViewById(R.id.rl_back));
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_quxiao));
        TestSupport.waitFor("the order cancelled", pay::isFinishing);
    }

    /**
     * Peeks at the next started intent without removing it, so a later TestSupport.next can still
     * take it, and returns from unchanged.
     */
    static <T extends Activity> Activity waitForStart(Activity from, Class<T> expected) {
        TestSupport.waitFor(expected.getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            // An implicit intent has no component, hence the null check before the class names are
            // compared.
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName());
        });
        return from;
    }
}
