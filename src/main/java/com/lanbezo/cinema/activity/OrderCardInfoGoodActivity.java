/*
 * Shows one card-pack goods order named by the Intent extra "orderId". initData loads the order
 * with a POST, and optData renders it. optData hides both status panels, fills in the name,
 * validity date, prices and description, then shows the take panel for an unused, unrefunded
 * order, or the expired panel for exchanged, expired or refund states. Redeeming goes one of two
 * ways depending on the exchange type. Type 1 opens InputCodeView, whose actionDone callback sends
 * the entered code with the stored goodId. Any other type asks for confirmation in a bottom dialog
 * and sends only the order id. After a successful exchange, initData runs again to refresh the
 * screen.
 */
package com.lanbezo.cinema.Activity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.CustomDialog;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CardGoodInfoBean;
import com.lanbezo.cinema.model.GoodInfoBean;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.InputCodeView;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员卡商品订单详情
 */
public class OrderCardInfoGoodActivity extends BaseActivity implements View.OnClickListener, InputCodeView.IDone {
    private View iv_order_list_back;
    private LinearLayout bottom_layout, expired_layout, take_layout;
    private TextView time, address, service_price, good_price, good_names, good_total_name, take_info,
            allprice, expired_time, take_btn, expired_btn;
    /**
     * optData sets goodId from the response. The code-entry exchange reads it, and that path can
     * only be reached after optData has wired up the take button.
     */
    private String orderId, goodId;

    @Override
    public int getContentView() {
        return R.layout.layout_order_card_info_good;
    }

