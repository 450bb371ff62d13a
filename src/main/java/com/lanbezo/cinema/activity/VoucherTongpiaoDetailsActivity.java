/*
 * Shows the details of one voucher, identified by the "tongpiaoId" intent extra. initData stores
 * the id and posts it to the detail endpoint. On success the callback fills the name, expiry and
 * use counts, and picks the description field by card type. It also builds the cinema and movie
 * name lists with MovieNameListAdapter, which shows at most three rows. The "see all" links open
 * CinemaNameListPopupWindow with the same id. The movie link also passes nameList, so those fields
 * are shared between the response callback and the click handler.
 */
package com.lanbezo.cinema.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.CinemaNameListPopupWindow;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.TongPiaoDetailBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换券页面-抵用券-详情
 */
public class VoucherTongpiaoDetailsActivity extends BaseActivity implements View.OnClickListener {

    private View titleBack;
    private TextView tv_page_title;
    private TextView cinemaName;
    private TextView time;
    private TextView tv_seeall_cinema;
    private TextView cinema_name;
    private TextView tv_seeall_movie;
    private TextView film_name;
    private TextView explain;
    private TextView tv_use_num;
    private TextView tv_total_num;
    private LinearLayout ll_film;
    private RecyclerView rl_film_name;
    private RecyclerView rl_cinema_name;
    private LinearLayout ll_use_recommond;

