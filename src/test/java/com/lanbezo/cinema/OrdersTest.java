/*
 * Drives the order screens end to end under Robolectric against the shared backend. The tests log
 * in from the Me tab, list the orders, open the ticket, map and card details, delete a finished
 * order, follow an unpaid order to payment, and check the next-day label. Each screen is reached
 * by building the activity that the screen before it started, using the TestSupport helpers, and
 * background work is awaited by polling. The row helper finds an order by its status text, and
 * PayTest supplies the steps that create and cancel orders.
 */
package com.lanbezo.cinema;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanbezo.cinema.activity.DashikaOrderDetailActivity;
import com.lanbezo.cinema.activity.LoginActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.activity.MapActivity;
import com.lanbezo.cinema.activity.MyOrdersActivity;
import com.lanbezo.cinema.activity.OrderDetailActivity;
import com.lanbezo.cinema.activity.SelectPayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.lanbezo.cinema.util.Util;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    static {
        // Called only for its side effect, when the class loads, so the backend is in place before
        // any test builds an activity.
        TestSupport.backend();
    }

    /** A guest taps "my orders" on the Me tab, logs in first, then sees the account's orders and opens a ticket order and the master card order. */
    @Test
    public void guestLogsInToSeeTheOrdersAndTheirDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(MainActivity.tab_user);
        TestSupport.waitFor("the Me tab", () -> TestSupport.currentTab(main) != null && TestSupport.currentTab(main).getView() != null);
        TestSupport.tap(TestSupport.currentTab(main).getView().findViewById(R.id.ll_my_order));
        // Login is started for a result, so its intent sits in the for-result queue and also in
        // the plain started-activity queue. The next line drains the plain copy, so the next
        // screen read from main is the one it opens after login.
        ShadowActivity.IntentForResult forLogin = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
        TestSupport.logIn(login, "13800138000", "abc123");
        // Handing LoginActivity's result back to main is what makes main go on to the orders
        // screen it was asked for.
        shadowOf(main).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        MyOrdersActivity orders = TestSupport.next(main, MyOrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.orderList);
        // The wait is on the paid row rather than on the list size, so the adapter has bound the
        // orders before any child is read.
        TestSupport.waitFor("the orders", () -> row(list, "已付款") != null);
        // Child 0 is expected to be the card order, and the same child is tapped at the end to
        // open the card detail.
        assertEquals("生日礼包", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertTrue(TestSupport.texts(row(list, "已付款")).contains("星际归途"));

        TestSupport.tap(row(list, "已付款"));
        OrderDetailActivity detail = TestSupport.next(orders, OrderDetailActivity.class);
        // The serial number must show as two lines, eight digits and then six, for example
        // "12345678\n123456".
        assertTrue(TestSupport.text(detail, R.id.serial_umber).matches("\\d{8}\n\\d{6}"));
        TestSupport.tap(detail.findViewById(R.id.location));
        assertTrue(TestSupport.texts(TestSupport.next(detail, MapActivity.class).getWindow().getDecorView()).contains("蓝贝影城(王府井店)"));

        TestSupport.tap(list.getChildAt(0));
        DashikaOrderDetailActivity card = TestSupport.next(orders, DashikaOrderDetailActivity.class);
        assertTrue(TestSupport.texts(card.getWindow().getDecorView()).contains("超影订单号: 70001"));
    }

    /** Only an order whose show is over can be deleted: a long press on it removes it from the list; a paid upcoming one ignores it. */
    @Test
    public void finishedOrderIsDeletedByALongPress() {
        TestSupport.logIn("13800138000", "abc123");
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.orderList);
        TestSupport.waitFor("the finished order", () -> row(list, "已完成") != null);
        // performLongClick returns whether a listener handled the press, so false here shows that
        // the paid order offers no delete.
        assertFalse(row(list, "已付款").performLongClick());
        assertTrue(row(list, "已完成").performLongClick());
        // Both conditions are polled together because the toast can appear before the list has
        // dropped the row.
        TestSupport.waitFor("the order deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && row(list, "已完成") == null);
        assertTrue(row(list, "已付款") != null);
    }

    /** An unpaid order shows its pay countdown; its pay button leads to the pay screen (where the test then cancels it). */
    @Test
    public void unpaidOrderLeadsToPay() {
        TestSupport.logIn("13800138000", "abc123");
        String orderId = PayTest.createOrder("306");
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.orderList);
        TestSupport.waitFor("the unpaid order", () -> row(list, "待支付") != null);
        // The pattern accepts only 14 or 15 minutes with two-digit seconds, such as "14:57", so
        // the countdown must be near its start when it is read.
        assertTrue(((TextView) row(list, "待支付").findViewById(R.id.shutdowntime)).getText().toString().matches("1[45]:\\d\\d"));
        TestSupport.tap(row(list, "待支付").findViewById(R.id.pay));
        SelectPayTypeActivity pay = TestSupport.next(orders, SelectPayTypeActivity.class);
        assertEquals(orderId, pay.getIntent().getStringExtra("orderId"));
        TestSupport.waitFor("the price", () -> TestSupport.text(pay, R.id.price).length() > 0);
        PayTest.cancel(pay);
        // This reads the order from the backend itself, so it proves the cancel reached the server
        // and not only that the pay screen closed.
        assertTrue(TestSupport.backend().order(orderId).getIntValue("orderStatus") < 0);
    }

    /** A show tomorrow is labelled 明天 in the order details, however many hours away it is. */
    @Test
    public void showTomorrowIsLabelledTomorrow() {
        // 23:59 tomorrow is the latest minute of that day, so the label has to follow the calendar
        // day rather than the hours left.
        Calendar show = Calendar.getInstance();
        show.add(Calendar.DATE, 1);
        show.set(Calendar.HOUR_OF_DAY, 23);
        show.set(Calendar.MINUTE, 59);
        assertTrue(Util.Companion.formatDateDayLabelTime(show.getTimeInMillis()).contains("  明天 23:59"));
    }

    /** The order row showing the status (scrolled into view), or null. */
    private static View row(RecyclerView list, String status) {
        // Each position is scrolled to in turn, because a RecyclerView only has views for the rows
        // on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Running the main looper for 20 ms lets the scroll lay out and bind the row before
            // its holder is asked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView shown = holder == null ? null : holder.itemView.findViewById(R.id.order_status);
            // The first row whose status matches exactly is returned, and any later duplicates are
            // never reached.
            if (shown != null && status.equals(shown.getText().toString())) return holder.itemView;
        }
        return null;
    }
}
