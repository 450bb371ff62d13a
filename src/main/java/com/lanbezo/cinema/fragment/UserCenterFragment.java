/*
 * Shows the user centre: a pull-to-zoom header over a content view with profile, follower and
 * order counts, and entry points to login and settings. initView inflates the content, installs it
 * in the scroll view and binds views. initData runs on every resume and whenever the page is shown
 * again, so the data is fetched each time the page appears. It either draws the logged-out state
 * or fires two POST requests, a card package summary that fills counts and badges and a user info
 * request that fills gender, name and avatar. Results returned by other screens can update the
 * signature or reset the page to the logged-out state.
 */
package com.lanbezo.cinema.fragment;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.lanbezo.cinema.BaseFragment;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.LoginActivity;
import com.lanbezo.cinema.activity.UserSettingActivity;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CardPackageSummaryBean;
import com.lanbezo.cinema.model.UserBean;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.Util;

import lanbezo.com.greendao.NoticeBean;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    private ImageView headimg;
    private LinearLayout ll_name_user;
    private LinearLayout ll_no_login;
    private LinearLayout seen;
    private LinearLayout focus_on;
    private LinearLayout fans;
    private LinearLayout want_to_see;
    private LinearLayout myNotice;
    private LinearLayout myDynameic;
    private LinearLayout activationCode;
    private TextView follow_num;
    private TextView fans_num;
    private TextView want_num;
    private TextView seed_num;
    private TextView tv_pay_order;
    private TextView tv_not_read_notice;

    /**
     * Avatar URL stored by getUserInfo and reused by userLogin when it redraws the header.
     */
    private String touxiang;
    private String beijing;
    private View sex_icon;
    private ImageView vi_head_img;
    private TextView name;
    private TextView tv_personal_signature;
    private View ll_share;
    private View ll_set_up;
    private View ll_my_order;
    private View ll_my_card_bag;
    private View contentView;//用户数据
    private TextView shareGift;

    @Override
    protected void initView() {
        // The content view must exist before loadViewForCode, which hands it to the scroll view.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.user_center_content, null, false);
        loadViewForCode();
        ll_set_up = getView(R.id.ll_set_up);
        ll_my_order=getView(R.id.ll_my_order);
        ll_my_card_bag=getView(R.id.ll_my_card_bag);
        tv_personal_signature=(TextView) getView(R.id.tv_personal_signature);
        focus_on = (LinearLayout) getView(R.id.ll_focus_on);
        fans = (LinearLayout) getView(R.id.ll_fans);
        want_to_see = (LinearLayout) getView(R.id.ll_want_to_see);
        seen = (LinearLayout) getView(R.id.ll_seen);
        myNotice = (LinearLayout) getView(R.id.ll_my_notice);
        myDynameic = (LinearLayout) getView(R.id.ll_my_dynameic);
        activationCode = (LinearLayout) getView(R.id.ll_activation_code);
        headimg = (ImageView) getView(R.id.vi_head_touxiang);
        vi_head_img = (ImageView) getView(R.id.vi_head_img);
        follow_num = (TextView) getView(R.id.follow_num);
        fans_num = (TextView) getView(R.id.fans_num);
        want_num = (TextView) getView(R.id.want_num);
        seed_num = (TextView) getView(R.id.seed_num);
        tv_pay_order = (TextView) getView(R.id.tv_pay_order);
        tv_not_read_notice = (TextView) getView(R.id.tv_not_read_notice);
        ll_no_login = (LinearLayout) getView(R.id.ll_no_login);
        ll_name_user = (LinearLayout) getView(R.id.ll_name_user);
        sex_icon = getView(R.id.sex_icon);
        ll_share = getView(R.id.ll_share);
        shareGift = (TextView) getView(R.id.tv_share_gift);
        name=(TextView)getView(R.id.name);
        ll_set_up.setOnClickListener(this);
        ll_my_order.setOnClickListener(this);
        ll_my_card_bag.setOnClickListener(this);
        tv_personal_signature.setOnClickListener(this);
        focus_on.setOnClickListener(this);
        fans.setOnClickListener(this);
        want_to_see.setOnClickListener(this);
        seen.setOnClickListener(this);
        myNotice.setOnClickListener(this);
        myDynameic.setOnClickListener(this);
        activationCode.setOnClickListener(this);
        headimg.setOnClickListener(this);
        ll_share.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Without a network only a toast is shown, and the previous screen state stays as it was.
        if(!Util.Companion.isNetAvaliable(getContext())){
            Util.Companion.toastMsg(getContext(), R.string.net_error);
        }
        else{
            // Passport type 1 is treated as logged out; any other value triggers both requests,
            // whose callbacks may arrive in either order.
            if (CApplication.getPassPortType() == 1) {
                userLogout();
            } else {

                getCardPackaheSummary();
                getUserInfo();
            }

            // The share tip stays INVISIBLE rather than GONE when empty, so the layout keeps its
            // space.
            if (!Util.Companion.isEmpty(CApplication.getInstance().getUserHomeShareTipText())) {
                shareGift.setText(CApplication.getInstance().getUserHomeShareTipText());
                shareGift.setVisibility(View.VISIBLE);
            } else {
                shareGift.setVisibility(View.INVISIBLE);
            }
        }
    }

    NoticeBean bean;
