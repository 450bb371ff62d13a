/*
 * Card for an order still awaiting payment. setData fills in the movie, showtime with hall, seats,
 * cinema and prices from an UnPayOrderInfoBean, and starts a once-per-second countdown to the
 * payment deadline. It also adds one NotPayOrderGoodView per extra goods item. The countdown is a
 * Runnable posted on this view that calls the listener field when time runs out. A tap on the pay
 * button opens PayMethodActivity using the stored bean, and clear() drops that bean so isHasData
 * turns false.
 */
package com.lanbezo.cinema.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.cinema.Activity.CardsActivity;
import com.lanbezo.cinema.Activity.PayMethodActivity;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.GoodsOrderBean;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.util.Util;

import java.util.List;

public class NotPayOrderView extends LinearLayout implements View.OnClickListener {

    private TextView pay_time;

    private TextView pay_btn;

    private TextView tv_moviename;

    private TextView tv_movietime;

    private TextView tv_seatname;

    private TextView ticket_price;

    private TextView service_price;

    private LinearLayout good_layout;

    private TextView order_total_price;

    private TextView address;

    private Activity activity;

    private UnPayOrderInfoBean bean;

    /**
     * There is no setter here; when non-null, it receives onTimeUp once the remaining time goes
     * negative.
     */
    TimeUpListener listener;

    /**
     * Keeps the posted tick so the next setData can remove it before posting a new one; without
     * that, two countdowns would update the same label.
     */
    private Runnable countdown;

    public NotPayOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotPayOrderView(Context context) {
        super(context);
        init();
    }

    private void init(){
        inflate(getContext(),R.layout.layout_not_pay_order_view,this);
        pay_time = getView(R.id.pay_time);
        pay_btn = getView(R.id.pay_btn);
        tv_moviename = getView(R.id.tv_moviename);
        tv_movietime = getView(R.id.tv_movietime);
        tv_seatname=getView(R.id.tv_seatname);
        ticket_price = getView(R.id.ticket_price);
        service_price=getView(R.id.service_price);
        good_layout = getView(R.id.good_layout);
        order_total_price=getView(R.id.order_total_price);
        address=getView(R.id.address);
    }

    /**
     * bean.getOnlineTickets() and its movie, showtime, hall and seat list must be non-null, since
     * those reads sit outside the try block and would throw.
     */
    public void setData(Activity activity, final UnPayOrderInfoBean bean){
        this.activity = activity;
        this.bean = bean;
        pay_btn.setOnClickListener(this);
        tv_moviename.setText(bean.getOnlineTickets().getMovie().getMovieTitle());
        tv_movietime.setText(Util.Companion.formatTimeYearChinese(bean.getOnlineTickets().getShowtime().getStartPlayTime())+"    "+bean.getOnlineTickets().getHall().getHallName());
        tv_seatname.setText(""+getSeatName(bean.getOnlineTickets().getSeateNames()));
        try {
            service_price.setText("含服务费"+Util.Companion.changeF2Y(bean.getOnlineTickets().getServiceFee())+"元/张");
            address.setText(""+bean.getOnlineTickets().getCinema().getCinemaName());
            ticket_price.setText("¥"+Util.Companion.changeF2Y(bean.getOnlineTickets().getTotalPrice()));
            order_total_price.setText("¥"+Util.Companion.changeF2Y(bean.getTotalPrice()));
        }catch (Exception e){
            e.printStackTrace();
        }

        // Remaining milliseconds, which can already be negative; the label is set at once so it
        // isn't blank during the first second.
        long time = bean.getPayEndTime()-System.currentTimeMillis();
        pay_time.setText(Util.Companion.formatTime4mmss(time));
        // Each tick recomputes from the clock instead of counting down, so late ticks cause no
        // drift. It reads the bean parameter, so clear() doesn't stop it; a later setData does.
        removeCallbacks(countdown);
        postDelayed(countdown = new Runnable() {
            @Override
            public void run() {
                long time = bean.getPayEndTime()-System.currentTimeMillis();
                pay_time.setText(Util.Companion.formatTime4mmss(time));
                // Keeps ticking while the remainder is zero or more. With a deadline 2500 ms away,
                // ticks run at 1000 (1500 left), 2000 (500 left) and 3000 (-500 left), and the
                // third one calls onTimeUp and stops.
                if (time>=0){
                    postDelayed(this,1000);
                }else{
                    if (listener!= null){
                        listener.onTimeUp();
                    }
                }
            }
        },1000);

        //设置附加商品
        good_layout.removeAllViews();
        // A null or empty list leaves good_layout empty, so rows from an earlier setData don't
        // linger.
        if (bean.getGoodsOrderList()!= null && bean.getGoodsOrderList().size()>0){
            for (GoodsOrderBean goodsOrderBean : bean.getGoodsOrderList()){
                // The goods row needs an Activity because it measures the screen width when
                // constructed.
                NotPayOrderGoodView view = new NotPayOrderGoodView(activity);
                view.setData(goodsOrderBean);
                good_layout.addView(view);
            }

        }
        requestLayout();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Logs each child's measured height under the tag "tester" after the normal measurement.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        Logger.Companion.e("tester","tester      :"+child.getMeasuredHeight());
    }

    /**
     * Starts payment with the order id, deadline and total from the last setData; after clear() a
     * tap does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pay_btn:
                if (bean == null) break;
                Intent i = new Intent(getContext(),PayMethodActivity.class);
                // The ""+ turns the tag into a String extra.
                i.putExtra("from",CardsActivity.TAG+"");
                i.putExtra("orderId",bean.getOrderId());
                i.putExtra("endTime",bean.getPayEndTime());
                i.putExtra("price",bean.getTotalPrice());
                getContext().startActivity(i);
                break;
        }
    }


    /**
     * Lays out at most four seats in two rows of two: seats 0 and 1 on one line separated by eight
     * spaces, seat 2 on a new line, and seat 3 after eight spaces. For example, ["A","B","C"]
     * gives "A        B\nC". An empty list gives "", entries past index 3 are dropped, and a null
     * list throws.
     */
    private String getSeatName(List<String> seateNames) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < seateNames.size(); i++) {
            switch (i) {
                case 0:
                    sb.append(seateNames.get(i));
                    break;
                case 1:
                    sb.append("        " + seateNames.get(i));
                    break;

                case 2:
                    sb.append("\n" + seateNames.get(i));
                    break;
                case 3:
                    sb.append("        " + seateNames.get(i));
                    break;
            }

        }
        return sb.toString();
    }

    /**
     * True from setData until clear().
     */
    public boolean isHasData(){
        return (bean != null);
    }

    public void clear(){
        bean = null;
    }

    /**
     * Notified by the countdown once the payment deadline has passed.
     */
    public interface TimeUpListener{
        void onTimeUp();
    }


    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
