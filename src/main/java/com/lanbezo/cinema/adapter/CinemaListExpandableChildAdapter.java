/*
 * Renders one cinema's showtimes as a horizontal strip of at most ten cells, each showing start
 * time, price, version and language, and optionally the movie title. A tomorrow index supplied by
 * the caller marks the first cell of the next day, where the connector lines between cells break
 * and a tomorrow marker appears. Tapping a cell records an analytics event and opens
 * ChooseSeatActivity with that showtime's details packed into a ChooseSeatTranslateBean.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.ChooseSeatActivity;
import com.lanbezo.cinema.model.ChooseSeatTranslateBean;
import com.lanbezo.cinema.model.CinemaAndShowtimesBean;
import com.lanbezo.cinema.model.ShowTimesBean;
import com.lanbezo.cinema.util.Util;
import com.umeng.analytics.MobclickAgent;

public class CinemaListExpandableChildAdapter extends CommonRecyclerAdapter<ShowTimesBean> {
    private Context mContext;
    private CinemaAndShowtimesBean cinemaAndShowtimesBean;
    /**
     * When true, each cell shows the movie title; the expandable cinema list passes false.
     */
    private boolean isFrom = true;
    /**
     * Index of the first next-day showtime, or -1 when there is none; with -1, no cell shows the
     * tomorrow marker.
     */
    private int tomorrowPosition = -1;

    public CinemaListExpandableChildAdapter(Context context, int layoutResId, CinemaAndShowtimesBean cinemaAndShowtimesBean, int tomorrowPosition, boolean isFrom) {
        super(context, layoutResId, cinemaAndShowtimesBean.getShowtimes());
        this.cinemaAndShowtimesBean = cinemaAndShowtimesBean;
        mContext = context;
        this.isFrom = isFrom;
        this.tomorrowPosition = tomorrowPosition;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Caps the strip at ten cells, so 7 showtimes give 7 cells and 15 give 10.
     */
    @Override
    public int getItemCount() {
        return cinemaAndShowtimesBean.getShowtimes().size() < 10 ? cinemaAndShowtimesBean.getShowtimes().size() : 10;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, final ShowTimesBean item, final int position) {
        LinearLayout ll_tomorrow = helper.getView(R.id.ll_tomorrow);
        // Connector lines break around the day boundary. With tomorrowPosition 3, cell 2 hides its
        // right line, and cell 3 hides its left line and shows the tomorrow marker. The last
        // visible cell also hides its right line and cell 0 its left. With -1, no position equals
        // -2 or -1.
        if (position == tomorrowPosition - 1) {
            helper.setVisible(R.id.view_right, View.INVISIBLE);
        } else if ((position + 1) == (cinemaAndShowtimesBean.getShowtimes().size() >= 10 ? 10 : cinemaAndShowtimesBean.getShowtimes().size())) {
            helper.setVisible(R.id.view_right, View.INVISIBLE);
        } else {
            helper.setVisible(R.id.view_right, View.VISIBLE);
        }
        if (position == tomorrowPosition) {
            helper.setVisible(R.id.view_left, View.INVISIBLE);
            ll_tomorrow.setVisibility(View.VISIBLE);
        } else {
            ll_tomorrow.setVisibility(View.GONE);
            if (position == 0) {
                helper.setVisible(R.id.view_left, View.INVISIBLE);
            } else {
                helper.setVisible(R.id.view_left, View.VISIBLE);
            }
        }
        TextView time = helper.getView(R.id.tv_time);
        TextView movie_name = helper.getView(R.id.movie_name);
        TextView price = helper.getView(R.id.price);
        TextView language = helper.getView(R.id.language);
        // Text colors are set by purchase status before the texts are filled in.
        canBuyTicket(helper, item);
        if (isFrom) {
            movie_name.setVisibility(View.VISIBLE);
            movie_name.setText(item.getMovieTitle());
        } else {
            movie_name.setVisibility(View.GONE);
        }
        time.setText(Util.Companion.formatTimeHHmm(item.getStartPlayTime()));
        // The price is the first display price's service plus basic amount, passed through
        // changeF2Y and prefixed with the currency string. If that list is null or empty, the
        // exception is caught and the price text is left as it was.
        try {
            price.setText(mContext.getResources().getString(R.string.money) + Util.Companion.changeF2Y(item.getDisplayPriceList().get(0).getPriceService() + item.getDisplayPriceList().get(0).getPriceBasic())
                    + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows "version/language" when both are present, otherwise whichever one is non-empty.
        if (Util.Companion.isEmpty(item.getVersionDesc())) {
            language.setText(item.getLanguage());
        } else {
            if (Util.Companion.isEmpty(item.getLanguage())) {
                language.setText(item.getVersionDesc());
            } else {
                language.setText(item.getVersionDesc() + "/" + item.getLanguage() + "");
            }

        }
        // The listener captures this cell's item, so the seat screen receives that showtime's
        // details.
        helper.setOnClickListener(R.id.child_root, v -> {
            MobclickAgent.onEvent(mContext, "CinemaListEvent7");
            ChooseSeatTranslateBean translateBean = new ChooseSeatTranslateBean();
            translateBean.setMovieTitle(item.getMovieTitle());
            translateBean.setCinemaName(cinemaAndShowtimesBean.getCinema().getCinemaName());
            translateBean.setVersion(item.getVersionDesc());
            translateBean.setHallName(item.getHall().getHallName());
            translateBean.setShowTimeId(item.getShowtimeId());
            translateBean.setStartPlayTime(item.getStartPlayTime());
            // Card and price fields come from the first display price. Without one, only the card
            // id is set, to "0".
            if (item.getDisplayPriceList() != null && !item.getDisplayPriceList().isEmpty()) {
                translateBean.setCinemaCardId(item.getDisplayPriceList().get(0).getCinemaCardId() + "");
                translateBean.setCinemaCardName(item.getDisplayPriceList().get(0).getCinemaCardName() + "");
                translateBean.setPriceBasic(item.getDisplayPriceList().get(0).getPriceBasic());
                translateBean.setPriceService(item.getDisplayPriceList().get(0).getPriceService());
            } else {
                translateBean.setCinemaCardId("0");
            }
            translateBean.setCinemaId(cinemaAndShowtimesBean.getCinema().getCinemaId());
            translateBean.setMovieId(item.getMovieId());
            translateBean.setLanguage(item.getLanguage());
            Intent intent = new Intent(mContext, ChooseSeatActivity.class);
            intent.putExtra("translateBean", translateBean);
            mContext.startActivity(intent);
        });
    }


    /**
     * Status 1 colors the cell as purchasable with a red price, and status 0 greys every text.
     * Other status values leave the colors as they are.
     */
    public void canBuyTicket(BaseAdapterHelper helper, final ShowTimesBean item) {
        TextView time = helper.getView(R.id.tv_time);
        TextView movie_name = helper.getView(R.id.movie_name);
        TextView price = helper.getView(R.id.price);
        TextView language = helper.getView(R.id.language);
        if (item.getBuyTicketStatus() == 1) {
            time.setTextColor(mContext.getResources().getColor(R.color.drcolour));
            movie_name.setTextColor(mContext.getResources().getColor(R.color.drcolour));
            price.setTextColor(mContext.getResources().getColor(R.color.redcolor));
            language.setTextColor(mContext.getResources().getColor(R.color.ligcolour));
        } else if (item.getBuyTicketStatus() == 0) {
            time.setTextColor(mContext.getResources().getColor(R.color.lincolour));
            movie_name.setTextColor(mContext.getResources().getColor(R.color.lincolour));
            price.setTextColor(mContext.getResources().getColor(R.color.lincolour));
            language.setTextColor(mContext.getResources().getColor(R.color.lincolour));
        }
    }
}
