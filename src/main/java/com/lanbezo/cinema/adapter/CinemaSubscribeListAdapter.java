/*
 * Binds each subscribed-cinema row: name, address, a distance label, a subscribe toggle and a
 * nested horizontal strip of that cinema's hot movies. Tapping the toggle swaps the button
 * drawable and disables the button at once, then posts a subscribe or cancel request through NR.
 * The success and fail callbacks re-enable the button and set the drawable that matches the
 * outcome. A positive subscribeId on the item marks the row as subscribed, and only a successful
 * response changes it. Tapping the cinema block opens BuyTicketsActivity for that cinema.
 */
package com.lanbezo.cinema.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.BuyTicketsActivity;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CinemaListDataBean;
import com.lanbezo.cinema.model.SubscribeCinemaListBean;
import com.lanbezo.cinema.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅影院列表适配器
 */
public class CinemaSubscribeListAdapter extends CommonRecyclerAdapter<SubscribeCinemaListBean> {
    /**
     * These views are fetched again on every onUpdate, so they always point at the row bound most
     * recently, not at any particular item.
     */
    private RecyclerView rv_film_list;
    private View vi_subscribe;
    private long CinemaId;

    public CinemaSubscribeListAdapter(Context context, int layoutResId, List<SubscribeCinemaListBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void onUpdate(final BaseAdapterHelper helper, final SubscribeCinemaListBean item, int position) {
        rv_film_list = (RecyclerView) helper.getView(R.id.rv_film_list);
        vi_subscribe = helper.getView(R.id.vi_cinema_sub);
        RelativeLayout rl_movie_list=(RelativeLayout) helper.getView(R.id.rl_movie_list);
        RelativeLayout rl_sub_button=(RelativeLayout) helper.getView(R.id.rl_sub_button);
        final LinearLayout ll_no_movielist=(LinearLayout) helper.getView(R.id.ll_no_movielist);
        LinearLayout ll_cinema=(LinearLayout) helper.getView(R.id.ll_cinema);
        final LinearLayout ll_content=(LinearLayout) helper.getView(R.id.ll_content);
        // Only the last row shows the vi_bottom view; every other row hides it, so recycled views
        // don't keep a stale footer.
        if(position==mData.size()-1){
            helper.setVisible(R.id.vi_bottom,View.VISIBLE);
        }else {
            helper.setVisible(R.id.vi_bottom,View.GONE);
        }
        helper.setText(R.id.tv_cinema_name,item.getCinemaName());
        helper.setText(R.id.tv_cinema_address,item.getAddress());
        setDistance(helper,item);
        CinemaId=item.getCinemaId();
        // A positive subscribeId counts as subscribed and shows the subscribe_cancelled_btn
        // drawable; zero or negative shows subscribe_red_btn. The click handler and both request
        // callbacks use the same pairing.
        if (item.getSubscribeId()>0){
            vi_subscribe.setBackgroundResource(R.drawable.subscribe_cancelled_btn);
        }else{
            vi_subscribe.setBackgroundResource(R.drawable.subscribe_red_btn);
        }
//        设置影片列表
        CinemaSubscribeListFilmAdapter SubscribeFilmAdapter=new
                CinemaSubscribeListFilmAdapter(mContext,R.layout.item_cinema_subscribe_filmlist,item.getHotMovies(),item.getCinemaId(),item.getCinemaName(),item.getAddress());
        // A new film adapter is built on every bind. It gets the cinema's id, name and address so
        // that each poster can open ticket purchase for this cinema. The strip scrolls
        // horizontally.
        rv_film_list.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        rv_film_list.setAdapter(SubscribeFilmAdapter);
        // An empty hot-movie list shows the placeholder and hides the strip; otherwise the strip
        // is shown and filled.
        if (item.getHotMovies().size()==0 || Util.Companion.isEmpty(item.getHotMovies())){
            ll_no_movielist.setVisibility(View.VISIBLE);
            rl_movie_list.setVisibility(View.GONE);
        }else{
            ll_no_movielist.setVisibility(View.GONE);
            rl_movie_list.setVisibility(View.VISIBLE);
            SubscribeFilmAdapter.setData(item.getHotMovies());

        }

//        订阅 / 取消订阅
        rl_sub_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first asks for confirmation in a popup anchored to ll_content.
                // Subscribing goes straight to the request with no prompt.
                if (item.getSubscribeId()>0){
                    GeneralPopOnePopupwindow.showWindow((Activity)mContext,ll_content, new GeneralPopOnePopupwindow.OptListener() {
                        @Override
                        public void opt(GeneralPopOnePopupwindow epw, boolean confirm) {
                            if (confirm) {
                                //点击确定
                                MobclickAgent.onEvent(mContext,"SubscribeCinema2");
                                // The button is disabled and shown as unsubscribed before the
                                // cancel request runs; both callbacks of getCancelSubscribe turn
                                // it back on.
                                helper.getView(R.id.vi_cinema_sub).setClickable(false);
                                helper.setBackgroundRes(R.id.vi_cinema_sub,R.drawable.subscribe_red_btn);
                                getCancelSubscribe(helper,item);
                            }
                        }
                    }, "确定不再订阅？", "确定", "取消", true); }else{
                    // The button is shown as subscribed and disabled before the request, and
                    // getSubscribe re-enables it in both callbacks.
                    helper.getView(R.id.vi_cinema_sub).setClickable(false);
                    helper.setBackgroundRes(R.id.vi_cinema_sub,R.drawable.subscribe_cancelled_btn);
                    getSubscribe(helper,item);
                }

            }
        });
        // The cinema bean carries only id, name and address, with no movie id, so the purchase
        // screen opens without a preselected film.
        ll_cinema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"SubscribeCinema4");
                Intent intent = new Intent(mContext, BuyTicketsActivity.class);
                CinemaListDataBean cinemaListDataBean=new CinemaListDataBean();
                cinemaListDataBean.setAddress(item.getAddress());
                cinemaListDataBean.setCinemaId(item.getCinemaId());
                cinemaListDataBean.setCinemaName(item.getCinemaName());
                intent.putExtra("cinemaListDataBean", cinemaListDataBean);
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * The distance mode is read from the application singleton. Mode 1 shows the formatted
     * distance alone, and mode 2 prefixes it with the city-centre label. Any other value leaves
     * tv_cinema_dis unchanged, so a recycled row may keep its earlier text.
     */
    public void setDistance(BaseAdapterHelper helper,SubscribeCinemaListBean item) {
        switch (CApplication.getInstance().getIsFromDistance()) {
            case 1:
                helper.setText(R.id.tv_cinema_dis,""+ Util.Companion.optDistance(item.getDistance()));
                break;
            case 2: //显示距离市中心
                helper.setText(R.id.tv_cinema_dis,"距离市中心："+ Util.Companion.optDistance(item.getDistance()));
                break;
        }
    }
    public  void getSubscribe(final BaseAdapterHelper helper, final SubscribeCinemaListBean item) {
        Map<String, String> params = new HashMap<>();
        // The cinema id goes in as sourceId and subscribeType is fixed at "1". The request runs as
        // a POST.
        params.put("sourceId", "" + item.getCinemaId());
        params.put("subscribeType", "1");
        new NR<JSONObject>(new TypeReference<JSONObject>() {
        }) {
            @Override
            public void success(JSONObject result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("yf", "添加订阅  " + resultStr);
                // First the button returns to the enabled, unsubscribed look; only the status
                // check below can switch it to subscribed.
                helper.getView(R.id.vi_cinema_sub).setClickable(true);
                helper.setBackgroundRes(R.id.vi_cinema_sub,R.drawable.subscribe_red_btn);
                try {
                    // Only status 1 changes item and shows the subscribed drawable. Any other
                    // status leaves the button enabled and unsubscribed.
                    if (result.getInt("respStatus") == NRStatusCode.SUCCESS) {
                        Util.Companion.toastMessage((Activity)mContext, "订阅成功");
                        // If the response has no subscribeId, getLong throws after the success
                        // toast has shown. The catch then prints the trace, and the item and
                        // button stay unsubscribed.
                        long subscribeId = result.getLong("subscribeId");
                        item.setSubscribeId(subscribeId);
                        helper.setBackgroundRes(R.id.vi_cinema_sub,R.drawable.subscribe_cancelled_btn);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                // On a failed request the optimistic drawable is undone, so the row again shows as
                // unsubscribed and can be tapped.
                helper.getView(R.id.vi_cinema_sub).setClickable(true);
                helper.setBackgroundRes(R.id.vi_cinema_sub,R.drawable.subscribe_red_btn);

            }
        }.url(Urls.INSTANCE.getURL_SUBSCRIBE()).params(params).method(NR.Method.POST)
                .doWork();


    }
    /**
     * 取消订阅
     */
    public  void getCancelSubscribe(final BaseAdapterHelper helper, final SubscribeCinemaListBean item) {
        // Only the stored subscribeId is sent, so this depends on the item holding the id returned
        // by a successful subscribe or by the list data.
        Map<String, Object> params = new HashMap<>();
        params.put("subscribeId", item.getSubscribeId());
        new NR<JSONObject>(new TypeReference<JSONObject>() {
        }) {
            @Override
            public void success(JSONObject result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("yf", "添加订阅  " + resultStr);
                helper.getView(R.id.vi_cinema_sub).setClickable(true);
                // The button is re-enabled and shown as subscribed until the status check below
                // confirms the cancellation.
                helper.setBackgroundRes(R.id.vi_cinema_sub,R.drawable.subscribe_cancelled_btn);
                try {
                    if (result.getInt("respStatus") == NRStatusCode.SUCCESS) {
                        Util.Companion.toastMessage((Activity)mContext, "取消成功");
                        // Resetting the id to 0 makes the next tap take the subscribe branch,
                        // since the click handler tests subscribeId > 0.
                        item.setSubscribeId(0L);
                        helper.setBackgroundRes(R.id.vi_cinema_sub,R.drawable.subscribe_red_btn);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                // A failed cancellation restores the subscribed look that was shown before the
                // tap.
                helper.getView(R.id.vi_cinema_sub).setClickable(true);
                helper.setBackgroundRes(R.id.vi_cinema_sub,R.drawable.subscribe_cancelled_btn);

            }
        }.url(Urls.INSTANCE.getURL_CANCELSUBSCRIBE()).params(params).method(NR.Method.POST)
                .doWork();

    }
}
