/*
 * Shows the user's default cinema and whether they hold a valid membership card there. Each time
 * the screen resumes, it posts a request for the default cinema, fills in name, hours and address,
 * and uses the returned cinema id to request that cinema's card collection. checkVip keeps the
 * cards with a positive end time, shows the name and remaining days of the one that ends latest,
 * switches between the member and non-member panels, and publishes the kept list through
 * CApplication.userCardList. Both network callbacks write to views bound in initView, so those
 * fields must be set before a response arrives.
 */
package com.lanbezo.cinema.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.SM;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CardListBean;
import com.lanbezo.cinema.model.CinemaCardBean;
import com.lanbezo.cinema.model.DefaultCinemaResultBean;
import com.lanbezo.cinema.order.VipActivity;
import com.lanbezo.cinema.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the back, next, buy and member-panel views.
 */
public class MovieInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView next, movieName, movieTime, movieAddr;

    private ImageView back;

    /**
     * Filled from the default-cinema response and passed as a string to the card lookup.
     */
    private long currentCinemaId;

    private View noVip, haveVip;

    private Button buyVip;

    private TextView vipLength;

    private CinemaCardBean cinemaCardBean;

    private List<CardListBean> cinemaCardListBeanList = new ArrayList<>();

    /**
     * Holds -1 as a marker for no qualifying card seen yet; checkVip resets it on every run.
     */
    private long validEndTime = -1;

    private TextView cardname;
    /**
     * Name of the card whose end time is currently the latest.
     */
    private String cardnamds;

    @Override
    public int getContentView() {
        return R.layout.layout_activity_movie_info;
    }

    @Override
    public void initData() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network, only a toast is shown, no request is sent and the views keep their
        // earlier content.
        if (!Util.isNetAvaliable(this)) {
            Util.toastMsg(this, R.string.net_error);
        } else {
            // The loading dialog is closed in both the success and the fail callback.
            Loading.show(this, "数据加载中");
            // The request is sent with no parameters.
            Map<String, String> params = new HashMap<>();
            new NR<DefaultCinemaResultBean>(new TypeReference<DefaultCinemaResultBean>() {
            }) {

                @Override
                public void success(DefaultCinemaResultBean result, String resultStr, int tag) {
                    super.success(result, resultStr, tag);
                    Loading.close();
                    Logger.e("LM", "默认影院返回数据  " + resultStr);
                    // On any status other than SUCCESS, the views stay unchanged and no card
                    // lookup follows.
                    if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                        currentCinemaId = result.getCinema().getCinemaId();
                        movieName.setText("" + result.getCinema().getCinemaName());
                        movieTime.setText(result.getCinema().getBusinessStartTime() + "-" + result.getCinema().getBusinessEndTime());
                        movieAddr.setText("" + result.getCinema().getAddress());
                        // The card lookup is chained here because it needs the cinema id from this
                        // response.
                        getUserVipInfo(currentCinemaId + "");
                        SM.setCurrentMovieId(result.getCinema().getCinemaId() + "");
                    }
                }

                @Override
                public void fail(String resultStr, int tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                }
            }.url("https://acs.cinema-host.example:10080/api/cinema/getDefaultCinema").params(params).method(NR.Method.POST).doWork();
        }
    }

    @Override
    public void initView() {
        back = (ImageView) getView(R.id.iv_page_back);
        next = (TextView) getView(R.id.tv_page_next);
        movieName = (TextView) getView(R.id.tv_movie_name);
        movieTime = (TextView) getView(R.id.tv_movie_time);
        movieAddr = (TextView) getView(R.id.tv_movie_address);
        noVip = getView(R.id.ll_movie_info_novip);
        haveVip = getView(R.id.ll_movie_info_havevip);
        vipLength = (TextView) getView(R.id.btn_vip_length);
        buyVip = (Button) getView(R.id.btn_buy_vip);
        cardname = (TextView) getView(R.id.tv_card_name);
        back.setOnClickListener(this);
        buyVip.setOnClickListener(this);
        next.setOnClickListener(this);
        haveVip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The buy button and the member panel both open VipActivity with isFromVip set to true.
        switch (v.getId()) {
            case R.id.iv_page_back: {
                finish();
                break;
            }
            case R.id.tv_page_next: {
                startActivity(new Intent(this, ChangeMovieActivity.class));
                break;
            }
            case R.id.btn_buy_vip: {
                Intent vipIntent = new Intent(this, VipActivity.class);
                vipIntent.putExtra("isFromVip", true);
                startActivity(vipIntent);
                break;
            }
            case R.id.ll_movie_info_havevip: {
                Intent intent = new Intent(this, VipActivity.class);
                intent.putExtra("isFromVip", true);
                startActivity(intent);
                break;
            }
        }
    }

    private void getUserVipInfo(String cinemaId) {
        Map<String, String> params = new HashMap<>();
        params.put("cinemaId", cinemaId);
        new NR<CinemaCardBean>(new TypeReference<CinemaCardBean>() {

        }) {
            @Override
            public void success(CinemaCardBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    cinemaCardBean = result;
                    // The result is also kept in the static CApplication.cinemaCardBean so other
                    // screens can read it.
                    CApplication.cinemaCardBean = result;
                    checkVip(result);
                } else {
                    // A non-success status hides both panels, so neither the card nor the purchase
                    // prompt is shown.
                    haveVip.setVisibility(View.GONE);
                    noVip.setVisibility(View.GONE);
                }

            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                haveVip.setVisibility(View.GONE);
                noVip.setVisibility(View.GONE);
            }
        }.url("https://acs.cinema-host.example:10080/api/cinemaCard/getCinemaCardCollectionByCinemaId").params(params).method(NR.Method.POST).doWork();
    }

    /**
     * 检测是否是vip用户
     */
    private void checkVip(CinemaCardBean result) {
        // If Util.isEmpty reports the result as empty, nothing on screen or in CApplication
        // changes.
        if (!Util.isEmpty(result)) {
            boolean isHave = false;
            // A fresh list and the reset marker keep repeated resumes from piling up cards or
            // reusing an old end time.
            cinemaCardListBeanList = new ArrayList<>();
            validEndTime = -1;
            List<CardListBean> cardListBean = result.getCinemaCardList();
            if (cardListBean != null && cardListBean.size() > 0) {
                for (CardListBean bean : cardListBean) {
                    // Cards whose end time is zero or less are treated as not held and skipped.
                    if (bean.getCardValidEndTime() > 0) {
                        isHave = true;
                        cinemaCardListBeanList.add(bean);
                        // The first qualifying card seeds the maximum, and later ones replace it
                        // only if they end later. For end times 500, 900 and 700, validEndTime
                        // goes to 500, then 900, and stays 900, with the name following.
                        if (validEndTime == -1) {
                            validEndTime = bean.getCardValidEndTime();
                            cardnamds = bean.getCinemaCardName();
                        } else if (bean.getCardValidEndTime() > validEndTime) {
                            validEndTime = bean.getCardValidEndTime();
                            cardnamds = bean.getCinemaCardName();
                        }
                        // The labels are rewritten for each qualifying card, so after the loop
                        // they show the latest-ending card. The remaining days are its end time
                        // minus the current time, converted by Util.changeMillsToDays.
                        vipLength.setText(String.format("有效期: %s天", Util.changeMillsToDays(validEndTime - System.currentTimeMillis())));
                        cardname.setText("" + cardnamds);

                    }
                }
                // A single qualifying card is enough to show the member panel.
                if (isHave) {
                    haveVip.setVisibility(View.VISIBLE);
                    noVip.setVisibility(View.GONE);
                } else {
                    haveVip.setVisibility(View.GONE);
                    noVip.setVisibility(View.VISIBLE);
                }
                // The filtered list, not the full response list, is published.
                CApplication.userCardList = cinemaCardListBeanList;
            } else {
                // With a null or empty card list, the shared list is cleared but the panel
                // visibility is left as it was.
                CApplication.userCardList = new ArrayList<>();
            }
        }
    }

}
