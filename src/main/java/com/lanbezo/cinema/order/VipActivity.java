/*
 * Shows the VIP card offers of the current cinema and lets the user either buy a card item or pick
 * one for an order. Each onResume posts MainActivity.currentCinemaId through NR. A successful
 * reply is stored both here and in CApplication.cinemaCardBean before showVipListView rebuilds
 * ll_buy_vip_content. When opened with isOrderConfrim, the screen acts as a picker: tapping a
 * price returns result 100 with the chosen item, tapping the selected item again clears the
 * selection, and leaving with nothing selected returns result 102. Otherwise a price tap opens
 * VipOrderConfirmActivity for that item.
 */
package com.lanbezo.cinema.order;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Activity.BaseActivity;
import com.lanbezo.cinema.Activity.MainActivity;
import com.lanbezo.cinema.Activity.VipOrderConfirmActivity;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CardListBean;
import com.lanbezo.cinema.model.CinemaCardBean;
import com.lanbezo.cinema.model.CinemaCardListBean;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * VIP特权展示类
 * <p>
 */
public class VipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 标题栏，返回按钮 和标题文字
     */
    private ImageView back;
    private TextView title;

    /**
     * True when the caller wants a selection result instead of a purchase flow; it is read once in
     * initData and checked on every price tap and back path.
     */
    private boolean isOrderConfrim = false;
    //特殊处理时，加上卡的id已决定时候是从订单确认页面跳转过来的,但是卡由于没有选中，所以卡id为-1
    private long clickItemId = -1;
    /**
     * Holds the last successful reply; the application-wide copy is set at the same time.
     */
    private CinemaCardBean cinemaCardBean;

    private LinearLayout ll_buy_vip_content;

    /**
     * Sent back under the "cinemaCardId" key with result 102. It is -1 by default and after any
     * price tap, and -2 only after the user cancels the current selection.
     */
    private long cardItemId = -1;

    @Override
    public void initData() {
        // When the caller omits the extras, the screen starts in non-picker mode with nothing
        // selected.
        isOrderConfrim = getIntent().getBooleanExtra("isOrderConfrim", false);
        clickItemId = getIntent().getLongExtra("clickItemId", -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list after returning from
        // VipOrderConfirmActivity. showVipListView clears the old rows first, so repeated resumes
        // do not stack cards.
        getUserVipInfo(MainActivity.currentCinemaId + "");
    }

    @Override
    public void initView() {
        back = (ImageView) getView(R.id.iv_page_back);
        title = (TextView) getView(R.id.tv_page_title);
        ll_buy_vip_content = (LinearLayout) getView(R.id.ll_buy_vip_content);
        title.setText("VIP特权");
        back.setOnClickListener(this);
    }

    private void getUserVipInfo(String cinemaId) {
        Map<String, String> params = new HashMap<>();
        params.put("cinemaId", cinemaId);
        new NR<CinemaCardBean>(new TypeReference<CinemaCardBean>() {
        }) {

            @Override
            public void success(CinemaCardBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                // Only a SUCCESS status updates the state, so any other status leaves the previous
                // list on screen. fail adds nothing beyond the base handling.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    cinemaCardBean = result;
                    CApplication.cinemaCardBean = result;
                    if (cinemaCardBean != null) {
                        showVipListView(cinemaCardBean);
                    }

                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
            }
        }.url("http://cinema.example:10080/api/cinemaCard/getCinemaCardCollectionByCinemaId").params(params).
                method(NR.Method.POST).doWork();
    }


    @Override
    public int getContentView() {
        return R.layout.layout_activity_vip;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_page_back:
                // Only a picker that was opened without a preselected item, or whose selection was
                // cancelled, reports 102. In every other case the screen finishes without setting
                // a result here.
                if (isOrderConfrim && clickItemId == -1) {
                    Intent intent = new Intent();
                    intent.putExtra("clickItemId", -1);
                    // cardItemId is passed under this key, so the caller receives -2 after a
                    // cancel here and -1 otherwise.
                    intent.putExtra("cinemaCardId", cardItemId);
                    setResult(102, intent);
                }
                finish();
                break;

            default:
                break;
        }
    }


    /**
     * Builds one block per CardListBean: a header with the card name and cinema name, a status row
     * for held cards, price rows where allowed, then a 20dp spacer. A result rejected by
     * Util.isEmpty, or a null or empty card list, leaves the container untouched or empty.
     */
    private void showVipListView(CinemaCardBean result) {
        if (!Util.isEmpty(result)) {
            // Clearing first keeps the list from doubling on each onResume.
            ll_buy_vip_content.removeAllViews();
            final List<CardListBean> cardListBean = result.getCinemaCardList();
            if (cardListBean != null && cardListBean.size() > 0) {

                for (CardListBean bean : cardListBean) {
                    boolean isVip = false;
                    View caretory = getLayoutInflater().inflate(R.layout.layout_activity_buy_vip_caretory, null);
                    TextView caretoryName = (TextView) caretory.findViewById(R.id.tv_vip_cinema_caretory_name);
                    TextView caretoryDesc = (TextView) caretory.findViewById(R.id.tv_vip_cinema_caretory_info);
                    LinearLayout content = (LinearLayout) caretory.findViewById(R.id.lv_buy_vip_info_list);
                    caretoryName.setText(bean.getCinemaCardName());
                    caretoryDesc.setText("" + result.getCinema().getCinemaName());
                    // A positive end time means the user holds this card, and zero means the card
                    // was never held. A negative value skips the status row; price rows then
                    // appear only if the card can be continued.
                    if (bean.getCardValidEndTime() > 0) {
                        isVip = true;
                        // With 60 or more days left, the block shows only the remaining days and
                        // the description. It is added with its spacer here, and continue skips
                        // the price rows, so a card with 90 days left shows no prices even if it
                        // has items.
                        if (Util.changeMillsToDays(bean.getCardValidEndTime() - System.currentTimeMillis()) >= 60) {
                            View item = getLayoutInflater().inflate(R.layout.layout_activity_vip_days_item, null);
                            TextView days = (TextView) item.findViewById(R.id.tv_buy_vip_days);
                            TextView desc = (TextView) item.findViewById(R.id.tv_buy_vip_desc);
                            days.setText(Util.changeMillsToDays(bean.getCardValidEndTime() - System.currentTimeMillis()) + "");
                            desc.setText(bean.getCardDesc());
                            // An empty description hides its text view instead of leaving a blank
                            // line.
                            if (Util.isEmpty(bean.getCardDesc())) {
                                desc.setVisibility(View.GONE);
                            } else {
                                desc.setVisibility(View.VISIBLE);

                            }
                            content.addView(item);
                            if (isVip) {
                                caretory.setBackgroundResource(R.drawable.yikaitongbg);
                            } else {
                                caretory.setBackgroundResource(R.drawable.shape_card);
                            }
                            ll_buy_vip_content.addView(caretory);
                            View views = new View(VipActivity.this);
                            views.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(VipActivity.this, 20)));
                            ll_buy_vip_content.addView(views);
                            continue;
                        } else {
                            // With under 60 days left, the continue-style row shows the remaining
                            // days, and the loop falls through to the price check below.
                            View item = getLayoutInflater().inflate(R.layout.layout_activity_vip_days_continue_item, null);
                            TextView days = (TextView) item.findViewById(R.id.tv_buy_vip_days);
                            TextView dayTag = (TextView) item.findViewById(R.id.days);
                            days.setText(Util.changeMillsToDays(bean.getCardValidEndTime() - System.currentTimeMillis()) + "");
                            content.addView(item);
                            // When the card has no items and cannot be continued, the day label is
                            // set to 天.
                            if ((bean.getCinemaCardItemList() == null || bean.getCinemaCardItemList().size() == 0) && !bean.isCanContinuCard()) {
                                dayTag.setText("天");
                            }
                        }
                    }
                    // Price rows appear when items exist and either the held card can be continued
                    // or the card was never held (end time 0). For example, 30 days left with
                    // canContinuCard true and two items gives the continue row plus two price
                    // rows. With canContinuCard false, the same card gives the continue row only.
                    if ((bean.getCinemaCardItemList() != null && bean.getCinemaCardItemList().size() > 0 && bean.isCanContinuCard())
                            || (bean.getCardValidEndTime() == 0 && bean.getCinemaCardItemList() != null && bean.getCinemaCardItemList().size() > 0)) {
                        for (final CinemaCardListBean cinemaCardListBean : bean.getCinemaCardItemList()) {
                            View item = getLayoutInflater().inflate(R.layout.layout_activity_buy_vip_item, null);
                            TextView cardName = (TextView) item.findViewById(R.id.tv_buy_vip_name);
                            TextView cardDesc = (TextView) item.findViewById(R.id.tv_buy_vip_desc);
                            Button cardPrice = (Button) item.findViewById(R.id.btn_buy_vip_price);
                            cardName.setText(cinemaCardListBean.getValidDayCountDesc());
                            cardDesc.setText(cinemaCardListBean.getMemo());
                            try {
                                // The button style follows clickItemId. At -1 every price shows in
                                // the default style; otherwise the selected item gets the 取消选择
                                // label with the alternate colours, and the rest get the purple
                                // price style.
                                if (clickItemId == -1) {
                                    cardPrice.setText("\u00a5" + Util.changeF2Y(cinemaCardListBean.getPrice()));
                                } else if (cinemaCardListBean.getCinemaCardItemId() == clickItemId) {
                                    cardPrice.setText("取消选择");
                                    cardPrice.setBackgroundResource(R.drawable.shape_vertifycode);
                                    cardPrice.setTextColor(getResources().getColor(R.color.purplecolor));
                                } else {
                                    cardPrice.setText("\u00a5" + Util.changeF2Y(cinemaCardListBean.getPrice()));
                                    cardPrice.setBackgroundResource(R.drawable.shape_pur_btn);
                                    cardPrice.setTextColor(getResources().getColor(R.color.white));
                                }
                            } catch (Exception e1) {
                                // If the conversion fails, the button keeps its layout text, but
                                // the click handler below is still attached.
                                e1.printStackTrace();
                            }
                            cardPrice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Every tap resets cardItemId, and only the cancel path below
                                    // sets it to -2.
                                    cardItemId = -1;
                                    if (isOrderConfrim) {
                                        // With no prior selection, this item becomes the selection
                                        // and is returned at once with result 100.
                                        if (clickItemId == -1) {
                                            clickItemId = cinemaCardListBean.getCinemaCardItemId();
                                            Intent intent = new Intent();
                                            intent.putExtra("cardItemId", cinemaCardListBean.getCinemaCardItemId());
                                            // If changeF2Y throws, the remaining extras are
                                            // skipped but result 100 is still set, so the caller
                                            // can get cardItemId without clickItemId or
                                            // cinemaCardId.
                                            try {
                                                intent.putExtra("cardPrice", Double.valueOf(Util.changeF2Y(cinemaCardListBean.getPrice())));
                                                intent.putExtra("clickItemId", clickItemId);
                                                intent.putExtra("cinemaCardId", bean.getCinemaCardId());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            VipActivity.this.setResult(100, intent);
                                            finish();
                                        } else {
                                            // clickItemId is overwritten before the label check,
                                            // which is why the cancel branch resets it to -1
                                            // afterwards.
                                            clickItemId = cinemaCardListBean.getCinemaCardItemId();
                                            // The cancel label marks the preselected item. Tapping
                                            // it clears the selection and restores the price look
                                            // without finishing, so a later back press reports 102
                                            // with -2.
                                            if (cardPrice.getText().toString().equals("取消选择")) {
                                                try {
                                                    clickItemId = -1;
                                                    cardItemId = -2;
                                                    cardPrice.setText("\u00a5" + Util.changeF2Y(cinemaCardListBean.getPrice()));
                                                    cardPrice.setBackgroundResource(R.drawable.shape_pur_btn);
                                                    cardPrice.setTextColor(getResources().getColor(R.color.white));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // Tapping a different item replaces the selection
                                                // and returns it with result 100.
                                                Intent intent = new Intent();
                                                intent.putExtra("cardItemId", cinemaCardListBean.getCinemaCardItemId());
                                                try {
                                                    intent.putExtra("cardPrice", Double.valueOf(Util.changeF2Y(cinemaCardListBean.getPrice())));
                                                    intent.putExtra("cinemaCardId", bean.getCinemaCardId());
                                                    intent.putExtra("clickItemId", clickItemId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                VipActivity.this.setResult(100, intent);
                                                finish();
                                            }
                                        }
                                    } else {
                                        // Outside picker mode, a tap starts the purchase
                                        // confirmation for this item instead of returning a
                                        // result.
                                        Intent i = new Intent(VipActivity.this, VipOrderConfirmActivity.class);
                                        i.putExtra("cinemaCardListBean", cinemaCardListBean);
                                        startActivity(i);
                                    }
                                }
                            });
                            content.addView(item);
                        }
                    }
                    // isVip is true for any held card, which gives the opened-card background;
                    // cards never held get shape_card.
                    if (isVip) {
                        caretory.setBackgroundResource(R.drawable.yikaitongbg);
                    } else {
                        caretory.setBackgroundResource(R.drawable.shape_card);
                    }
                    ll_buy_vip_content.addView(caretory);
                    View views = new View(VipActivity.this);
                    views.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(VipActivity.this, 20)));
                    ll_buy_vip_content.addView(views);
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // This gives the same 102 result as the title-bar back button, and the key event is
            // still passed to super in every case.
            if (isOrderConfrim && clickItemId == -1) {
                Intent intent = new Intent();
                intent.putExtra("clickItemId", -1);
                intent.putExtra("cinemaCardId", cardItemId);
                setResult(102, intent);
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

}
