/*
 * Shows a list of movies as recycler rows followed by one footer row, and lets the user subscribe
 * to or unsubscribe from each movie through network calls. onUpdate fills each movie row and
 * attaches click handlers. A tap on the subscribe view calls getSubscribe directly, or shows a
 * confirmation popup that then calls getCancelSubscribe. Both calls update the item's subscribeId
 * and the view's background when the response arrives. Poster and buy taps go through
 * MovieListener. A poster tap calls getListMovieIdByType, which fetches a list of movie ids and
 * opens the details screen at the row index stored in the poster's tag.
 */
package com.lanbezo.cinema.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.CinemaListActivity;
import com.lanbezo.cinema.activity.MovieDetailsActivity;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.HotMovieData;
import com.lanbezo.cinema.model.MovieTypeListBean;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.SubscibeMainLoadView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeMovieListAdapter extends CommonRecyclerAdapter<HotMovieData> {

    /**
     * Number of footer rows added after the data; getItemCount and isBottomView both use it. With
     * 5 movies and a value of 1 the adapter reports 6 items, and position 5 is the footer.
     */
    private int mBottomCount = 1;
    /**
     * When false, binding the footer posts the end-of-data message no matter how many movies are
     * loaded.
     */
    private boolean isShowLoadMore = true;

    public void isShowLoadMore(boolean isShowLoadMore) {
        this.isShowLoadMore = isShowLoadMore;
    }

    public SubscribeMovieListAdapter(Context context, int layoutResId, List<HotMovieData> data) {
        super(context, layoutResId, data);
    }

    @Override
    public int getItemCount() {
        return mData.size() + mBottomCount;
    }

    @Override
    public int getLayoutResId(HotMovieData item, int position) {
        // The position equal to the data size is the footer row, so it gets the footer layout
        // instead of the movie row layout.
        return position == mData.size() ?
                R.layout.footer_movie_subscribe : super.getLayoutResId(item, position);
    }

    public boolean isBottomView(int position) {
        // With mBottomCount set to 0 this is always false; otherwise every position at or past the
        // last movie counts as the bottom view.
        return mBottomCount != 0 && position >= mData.size();
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, final HotMovieData item, int position) {
        // Only movie rows are filled here; the footer row falls through to the end-of-loading
        // check below.
        if (position < mData.size()) {
            HotMovieData bean = mData.get(position);
            TextView movieName = (TextView) helper.getView(R.id.tv_movie_name);
            TextView movieScore = (TextView) helper.getView(R.id.tv_movie_score);
            Button tv_movie_buy = (Button) helper.getView(R.id.tv_movie_buy);
            final View vi_movie_sub = helper.getView(R.id.vi_movie_sub);
            final LinearLayout ll_content = (LinearLayout) helper.getView(R.id.ll_content);

            helper.setVisible(R.id.rl_movie_sub, View.VISIBLE);


            // A subscribeId greater than 0 means the movie is subscribed; 0 or a negative value
            // means it is not. The background shows that state.
            if (item.getSubscribeId() > 0) {
                vi_movie_sub.setBackgroundResource(R.drawable.subcli_film_btn);
            } else {
                vi_movie_sub.setBackgroundResource(R.drawable.subscribefim_btn);
            }
            vi_movie_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unsubscribing needs confirmation in a popup anchored on ll_content. Only a
                    // confirm makes the view unclickable, switches to the unsubscribed background
                    // ahead of the reply, and sends the cancel request; the request callbacks
                    // restore the view.
                    if (item.getSubscribeId() > 0){
                        GeneralPopOnePopupwindow.showWindow((Activity) mContext, ll_content, new GeneralPopOnePopupwindow.OptListener() {
                            @Override
                            public void opt(GeneralPopOnePopupwindow epw, boolean isChose) {
                                if (isChose){
                                    MobclickAgent.onEvent(mContext, "SubscribeMovie2");
                                    helper.getView(R.id.vi_movie_sub).setClickable(false);
                                        helper.setBackgroundRes(R.id.vi_movie_sub,R.drawable.subscribefim_btn);
                                        getCancelSubscribe(helper,item);
                                }
                            }
                        },"确定不再订阅？","确定","取消",true);
                    }else {
                        // Subscribing switches to the subscribed background before the reply
                        // arrives and blocks further taps until getSubscribe's success or fail
                        // callback makes the view clickable again.
                        helper.getView(R.id.vi_movie_sub).setClickable(false);
                            helper.setBackgroundRes(R.id.vi_movie_sub,R.drawable.subcli_film_btn);
                            getSubscribe(helper,item);
                    }
                }
            });

            // String concatenation makes sure setText gets a String; a null title shows as the
            // text "null".
            movieName.setText("" + bean.getMovieTitle());
            helper.setImageUrl(R.id.img, bean.getPosterUrl(), R.drawable.shape_movie_bg_default);
            // The short description and its divider v are shown together. When the description is
            // empty they become INVISIBLE rather than GONE, so the row keeps its height.
            if (!Util.Companion.isEmpty(bean.getShortDescription())) {
                helper.setVisible(R.id.tv_duanping, View.VISIBLE);
                helper.setVisible(R.id.v, View.VISIBLE);
                helper.setText(R.id.tv_duanping, bean.getShortDescription());
            } else {
                helper.setVisible(R.id.tv_duanping,View.INVISIBLE);
                helper.setVisible(R.id.v,View.INVISIBLE);
            }
            // The adapter position is stored as an Integer tag. getListMovieIdByType casts it back
            // and uses it as the start index in the details screen.
            helper.getView(R.id.img).setTag(position);
            movieScore.setVisibility(View.VISIBLE);
            helper.setOnClickListener(R.id.img, new MovieListener(bean));
            // Buy status 1 shows a buy button and the rating, status 2 shows a presale button and
            // a month-day release date, and any other status hides the button and shows the full
            // release date.
            if (bean.getBuyTicketStatus() == 1) {
                tv_movie_buy.setBackgroundResource(R.drawable.selector_small_button);
                tv_movie_buy.setVisibility(View.VISIBLE);
                tv_movie_buy.setText("购票");
                tv_movie_buy.setTextColor(mContext.getResources().getColor(R.color.whcolour));
                // A rating appears only when it is non-empty and not zero. Float.valueOf throws
                // NumberFormatException on non-numeric text. For example, "8.5" becomes "8.5分",
                // with the first three characters in the normal style and the last character in
                // the small style.
                if (!Util.Companion.isEmpty(bean.getRate()) && Float.valueOf(bean.getRate()) != 0) {
                    movieScore.setVisibility(View.VISIBLE);
                    SpannableString styledText = new SpannableString(bean.getRate() + "分");
                    styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_normal), 0, styledText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的样式
                    styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_small), styledText.length() - 1, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的样式
                    movieScore.setText(styledText, TextView.BufferType.SPANNABLE);
                } else {
                    movieScore.setVisibility(View.GONE);
                }
            } else if (bean.getBuyTicketStatus() == 2) {
                tv_movie_buy.setBackgroundResource(R.drawable.shape_small_btn2);
                tv_movie_buy.setVisibility(View.VISIBLE);
                tv_movie_buy.setText("预售");
                tv_movie_buy.setTextColor(mContext.getResources().getColor(R.color.drcolour));
                // The span offsets fit a formatted date with two characters, one separator, two
                // characters and then the rest. Indexes 0-2 and 3-5 use the normal style, while
                // index 2 and everything from 5 on, including "  上映", use the small style. A
                // formatted date shorter than 5 characters would make setSpan throw.
                String data = Util.Companion.formatMonthDayChinese(bean.getReleaseDate());
                SpannableString styledText = new SpannableString(data + "  上映");
                styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_normal), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的样式
                styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_small), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的样式
                styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_normal), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的样式
                styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_small), 5, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的样式
                movieScore.setText(styledText, TextView.BufferType.SPANNABLE);
            } else {
                tv_movie_buy.setVisibility(View.GONE);
                String data = Util.Companion.formatDateChinese(bean.getReleaseDate());
                if (Util.Companion.isEmpty(data)) {
                    movieScore.setVisibility(View.GONE);
                } else {
                    //日期格式: yyyy年MM月dd日
                    SpannableString styledText = new SpannableString(data + "  上映");
                    // The offsets follow the yyyy年MM月dd日 layout: year 0-4, month 5-7 and day 8-10
                    // use the normal style, and the separator characters plus the trailing "  上映"
                    // use the small style. The date must be at least 10 characters long.
                    styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_normal), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的样式
                    styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_small), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的样式
                    styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_normal), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的样式
                    styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_small), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的样式
                    styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_normal), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的样式
                    styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_small), 10, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置textview的样式
                    movieScore.setText(styledText, TextView.BufferType.SPANNABLE);
                }
            }
            // The buy listener is attached even when the button is hidden; MovieListener tells buy
            // taps and poster taps apart by view id.
            tv_movie_buy.setOnClickListener(new MovieListener(bean));
        } else if (position == getItemCount() - 1 &&
                (!isShowLoadMore
                        || mData.size() < 10)) {
            // Reached only for the last position, which is the footer when mBottomCount is 1. It
            // runs when load-more is turned off or fewer than 10 movies are loaded. For example,
            // with 7 movies position 7 equals getItemCount() - 1, so the end-of-data message goes
            // to SubscibeMainLoadView.
            handler.putMessageKey(SubscibeMainLoadView.class, SubscibeMainLoadView.msg_endloading_nodata, "");
        }

    }
    private void getListMovieIdByType(final View view, final HotMovieData hotMovieData) {
        // Without a current city nothing happens: no loading dialog and no request. Otherwise the
        // loading dialog stays open until one of the two callbacks closes it.
        if (CApplication.getCity()!=null) {
            Loading.show(mContext, mContext.getResources().getString(R.string.loading_message));
            Map<String, String> params = new HashMap<>();
            params.put("cityId", "" + CApplication.getCity().getId());
            params.put("movieIdType",  "subscriptionMovie");
            new NR<MovieTypeListBean>(new TypeReference<MovieTypeListBean>() {
            }) {
                @Override
                public void success(MovieTypeListBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Loading.close();
                    // Navigation happens only when the status is SUCCESS and the id list is
                    // non-empty; any other reply just closes the loading dialog.
                    if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS && result.getMovieIdList()!=null && result.getMovieIdList().size()>0) {
                        Intent intents = new Intent(mContext, MovieDetailsActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP reuses a details activity already in the task
                        // and closes the activities above it, instead of stacking another copy.
                        intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intents.putExtra("movieList", (Serializable) result.getMovieIdList());
                        intents.putExtra("position", ((Integer) view.getTag()).intValue());
                        intents.putExtra("isShowBuyBtn", true);
                        ((Activity) mContext).startActivityForResult(intents, 1);
                    }
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                }
            }.url(Urls.INSTANCE.getURL_GET_LISTMOVIEIDBYTYPE()).params(params).method(NR.Method.POST).doWork();
        }
    }
    /**
     * 添加订阅
     */
    public void getSubscribe(final BaseAdapterHelper helper, final HotMovieData item) {
        // Sends the movie id as sourceId with subscribeType 1. Each callback makes the view
        // clickable again. The subscribed background stays only when respStatus is SUCCESS; any
        // other status, a missing field or a network failure brings back the unsubscribed
        // background.
        Map<String, String> params = new HashMap<>();
        params.put("sourceId", ""+item.getMovieId());
        params.put("subscribeType", "1");
        new NR<JSONObject>(new TypeReference<JSONObject>() {
        }) {
            @Override
            public void success(JSONObject result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("yf", "添加订阅  " + resultStr);
                helper.getView(R.id.vi_movie_sub).setClickable(true);
                try {
                    if (result.getInt("respStatus") == NRStatusCode.SUCCESS) {
                        Util.Companion.toastMessage((Activity) mContext, "订阅成功");
                        long subscribeId = result.getLong("subscribeId");
                        // Storing the returned id is what sends the next tap on this row into the
                        // cancel branch of the click handler.
                        item.setSubscribeId(subscribeId);
                        helper.getView(R.id.vi_movie_sub).setClickable(true);
                        helper.setBackgroundRes(R.id.vi_movie_sub,R.drawable.subcli_film_btn);
                    } else {
                        helper.setBackgroundRes(R.id.vi_movie_sub,R.drawable.subscribefim_btn);
                    }
                } catch (JSONException e) {
                    helper.setBackgroundRes(R.id.vi_movie_sub,R.drawable.subscribefim_btn);
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                helper.getView(R.id.vi_movie_sub).setClickable(true);
                helper.setBackgroundRes(R.id.vi_movie_sub,R.drawable.subscribefim_btn);
            }
        }.url(Urls.INSTANCE.getURL_SUBSCRIBE()).params(params).method(NR.Method.POST).doWork();
    }
    /**
     * 取消订阅
     */
    public void getCancelSubscribe(final BaseAdapterHelper helper, final HotMovieData item) {
        Map<String, Object> params = new HashMap<>();
        // Cancelling needs the subscribeId saved by getSubscribe; the value is put into the map as
        // a number, not converted to a String.
        params.put("subscribeId", item.getSubscribeId());
        new NR<JSONObject>(new TypeReference<JSONObject>() {
        }) {
            @Override
            public void success(JSONObject result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("yf", "添加订阅  " + resultStr);
                helper.getView(R.id.vi_movie_sub).setClickable(true);
                // Restores the subscribed background before checking the status. This undoes the
                // change made in the popup handler unless the cancel really succeeds.
                helper.setBackgroundRes(R.id.vi_movie_sub,R.drawable.subcli_film_btn);
                try {
                    if (result.getInt("respStatus") == NRStatusCode.SUCCESS) {
                        Util.Companion.toastMessage((Activity) mContext, "取消成功");
                        // Setting subscribeId to 0 sends the next tap back to the subscribe branch
                        // without a confirmation popup.
                        item.setSubscribeId(0);
                        helper.setBackgroundRes(R.id.vi_movie_sub,R.drawable.subscribefim_btn);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                helper.getView(R.id.vi_movie_sub).setClickable(true);
                // On a network failure the movie counts as still subscribed: the item's id is kept
                // and the subscribed background comes back.
                helper.setBackgroundRes(R.id.vi_movie_sub,R.drawable.subcli_film_btn);
            }
        }.url(Urls.INSTANCE.getURL_CANCELSUBSCRIBE()).params(params).method(NR.Method.POST).doWork();
    }
    /**
     * 海报与购票按钮的点击处理
     */
    public class MovieListener implements View.OnClickListener {
        /**
         * The movie bound to this row when the listener was created; the poster and the buy button
         * of a row each get their own instance.
         */
        private HotMovieData hotMovieData;

        public MovieListener(HotMovieData hotMovieData) {
            this.hotMovieData = hotMovieData;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_movie_buy:
                    MobclickAgent.onEvent(mContext, "SubscribeMovie3");
                    if (hotMovieData != null) {
                        // The chosen movie is saved on the application instance before the cinema
                        // list screen starts.
                        CApplication.getInstance().setHotMovie(hotMovieData);
                        mContext.startActivity(new Intent(mContext, CinemaListActivity.class));
                    }
                    break;

                case R.id.img://跳影片详情页面
                    MobclickAgent.onEvent(mContext, "SubscribeMovie4");
                    // The movie is saved even when there is no network. The id-list request is
                    // only sent when the network check passes; otherwise a toast shows the network
                    // error.
                    CApplication.getInstance().setHotMovie(hotMovieData);

                    if (Util.Companion.isNetAvaliable(mContext)) {
                        getListMovieIdByType(view,hotMovieData);
                    } else {
                        Util.Companion.toastMessage((Activity) mContext, mContext.getString(R.string.net_error));
                    }
                    break;
            }
        }
    }
}
