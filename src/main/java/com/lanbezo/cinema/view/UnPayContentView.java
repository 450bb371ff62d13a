/*
 * Builds a LinearLayout that shows one unpaid order: the film, the showtime, the seats, the ticket
 * prices with any deduction, optional goods items, an optional membership card and a live
 * countdown to the payment deadline. The constructor inflates the layout, caches its child views
 * and fills them from the order bean in one pass. After that, the caller sets the title, the two
 * button labels and handlers, the time-up listener and the dialog to close. The countdown reads
 * the listener and the dialog only when it expires, so those setters can be called at any time
 * before then.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.CustomDialog;
import com.lanbezo.cinema.model.CardOrderBean;
import com.lanbezo.cinema.model.GoodsOrderBean;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.util.Util;

public class UnPayContentView extends LinearLayout {
    /**
     * Holds the root returned by inflate with this as the parent; getView searches under it.
     */
    private View contentView;
    private Button btn_left, btn_right;
    private TextView title, time, movie_name, imax, cinema_hall, day_time, seat_num, seat_num_string,
            ticketPrice, servicePrice, filmrate, card_prices;
    private TextView view_vip_card_name, view_vip_card_info, view_vip_card_length, view_vip_card_address;
    private View vip_line, view_vip_icon;
    private LinearLayout good_layout, vip_layout;
    /**
     * Kept so the countdown Runnable can read the payment deadline on each tick.
     */
    private UnPayOrderInfoBean mBean;
    private TextView dikouPrice, dikouAll, shifuAll, dikouKey;

    public UnPayContentView(Context context, UnPayOrderInfoBean bean) {
        super(context);
        init(bean);
    }

    /**
     * All lookups must run before setData, which writes into these fields.
     */
    private void init(UnPayOrderInfoBean bean) {
        contentView = inflate(getContext(),
                R.layout.view_unpay, this);
        title = (TextView) getView(R.id.title);
        time = (TextView) getView(R.id.time);
        movie_name = (TextView) getView(R.id.movie_name);
        filmrate = (TextView) getView(R.id.filmrate);
        good_layout = (LinearLayout) getView(R.id.good_layout);
        imax = (TextView) getView(R.id.imax);
        cinema_hall = (TextView) getView(R.id.cinema_hall);
        day_time = (TextView) getView(R.id.day_time);
        seat_num = (TextView) getView(R.id.seat_num);
        seat_num_string = (TextView) getView(R.id.seat_num_string);
        ticketPrice = (TextView) getView(R.id.ticket_prices);
        servicePrice = (TextView) getView(R.id.ticket_service_prices);
        btn_left = (Button) getView(R.id.btn_left);
        btn_right = (Button) getView(R.id.btn_right);
        vip_line = getView(R.id.vip_line);
        vip_layout = (LinearLayout) getView(R.id.vip_layout);
        view_vip_icon = getView(R.id.view_vip_icon);
        view_vip_card_name = (TextView) getView(R.id.view_vip_card_name);
        view_vip_card_info = (TextView) getView(R.id.view_vip_card_info);
        view_vip_card_length = (TextView) getView(R.id.view_vip_card_length);
        view_vip_card_address = (TextView) getView(R.id.view_vip_card_address);
        card_prices = (TextView) getView(R.id.card_prices);

        dikouPrice = (TextView) getView(R.id.tv_dikou_value);
        dikouAll = (TextView) getView(R.id.tv_heji_price);
        shifuAll = (TextView) getView(R.id.tv_shifu_price);
        dikouKey = (TextView) getView(R.id.tv_dikou_key);

        setData(bean);
    }

    private void setData(UnPayOrderInfoBean bean) {

        if (bean != null) {
            mBean = bean;
            movie_name.setText(bean.getOnlineTickets().getMovie().getMovieTitle());

            // Shows the rating with one decimal, so 7.46 becomes "7.5", followed by the "分"
            // suffix.
            String rete = String.format("%.1f", bean.getOnlineTickets().getMovie().getRate());

            filmrate.setText(rete + "分");
            imax.setText("" + bean.getOnlineTickets().getShowtime().getVersionDesc());
            cinema_hall.setText("" + bean.getOnlineTickets().getCinema().getCinemaName() + "  " + bean.getOnlineTickets().getHall().getHallName());
            // The ticket count is the number of seat names.
            seat_num.setText("" + bean.getOnlineTickets().getSeateNames().size() + "张");
            // Any exception in this price block is printed and skips the rest of the block, but
            // setData still goes on to fill the seats, the times and the countdown.
            try {
                ticketPrice.setText("¥" + Util.Companion.changeF2Y(bean.getOnlineTickets().getTotalPrice()));
                servicePrice.setText("含服务费¥" + Util.Companion.changeF2Y(bean.getOnlineTickets().getServiceFee()) + "元/张");
                // With no deduction, the deduction row is hidden with INVISIBLE, which keeps its
                // space, and the subtotal and the amount paid both show the order total. Otherwise
                // the subtotal shows the undiscounted total and the deduction is shown with a
                // minus sign.
                if (bean.getDiscountPrice()==0) {
                    dikouKey.setVisibility(View.INVISIBLE);
                    dikouPrice.setVisibility(View.INVISIBLE);
                    dikouAll.setText("¥" + Util.Companion.changeF2Y(bean.getTotalPrice()));
                    shifuAll.setText("¥" + Util.Companion.changeF2Y(bean.getTotalPrice()));
                }else {
                    dikouPrice.setText("¥ -" + Util.Companion.changeF2Y(bean.getDiscountPrice()));
                    dikouAll.setText("¥" + Util.Companion.changeF2Y(bean.getNotDiscountTotalPrice()));
                    shifuAll.setText("¥" + Util.Companion.changeF2Y(bean.getTotalPrice()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringBuffer sb = new StringBuffer();
            // Lays out at most four seats, two per line: names A, B, C and D become "A        B",
            // then a newline, then "C        D". A fifth or later name matches no case and is left
            // out.
            for (int i = 0; i < bean.getOnlineTickets().getSeateNames().size(); i++) {
                switch (i) {
                    case 0:
                        sb.append(bean.getOnlineTickets().getSeateNames().get(i));
                        break;
                    case 1:
                        sb.append("        ").append(bean.getOnlineTickets().getSeateNames().get(i));
                        break;
                    case 2:
                        sb.append("\n").append(bean.getOnlineTickets().getSeateNames().get(i));
                        break;
                    case 3:
                        sb.append("        ").append(bean.getOnlineTickets().getSeateNames().get(i));
                        break;
                }
            }
            seat_num_string.setText(sb.toString());
            day_time.setText(Util.Companion.formatTimeYearChinese(bean.getOnlineTickets().getShowtime().getStartPlayTime()) + "-" + Util.Companion.formatTime4Area(bean.getOnlineTickets().getShowtime().getEndPlayTime()));
            // The first reading is shown at once; the Runnable then refreshes it every second.
            long end = bean.getPayEndTime(), start = System.currentTimeMillis();
            time.setText(Util.Companion.formatTime4mmss(end - start));
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The remaining time is recomputed from the current clock on each tick, so
                    // late ticks do not make the display drift.
                    long  end = mBean.getPayEndTime(), start = System.currentTimeMillis();
                    time.setText(Util.Companion.formatTime4mmss(end - start));
                    // The Runnable reschedules itself while the remaining time is zero or more.
                    // The first negative reading ends the loop, calls the listener and closes the
                    // dialog, if either has been set.
                    if ((end - start) >= 0) {
                        postDelayed(this, 1000);
                    }else{
                        if(null!=listener){
                            listener.onTimeUp();
                        }
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }

                }
            }, 1000);
        }
        // Each goods order gets its own UnPayGoodView appended to good_layout; a null or empty
        // list hides the section.
        if (bean.getGoodsOrderList() != null && bean.getGoodsOrderList().size() > 0) {
            good_layout.setVisibility(View.VISIBLE);
            for (GoodsOrderBean good : bean.getGoodsOrderList()) {
                UnPayGoodView unPayGoodView = new UnPayGoodView(getContext(), good);
                good_layout.addView(unPayGoodView);
            }
        } else {
            good_layout.setVisibility(View.GONE);
        }

        if (bean.getCardOrder() != null) {
            CardOrderBean card = bean.getCardOrder();

            view_vip_icon = getView(R.id.view_vip_icon);
            view_vip_card_name = (TextView) getView(R.id.view_vip_card_name);
            view_vip_card_info = (TextView) getView(R.id.view_vip_card_info);
            view_vip_card_length = (TextView) getView(R.id.view_vip_card_length);
            view_vip_card_address = (TextView) getView(R.id.view_vip_card_address);
            // The card section is made visible only after every text is set, so an exception here
            // leaves it with whatever visibility the layout gives it.
            try {
                card_prices.setText("¥" + Util.Companion.changeF2Y(bean.getCardOrder().getTotalPrice()));
                view_vip_card_name.setText("" + card.getCardName());
                view_vip_card_length.setText("有效期" + card.getActiveTime() + "天");
                view_vip_card_info.setText("" + card.getCardDesc());
                view_vip_card_address.setText(bean.getOnlineTickets().getCinema().getCinemaAddress());
                vip_line.setVisibility(View.VISIBLE);
                vip_layout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            vip_line.setVisibility(View.GONE);
            vip_layout.setVisibility(View.GONE);
        }
    }

    public void setTitle(String titleStr) {
        title.setText("" + titleStr);
    }

    /**
     * The text is always replaced, and a null listener keeps any handler set before. The "" +
     * concatenation turns a null name into "null".
     */
    public void setLeftButtonListener(String btnName, View.OnClickListener listener) {
        if (btn_left != null) {
            btn_left.setText("" + btnName);
            if (null != listener) {
                btn_left.setOnClickListener(listener);
            }
        }
    }

    public void setRightButtonListener(String btnName, View.OnClickListener listener) {
        if (btn_right != null) {
            btn_right.setText("" + btnName);
            if (null != listener) {
                btn_right.setOnClickListener(listener);
            }

        }
    }

    /**
     * Read only when the countdown expires.
     */
    TimeUpListener listener;

    public void setTimeUpListener(TimeUpListener listener) {
        this.listener = listener;
    }

    /**
     * The cast is unchecked: the caller's target type picks T, and a mismatch fails with
     * ClassCastException at the assignment. It works only after init has inflated the layout.
     */
    public <T extends View> T getView(int resId) {
        return (T) contentView.findViewById(resId);
    }


    public interface TimeUpListener {
        void onTimeUp();
    }

    /**
     * Dismissed by the countdown when the payment time runs out.
     */
    CustomDialog mDialog;

    public void setDialog(CustomDialog dialog) {
        mDialog = dialog;

    }
}
