/*
 * Binds each showtime of a MovieOrderTimesNextBean to a list row with start and end time, language
 * and version, hall, and price text. getView fills the text, then calls showCardPrice and
 * getTimeLimit. showCardPrice picks the lowest member price among the user's cards
 * (cinemaCardListBeanList) and a second price among allcinemaCardListBeanList. getTimeLimit flags
 * each showtime as night or next-day and shows a marker only on the first row of each run. Binding
 * writes state back: the night and next-day flags on the beans, which the following row reads, and
 * the static cinemaCardId; the card lists come from setCardList and only take effect when rows
 * bind.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.ViewHolder;
import com.lanbezo.cinema.model.CardListBean;
import com.lanbezo.cinema.model.MemberPriceBean;
import com.lanbezo.cinema.model.MovieOrderTimeBean;
import com.lanbezo.cinema.model.MovieOrderTimesNextBean;
import com.lanbezo.cinema.util.Util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 座位信息Adapter
 */
public class SeatingInfoAdapter extends BaseAdapter {
    private Context context;

    private MovieOrderTimesNextBean showtimes;

    /**
     * The user's cards; the lowest qualifying member price on these goes to tvBasePrice and the
     * card name to tvCard.
     */
    private List<CardListBean> cinemaCardListBeanList;

    /**
     * Searched separately from cinemaCardListBeanList for the price and card name shown in
     * tvLowPrice and tvCards; null or empty skips that search.
     */
    private List<CardListBean> allcinemaCardListBeanList;

    /**
     * Static, so every adapter instance shares it; showCardPrice sets it to the card behind the
     * lowest user-card price each time a row binds, so it holds the pick of the last bound row
     * that found one and keeps its old value otherwise.
     */
    public static long cinemaCardId = 0L;

    /**
     * showtimes and its list must be non-null, since getCount and getView read them without
     * checks.
     */
    public SeatingInfoAdapter(Context context, MovieOrderTimesNextBean showtimes) {
        this.context = context;
        this.showtimes = showtimes;
    }

    public void setData(MovieOrderTimesNextBean showtimes) {
        this.showtimes = showtimes;
        notifyDataSetChanged();
    }

    /**
     * Only stores the lists; unlike setData it does not call notifyDataSetChanged, so prices
     * change only when rows next bind.
     */
    public void setCardList(List<CardListBean> cinemaCardListBeanList, List<CardListBean> allcinemaCardListBeanList) {
        this.cinemaCardListBeanList = cinemaCardListBeanList;
        this.allcinemaCardListBeanList = allcinemaCardListBeanList;
    }

    @Override
    public int getCount() {
        return showtimes.getShowtimes().size();
    }

    @Override
    public Object getItem(int position) {
        return showtimes.getShowtimes().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps every setting from its last row, which is why the code
        // below sets text, visibility and paint flags on each path.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_seating_info_item, null);
        }
        MovieOrderTimeBean movieOrderTime = showtimes.getShowtimes().get(position);
        ImageView ivDayOrNight = ViewHolder.get(convertView, R.id.iv_seat_day_night);
        TextView tvStartTime = ViewHolder.get(convertView, R.id.tv_seating_info_starttime);
        TextView tvEndTime = ViewHolder.get(convertView, R.id.tv_seating_info_endtime);
        TextView tvType = ViewHolder.get(convertView, R.id.tv_seating_info_type);
        TextView tvHall = ViewHolder.get(convertView, R.id.tv_seating_info_hall);
        TextView tvBasePrice = ViewHolder.get(convertView, R.id.tv_seating_info_baseprice);
        TextView tvLowPrice = ViewHolder.get(convertView, R.id.tv_seating_info_lowprice);
        TextView tvCard = ViewHolder.get(convertView, R.id.tv_seating_info_card);
        TextView tvCards = ViewHolder.get(convertView, R.id.tv_seating_info_cards);

