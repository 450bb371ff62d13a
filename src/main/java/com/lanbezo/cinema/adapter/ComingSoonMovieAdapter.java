/*
 * Lists coming-soon movies and adds one footer row after them. getItemCount adds the footer,
 * getLayoutResId gives it its own layout, and onUpdate binds either a movie or the footer,
 * depending on the position. Tapping a poster stores the movie in CApplication, checks the
 * network, then fetches the current city's coming-soon movie IDs. It opens MovieDetailsActivity on
 * that list, at the index stored as the poster's tag. The release date replaces the score, with
 * fixed span offsets for text size.
 */
package com.lanbezo.cinema.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.CinemaListActivity;
import com.lanbezo.cinema.activity.MovieDetailsActivity;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.HotMovieData;
import com.lanbezo.cinema.model.MovieTypeListBean;
import com.lanbezo.cinema.util.Util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 即将上映电影
 */
public class ComingSoonMovieAdapter extends CommonRecyclerAdapter<HotMovieData> {

    /**
     * Number of footer rows added after the movies. With 5 movies getItemCount returns 6, and
     * position 5 is the footer.
     */
    private int mBottomCount = 1;
    /**
     * Read only when the footer is bound. When false, the footer's root view is hidden.
     */
    private boolean isShowLoadMore=true; //是否可以显示底部条目

    public ComingSoonMovieAdapter(Context context, int layoutResId, List<HotMovieData> data) {
        super(context, layoutResId, data);
    }


    public void isShowLoadMore(boolean isShowLoadMore){ this.isShowLoadMore = isShowLoadMore; }

    @Override
    public int getItemCount() {
        // listview的条目总数
        return mData.size() + mBottomCount;
    }

    @Override
    public int getLayoutResId(HotMovieData item, int position) {
        // The footer sits at index mData.size(). With 5 movies, position 5 gets
        // footer_movie_comingsoon and positions 0 to 4 get the normal layout.
        return position == mData.size() ? R.layout.footer_movie_comingsoon :super.getLayoutResId(item, position) ;
    }

    /**
     * True for any position at or past the data size, as long as a footer row exists.
     */
    public boolean isBottomView(int postion){
         return  mBottomCount!=0 && (postion>=mData.size()) ;
    }
    @Override
    public   void onUpdate(BaseAdapterHelper helper,HotMovieData item,  int position) {
        Logger.Companion.e("LM","pos "+position+"   all  "+mData.size());
        // Movie rows read the bean from mData by position rather than using the item argument. The
        // footer position falls to the else branch.
        if(position>=0 && position<mData.size()){
            HotMovieData bean = mData.get(position);
            TextView movieName=(TextView) helper.getView(R.id.tv_movie_name);
            TextView movieScore=(TextView) helper.getView(R.id.tv_movie_score);
            TextView tv_movie_buy=(TextView) helper.getView(R.id.tv_movie_buy);
            movieName.setText(""+bean.getMovieTitle());
            helper.setImageUrl(R.id.img,bean.getPosterUrl() ,R.drawable.shape_movie_bg_default);

            // With no short description, the text and the v view become INVISIBLE rather than
            // GONE, so the row keeps its height.
            if(!Util.Companion.isEmpty(bean.getShortDescription())){
                helper.setVisible(R.id.tv_duanping, View.VISIBLE);
                helper.setVisible(R.id.v, View.VISIBLE);
                helper.setText(R.id.tv_duanping, bean.getShortDescription());
            }else{
                helper.setVisible(R.id.tv_duanping, View.INVISIBLE);
                helper.setVisible(R.id.v, View.INVISIBLE);
            }

            // The position stored here is read back in getListMovieIdByType. It becomes the
            // "position" extra, so the details screen starts at this index of the fetched ID list.
            helper.getView(R.id.img).setTag(position);



            helper.setOnClickListener(R.id.img, new MovieListener(bean));


            {

                //显示上映时间
                movieScore.setVisibility(View.VISIBLE);
                // In this list the score slot shows the release date, and the buy button is
                // hidden.
                tv_movie_buy.setVisibility(View.INVISIBLE);

                String data = Util.Companion.formatMonthDayChinese(bean.getReleaseDate());
                SpannableString styledText = new SpannableString(data + "  上映");

                // The span offsets are fixed. For a 5-character date, characters 0–1 and 3–4 get
                // style_normal, and character 2 plus everything from index 5 on, including "  上映",
                // gets style_small.
                styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_normal), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_small), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_normal), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new TextAppearanceSpan(mContext, R.style.style_small), 5, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                movieScore.setText(styledText, TextView.BufferType.SPANNABLE);


