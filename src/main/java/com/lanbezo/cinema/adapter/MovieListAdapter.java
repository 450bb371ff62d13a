/*
 * Lays out the home movie list as a header row, one row per HotMovieData and a footer row, so
 * positions are shifted by one against mData. Each movie row shows a poster, title and short
 * review, plus either a score with a buy button or a release date with a presale button. Clicks on
 * the poster, the buy button and the footer's two links all go to MovieListener, which logs an
 * analytics event and opens a screen. For the poster, it first asks the server for the city's hot
 * movie id list in getListMovieIdByType.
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
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.CinemaListActivity;
import com.lanbezo.cinema.activity.ComingSoonMovieActivity;
import com.lanbezo.cinema.activity.MovieDetailsActivity;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.HotMovieData;
import com.lanbezo.cinema.model.MovieTypeListBean;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.MainLoadView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieListAdapter extends CommonRecyclerAdapter<HotMovieData> {
    /**
     * One footer row and one header row; getItemCount, isBottomView and isHeaderView all add these
     * around mData.
     */
    private int mBottomCount = 1;
    private int mHeaderCount = 1;

    /**
     * Set through isShowLoadMore; false makes the footer report the end of loading.
     */
    private boolean isShowLoadMore = true;

    public MovieListAdapter(Context context, int layoutResId, List<HotMovieData> list) {
        super(context, layoutResId, list);
    }

    public void isShowLoadMore(boolean showLoadMore) {
        isShowLoadMore = showLoadMore;
    }

    @Override
    public int getItemCount() {
        // For 5 movies this gives 7 positions: 0 is the header, 1 to 5 are movies, and 6 is the
        // footer.
        return mData.size() + mBottomCount + mHeaderCount;
    }

    @Override
    public int getLayoutResId(HotMovieData bean, int position) {
        // The layout is picked by position only; the footer test uses size + 1, which matches a
        // single header row.
        if (position == mData.size() + 1) {
            return R.layout.footer_movie_main;
        } else if (position == 0) {
            return R.layout.header_movie_main;
        } else {
            return super.getLayoutResId(bean, position);
        }
    }

    /**
     * True for every position after the last movie row; with 5 movies and one header, that is
     * positions 6 and above.
     */
    public boolean isBottomView(int position) {
        return (mBottomCount != 0) && (position >= (mHeaderCount + mData.size()));
    }

    /**
     * True only for positions before mHeaderCount, so only position 0 with the current count.
     */
    public boolean isHeaderView(int position) {
        return (mHeaderCount != 0) && (position < mHeaderCount);
    }

    @Override
    public void onUpdate(final BaseAdapterHelper helper, final HotMovieData item, final int position) {
        // Movie rows are positions 1 to size; the movie is read from mData at position - 1 rather
        // than from item, so the header offset is handled here.
        if (position > 0 && position < (mData.size() + mHeaderCount)) {

            final HotMovieData bean = mData.get(position - 1);
            final TextView movieName = helper.getView(R.id.tv_movie_name);
            TextView movieScore = helper.getView(R.id.tv_movie_score);
            Button tv_movie_buy = helper.getView(R.id.tv_movie_buy);

            movieName.setText("" + bean.getMovieTitle());

            helper.setImageUrl(R.id.img, bean.getPosterUrl(), R.drawable.shape_movie_bg_default);

            if (!Util.Companion.isEmpty(bean.getShortDescription())) {
                helper.setVisible(R.id.tv_duanping, View.VISIBLE);
                helper.setVisible(R.id.v, View.VISIBLE);
                helper.setText(R.id.tv_duanping, bean.getShortDescription());
            } else {
                helper.setVisible(R.id.tv_duanping, View.INVISIBLE);
                helper.setVisible(R.id.v, View.INVISIBLE);
            }
            // The adapter position is stored on the poster so getListMovieIdByType can turn it
            // back into a list index.
            helper.getView(R.id.img).setTag(position);
            helper.setOnClickListener(R.id.img, new MovieListener(bean));

            // Status 1 means tickets are on sale: show the buy button and, when a non-zero rate
            // exists, the score. Status 2 shows presale with the release date.
            if (bean.getBuyTicketStatus() == 1) {
                tv_movie_buy.setBackgroundResource(R.drawable.selector_small_button);
                tv_movie_buy.setText("购票");
                tv_movie_buy.setTextColor(mContext.getResources().getColor(R.color.whcolour));
                // The score text is the rate plus 分. All characters except the last use the normal
                // style and the unit gets the small style, so "8.5分" styles indexes 0 to 2 normal
                // and index 3 small.
                if (!Util.Companion.isEmpty(bean.getRate()) && (Float.valueOf(bean.getRate())) != 0) {
                    movieScore.setVisibility(View.VISIBLE);
                    SpannableString ss = new SpannableString(bean.getRate() + "分");
                    ss.setSpan(new TextAppearanceSpan(mContext, R.style.style_normal), 0, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new TextAppearanceSpan(mContext, R.style.style_small), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    movieScore.setText(ss, TextView.BufferType.SPANNABLE);
                } else {
                    movieScore.setVisibility(View.GONE);
                }
            } else if (bean.getBuyTicketStatus() == 2) {
                tv_movie_buy.setBackgroundResource(R.drawable.shape_small_btn2);//显示预售
                movieScore.setVisibility(View.VISIBLE);
                tv_movie_buy.setText("预售");
                tv_movie_buy.setTextColor(mContext.getResources().getColor(R.color.drcolour));
                // The span offsets are fixed: indexes 0–1 and 3–4 get the normal style, while
                // index 2 and everything from index 5 on get the small style. They fit only a date
                // text whose digits sit at those indexes.
                String data = Util.Companion.formatMonthDayChinese(bean.getReleaseDate());
                SpannableString ss = new SpannableString(data + "  上映");
                ss.setSpan(new TextAppearanceSpan(mContext, R.style.style_normal), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(mContext, R.style.style_small), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(mContext, R.style.style_normal), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(mContext, R.style.style_small), 5, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                movieScore.setText(ss, TextView.BufferType.SPANNABLE);
            }
            tv_movie_buy.setOnClickListener(new MovieListener(bean));
        } else if (position == getItemCount() - 1) {
            // Footer row: the good-movie link is hidden but still gets a listener, and both
            // listeners carry a null movie.
            final View movieSoon = helper.getView(R.id.ll_moviesoon);
            final View goodMovie = helper.getView(R.id.ll_goodmovie);
            goodMovie.setVisibility(View.GONE);
            movieSoon.setOnClickListener(new MovieListener(null));
            goodMovie.setOnClickListener(new MovieListener(null));
            // Ends the load-more state through the MainLoadView message when load-more is off or
            // fewer than 6 movies are loaded.
            if (!isShowLoadMore || mData.size() < 6) {
                handler.putMessageKey(MainLoadView.class, MainLoadView.msg_endloading_nodata, "");
            }
        }
    }

    /**
     * Requests the city's hot movie id list by POST and, when it is non-empty, opens
     * MovieDetailsActivity at the tapped movie. The index is the view tag minus one, undoing the
     * header offset, so a tap at position 3 opens index 2. Without a selected city nothing
     * happens. Loading closes on both success and failure, and an empty or failed response opens
     * nothing.
     */
    private void getListMovieIdByType(final View view) {
        if (CApplication.getCity() != null) {
            Loading.show(mContext, mContext.getResources().getString(R.string.loading_message));
            Map<String, String> params = new HashMap<>();
            params.put("cityId", CApplication.getCity().getId() + "");
            params.put("movieIdType", "cityHotMovie");
            new NR<MovieTypeListBean>(new TypeReference<MovieTypeListBean>() {
            }) {
                @Override
                public void success(MovieTypeListBean movieTypeListBean, String s, long l) {
                    super.success(movieTypeListBean, s, l);
                    Loading.close();
                    if (movieTypeListBean != null && movieTypeListBean.getRespStatus() == NRStatusCode.SUCCESS) {
                        if (movieTypeListBean.getMovieIdList() != null && movieTypeListBean.getMovieIdList().size() > 0) {
                            Intent intents = new Intent(mContext, MovieDetailsActivity.class);
                            // If a details screen is already in the task, CLEAR_TOP closes the
                            // screens above it and delivers this intent there.
                            intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intents.putExtra("movieList", (Serializable) movieTypeListBean.getMovieIdList());
                            intents.putExtra("position", ((int) view.getTag()) - 1);
                            intents.putExtra("isShowBuyBtn", true);
                            mContext.startActivity(intents);
                        }
                    }
                }

                @Override
                public void fail(String s, long l) {
                    super.fail(s, l);
                    Loading.close();
                }
            }.url(Urls.INSTANCE.getURL_GET_LISTMOVIEIDBYTYPE()).params(params).method(NR.Method.POST).doWork();
        }
    }

    /**
     * One listener class serves four view ids by switching on the clicked view; footer links pass
     * null because they need no movie.
     */
    public class MovieListener implements View.OnClickListener {
        private HotMovieData hotMovieData;

        public MovieListener(HotMovieData hotMovieData) {
            this.hotMovieData = hotMovieData;
        }

        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.img:
                    MobclickAgent.onEvent(mContext, "HomepageMovieList4");
                    // The tapped movie is stored on the application before the id list request is
                    // made.
                    CApplication.getInstance().setHotMovie(hotMovieData);
                    // 获取影片列表
                    if (Util.Companion.isNetAvaliable(mContext)) {
                        getListMovieIdByType(view);
                    } else {
                        Util.Companion.toastMessage(((Activity) mContext), mContext.getString(R.string.net_error));
                    }
                    break;
                case R.id.tv_movie_buy:
                    // Guarded because footer listeners carry null. The event name depends on the
                    // sale status, and then the cinema list opens.
                    if (hotMovieData != null) {
                        if (hotMovieData.getBuyTicketStatus() == 1) {
                            MobclickAgent.onEvent(mContext, "HomepageMovieList2");
                        } else if (hotMovieData.getBuyTicketStatus() == 2) {
                            MobclickAgent.onEvent(mContext, "HomepageMovieList3");
                        }
                        CApplication.getInstance().setHotMovie(hotMovieData);
                        mContext.startActivity(new Intent(mContext, CinemaListActivity.class));
                    }
                    break;
                case R.id.ll_moviesoon:
                    MobclickAgent.onEvent(mContext, "HomepageMovieList5");
                    mContext.startActivity(new Intent(mContext, ComingSoonMovieActivity.class));
                    break;
                case R.id.ll_goodmovie:
                    MobclickAgent.onEvent(mContext, "HomepageMovieList6");
                    Util.Companion.toastMessage(((Activity) mContext), "全球好片");
                    break;
                default:
                    break;
            }
        }
    }
}