    @Override
    public void initView() {
        good_total_name = getView(R.id.good_total_name);
        bottom_layout = getView(R.id.content);
        time = getView(R.id.time);
        address = getView(R.id.address);
        service_price = getView(R.id.service_price);
        good_price = getView(R.id.good_price);
        good_names = getView(R.id.good_names);
        take_layout = getView(R.id.take_layout);
        take_btn = getView(R.id.take_btn);
        take_info = getView(R.id.take_info);
        expired_layout = getView(R.id.expired_layout);
        expired_btn = getView(R.id.expired_btn);
        expired_time = getView(R.id.expired_time);
        allprice = getView(R.id.allprice);

        iv_order_list_back = getView(R.id.iv_order_list_back);
        iv_order_list_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_list_back:
                this.finish();
                break;
        }
    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("orderId");
        Map<String, String> params = new HashMap<>();
        // The orderId extra is sent as subGoodsOrderId. Concatenating with "" turns a null extra
        // into the string "null" instead of failing.
        params.put("subGoodsOrderId", "" + orderId);
        params.put("deviceWidth", "640");
        new NR<GoodInfoBean>(new TypeReference<GoodInfoBean>() {
        }) {

            @Override
            public void success(final GoodInfoBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // A non-success response closes the screen, while a transport failure keeps it
                // open and shows a toast.
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    optData(result.getGoodsOrder());
                } else {
                    finish();
                }

            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.toastMsg(OrderCardInfoGoodActivity.this, "获取订单状态失败");
            }
        }.url("http://api.cinema.example:10080/api/cardPack/getGoodsOrderInfo")
                .params(params).method(NR.Method.POST).doWork();
    }

    private void optData(final CardGoodInfoBean good) {
        goodId = good.getGoodsOrderId();
        // Both panels are hidden first because initData runs again after an exchange. An order
        // that is now exchanged must not keep showing the take panel.
        expired_layout.setVisibility(View.GONE);
        take_layout.setVisibility(View.GONE);
        good_total_name.setText("" + good.getGoodsName());
        time.setText(Util.formatDateChinese(good.getValidEndTime()));
        // All three fields share one try, so an exception while converting the service price also
        // leaves the price and description unset.
        try {

            service_price.setText(String.format("含服务费%s元/张", Util.changeF2Y(good.getServicePrice())));
            good_price.setText("¥" + Util.changeF2Y(good.getTotalPrice()));
            good_names.setText("" + good.getGoodsDesc());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Use status 0 is unused, 1 shows the exchange time, and 2 shows the validity end. Any
        // other use status shows neither panel.
        if (good.getRefundStatus() == 0) {
            switch (good.getUseStatus()) {
                case 0:
                    // Exchange type 1 needs a code typed by the user. Every other type only needs
                    // a confirmation.
                    if (good.getExchangeType() == 1) {
                        take_layout.setVisibility(View.VISIBLE);
                        take_info.setText("" + good.getExchangeDesc());
                        // The listener is replaced each time optData runs, so it always refers to
                        // the latest loaded order.
                        take_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 输入验证码
                                InputCodeView inputCodeView = new InputCodeView(OrderCardInfoGoodActivity.this);
                                // The InputCodeView is attached to the view R.id.roots and uses
                                // this activity as its IDone, so the entered code comes back
                                // through actionDone.
                                inputCodeView.setRootView(findViewById(R.id.roots), OrderCardInfoGoodActivity.this);
                                inputCodeView.showCodeView(inputCodeView);
                            }
                        });
                    } else {// 确认后领取
                        take_layout.setVisibility(View.VISIBLE);
                        take_info.setText("" + good.getExchangeDesc());
                        take_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialogs(good.getGoodsOrderId());
                            }
                        });
                    }
                    break;
                case 1:
                    expired_layout.setVisibility(View.VISIBLE);
                    expired_btn.setText("已兑换");
                    expired_time.setText("" + Util.formatTimeYearChinese(good.getExchangeTime()));
                    break;
                case 2:
                    expired_layout.setVisibility(View.VISIBLE);
                    expired_btn.setText("已过期");
                    expired_time.setText("" + Util.formatTimeYearChinese(good.getValidEndTime()));
                    break;
            }
        } else {
            // Refund status 2 means refunded and 1 means refunding. Any other nonzero value means
            // the refund failed, and the service phone number is shown in the time field.
            if (good.getRefundStatus() == 2) {
                expired_layout.setVisibility(View.VISIBLE);
                expired_btn.setText("退款成功");
                expired_time.setText("");
            } else if (good.getRefundStatus() == 1) {
                expired_layout.setVisibility(View.VISIBLE);
                expired_btn.setText("正在退款");
                expired_time.setText("");
            } else {
                expired_layout.setVisibility(View.VISIBLE);
                expired_btn.setText("退款失败");
                expired_time.setText("客服电话:  " + CApplication.getInstance()
                        .getLanbezoPhoneNumber() + "  " + CApplication.getInstance().getLanbezoPhoneNumberDesc());
            }
        }
        try {
            allprice.setText("¥" + Util.changeF2Y(good.getTotalPrice()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        address.setText("" + good.getCinemaName());
    }

    private void showDialogs(final String goodIds) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确定领取?");
        builder.setTitle("");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 领取
                if (Util.isNetAvaliable(OrderCardInfoGoodActivity.this))
                    exchangeGood(goodIds, false);
                else Util.toastMsg(OrderCardInfoGoodActivity.this, R.string.net_error);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.create();
        // The dialog is stretched to the full screen width, keeps its content height and is
        // anchored to the bottom. ColorDrawable(0) is fully transparent, so only the dialog's own
        // layout is drawn.
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕的
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    @Override
    public <T extends View> T getView(int resId) {
        // This is an unchecked cast. A mismatched target type fails with ClassCastException where
        // the result is assigned, not here.
        return (T) findViewById(resId);
    }

    @Override
    public void actionDone(String result) {
        // 输入验证码
        exchangeGood(result, true);
    }

    /**
     * When isHaveCode is false, code is the goods order id itself. When it is true, code is what
     * the user typed and the order id comes from goodId.
     */
    private void exchangeGood(String code, boolean isHaveCode) {
        Loading.show(this, "操作中,请稍后...");

        Map<String, String> params = new HashMap<>();
        if (!isHaveCode) {
            params.put("subGoodsOrderId", code);
        } else {
            params.put("subGoodsOrderId", goodId);
        }
        if (isHaveCode)
            params.put("userCode", code);
        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {

            @Override
            public void success(final NRResult result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // A success reloads the order. The server's message is shown as a toast for any
                // non-null result, whether it succeeded or not.
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    initData();
                }
                if (result != null)
                    Util.toastMsg(OrderCardInfoGoodActivity.this, "" + result.getRespMsg());
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                // A transport failure only closes the loading indicator; the user gets no message.
                Loading.close();
            }
        }.url("https://api.cinema.example:10080/api/cardPack/exchangeGoods")
                .params(params).method(NR.Method.POST).doWork();
    }

}