/**通知*/
    public void initpopupWindow(NoticeBean bean) {
        if (bean == null) {
            return;
        }
        if(!Util.Companion.isEmpty(bean.getActionType())){
            Integer.parseInt(bean.getNotifyType());
        }
    }
    private void getUserInfo() {
        new NR<UserBean>(new TypeReference<UserBean>(){}) {
            @Override
            public void success(UserBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // An empty result returns silently after closing the loading indicator, unlike the
                // summary request, which shows a toast.
                if(Util.Companion.isEmpty(result)) {
                    return;
                }
                if(result.getRespStatus()==NRStatusCode.SUCCESS) {

                    // Gender 1 and 2 show the matching icon; any other value hides it.
                    if (result.getUser().getGender() == 1) {
                        sex_icon.setBackgroundResource(R.mipmap.man_icon);
                        sex_icon.setVisibility(View.VISIBLE);
                    } else if(result.getUser().getGender() == 2) {
                        sex_icon.setVisibility(View.VISIBLE);
                        sex_icon.setBackgroundResource(R.drawable.wman_icn);
                    }else {
                        sex_icon.setVisibility(View.GONE);
                    }
                    if(Util.Companion.isEmpty(result.getUser().getNickName())){
                       // With no nickname, the phone number is masked as its first three
                       // characters, four asterisks and its last four, e.g. 12345678901 becomes
                       // 123****8901; this expects the number's text to have at least four
                       // characters.
                       String phone= (""+result.getUser().getMobileno()).substring(0,3)+"****"+ (""+result.getUser().getMobileno()).substring(("" + result.getUser().getMobileno()).length()-4,("" + result.getUser().getMobileno()).length());
                        name.setText(phone);
                    }else{
                    name.setText(""+result.getUser().getNickName());}
                    // Saved so a later summary response redraws the same avatar.
                    touxiang=result.getUser().getPortraitUrl();
                    ImageUtil.displayRoundImage(touxiang, headimg, R.mipmap.default_head);
                    ImageUtil.displayImage(beijing, vi_head_img, R.drawable.user_center_bg);

                }
            }
            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                // Failure closes the loading indicator and toasts the raw response text.
                Util.Companion.toastMsg(UserCenterFragment.this.getActivity(), resultStr);
            }
        }.url(Urls.INSTANCE.getURL_USER_GETUSERINFO()).method(NR.Method.POST).doWork();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Returning to this page through show or hide refetches everything, in the same way as
            // onResume.
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_usercenter;
    }

    @Override
    public void onClick(View v) {
        // Only the login prompt and settings entry are handled here; the other views registered in
        // initView fall through without action.
        switch (v.getId()) {
            case R.id.ll_no_login://没登录
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.ll_set_up:
                Intent intent=new Intent(getContext(), UserSettingActivity.class);
                // Tells the settings screen it was opened from the logged-in user centre.
                intent.putExtra("setting_login",true);
                startActivity(intent);
                break;
        }
    }

