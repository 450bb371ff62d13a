/*
 * Shows the user's card package screen with counts for cinema cards, red packets, coupons,
 * filmBestCard and masterCard entries. On start one POST request fetches all five counts and
 * writes them into their rows, hiding the two card rows whose count is zero. Tapping the VIP row
 * opens VipCardsActivity at once, while every other row first posts its own list request and, on a
 * SUCCESS status, passes the parsed bean as an Intent extra to the matching detail activity. Each
 * request shows Loading before sending and closes it in both success and fail, and error replies
 * are shown through the one-button popup in Nonetwork. Going back, by button or key, starts
 * MainActivity again when its tab index is 0, then finishes.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.FeilinbeisiBean;
import com.lanbezo.cinema.model.ListVoucherByIdBean;
import com.lanbezo.cinema.model.RedPacketListBean;
import com.lanbezo.cinema.model.UserMasterCardBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.Map;

import lanbezo.com.greendao.NoticeBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPackageActivity extends BaseActivity implements View.OnClickListener  {

    private RelativeLayout back;
    private TextView title;
    private LinearLayout ll_vip;
    private LinearLayout ll_feilinbeisi;
    private LinearLayout ll_red_envelope;
    private LinearLayout ll_voucher;

    /**
     * Count labels filled by getValidCinemaCardAndCouponCount, each showing the number with a unit
     * suffix, e.g. a redpacketCount of 3 becomes "3个" and a couponCount of 2 becomes "2张".
     */
    private TextView tv_red_info;
    private TextView tv_feilinbeisi_count;
    private TextView tv_voucher_info;
    private TextView tv_vip_info;
    /**
     * Row and label for masterCardCount; the row is hidden whenever that count is 0, so it cannot
     * be tapped.
     */
    private LinearLayout ll_flbs_dashika;
    private TextView tv_flbs_dashika_count;

    @Override
    public int getContentView() {
        return R.layout.activity_card_package;
    }

    @Override
    public void initView() {
        back = (RelativeLayout) getView(R.id.iv_page_back);
        title = (TextView) getView(R.id.tv_page_title);
        ll_vip = (LinearLayout) getView(R.id.ll_vip);
        ll_feilinbeisi = (LinearLayout) getView(R.id.ll_feilinbeisi);
        ll_red_envelope = (LinearLayout) getView(R.id.ll_red_envelope);
        ll_voucher = (LinearLayout) getView(R.id.ll_voucher);

        tv_red_info = (TextView) getView(R.id.tv_red_info);
        tv_feilinbeisi_count = (TextView) getView(R.id.tv_feilinbeisi_count);
        tv_voucher_info = (TextView) getView(R.id.tv_voucher_info);
        tv_vip_info = (TextView) getView(R.id.tv_vip_info);

        ll_flbs_dashika = (LinearLayout) getView(R.id.ll_flbs_dashika);
        tv_flbs_dashika_count = (TextView) getView(R.id.tv_flbs_dashika_count);

        // This activity is the single listener for every clickable row, and onClick tells them
        // apart by view id, so a new row needs both a listener here and a case there.
        back.setOnClickListener(this);
        ll_vip.setOnClickListener(this);
        ll_feilinbeisi.setOnClickListener(this);
        ll_flbs_dashika.setOnClickListener(this);

        ll_red_envelope.setOnClickListener(this);
        ll_voucher.setOnClickListener(this);

        title.setText("我的卡包");
    }

    @Override
    public void initData() {
        // The count request is sent only when the network is available; otherwise a toast appears
        // and the count labels are never set by this class.
        if (Util.Companion.isNetAvaliable(this)) {
            getValidCinemaCardAndCouponCount();
        } else {
            Util.Companion.toastMsg(this, R.string.net_error);
        }
    }

    /**
     * Returns without doing anything for a null bean or one with an empty action type; otherwise
     * getNotifyType is read with Integer.parseInt, which throws NumberFormatException for a
     * non-numeric value.
     */
    public void initpopupWindow(NoticeBean noticeBean) {
        if (noticeBean == null) {
            return;
        }

        if (Util.Companion.isEmpty(noticeBean.getActionType())) {
            return;
        }

        switch (Integer.parseInt(noticeBean.getNotifyType())) {

        }
    }

    NoticeBean bean;

    /**
     * 获取有效的优惠券、红包、vip卡数目
     */
    private void getValidCinemaCardAndCouponCount() {
        // Loading is closed in both callbacks below, so the indicator comes down whether the
        // request succeeds or fails.
        Loading.show(this, "加载数据...");
        Map<String, String> params = new HashMap<>();

        // The reply is parsed as a plain JSONObject rather than a bean, so each count is read by
        // key; because all five reads come before any setText, one missing key throws
        // JSONException and leaves every label unchanged.
        NR<JSONObject> nr = new NR<JSONObject>(new TypeReference<JSONObject>() {}) {
            @Override
            public void success(JSONObject result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("LM", "获取有效的卡、优惠数目  " + resultStr);
                Loading.close();
                try {
                    if (result != null) {
                        // A reply with any other respStatus is ignored without a message, unlike
                        // the list requests, which show a popup.
                        if (result.getInt("respStatus") == NRStatusCode.SUCCESS) {
                            int cinemaCardCount = result.getInt("cinemaCardCount");
                            int redPacket = result.getInt("redpacketCount");
                            int couponCount = result.getInt("couponCount");
                            int feilinbeisi_count = result.getInt("filmBestCardCount");
                            int flbs_master_count = result.getInt("masterCardCount");

                            tv_red_info.setText(redPacket + "个");
                            tv_vip_info.setText(cinemaCardCount + "张");
                            tv_voucher_info.setText(couponCount + "张");
                            // A zero count hides the whole row; e.g. filmBestCardCount 0 gives
                            // GONE, while 2 gives VISIBLE with the label "2张".
                            if (feilinbeisi_count == 0) {
                                ll_feilinbeisi.setVisibility(View.GONE);
                            } else {
                                ll_feilinbeisi.setVisibility(View.VISIBLE);
                                tv_feilinbeisi_count.setText(feilinbeisi_count + "张");
                            }
                            if (flbs_master_count == 0) {
                                ll_flbs_dashika.setVisibility(View.GONE);
                            } else {
                                ll_flbs_dashika.setVisibility(View.VISIBLE);
                                tv_flbs_dashika_count.setText(flbs_master_count + "张");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        };
        nr.url(Urls.INSTANCE.getURL_CARDPACKAGE_GETVALIDCINEMACARDANDCOUPONCOUNT()).params(params).method(NR.Method.POST).doWork();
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
                // When MainActivity has a live static instance on tab 0, it is started again with
                // fromNotice false and fromPayMethodKey true before this screen finishes; in every
                // other case the activity simply finishes.
                if (null != MainActivity.mainInstance) {
                    if (MainActivity.mainInstance.getMainTabIndex() == 0) {
                        Intent intent = new Intent(CardPackageActivity.this, MainActivity.class);
                        intent.putExtra("fromNotice", false);
                        intent.putExtra("fromPayMethodKey", true);
                        startActivity(intent);
                    }
                }
                finish();
                break;

            // The film best card, master card, red packet and voucher rows each fetch their list
            // first, and the next screen is opened only from that request's success callback.
            case R.id.ll_feilinbeisi:   //菲林倍思二维码卡
                getListFilmBestCard();
                break;

            case R.id.ll_flbs_dashika:   //菲林倍思大师卡
                getUserMasterCardData();
                break;

            case R.id.ll_red_envelope:   //红包
                listRedpacketByUserId();
                break;

            // Request code 3 is also used for the master card screen, and codes 1 and 2 belong to
            // the voucher, film best card and red packet screens.
            case R.id.ll_vip: {   //vip卡
                Intent intent = new Intent(CardPackageActivity.this, VipCardsActivity.class);
                startActivityForResult(intent, 3);
                break;
            }

            case R.id.ll_voucher:   //优惠券
                getListVoucherByUserId();
                break;
        }
    }

    /**
     * 重写设备返回键响应事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the back-button logic from onClick and adds the slide-out transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != MainActivity.mainInstance) {
                if (MainActivity.mainInstance.getMainTabIndex() == 0) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("fromNotice", false);
                    intent.putExtra("fromPayMethodKey", true);
                    startActivity(intent);
                }
            }
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取红包列表
     */
    private void listRedpacketByUserId() {
        // Checked before Loading is shown, so a disconnected device gets the popup without the
        // indicator ever appearing.
        if (!Util.Companion.isNetAvaliable(this)) {
            Nonetwork("网络已断开，请检查后重试");
            return;
        }
        Loading.show(this, getString(R.string.loading_message));
        Map<String, String> params = new HashMap<>();
        params.put("isPast", "0"); // 0：未过期；1：已过期

        NR<RedPacketListBean> nr = new NR<RedPacketListBean>(new TypeReference<RedPacketListBean>() {}) {

            @Override
            public void success(RedPacketListBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("LM", "获取红包列表  " + resultStr);
                Loading.close();
                // Only a non-null result with SUCCESS opens RedPacketActivity; the whole bean goes
                // in as the redpacketList extra, so the bean must be Serializable or Parcelable
                // for putExtra to accept it.
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    Intent intent = new Intent(CardPackageActivity.this, RedPacketActivity.class);
                    intent.putExtra("redpacketList", result);
                    startActivityForResult(intent, 2);

                } else {
                    // This message covers replies that arrived without SUCCESS, while fail below
                    // shows the separate service-connection message.
                    Nonetwork("获取信息失败，请检查后重试");
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Nonetwork("服务连接失败，请稍后重试");
            }
        };
        nr.url(Urls.INSTANCE.getURL_LISTREDPACKETBYUSERID()).params(params).method(NR.Method.POST).doWork();
    }

    private void getListVoucherByUserId() {
        if (!Util.Companion.isNetAvaliable(this)) {
            Nonetwork("网络已断开，请检查后重试");
            return;
        }

        Loading.show(this, getString(R.string.loading_message));
        // Here isPast is put as the integer 0 in a Map of String to Object, while the red packet
        // request puts the string "0".
        Map<String, Object> params = new HashMap<>();
        params.put("isPast", 0);

        NR<ListVoucherByIdBean> nr = new NR<ListVoucherByIdBean>(new TypeReference<ListVoucherByIdBean>() {}) {

            @Override
            public void success(ListVoucherByIdBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // On SUCCESS the bean is passed as the ListVoucherByIdBean extra to
                // VoucherActivity with request code 1; any other reply shows the retrieval-failed
                // popup.
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    Intent intent = new Intent(CardPackageActivity.this, VoucherActivity.class);
                    intent.putExtra("ListVoucherByIdBean", result);
                    startActivityForResult(intent, 1);
                } else {
                    Nonetwork("获取信息失败，请检查后重试");
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Nonetwork("服务连接失败，请稍后重试");
            }
        };
        nr.url(Urls.INSTANCE.getURL_CARDPACKAGE_LISTVOUCHERBYUSERID()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * 查询菲林倍思二维码会员卡信息
     */
    private void getListFilmBestCard() {
        if (!Util.Companion.isNetAvaliable(this)) {
            Nonetwork("网络已断开，请检查后重试");
            return;
        }

        Loading.show(this, getString(R.string.loading_message));
        Map<String, Object> params = new HashMap<>();
        params.put("isPast", 0);

        NR<FeilinbeisiBean> nr = new NR<FeilinbeisiBean>(new TypeReference<FeilinbeisiBean>() {}) {

            @Override
            public void success(FeilinbeisiBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // Opens FeilinbeisiCardActivity with the bean as the FeilinbeisiBean extra and
                // request code 1, the same code the voucher screen uses.
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    Intent intent = new Intent(CardPackageActivity.this, FeilinbeisiCardActivity.class);
                    intent.putExtra("FeilinbeisiBean", result);
                    startActivityForResult(intent, 1);
                } else {
                    Nonetwork("获取信息失败，请检查后重试");
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Nonetwork("服务连接失败，请稍后重试");
            }
        };
        nr.url(Urls.INSTANCE.getURL_CINEMACARD_LISTFILMBESTCARD()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * 用户查询[菲林倍思]大师卡
     */
    private void getUserMasterCardData() {
        if (!Util.Companion.isNetAvaliable(this)) {
            Nonetwork("网络已断开，请检查后重试");
            return;
        }

        Loading.show(this, getString(R.string.loading_message));
        Map<String, Object> params = new HashMap<>();

        NR<UserMasterCardBean> nr = new NR<UserMasterCardBean>(new TypeReference<UserMasterCardBean>() {}) {

            @Override
            public void success(UserMasterCardBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                Logger.Companion.e("LM", "获取菲林倍思大师卡的信息  " + resultStr);
                // Opens FlbsDashikaDetailsActivity with the bean as the UserMasterCardBean extra
                // and request code 3, shared with the VIP card screen.
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    Intent intent = new Intent(CardPackageActivity.this, FlbsDashikaDetailsActivity.class);
                    intent.putExtra("UserMasterCardBean", result);
                    startActivityForResult(intent, 3);
                } else {
                    Nonetwork("获取信息失败，请检查后重试");
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Nonetwork("服务连接失败，请稍后重试");
            }
        };
        nr.url(Urls.INSTANCE.getURl_CARDPACKAGE_GETUSERMACTERCARDDATA()).method(NR.Method.POST).doWork();
    }

    /**
     * 网络连接提示
     *
     * @param content 提示内容
     */
    private void Nonetwork(String content) {
        // Shows the message in a popup anchored on the root view with a single 确定 button; the
        // listener dismisses it only when confirm is true.
        GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean confirm) {
                if (confirm) {
                    epw.dismiss();
                }

            }
        }, content, "确定", "", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the detail screens are only forwarded to the superclass, so nothing in this
        // class reloads the counts when one of them returns.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
