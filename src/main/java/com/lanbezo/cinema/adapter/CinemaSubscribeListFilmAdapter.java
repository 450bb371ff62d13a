/*
 * Binds the posters in one cinema's horizontal movie strip, and tapping a poster opens ticket
 * purchase for that cinema with the chosen movie preselected.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.BuyTicketsActivity;
import com.lanbezo.cinema.model.CinemaListDataBean;
import com.lanbezo.cinema.model.HotMovieData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 订阅影院中各个影片的适配器
 */
public class CinemaSubscribeListFilmAdapter extends CommonRecyclerAdapter<HotMovieData> {
    /**
     * The cinema details come from the constructor and are the same for every poster in this
     * strip.
     */
    private long mCinemaId;
    private String mCinemaName;
    private String mCinemaAddress;

    public CinemaSubscribeListFilmAdapter(Context context, int layoutResId, List<HotMovieData> data,long CinemaId,String CinemaName,String CinemaAddress) {
        super(context, layoutResId, data);
        mCinemaId=CinemaId;
        mCinemaName=CinemaName;
        mCinemaAddress=CinemaAddress;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, final HotMovieData item, int position) {
        final TextView filmName=(TextView) helper.getView(R.id.tv_film_name);
        helper.setImageUrl(R.id.riv_picture, item.getPosterUrl(),R.drawable.shape_movie_bg_default);
        filmName.setText(item.getMovieTitle());
        // Unlike the cinema-row tap in CinemaSubscribeListAdapter, this intent also carries
        // movieId, so the purchase screen opens on both the cinema and the film.
        helper.setOnClickListener(R.id.riv_picture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"SubscribeCinema3");
                Intent intent = new Intent(mContext, BuyTicketsActivity.class);
                CinemaListDataBean cinemaListDataBean=new CinemaListDataBean();
                cinemaListDataBean.setAddress(mCinemaAddress);
                cinemaListDataBean.setCinemaId(mCinemaId);
                cinemaListDataBean.setCinemaName(mCinemaName);
                intent.putExtra("cinemaListDataBean", cinemaListDataBean);
                intent.putExtra("movieId", item.getMovieId());
                mContext.startActivity(intent);
            }
        });

    }
}
