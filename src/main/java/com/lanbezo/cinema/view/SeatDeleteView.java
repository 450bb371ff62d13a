/*
 * Shows one selected seat's name in a small inflated view and keeps the SeatBean it was given, so
 * callers can read it back.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.SeatBean;
import com.lanbezo.cinema.util.Util;

public class SeatDeleteView extends LinearLayout {

    private TextView seat_num;
    private View delete;
    private SeatBean seatBean;

    public SeatDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SeatDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates view_seat_delete into this layout; both constructors call it, so seat_num is set
     * before setName can run.
     */
    private void init() {
        inflate(getContext(), R.layout.view_seat_delete, this);
        seat_num = (TextView) findViewById(R.id.seat_num);
        delete = findViewById(R.id.delete);
    }

    public void setName(SeatBean seatBean) {
        // A null bean or an empty name is ignored, leaving the previous text and bean in place.
        if (seatBean != null && !Util.Companion.isEmpty(seatBean.getSeatName())) {
            // Longer names get smaller text: more than four counted characters gives size 6, three
            // or four give 8, and anything less gives 10.
            if (Util.Companion.chineseNum(seatBean.getSeatName()) > 4) {
                seat_num.setTextSize(6);
            } else if (Util.Companion.chineseNum(seatBean.getSeatName()) > 2) {
                seat_num.setTextSize(8);
            } else {
                seat_num.setTextSize(10);
            }
            seat_num.setText(seatBean.getSeatName() + "");
            this.seatBean = seatBean;
        }
    }

    /**
     * Null until setName accepts a bean.
     */
    public SeatBean getSeatBean() {
        return seatBean;
    }
}
