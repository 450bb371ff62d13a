package com.lanbezo.cinema;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.activity.LoginActivity;
import com.lanbezo.cinema.activity.PayTicketsResultActivity;
import com.lanbezo.cinema.activity.SelectPayTypeActivity;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.model.OrderCreateBean;
import com.lanbezo.cinema.stub.BackendStub;
import com.lanbezo.cinema.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final BackendStub backend = TestSupport.backend();

    static void login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.telphone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.bt_login).performClick();
        TestSupport.waitFor("login", login::isFinishing);
    }

    static String createOrder(long showtimeId, String seatIds, String... coupons) {
        Map<String, Object> params = new HashMap<>();
        params.put("showtimeId", showtimeId);
        params.put("seatIds", seatIds);
        params.put("cinemaCardId", 0);
        params.put("goodsIdAndCountList", new JSONArray());
        JSONArray c = new JSONArray();
        for (String s : coupons) c.put(s);
        params.put("useCouponList", c);
        String[] id = new String[1];
        new NR<OrderCreateBean>(new TypeReference<OrderCreateBean>() {
        }) {
            @Override
            public void success(OrderCreateBean result, String resultStr, long tag) {
                System.out.println("CREATE " + resultStr);
                id[0] = result.getOrderId() == null ? "" : result.getOrderId();
            }
        }.url(Urls.INSTANCE.getURL_CREATEORDER()).params(params).method(NR.Method.POST).doWork();
        TestSupport.waitFor("the order", () -> id[0] != null);
        return id[0];
    }

    static SelectPayTypeActivity payScreen(String orderId) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectPayTypeActivity.class);
        i.putExtra("orderId", orderId);
        i.putExtra("from", "OrderConfirmActivity");
        return Robolectric.buildActivity(SelectPayTypeActivity.class, i).setup().get();
    }

    @Test
    public void wechatPaid() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        login();
        String orderId = createOrder(1006, "301,302");
        SelectPayTypeActivity pay = payScreen(orderId);
        TextView price = pay.findViewById(R.id.price);
        TestSupport.waitFor("price", () -> price.getText().length() > 0);
        System.out.println("PAY " + TestSupport.texts(pay.getWindow().getDecorView()));
        WXAPIFactory.setPayResult(0);
        try {
            pay.findViewById(R.id.submit).performClick();
            TestSupport.waitFor("WeChat", () -> shadowOf(pay).peekNextStartedActivity() != null);
            System.out.println("MARK " + backend.markPaid(orderId));
            TestSupport.next(pay, WXPayEntryActivity.class);
            PayTicketsResultActivity result = OrdersTest.open(pay, PayTicketsResultActivity.class);
            TextView code = result.findViewById(R.id.serial_umber);
            TestSupport.waitFor("code", () -> code.getText().length() > 0);
            System.out.println("RESULT " + TestSupport.texts(result.getWindow().getDecorView()));
            System.out.println("KEY " + backend.order(orderId));
        } finally {
            WXAPIFactory.setPayResult(-2);
        }
    }

    @Test
    public void resultScreen() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        login();
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PayTicketsResultActivity.class);
        i.putExtra("orderId", "900001");
        PayTicketsResultActivity result = Robolectric.buildActivity(PayTicketsResultActivity.class, i).setup().get();
        TextView code = result.findViewById(R.id.serial_umber);
        TestSupport.waitFor("code", () -> code.getText().length() > 0);
        android.support.v7.widget.RecyclerView goods = result.findViewById(R.id.goods);
        TestSupport.waitFor("goods", () -> goods.getChildCount() > 0);
        System.out.println("RESULT " + TestSupport.texts(result.getWindow().getDecorView()));
        goods.getChildAt(0).findViewById(R.id.take).performClick();
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("POP " + pop + " " + TestSupport.texts(pop.getContentView()));
        for (int k : new int[]{R.id.tv_key_one, R.id.tv_key_one, R.id.tv_key_one, R.id.tv_key_one}) pop.getContentView().findViewById(k).performClick();
        TestSupport.waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        for (int k : new int[]{R.id.tv_key_eight, R.id.tv_key_eight, R.id.tv_key_zero, R.id.tv_key_one}) pop.getContentView().findViewById(k).performClick();
        TestSupport.waitFor("toast2", () -> "核销成功".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("ORDER " + backend.order("900001"));
        com.lanbezo.cinema.activity.ActivitySuccessActivity share = OrdersTest.open(result, com.lanbezo.cinema.activity.ActivitySuccessActivity.class);
        TestSupport.waitFor("x", () -> true);
        System.out.println("SHARE " + TestSupport.texts(share.getWindow().getDecorView()));
        share.findViewById(R.id.red_submit).performClick();
        TestSupport.waitFor("x", () -> true);
        share.findViewById(R.id.vi_weixihaoyou).performClick();
        TestSupport.waitFor("x", () -> true);
        System.out.println("AFTER SHARE " + shadowOf(share).peekNextStartedActivity() + " " + ShadowToast.getTextOfLatestToast());
    }
}
