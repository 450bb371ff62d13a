/*
 * Screen with two swipeable tabs, exchange coupons at index 0 and red packets at index 1, backed
 * by TabPagerCardAdapter. Tapping the title of the tab already shown opens or closes a small
 * drop-down that switches that tab between current and past items through
 * mAdapter.getOptGetData(). currIndex, updated in onPageSelected, tells the title handlers whether
 * the tapped tab is already current. showUnPayOrder shows a dialog for an unpaid order with cancel
 * and pay buttons. isHasOrder and unPayOrderId, shared with the dialog's back-key handler and
 * cancelOrder, decide whether back asks to cancel that order.
 */
package com.lanbezo.cinema.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.TabPagerCardAdapter;
import com.lanbezo.cinema.common.CustomDialog;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.CustomViewPager;
import com.lanbezo.cinema.view.UnPayContentView;

import java.util.HashMap;
import java.util.Map;

public class CardsActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Set to the class's simple name in onCreate and sent as the "from" extra when opening
     * PayMethodActivity.
     */
    public static String TAG = "";
    private View iv_order_list_back;
    private TextView exchange, coupon;
    private CustomViewPager mViewPager;
    private LinearLayout select_layout;
    private TextView select_coupon;
    private TextView select_exchange;
    private View icon_1, icon_2;
    private View background;
    private int currIndex;
    private int offset;
    private int one;
    private int two;
    private TabPagerCardAdapter mAdapter;
    CustomDialog dialog;
    /**
     * True while an unpaid-order dialog is pending. A successful cancel or the countdown ending
     * sets it back to false, which stops the back key from asking to cancel.
     */
    private boolean isHasOrder = false;
    private String unPayOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_cards);
        TAG = getClass().getSimpleName();
        iv_order_list_back = findViewById(R.id.iv_order_list_back);
        mViewPager = (CustomViewPager) findViewById(R.id.viewpager_person_cards);
        exchange = (TextView) findViewById(R.id.tv_exchange_card_title);
        coupon = (TextView) findViewById(R.id.tv_coupon_card_title);
        select_layout = (LinearLayout) findViewById(R.id.select_layout);
        select_coupon = (TextView) findViewById(R.id.select_coupon);
        select_exchange = (TextView) findViewById(R.id.select_exchange);
        icon_1 = findViewById(R.id.icon_1);
        icon_2 = findViewById(R.id.icon_2);
        background = findViewById(R.id.background);
        background.setOnClickListener(this);
        select_coupon.setOnClickListener(this);
        select_exchange.setOnClickListener(this);
        select_layout.setOnClickListener(this);
        mAdapter = new TabPagerCardAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
        exchange.setOnClickListener(this);
        coupon.setOnClickListener(this);
        iv_order_list_back.setOnClickListener(this);

    }


    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int index) {
        Animation animation = null;
        switch (index) {
            case 0:
                if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                }
                break;
            case 1:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, one, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, one, 0, 0);
                }
                break;

        }
        // The stored index is what the title click handlers compare against to choose between
        // toggling and hiding the drop-down.
        currIndex = index;
        animation.setFillAfter(true);
        animation.setDuration(200);
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_list_back:
                finish();
                break;
            case R.id.tv_exchange_card_title:
                exchange.setTextColor(getResources().getColor(R.color.purplecolor));
                coupon.setTextColor(getResources().getColor(R.color.text_color_60));
                icon_1.setBackgroundResource(R.drawable.select_icon);
                icon_2.setBackgroundResource(R.drawable.unselect_icon);
                // Tapping the title of the page already shown toggles its drop-down. Tapping the
                // other title hides any open drop-down before switching pages.
                if (currIndex == 0) {
                    if (isShowSelect()) {
                        hiddenSelect();
                    } else {
                        showSelect(0);
                    }
                } else {
                    hiddenSelect();
                }
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tv_coupon_card_title:
                coupon.setTextColor(getResources().getColor(R.color.purplecolor));
                exchange.setTextColor(getResources().getColor(R.color.text_color_60));
                icon_2.setBackgroundResource(R.drawable.select_icon);
                icon_1.setBackgroundResource(R.drawable.unselect_icon);
                if (currIndex == 1) {
                    if (isShowSelect()) {
                        hiddenSelect();
                    } else {
                        showSelect(1);
                    }
                } else {
                    hiddenSelect();
                }
                mViewPager.setCurrentItem(1);
                break;
            case R.id.select_exchange:
                // The drop-down entry always names the choice not being shown. Picking it reloads
                // the data with the other flag and swaps the entry text with the tab title, so
                // repeated taps alternate between the current and past lists.
                if (mAdapter.getOptGetData().getCurrentIsNew()) {
                    mAdapter.getOptGetData().getData(false);
                    select_exchange.setText("有效兑换券");
                    exchange.setText("往期兑换券");
                } else {
                    mAdapter.getOptGetData().getData(true);
                    select_exchange.setText("往期兑换券");
                    exchange.setText("有效兑换券");
                }
                hiddenSelect();
                break;
            case R.id.select_coupon:
                // This entry uses the same getOptGetData() object and the same swap logic as the
                // exchange entry, but its labels belong to the red-packet tab.
                if (mAdapter.getOptGetData().getCurrentIsNew()) {
                    mAdapter.getOptGetData().getData(false);
                    select_coupon.setText("有效红包");
                    coupon.setText("往期红包");
                } else {
                    mAdapter.getOptGetData().getData(true);
                    select_coupon.setText("往期红包");
                    coupon.setText("有效红包");
                }
                hiddenSelect();
                break;
            case R.id.background:
                hiddenSelect();
                break;
        }
    }

    private void cancelOrder(String orderId) {
        // The third argument is passed as false to Loading.show.
        Loading.show(this, "取消订单中", false);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        // Besides the order id, every cancel request sends a fixed deviceWidth of "640".
        params.put("deviceWidth", "640");
        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {
            @Override
            public void success(NRResult result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                Logger.e("dev", "dev     " + resultStr);
                // A null result is handled like a failed status, showing a generic failure
                // message. Only a SUCCESS status clears isHasOrder and dismisses the unpaid-order
                // dialog.
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    isHasOrder = false;
                    Util.toastMsg(CardsActivity.this, "取消订单成功");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    Util.toastMsg(CardsActivity.this, result != null ? result.getRespMsg() : "取消订单失败");
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.toastMsg(CardsActivity.this, "取消订单失败");
            }
        }.url("http://api.example:10080/api/order/CancelOrder").params(params).method(NR.Method.POST).doWork();
    }

    private void payOrder(UnPayOrderInfoBean bean) {
        // With an empty order id nothing opens. Otherwise the id, total price and payment deadline
        // go to PayMethodActivity along with TAG.
        if (!Util.isEmpty(bean.getOrderId())) {
            Intent i = new Intent(CardsActivity.this, PayMethodActivity.class);
            i.putExtra("orderId", bean.getOrderId());
            i.putExtra("price", bean.getTotalPrice());
            i.putExtra("endTime", bean.getPayEndTime());
            i.putExtra("from", TAG);
            startActivity(i);
        }
    }

    public void showUnPayOrder(final UnPayOrderInfoBean result) {
        // The order id is kept in a field because the back-key confirmation below runs outside
        // this call and cancels that stored id.
        isHasOrder = true;
        unPayOrderId = result.getOrderId();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        UnPayContentView upcv = new UnPayContentView(this, result);
        upcv.setLeftButtonListener("取消支付", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder(result.getOrderId());
                Logger.e("dev", "dev    点击了取消支付");
            }
        });
        upcv.setRightButtonListener("继续支付", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before payment starts, and isHasOrder is left unchanged.
                if (dialog != null) {
                    dialog.dismiss();
                }
                payOrder(result);
            }
        });
        upcv.setTimeUpListener(new UnPayContentView.TimeUpListener() {
            @Override
            public void onTimeUp() {
                // When the payment countdown ends, the back key no longer prompts to cancel this
                // order.
                isHasOrder = false;

            }
        });
        builder.setContentView(upcv);
        dialog = builder.create();
        // Touching outside the dialog does not close it, so the buttons and the back key are the
        // only ways out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-down half of a back press is handled, so the confirmation opens
                // once per press. Returning true while an order is pending keeps the unpaid-order
                // dialog open. Returning false lets back behave normally.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isHasOrder) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(CardsActivity.this);
                        builder.setMessage("是否取消订单");
                        builder.setTitle("");
                        // The positive button only closes the prompt, while the negative button
                        // closes it and cancels the stored order.
                        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cancelOrder(unPayOrderId);
                            }
                        });
                        CustomDialog d = builder.create();
                        d.show();
                        return true;
                    }
                }
                return false;

            }
        });
        upcv.setDialog(dialog);

    }

    /**
     * The parameter hides the field of the same name. Index 0 shows the exchange entry, and any
     * other value shows the coupon entry, each hiding the other.
     */
    private void showSelect(int currIndex) {
        select_layout.setVisibility(View.VISIBLE);
        if (currIndex == 0) {
            select_exchange.setVisibility(View.VISIBLE);
            select_coupon.setVisibility(View.INVISIBLE);
        } else {
            select_exchange.setVisibility(View.INVISIBLE);
            select_coupon.setVisibility(View.VISIBLE);
        }
    }

    private void hiddenSelect() {
        // GONE rather than INVISIBLE, so isShowSelect reports false afterwards and the next tap on
        // the current title reopens it.
        select_layout.setVisibility(View.GONE);
    }

    private boolean isShowSelect() {
        return select_layout.getVisibility() == View.VISIBLE;
    }

}
