/*
 * Runs the order-confirm screen from a picked pair of seats: choosing a ticket coupon and a snack,
 * submitting the order, cancelling it from the seat map, and exchanging a pass code.
 * confirmTwoSeats() reaches the screen through SeatsTest's helpers and waits for its offers. Each
 * picker is then opened by a tap, and its result is handed back by hand with receiveResult, which
 * Robolectric does not do on its own. The created order is read back from the backend to check its
 * status, seats, goods, coupons and total.
 */
package com.lanbezo.cinema;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanbezo.cinema.activity.ChooseSeatActivity;
import com.lanbezo.cinema.activity.OrderConfirmActivity;
import com.lanbezo.cinema.activity.ProductSelectActivity;
import com.lanbezo.cinema.activity.SelectCouponActivity;
import com.lanbezo.cinema.activity.SelectPayTypeActivity;
import com.lanbezo.cinema.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.lanbezo.cinema.SeatsTest.openSeats;
import static com.lanbezo.cinema.SeatsTest.tap;
import static com.lanbezo.cinema.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

    static {
        // Touches the backend once when the class loads.
        TestSupport.backend();
    }

    /** Two seats, a ticket coupon and a snack; the order is created, its seats are locked on the stand-in and the pay screen opens. */
    @Test
    public void confirmsTheOrderWithACouponAndASnack() {
        TestSupport.logIn("13800138000", "abc123");
        OrderConfirmActivity confirm = confirmTwoSeats();

        TestSupport.tap(confirm.findViewById(R.id.ticket_coupon_layout));
        SelectCouponActivity coupons = TestSupport.next(confirm, SelectCouponActivity.class);
        RecyclerView couponList = coupons.findViewById(R.id.recyclerview);
        // Coupons load asynchronously, and the first row must be the cash coupon checked below.
        TestSupport.waitFor("the coupons", () -> couponList.getChildCount() > 0);
        assertTrue(TestSupport.texts(couponList.getChildAt(0)).contains("10元观影红包"));
        TestSupport.tap(couponList.getChildAt(0));
        // The picker's result code and data go back to the confirm screen by hand, and the picked
        // coupon's name then shows at once.
        shadowOf(confirm).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("10元观影红包", text(confirm, R.id.ticket_coupon_name));

        TestSupport.tap(confirm.findViewById(R.id.ll_select_good));
        ProductSelectActivity snacks = TestSupport.next(confirm, ProductSelectActivity.class);
        RecyclerView goods = snacks.findViewById(R.id.rv_select_good);
        TestSupport.waitFor("the snacks", () -> goods.getChildCount() > 0);
        assertTrue(TestSupport.texts(goods.getChildAt(0)).contains("爆米花套餐"));
        // One tap on plus adds one snack, which the confirm screen shows as its unit price times
        // 1.
        TestSupport.tap(goods.getChildAt(0).findViewById(R.id.amount_puls));
        TestSupport.tap(snacks.findViewById(R.id.tv_select_good_ok));
        shadowOf(confirm).receiveResult(snacks.getIntent(), shadowOf(snacks).getResultCode(), shadowOf(snacks).getResultIntent());
        assertEquals("¥32x1", text(confirm, R.id.good_sell_price));
        // The displayed total is kept to compare with the price stored on the order.
        String total = text(confirm, R.id.all_price);

        TestSupport.tap(confirm.findViewById(R.id.submit_order));
        // The pay screen starts only after the seats are locked, so its start is peeked until it
        // appears.
        TestSupport.waitFor("the seats locked", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        SelectPayTypeActivity pay = TestSupport.next(confirm, SelectPayTypeActivity.class);
        JSONObject order = TestSupport.backend().order(pay.getIntent().getStringExtra("orderId"));
        assertEquals(10, order.getIntValue("orderStatus"));
        // Seat ids 308 and 309 are the two seats tapped in confirmTwoSeats, in that order.
        assertEquals(List.of(308L, 309L), order.getJSONArray("seatIds").toJavaList(Long.class));
        // changeF2Y turns the stored price into the same display string the screen shows as its
        // total.
        assertEquals(total, Util.Companion.changeF2Y(order.getDoubleValue("totalPrice")));
        assertEquals(1, order.getJSONArray("goods").size());
        assertEquals(1, order.getJSONArray("coupons").size());

        // Back on this showtime's seat map, the unpaid order is offered to pay or cancel; cancelling frees its seats.
        openSeats(0);
        TestSupport.waitFor("the unpaid order", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_left));
        TestSupport.waitFor("the order cancelled", () -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled order has a negative status, where the unpaid order had 10.
        assertTrue(TestSupport.backend().order(order.getString("orderId")).getIntValue("orderStatus") < 0);
    }

    /** A pass code exchanged in the coupon picker (ExchangeCouponWindow) joins the offers; the pass then covers both tickets. */
    @Test
    public void exchangesAPassCodeThatCoversTheTickets() {
        TestSupport.logIn("13800138000", "abc123");
        OrderConfirmActivity confirm = confirmTwoSeats();
        // The count label ends in the same suffix that is stripped here, leaving the number:
        // "3个可用" gives 3.
        int offers = Integer.parseInt(text(confirm, R.id.ticket_coupon_num).replace("个可用", ""));
        TestSupport.tap(confirm.findViewById(R.id.ticket_coupon_layout));
        SelectCouponActivity coupons = TestSupport.next(confirm, SelectCouponActivity.class);
        TestSupport.tap(coupons.findViewById(R.id.add));
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) window.findViewById(R.id.exchange_code)).setText("TP2400000000");
        TestSupport.tap(window.findViewById(R.id.submit));
        // The first code is refused with a toast, and the picker stays open for the second try.
        TestSupport.waitFor("a wrong code refused", () -> "兑换券密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) window.findViewById(R.id.exchange_code)).setText("TP2400000002");
        TestSupport.tap(window.findViewById(R.id.submit));
        TestSupport.waitFor("the code exchanged", coupons::isFinishing);
        shadowOf(confirm).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The offers reload after the exchange, and the label must count one more than before.
        TestSupport.waitFor("the offers reloaded", () -> text(confirm, R.id.ticket_coupon_num).equals((offers + 1) + "个可用"));

        TestSupport.tap(confirm.findViewById(R.id.ticket_coupon_layout));
        SelectCouponActivity again = TestSupport.next(confirm, SelectCouponActivity.class);
        RecyclerView list = again.findViewById(R.id.recyclerview);
        // The new pass is expected after the old offers, at the zero-based position offers, so the
        // list is scrolled there first.
        list.scrollToPosition(offers);
        TestSupport.waitFor("the pass", () -> list.findViewHolderForAdapterPosition(offers) != null);
        TestSupport.tap(list.findViewHolderForAdapterPosition(offers).itemView);
        shadowOf(confirm).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("双人观影通票", text(confirm, R.id.ticket_coupon_name));
        // With the pass covering both tickets, the ticket price reads 0 and the service-price line
        // is hidden.
        assertEquals("0", text(confirm, R.id.all_tickets_price));
        assertEquals(View.GONE, confirm.findViewById(R.id.service_price).getVisibility());
    }

    /** Two free seats of the next day's first showtime, on to the confirm screen with its offers loaded. */
    static OrderConfirmActivity confirmTwoSeats() {
        // openSeats(0) opens the first showtime; the two taps pick seats by SeatsTest's numbers
        // (7, 2) and (8, 2).
        ChooseSeatActivity seats = openSeats(0);
        tap(seats, 7, 2);
        tap(seats, 8, 2);
        TestSupport.tap(seats.findViewById(R.id.select_ok));
        OrderConfirmActivity confirm = TestSupport.next(seats, OrderConfirmActivity.class);
        // Both the coupon count label and the snack row must be ready before the screen is used.
        TestSupport.waitFor("coupons and snacks", () -> text(confirm, R.id.ticket_coupon_num).endsWith("个可用")
                && confirm.findViewById(R.id.ll_select_good).getVisibility() == View.VISIBLE);
        return confirm;
    }
}