/**获取用户摘要*/
    public void getCardPackaheSummary() {
        new NR<CardPackageSummaryBean>(new TypeReference<CardPackageSummaryBean>() {
        }) {
            @Override
            public void success(CardPackageSummaryBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // An empty body toasts a fixed failure message; a non-success status changes
                // nothing on screen; the raw response is logged in every case.
                if (Util.Companion.isEmpty(result)) {
                    Util.Companion.toastMsg(UserCenterFragment.this.getContext(), "获得个人中心摘要失败");
                } else if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    userLogin(result);
                }
                Logger.Companion.e("LM","获得个人中心摘要  " + resultStr);
            }

               @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.Companion.toastMsg(UserCenterFragment.this.getContext(), resultStr);
            }
        }.url(Urls.INSTANCE.getURL_GETCARDPACKAGESUMMARY()).method(NR.Method.POST).doWork();
    }

    private void userLogout() {
        // Counts are reset to "0" and the unpaid and notice badges hidden, so no figures from an
        // earlier login stay visible.
        follow_num.setText("0");
        fans_num.setText("0");
        want_num.setText("0");
        seed_num.setText("0");
        tv_pay_order.setVisibility(View.GONE);
        tv_not_read_notice.setVisibility(View.GONE);
        ll_name_user.setVisibility(View.GONE);
        ll_no_login.setVisibility(View.VISIBLE);
        headimg.setImageResource(R.drawable.tx_icn);
        vi_head_img.setImageResource(R.drawable.user_center_bg);
        // The login prompt's click listener is only attached here, when it is made visible.
        ll_no_login.setOnClickListener(this);
        tv_personal_signature.setText("我是个性签名,点我改我");
    }

    private void userLogin(CardPackageSummaryBean result) {
        follow_num.setText("" + result.getFollowUserCount());
        fans_num.setText("" + result.getFansCount());
        want_num.setText("" + result.getWantSeeMovieCount());
        seed_num.setText("" + result.getReviewCount());
        // A badge appears only for a non-zero count, e.g. 2 unpaid orders show "2笔待支付"; zero hides
        // it.
        if (!(result.getUnpaidOrderCount() == 0)) {
            tv_pay_order.setVisibility(View.VISIBLE);
            tv_pay_order.setText(result.getUnpaidOrderCount() + "笔待支付");
        } else {
            tv_pay_order.setVisibility(View.GONE);
        }
        if (!(result.getUnreadNoticeCount() == 0)) {
            tv_not_read_notice.setVisibility(View.VISIBLE);
            tv_not_read_notice.setText(result.getUnreadNoticeCount() + "个新通知");
        } else {
            tv_not_read_notice.setVisibility(View.GONE);
        }
        ll_name_user.setVisibility(View.VISIBLE);
        ll_no_login.setVisibility(View.GONE);
        // Uses whatever avatar URL was last stored by getUserInfo, or the default image if none
        // has been stored yet.
        ImageUtil.displayRoundImage(touxiang, headimg, R.mipmap.default_head);
        ImageUtil.displayImage(beijing, vi_head_img, R.drawable.user_center_bg);

    }


    private void loadViewForCode() {
        final PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) getRootView().findViewById(R.id.scroll_view);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.user_center_bg, null, false);
        // The separately inflated header layout becomes the zoomable part and the user content
        // scrolls below it.
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        final DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {//请求码，返回码
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 with result 1 carries a new signature under the extra "singnature"; the text
        // is replaced only when it differs.
        if (requestCode == 0 && resultCode == 1 ) {
            if (data != null) {
                if(!tv_personal_signature.getText().toString().equals(data.getStringExtra("singnature"))){
                    tv_personal_signature.setText(data.getStringExtra("singnature"));
                }
            }
        }
        // Request 1 with result 5 switches the page to the logged-out state without any network
        // call.
        if (requestCode == 1 && resultCode == 5) {
            userLogout();
        }
    }
}
