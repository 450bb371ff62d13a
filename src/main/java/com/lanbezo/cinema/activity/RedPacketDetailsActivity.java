/*
 * Loads one red packet's details from the server, using the "redpacketid" extra, and fills the
 * detail screen: name, worth, expiry, a count badge from the "quantity" extra, a row tied to
 * useStatus, the cinemas and films it applies to, and its description. The request is sent only
 * when the network is available; otherwise a toast is shown. Cinema and film names are copied from
 * the JSON arrays into cinemaList and nameList. Those lists back MovieNameListAdapter, which shows
 * at most three rows, and the film list is also passed to ExpandablePopupWindow for "see all". A
 * JSONException anywhere in parsing stops filling at that point.
 */
package com.lanbezo.cinema.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.ExpandablePopupWindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView title, price, name, time, cinemaName, movieNameList, explain, num;
    private RecyclerView rl_cinema_name, rl_film_name;
    private View cinemaLayout, filmLayout, useLayout, tv_seeall_cinema,tv_seeall_film;
    /**
     * Read from the "quantity" extra, 0 if absent; the badge is shown only when it is above 1.
     */
    private int quantity;
    private String redPackageId = "";
    /**
     * Filled from "cinemaNameList" in the success callback and shown through MovieNameListAdapter.
     */
    private List<String> cinemaList = new ArrayList<>();
    /**
     * Filled from "otherUseLimitList"; used by the film list and passed to the film popup.
     */
    private List<String> nameList=new ArrayList<>();
    private RelativeLayout rl_lianshuo;
    @Override
    public int getContentView() {
        return R.layout.activity_coupon_details;
    }

    @Override
    public void initView() {
        back = (RelativeLayout) getView(R.id.iv_page_back);
        title = (TextView) getView(R.id.tv_page_title);
        title.setText("红包详情");
        price = (TextView) getView(R.id.price);
        name = (TextView) getView(R.id.name);
        time = (TextView) getView(R.id.time);
        explain = (TextView) getView(R.id.explain);
        cinemaName = (TextView) getView(R.id.cinema_name);
        movieNameList = (TextView) getView(R.id.film_name);
        num = (TextView) getView(R.id.num);
        rl_cinema_name = (RecyclerView) getView(R.id.rl_cinema_name);
        rl_film_name = (RecyclerView) getView(R.id.rl_film_name);
        cinemaLayout = (View) getView(R.id.ll_cinema);
        filmLayout = (View) getView(R.id.ll_film);
        useLayout = (View) getView(R.id.ll_use_recommond);
        tv_seeall_cinema = (View) getView(R.id.tv_seeall_cinema);
        tv_seeall_film = (View) getView(R.id.tv_seeall_movie);
        rl_lianshuo=(RelativeLayout)getView(R.id.rl_lianshuo);
        back.setOnClickListener(this);
        tv_seeall_cinema.setOnClickListener(this);
        tv_seeall_film.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (!Util.Companion.isNetAvaliable(this)) {
            Util.Companion.toastMsg(this, R.string.net_error);
        } else {
            // The extras are read only on the network branch, so quantity and redPackageId keep
            // their defaults when offline.
            quantity = getIntent().getIntExtra("quantity", 0);
            redPackageId = getIntent().getStringExtra("redpacketid");
            Loading.show(this, getString(R.string.loading_message));
            Map<String, String> params = new HashMap<String, String>();
            params.put("redPacketId", "" + redPackageId);
            new NR<JSONObject>(new TypeReference<JSONObject>() {
            }) {
                @Override
                public void success(JSONObject result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Logger.Companion.e("LM", "获取红包列表  " + resultStr);
                    Loading.close();
                    try {
                        // getInt throws JSONException when respStatus is missing; the catch below
                        // then leaves the screen unfilled.
                        if (result.getInt("respStatus")==NRStatusCode.SUCCESS) {

                            JSONObject redpacket = result.getJSONObject("redPacket");
                            name.setText(redpacket.getString("redPacketName"));
                            price.setText(Util.Companion.changeF2Y(redpacket.getDouble("worth")));
                            time.setText("有效期至" + Util.Companion.formatDateChinese(redpacket.getLong("validEndTime")));
                            // A quantity of 3 shows "x3"; 1 or 0 hides the badge.
                            if (quantity>1){
                                num.setVisibility(View.VISIBLE);
                                num.setText("x" + quantity);
                            }else{
                                num.setVisibility(View.GONE);
                            }
                            // rl_lianshuo is shown only when useStatus equals 4 and hidden for
                            // every other value.
                            if (redpacket.getInt("useStatus")==4) {
                                rl_lianshuo.setVisibility(View.VISIBLE);
                            } else {
                                rl_lianshuo.setVisibility(View.GONE);
                            }

                            /*处理适用影院*/
                            getCinemaInfo(redpacket.has("cinemaNameList") ? redpacket.getJSONArray("cinemaNameList") : new JSONArray());
                            // A non-empty name list is shown as a RecyclerView capped at three
                            // rows; otherwise a single text line is shown and see-all is hidden.
                            if (redpacket.has("cinemaNameList")&&redpacket.getJSONArray("cinemaNameList").length()>0) {
                                cinemaLayout.setVisibility(View.VISIBLE);
                                cinemaName.setVisibility(View.GONE);
                                rl_cinema_name.setVisibility(View.VISIBLE);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RedPacketDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
                                rl_cinema_name.setLayoutManager(linearLayoutManager);
                                rl_cinema_name.setAdapter(new MovieNameListAdapter(RedPacketDetailsActivity.this, R.layout.item_movie_name_list, cinemaList));
                            } else {
                                cinemaLayout.setVisibility(View.VISIBLE);
                                cinemaName.setVisibility(View.VISIBLE);
                                rl_cinema_name.setVisibility(View.GONE);
                                cinemaName.setText("适用于所有可购票影院");
                                tv_seeall_cinema.setVisibility(View.GONE);
                            }



                            //影院总数多于列表数时显示查看全部
                            if (redpacket.getInt("cinemaSize")>(redpacket.has("cinemaNameList") ? redpacket.getJSONArray("cinemaNameList").length() : 0)){
                                tv_seeall_cinema.setVisibility(View.VISIBLE);
                            }else{
                                tv_seeall_cinema.setVisibility(View.GONE);
                            }


                            /*处理适用影片*/
                            getFilmInfo(redpacket.has("otherUseLimitList") ? redpacket.getJSONArray("otherUseLimitList") : new JSONArray());
                            // The film section is changed only when hasUseLimit is present and
                            // true; otherwise filmLayout keeps the visibility set in the layout.
                            if (redpacket.has("hasUseLimit")&&redpacket.getBoolean("hasUseLimit")) {
                                if (Util.Companion.isEmpty(redpacket.getJSONArray("otherUseLimitList"))||redpacket.getJSONArray("otherUseLimitList").length()<=0){
                                    filmLayout.setVisibility(View.GONE);
                                }else{
                                    filmLayout.setVisibility(View.VISIBLE);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RedPacketDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
                                    rl_film_name.setLayoutManager(linearLayoutManager);
                                    rl_film_name.setAdapter(new MovieNameListAdapter(RedPacketDetailsActivity.this, R.layout.item_movie_name_list, nameList));
                                    //添加判断 展开选项
                                    if (redpacket.has("otherUseLimitList")&&redpacket.getJSONArray("otherUseLimitList").length()>3){
                                        tv_seeall_film.setVisibility(View.VISIBLE);
                                    }else{
                                        tv_seeall_film.setVisibility(View.GONE);
                                    }
                                }

                            }
                            /*处理使用说明*/
                            if (Util.Companion.isEmpty(redpacket.getString("redPacketDescription"))) {
                                useLayout.setVisibility(View.GONE);
                            } else {
                                useLayout.setVisibility(View.VISIBLE);
                                explain.setText(redpacket.getString("redPacketDescription"));
                            }
                        } else {
                            // Any status other than success shows the server's respMsg as a toast
                            // and leaves the fields unfilled.
                            Util.Companion.toastMsg(RedPacketDetailsActivity.this, "" + result.getString("respMsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    // Only the loading dialog is closed; no message is shown on a failed request.
                    Loading.close();
                }
            }.url(Urls.INSTANCE.getURL_GETREDPACKETINFO()).params(params).method(NR.Method.POST).doWork();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_page_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tv_seeall_cinema:
                // For cinemas the popup gets the packet id and null in place of a name list; for
                // films it gets nameList.
                ExpandablePopupWindow.getInstance().showWindow(this,contentView,redPackageId,null);
                break;
            case R.id.tv_seeall_movie:
                ExpandablePopupWindow.getInstance().showWindow(this,contentView,redPackageId,nameList);
                break;
        }
    }

    /**
     * Appends each entry of the array to cinemaList; an entry that getString cannot read is
     * printed and skipped, and the loop goes on.
     */
    private String getCinemaInfo(JSONArray cinemaNameList) {
        StringBuilder comma = new StringBuilder();
        for (int i = 0; i < cinemaNameList.length(); i++) {
            try {
                cinemaList.add(cinemaNameList.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return comma.toString();
    }

    /**
     * Same as getCinemaInfo, but appends to nameList.
     */
    private String getFilmInfo(JSONArray filmNameList) {
        StringBuilder comma = new StringBuilder();
        for (int i = 0; i < filmNameList.length(); i++) {
            try {
                nameList.add(filmNameList.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return comma.toString();
    }

    /**
     * Inner RecyclerView adapter for plain name strings, shared by the cinema and film lists.
     */
    public class MovieNameListAdapter extends CommonRecyclerAdapter<String> {
        public MovieNameListAdapter(Context context, int layoutResId, List<String> data) {
            super(context, layoutResId, data);
        }

        @Override
        public int getItemCount() {
            // Shows at most three rows: 5 names give 3 rows, 2 names give 2.
            return mData.size()<=3?mData.size():3;
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, String item, int position) {
            // Writes the name string into tv_movie_name of the row.
            helper.setText(R.id.tv_movie_name, item + "");
        }
    }
}