    /**
     * Set once in initData, then sent as the "id" request parameter and passed to both "see all"
     * popups.
     */
    private String tongpiaoId;
    /**
     * nameList 适用的影片名称
     * cinemaList 适用的影院名称
     */
    private List<String> nameList=new ArrayList<>();
    /**
     * Both lists start empty and are replaced by the response's own list objects on success, not
     * copied into.
     */
    private List<String> cinemaList=new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_vouchertongpiaodetails;
    }

    @Override
    public void initView() {
        titleBack = findViewById(R.id.iv_page_back);
        tv_page_title = (TextView) findViewById(R.id.tv_page_title);
        cinemaName = (TextView) findViewById(R.id.name);
        tv_use_num = (TextView) findViewById(R.id.tv_use_num);
        tv_total_num = (TextView) findViewById(R.id.tv_total_num);
        time = (TextView) findViewById(R.id.time);
        tv_seeall_cinema = (TextView) findViewById(R.id.tv_seeall_cinema);
        cinema_name = (TextView) findViewById(R.id.cinema_name);
        tv_seeall_movie = (TextView) findViewById(R.id.tv_seeall_movie);
        film_name = (TextView) findViewById(R.id.film_name);
        explain = (TextView) findViewById(R.id.explain);
        ll_film = (LinearLayout) findViewById(R.id.ll_film);
        rl_film_name = (RecyclerView) findViewById(R.id.rl_film_name);
        rl_cinema_name = (RecyclerView) findViewById(R.id.rl_cinema_name);
        ll_use_recommond = (LinearLayout) findViewById(R.id.ll_use_recommond);
        tv_page_title.setText("兑换券详情");
        titleBack.setOnClickListener(this);
        tv_seeall_cinema.setOnClickListener(this);
        tv_seeall_movie.setOnClickListener(this);

    }

    @Override
    public void initData() {
        tongpiaoId = getIntent().getStringExtra("tongpiaoId");
        getTongpiaoInfo();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    private void getTongpiaoInfo() {
        // When offline, no request is made and the views keep their layout defaults.
        if (!Util.Companion.isNetAvaliable(this)) {
            showPopupWindow("网络已断开，请检查后重试");
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("id", tongpiaoId);
        new NR<TongPiaoDetailBean>(new TypeReference<TongPiaoDetailBean>() {
        }) {
            @Override
            public void success(TongPiaoDetailBean responseBean, String originString, long cmd) {
                super.success(responseBean, originString, cmd);
                // The raw response string is logged at error level under the tag "LM" before any
                // checks.
                Logger.Companion.e("LM", "获取通票详情数据  " + originString);
                Loading.close();
                // A null bean or a non-success status leaves every view unchanged and shows no
                // popup.
                if (responseBean != null && responseBean.getRespStatus() == NRStatusCode.SUCCESS) {
                    cinemaName.setText(responseBean.getTongpiaoInfo().getCinemaCardName());
                    time.setText("有效期至" + Util.Companion.formatDateChinese(responseBean.getTongpiaoInfo().getCardValidEndTime()));
                    // Together the two views read as remaining over total; for example, a
                    // remaining count of 3 and a total of 10 display "3" and "/10张".
                    tv_total_num.setText("/" + responseBean.getTongpiaoInfo().getTotalUseCount()+"张");
                    tv_use_num.setText(responseBean.getTongpiaoInfo().getRemainUseCount()+"");
                    // Card types other than 2 and 4 leave ll_use_recommond and explain at their
                    // layout defaults.
                    if (responseBean.getTongpiaoInfo().getCardType() == 2) {
                        //cardType为2时取cardDesc这个字段
                        if (Util.Companion.isEmpty(responseBean.getTongpiaoInfo().getCardDesc())) {
                            ll_use_recommond.setVisibility(View.GONE);
                        } else {
                            ll_use_recommond.setVisibility(View.VISIBLE);
                            explain.setText(responseBean.getTongpiaoInfo().getCardDesc());
                        }
                    } else if (responseBean.getTongpiaoInfo().getCardType() == 4) {
                        //cardType为4时取useRulesDesc这个字段
                        if (Util.Companion.isEmpty(responseBean.getTongpiaoInfo().getUseRulesDesc())) {
                            ll_use_recommond.setVisibility(View.GONE);
                        } else {
                            ll_use_recommond.setVisibility(View.VISIBLE);
                            explain.setText(responseBean.getTongpiaoInfo().getUseRulesDesc());
                        }
                    }
                    nameList = responseBean.getTongpiaoInfo().getUseMovieNameList();
                    cinemaList = responseBean.getTongpiaoInfo().getUseCinemaNameList();
                    // With no cinema names, the text fallback replaces the list and the "see all"
                    // link is hidden, since there is nothing more to show.
                    if (Util.Companion.isEmpty(responseBean.getTongpiaoInfo().getUseCinemaNameList()) || responseBean.getTongpiaoInfo().getUseCinemaNameList().size() == 0) {
                        //不存在或者为空时
                        rl_cinema_name.setVisibility(View.GONE);
                        cinema_name.setVisibility(View.VISIBLE);
                        cinema_name.setText("适用于所有可购票影院");
                        tv_seeall_cinema.setVisibility(View.GONE);
                    } else {
                        //存在时
                        rl_cinema_name.setVisibility(View.VISIBLE);
                        cinema_name.setVisibility(View.GONE);
                        LinearLayoutManager ms = new LinearLayoutManager(VoucherTongpiaoDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
                        rl_cinema_name.setLayoutManager(ms);
                        rl_cinema_name.setAdapter(new MovieNameListAdapter(VoucherTongpiaoDetailsActivity.this, R.layout.item_movie_name_list, cinemaList));
                        // The link appears when the server's total exceeds the names it returned.
                        // For example, a total of 12 with 5 names returned shows the link, while
                        // the list itself renders only 3 of those 5.
                        if (responseBean.getTongpiaoInfo().getUseCinemaTotalCount() > responseBean.getTongpiaoInfo().getUseCinemaNameList().size()) {
                            tv_seeall_cinema.setVisibility(View.VISIBLE);
                        } else {
                            tv_seeall_cinema.setVisibility(View.GONE);
                        }
                    }
                    if (Util.Companion.isEmpty(responseBean.getTongpiaoInfo().getUseMovieNameList()) || responseBean.getTongpiaoInfo().getUseMovieNameList().size() == 0) {
                        //不存在或者为空时
                        ll_film.setVisibility(View.GONE);
                    } else {
                        //存在时
                        ll_film.setVisibility(View.VISIBLE);
                        LinearLayoutManager ms = new LinearLayoutManager(VoucherTongpiaoDetailsActivity.this, LinearLayoutManager.VERTICAL, false);
                        rl_film_name.setLayoutManager(ms);
                        rl_film_name.setAdapter(new MovieNameListAdapter(VoucherTongpiaoDetailsActivity.this, R.layout.item_movie_name_list, nameList));
                        // The movie link uses the list size itself, so it appears exactly when the
                        // adapter's three-row cap hides names.
                        if (responseBean.getTongpiaoInfo().getUseMovieNameList().size()>3) {
                            tv_seeall_movie.setVisibility(View.VISIBLE);
                        } else {
                            tv_seeall_movie.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void fail(String originString, long cmd) {
                super.fail(originString, cmd);
                showPopupWindow("服务器连接失败，请稍后重试");
            }
        }.url(Urls.INSTANCE.getURL_CARDPACK_GETTONGPIAODETAIL()).params(param).method(NR.Method.POST).doWork();

    }

    /**
     * A string list adapter that binds each name into R.id.tv_movie_name and caps its row count;
     * mData is the list given to the constructor, here the response list.
     */
    public class MovieNameListAdapter extends CommonRecyclerAdapter<String> {

        public MovieNameListAdapter(Context mContext, int itemLayoutId, List<String> mData) {
            super(mContext, itemLayoutId, mData);
        }

        // 最多显示3条
        @Override
        public int getItemCount() {
            // For example, 5 names give 3 rows and 2 names give 2 rows; names past the third are
            // reached only through the popup.
            if (mData.size()>3) {
                return 3;
            } else {
                return mData.size();
            }
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, String item, int position) {
            // Concatenating with "" turns a null item into the text "null" instead of passing null
            // to setText.
            helper.setText(R.id.tv_movie_name,""+item);
        }
    }

    // 显示提示弹窗
    public void showPopupWindow(String text) {
        // The listener ignores both the "确认" and "取消" callbacks.
        GeneralPopOnePopupwindow.showWindow(VoucherTongpiaoDetailsActivity.this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow window, boolean oprate) {
            }
        }, text, "确认", "取消", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_page_back:
                finish();
                break;

            case R.id.tv_seeall_cinema:
                // The cinema popup gets a null list and the root view, so only the id is passed to
                // it. The movie popup below gets nameList and contentView.
                CinemaNameListPopupWindow.getInstance().showWindow(VoucherTongpiaoDetailsActivity.this,getRootView(),tongpiaoId,null);
                break;

            case R.id.tv_seeall_movie:
                CinemaNameListPopupWindow.getInstance().showWindow(VoucherTongpiaoDetailsActivity.this,contentView,tongpiaoId,nameList);
                break;
        }
    }
}