                tv_movie_buy.setOnClickListener( new MovieListener(bean));

            }
        }else if(position == mData.size()) {
            if(!isShowLoadMore){
                // Only the footer's root view is hidden; its slot still counts in getItemCount.
                helper.setVisible(R.id.root_item, View.GONE);
            }
        }
    }

    /**
     * 获取当前城市即将上映的电影ID列表并打开电影详情
     */
    private  void getListMovieIdByType(final View view) {
        // With no current city the method does nothing: no loading dialog and no request.
        if (CApplication.getCity() != null) {
            // The loading dialog is closed in both success and fail, so it can't stay on screen
            // after the request ends.
            Loading.show(mContext, mContext.getResources().getString(R.string.loading_message));
            Map<String, String> params = new HashMap<>();
            params.put("cityId", "" + CApplication.getCity().getId());
            params.put("movieIdType", "cityComingSoon");
            new NR<MovieTypeListBean>(new TypeReference<MovieTypeListBean>() {
            }) {
                @Override
                public void success(MovieTypeListBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Loading.close();
                    if (result != null) {
                        // Details open only when the status is success and the ID list is
                        // non-empty. Any other response just closes the loading dialog without a
                        // message.
                        if (result.getRespStatus() == NRStatusCode.SUCCESS) {//成功
                            if (result.getMovieIdList() != null && result.getMovieIdList().size() > 0) {
                                Intent intents = new Intent(mContext, MovieDetailsActivity.class);
                                intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intents.putExtra("movieList", (Serializable) result.getMovieIdList());
                                // The tag is the Integer set on the poster in onUpdate, unboxed
                                // here.
                                intents.putExtra("position", (int) view.getTag());
                                intents.putExtra("isShowBuyBtn", false);
                                intents.putExtra("isShowScore", true);
                                mContext.startActivity(intents);
                        }
                    }
                }
            }
                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    Loading.close();

                }
            }.url(Urls.INSTANCE.getURL_GET_LISTMOVIEIDBYTYPE()).params(params).method(NR.Method.POST)
                    .doWork();

        }


    }

    /**
     * One listener class serves the poster and the buy button and picks its action from the
     * clicked view's id. Any other id does nothing.
     */
    public class MovieListener implements View.OnClickListener {
        private HotMovieData hotMovieData;
        public MovieListener(HotMovieData hotMovieData) {
            this.hotMovieData = hotMovieData;
        }
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img:       //打开电影详情页面
                    // The movie is stored before the network check, so it is set even when the
                    // offline toast is shown instead.
                    CApplication.getInstance().setHotMovie(hotMovieData);
                    if (Util.Companion.isNetAvaliable(mContext))
                        getListMovieIdByType(view);
                    else
                        Util.Companion.toastMessage((Activity) mContext, mContext.getString(R.string.net_error));
                    break;
                case R.id.tv_movie_buy:       //购票
                    // The buy branch skips a null movie. The poster branch has no such check and
                    // stores whatever it was given.
                    if(hotMovieData!=null){
                        CApplication.getInstance().setHotMovie(hotMovieData);
                        mContext.startActivity(new Intent(mContext, CinemaListActivity.class));
                    }
                    break;

            }
        }
    }
}
