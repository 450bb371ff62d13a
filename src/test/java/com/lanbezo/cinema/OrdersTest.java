package com.lanbezo.cinema;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TabHost;

import com.lanbezo.cinema.activity.LoginActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.activity.MyOrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    static {
        TestSupport.backend();
    }

    @Test
    public void myOrders() {
        CApplication.getInstance().setTokenAndPassType("", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        System.out.println("TABCOUNT " + tabs.getTabWidget().getTabCount()); tabs.setCurrentTab(3);
        TestSupport.waitFor("me tab", () -> main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) != null);
        Fragment me = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        me.getView().findViewById(R.id.ll_my_order).performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(main).getNextStartedActivityForResult();
        System.out.println("FOR LOGIN " + forLogin.intent + " " + forLogin.requestCode);
        shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
        ((EditText) login.findViewById(R.id.telphone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.bt_login).performClick();
        TestSupport.waitFor("login", login::isFinishing);
        shadowOf(main).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        MyOrdersActivity orders = TestSupport.next(main, MyOrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.orderList);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        try { TestSupport.waitFor("orders", () -> list.getChildCount() > 0); } finally {
        System.out.println("ADAPTER " + list.getAdapter().getItemCount() + " shown=" + list.isShown() + " h=" + list.getHeight());
        System.out.println("ALL " + TestSupport.texts(orders.getWindow().getDecorView())); }
        list.getChildAt(1).performClick();
        android.app.Activity detail = open(orders, com.lanbezo.cinema.activity.OrderDetailActivity.class);
        System.out.println("DETAIL " + TestSupport.texts(detail.getWindow().getDecorView()));
        detail.findViewById(R.id.location).performClick();
        android.app.Activity map = TestSupport.next(detail, com.lanbezo.cinema.activity.MapActivity.class);
        System.out.println("MAP " + TestSupport.texts(map.getWindow().getDecorView()));
        detail.findViewById(R.id.call).performClick();
        TestSupport.waitFor("x", () -> true);
        System.out.println("CALLPOP " + shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        detail.findViewById(R.id.ll_shape_red).performClick();
        TestSupport.waitFor("x", () -> true);
        System.out.println("SHAREPOP " + shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        list.getChildAt(0).performClick();
        android.app.Activity dashika = open(orders, com.lanbezo.cinema.activity.DashikaOrderDetailActivity.class);
        System.out.println("DASHIKA " + TestSupport.texts(dashika.getWindow().getDecorView()));
        System.out.println("TEXTS " + TestSupport.texts(list));
    }

    static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> expected) {
        TestSupport.waitFor(expected.getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            if (i != null) System.out.println("PEEK " + i);
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName());
        });
        return TestSupport.next(from, expected);
    }
}
