/*
 * Feeds a looping ViewPager of hot films: each pager position maps to a page view, a HotFilmBean
 * and a banner URL through position % filmList.size(). Tapping a page opens FilmInfoActivity. The
 * page's button either opens FilmSelectActivity or toggles following the film through
 * setMyFavourite. Loaded banner bitmaps go to the owner's Handler as message 2, and load failures
 * as message 1. The static cinema name, address and movieId are shared by every instance and read
 * by the click handlers. setFilmList and setUrls must be called before pages are instantiated.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Activity.FilmInfoActivity;
import com.lanbezo.cinema.Activity.FilmSelectActivity;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.SM;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.HotFilmBean;
import com.lanbezo.cinema.model.RequireBean;
import com.lanbezo.cinema.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPagerAdapter extends PagerAdapter{

    /**
     * Pages are only built while the film index is below this list's size, so this list can be
     * shorter than filmList.
     */
    private List<View> mViewLists;

    private Context mContext;

    private List<HotFilmBean> filmList;

    private Handler mHandler;
    /**
     * These URLs are indexed in parallel with filmList, so the array needs at least
     * filmList.size() entries.
     */
    private String [] urls;
    /**
     * These fields are static, so setMovieInfo on any instance changes what every adapter passes
     * to the activities it opens.
     */
    public static String currentMovieName;
    public static String currentMovieAddr;

    /**
     * Holds the id of the film last chosen for seat selection.
     */
    public static long movieId;

    public MainPagerAdapter(Context context, List<View> list, Handler handler){

        mContext = context;
        mViewLists = list ;
        mHandler = handler;

    }

    public void setUrls(String[] urls){
        this.urls = urls;
    }

    public void setFilmList(List<HotFilmBean> filmList){
        this.filmList = filmList;
    }


    public void setMovieInfo(String name, String addr) {
        currentMovieName = name;
        currentMovieAddr = addr;
    }


    @Override
    public int getCount() {
       // A null list gives 0 pages, and exactly one view gives a single page with no looping. Two
       // or more views give Integer.MAX_VALUE pages, so swiping appears endless.
       return mViewLists == null ? 0 : mViewLists.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every visible page, which is how a
        // changed follow state reaches the button label.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mViewLists != null && position < mViewLists.size() )//防止下标越界
            container.removeView(mViewLists.get(position % filmList.size()));
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // When the film index has no matching view, the container itself is returned and nothing
        // is added.
        View v = container;
        if (position % filmList.size() < mViewLists.size()) {
             v = mViewLists.get(position % filmList.size());
            // The same view serves every position with the same index (with 3 films, positions 1,
            // 4 and 7 share one view), so it is detached from any previous parent before addView,
            // which rejects a view that already has one.
            ViewParent vp =v.getParent();
            if (vp!=null){
                ViewGroup parent = (ViewGroup)vp;
                parent.removeView(v);
            }
            TextView textView = (TextView) v.findViewById(R.id.tv_main_pager_filmname);
            final HotFilmBean bean = filmList.get(position % filmList.size());
            final Button pay = (Button) v.findViewById(R.id.btn_main_pager_payfilm);
            // With buy status 0, the label reflects the follow state but the button is hidden. Any
            // other status labels the button "选座购票".
            pay.setText(bean.getBuyTicketStatus() == 0 ? bean.isUserIsFollow() ? "取消关注" : "关注" : "选座购票");
            pay.setVisibility(bean.getBuyTicketStatus() == 0 ? View.INVISIBLE : View.VISIBLE);

            textView.setText("" + textView.getText().toString() +"");
            container.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filmList == null || bean == null)
                        return;
                    Intent intent = new Intent(mContext, FilmInfoActivity.class);
                    intent.putExtra("film", "" + bean.getMovieId());
                    intent.putExtra("cinemaName", currentMovieName);
                    intent.putExtra("cinemaAddr", currentMovieAddr);
                    mContext.startActivity(intent);
                }
            });
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label set during instantiation decides the action: "选座购票" opens seat
                    // selection, and any other label toggles following once the network check
                    // passes.
                    if (pay.getText().toString().equals("选座购票")){
                        Intent intent = new Intent(mContext, FilmSelectActivity.class);
                        intent.putExtra("cinemaId","" + SM.INSTANCE.getCurrentMovieId());
                        intent.putExtra("cinemaName",currentMovieName);
                        intent.putExtra("cinemaAddr",currentMovieAddr);
                        intent.putExtra("movieId","" + bean.getMovieId());
                        // The static movieId is recorded just before seat selection opens.
                        movieId = bean.getMovieId();
                        mContext.startActivity(intent);
                    }else if (!Util.Companion.isNetAvaliable(mContext)){
                        Util.Companion.toastMsg(mContext,R.string.net_error);
                    }else {
                        Logger.Companion.e("LM","film hash值  "+bean.hashCode());
                        // A "关注" label sends isFollow true; "取消关注" sends false.
                        setMyFavourite(bean,pay.getText().toString().equals("关注"));
                    }
                }
            });

            // An empty URL for this index skips loading, so that page never sends a message to the
            // Handler.
            if (!Util.Companion.isEmpty(urls[position % filmList.size()]))
                ImageLoader.getInstance().loadImage(urls[position % filmList.size()], new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (loadedImage != null) {
                            // Message 2 carries the film index in both arg1 and arg2, and the
                            // loaded bitmap as a BitmapDrawable in obj.
                            Message message = mHandler.obtainMessage(2,position % filmList.size()
                                    , position % filmList.size(), new BitmapDrawable(loadedImage));
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        // Message 1 carries no index or payload, so the Handler cannot tell which
                        // page failed.
                        Message message = mHandler.obtainMessage(1);
                        mHandler.sendMessage(message);
                    }
                });
        }
        return v;
    }



    /**
     * Posts the film id and the desired follow state. On a SUCCESS status, the bean's follow flag
     * is updated and notifyDataSetChanged runs, which through POSITION_NONE rebuilds the pages so
     * the label flips. The loading indicator opened here is closed in both callbacks.
     */
    private void setMyFavourite(final HotFilmBean film,final boolean isFollow){
        Logger.Companion.e("LM", "film hash值  " + film.hashCode());
        Loading.show(mContext, mContext.getResources().getString(R.string.loading_message));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("movieId", "" + film.getMovieId());
        params.put("isFollow", isFollow);
        new NR<RequireBean>(new TypeReference<RequireBean>() {
        }) {
            @Override
            public void success(RequireBean response, String result, int id) {
                super.success(response, result, id);
                Loading.close();
                Logger.Companion.e("LM", "关注电影返回数据  " + result);
                if (response.getRespStatus() == NRStatusCode.SUCCESS) {
                    film.setUserIsFollow(isFollow);
                    MainPagerAdapter.this.notifyDataSetChanged();
                    Logger.Companion.e("LM", "film hash值  " + film.hashCode());
                }
                // The server's message is shown for every response that reaches success, whatever
                // its status.
                Util.Companion.toastMsg(mContext,""+response.getRespMsg());

            }

            @Override
            public void fail(String result, int id) {
                super.fail(result, id);
                Loading.close();
            }
        }.url("http://api.ticketing.example:10080/api/user/addOrCancelFollowMovie").params(params).method(NR.Method.POST).doWork();
    }

}