        tvStartTime.setText(Util.Companion.formatTime4Area(movieOrderTime.getStartPlayTime()));
        tvEndTime.setText(String.format("%s散场", Util.Companion.formatTime4Area(movieOrderTime.getEndPlayTime())));
        tvType.setText(String.format("%s%s", movieOrderTime.getLanguage(), movieOrderTime.getVersionDesc()));
        tvHall.setText("" + movieOrderTime.getHall().getHallName());
        // Price first, then the marker; getTimeLimit also stores the night or next-day flag on
        // this bean, which the next row's call reads.
        showCardPrice(movieOrderTime, tvCard, tvCards, tvBasePrice, tvLowPrice);
        getTimeLimit(movieOrderTime, ivDayOrNight, position);
        return convertView;
    }

    /**
     * Reads the start hour in UTC+8, whatever the device zone, marks hours 18 to 23 as night and 0
     * to 4 as next-day on the bean, and shows wanchang_icn or ciri_icn only when the row starts a
     * run: it is the only or first row, or the previous bean lacks the same flag. Example: 19:00
     * then 20:30 gives wanchang_icn on the first row and none on the second. The previous bean's
     * flag is current only if that row was bound earlier.
     */
    private void getTimeLimit(MovieOrderTimeBean movieOrderTime, ImageView ivDayOrNight, int position) {
        Date date = new Date();
        date.setTime(movieOrderTime.getStartPlayTime());

        Calendar cl = Calendar.getInstance();
        cl.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        cl.setTime(date);

        int movieHour = cl.get(Calendar.HOUR_OF_DAY);
        // Same test as movieHour >= 18.
        if (movieHour + 1 > 18) {
            if (movieHour < 24) {
                movieOrderTime.setNight(true);
                movieOrderTime.setNextDay(false);
                if (showtimes.getShowtimes().size() == 1) {
                    ivDayOrNight.setVisibility(View.VISIBLE);
                    ivDayOrNight.setImageResource(R.mipmap.wanchang_icn);
                } else {
                    if (position != 0) {
                        if (position < showtimes.getShowtimes().size() && (position - 1) >= 0) {
                            MovieOrderTimeBean bean = showtimes.getShowtimes().get(position - 1);
                            if (!bean.isNight()) {
                                ivDayOrNight.setVisibility(View.VISIBLE);
                                ivDayOrNight.setImageResource(R.mipmap.wanchang_icn);
                            } else {
                                ivDayOrNight.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            ivDayOrNight.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        ivDayOrNight.setVisibility(View.VISIBLE);
                        ivDayOrNight.setImageResource(R.mipmap.wanchang_icn);
                    }
                }
            } else {
                ivDayOrNight.setVisibility(View.INVISIBLE);
            }
        } else {
            // Hours 5 to 17 reach the final else, which hides the marker and leaves the bean's
            // flags unchanged.
            if (movieHour >= 0 && movieHour < 5) {
                movieOrderTime.setNextDay(true);
                movieOrderTime.setNight(false);
                if (showtimes.getShowtimes().size() == 1) {
                    ivDayOrNight.setVisibility(View.VISIBLE);
                    ivDayOrNight.setImageResource(R.mipmap.ciri_icn);
                } else {
                    if (position != 0) {
                        if (position < showtimes.getShowtimes().size() && (position - 1) >= 0) {
                            MovieOrderTimeBean bean = showtimes.getShowtimes().get(position - 1);
                            if (!bean.isNextDay()) {
                                ivDayOrNight.setVisibility(View.VISIBLE);
                                ivDayOrNight.setImageResource(R.mipmap.ciri_icn);
                            } else {
                                ivDayOrNight.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            ivDayOrNight.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        ivDayOrNight.setVisibility(View.VISIBLE);
                        ivDayOrNight.setImageResource(R.mipmap.ciri_icn);
                    }
                }
            } else {
                ivDayOrNight.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Prices are raw amounts plus service fee, formatted by Util.Companion.changeF2Y. tvBasePrice gets the
     * lowest price on the user's own cards. tvLowPrice and tvCards get the best price among all
     * cards, or the struck-through cinema price.
     */
    private void showCardPrice(MovieOrderTimeBean movieOrderTime, TextView tvCard, TextView tvCards, TextView tvBasePrice, TextView tvLowPrice) {
        // Any exception in the body is caught and printed, leaving the row with whatever text and
        // visibility were set before the failure.
        try {
            // 0 means no user-card candidate yet, so a candidate whose member plus service price
            // totals 0 leaves it looking unset.
            double memerPriceMin = 0;
            String lowPrice = "";//最低正常价格
            String lowCardName = "";
            tvLowPrice.setVisibility(View.VISIBLE);
            tvCards.setVisibility(View.VISIBLE);
            double priceBasic = movieOrderTime.getPriceList().getPriceBasic();
            List<MemberPriceBean> memberPricebeanList = movieOrderTime.getPriceList().getMemberPriceList();
            // Default for tvBasePrice when no user card matches: base plus service.
            lowPrice = "" + Util.Companion.changeF2Y(priceBasic+movieOrderTime.getPriceList().getPriceService());
            if (memberPricebeanList != null && memberPricebeanList.size() > 0) {
                if (cinemaCardListBeanList != null && cinemaCardListBeanList.size() > 0) {
                    for (CardListBean uclb : cinemaCardListBeanList) {
                        for (MemberPriceBean mpb : memberPricebeanList) {
                            if (uclb.getCinemaCardId() == mpb.getCinemaCardId()) {//会员价 是个影院里面的所以 要和当前影院的卡号 一致
                                // With exactly one user card, each matching member price is taken
                                // even if above base plus service, and the last matching entry in
                                // the member price list wins.
                                if (cinemaCardListBeanList.size() == 1) {
                                    //只要有会员价就优先显示
                                    lowPrice = "" + Util.Companion.changeF2Y(mpb.getMemberPrice()+mpb.getServicePrice());
                                    lowCardName = "" + uclb.getCinemaCardName();
                                    memerPriceMin = mpb.getMemberPrice()+mpb.getServicePrice();
                                    cinemaCardId = uclb.getCinemaCardId();
                                } else {
                                    // With several cards, a candidate must not exceed base plus
                                    // service, and a tie with the current minimum doesn't replace
                                    // it because the comparison below is strict. Example: base
                                    // 3500 plus service 300 gives 3800; card A at 3000+200 sets
                                    // the minimum to 3200, then card B at 2500+200 lowers it to
                                    // 2700 and switches cinemaCardId and lowCardName to B.
                                    if (priceBasic+movieOrderTime.getPriceList().getPriceService() >= mpb.getMemberPrice()+mpb.getServicePrice()) {//根据会员价的显示标准 如果会员价高于原价 不显示
                                        if (memerPriceMin != 0) {
                                            if (memerPriceMin > mpb.getMemberPrice()+mpb.getServicePrice()) {
                                                lowPrice = "" + Util.Companion.changeF2Y(mpb.getMemberPrice()+mpb.getServicePrice());
                                                memerPriceMin = mpb.getMemberPrice()+mpb.getServicePrice();
                                                cinemaCardId = uclb.getCinemaCardId();
                                                lowCardName = "" + uclb.getCinemaCardName();
                                            }
                                        } else {
                                            //要计算出最低的会员价 这时候显示的卡就是最低会员价时所在的卡
                                            lowPrice = "" + Util.Companion.changeF2Y(mpb.getMemberPrice()+mpb.getServicePrice());
                                            memerPriceMin = mpb.getMemberPrice()+mpb.getServicePrice();
                                            // The first candidate sets the card. Later cheaper
                                            // ones overwrite it at the branch above.
                                            cinemaCardId = uclb.getCinemaCardId();
                                            if (Util.Companion.isEmpty(lowCardName)) {
                                                lowCardName = "" + uclb.getCinemaCardName();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // tvBasePrice gets the user-card result or the base-plus-service default, whatever the
            // branches below show in tvLowPrice.
            tvBasePrice.setText("¥" + lowPrice);
            tvLowPrice.getPaint().setAntiAlias(true);

            // Starts from the cinema price, so with several cards a card wins only if it beats
            // both this and base plus service.
            double showCinemaPriceMin = movieOrderTime.getPriceList().getCinemaPrice();
            String showCardName = "";
            if (memberPricebeanList != null && allcinemaCardListBeanList != null && allcinemaCardListBeanList.size() > 0) {
                for (CardListBean uclb : allcinemaCardListBeanList) {
                    // memberPricebeanList is null-checked above.
                    for (MemberPriceBean mpb : memberPricebeanList) {
                        if (uclb.getCinemaCardId() == mpb.getCinemaCardId()) {//会员价 是个影院里面的所以 要和当前影院的卡号 一致
                            // Single card: its matching member price replaces the cinema price
                            // even when higher.
                            if (allcinemaCardListBeanList.size() == 1) {
                                //只要有会员价就优先显示
                                showCardName = "" + uclb.getCinemaCardName();
                                showCinemaPriceMin = mpb.getMemberPrice()+mpb.getServicePrice();
                            } else {
                                // Unlike the user-card loop, a member price equal to base plus
                                // service is excluded here.
                                if (priceBasic+movieOrderTime.getPriceList().getPriceService() > mpb.getMemberPrice()+mpb.getServicePrice()) {//根据会员价的显示标准 如果会员价高于原价 不显示
                                    if (showCinemaPriceMin > mpb.getMemberPrice()+mpb.getServicePrice()) {
                                        showCinemaPriceMin = mpb.getMemberPrice()+mpb.getServicePrice();
                                        showCardName = "" + uclb.getCinemaCardName();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Clearing all flags drops any strike-through left from a recycled row, and also the
            // anti-aliasing set above; the strike-through branches add both back.
            tvLowPrice.getPaint().setFlags(0);


            // Taken only when the user card list is set and empty; a null user list goes to the
            // final else branch.
            if (cinemaCardListBeanList != null && cinemaCardListBeanList.size() == 0) {
                // With no cards at all, the struck-through cinema price shows only when it exceeds
                // base plus service; otherwise tvLowPrice is blanked.
                if (allcinemaCardListBeanList != null && allcinemaCardListBeanList.size() == 0) {
                    if (priceBasic + movieOrderTime.getPriceList().getPriceService() >= movieOrderTime.getPriceList().getCinemaPrice()) {
                        tvCards.setVisibility(View.INVISIBLE);
                        tvLowPrice.setText("");
                    } else {
                        tvLowPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                        tvLowPrice.setText("原价" + "¥" + Util.Companion.changeF2Y(movieOrderTime.getPriceList().getCinemaPrice()));
                        tvCards.setVisibility(View.INVISIBLE);
                    }
                } else {
                    //显示差价券的会员价
                    if (showCinemaPriceMin < priceBasic+movieOrderTime.getPriceList().getPriceService()) {
                        tvLowPrice.getPaint().setFlags(0);
                        tvLowPrice.setText("¥" + Util.Companion.changeF2Y(showCinemaPriceMin));
                        tvCards.setVisibility(View.VISIBLE);
                        tvCards.setText("" + showCardName);
                    } else {
                        // The all-card price is no lower than base plus service here, so the same
                        // rule as the no-cards case chooses between a blank and the struck-through
                        // cinema price.
                        if (priceBasic+movieOrderTime.getPriceList().getPriceService() >= movieOrderTime.getPriceList().getCinemaPrice()) {
                            tvCards.setVisibility(View.INVISIBLE);
                            tvLowPrice.setText("");
                        } else {
                            tvLowPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                            tvLowPrice.setText("原价" + "¥" + Util.Companion.changeF2Y(movieOrderTime.getPriceList().getCinemaPrice()));
                            tvCards.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else {
                // No qualifying member price on the user's cards, so the user pays base plus service.
                if (memerPriceMin == 0) {
                    memerPriceMin = priceBasic + movieOrderTime.getPriceList().getPriceService();
                }
                // The user's best price, or base plus service if none, is compared with the
                // all-card price. If they are equal, at most the struck-through cinema price
                // shows; if the all-card price is lower, it shows with its card name; if higher,
                // the struck-through cinema price shows. Example: a user minimum of 2700 against
                // an all-card minimum of 2500 shows ¥ plus changeF2Y(2500) and that card's name.
                if (showCinemaPriceMin == memerPriceMin) { //会员价等于差价券
                    if (memerPriceMin >= movieOrderTime.getPriceList().getCinemaPrice()) { //最低会员价不低于原票价时不显示
                        tvCards.setVisibility(View.INVISIBLE);
                        tvLowPrice.setText("");
                    } else {
                        //显示原价
                        tvCards.setVisibility(View.INVISIBLE);
                        tvLowPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                        tvLowPrice.setText("原价" + "¥" + Util.Companion.changeF2Y(movieOrderTime.getPriceList().getCinemaPrice()));
                    }
                } else if (showCinemaPriceMin < memerPriceMin) {
                    //显示优惠券 + 卡名
                    tvCards.setVisibility(View.VISIBLE);
                    tvCards.setText(showCardName);
                    tvLowPrice.getPaint().setFlags(0);
                    tvLowPrice.setText("¥" + Util.Companion.changeF2Y(showCinemaPriceMin));
                } else {
                    //显示原价
                    tvCards.setVisibility(View.INVISIBLE);
                    tvLowPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvLowPrice.setText("原价" + "¥" + Util.Companion.changeF2Y(movieOrderTime.getPriceList().getCinemaPrice()));
                }

                // tvCard is written only on this branch, so in the empty-user-list branch it keeps
                // its previous text.
                tvCard.setText(lowCardName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
