/*
 * Shows the personal center: avatar, display name, a vi_dashika marker, an unpaid-order marker,
 * and entries to orders, cards, settings, exchange codes and welfare. initData runs on every
 * onResume and whenever the fragment becomes visible again. A passport type of 1 draws the
 * logged-out state; otherwise it fetches user info and unpaid orders if the network is up.
 * getUserInfo stores the mobile number, avatar, nickname and card status in fields that userLogin
 * then renders, and failures fall back to the noNetwork layout. Clicks that need an account open
 * LoginActivity with request codes 300, 310 or 320, and onActivityResult opens the intended screen
 * after a successful login.
 */
package com.lanbezo.cinema.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseFragment;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.ActivityInfoActivity;
import com.lanbezo.cinema.activity.CardPackageActivity;
import com.lanbezo.cinema.activity.LoginActivity;
import com.lanbezo.cinema.activity.MyOrdersActivity;
import com.lanbezo.cinema.activity.SettingNewActivity;
import com.lanbezo.cinema.activity.UserSettingActivity;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.OrdersBean;
import com.lanbezo.cinema.model.UserBean;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/***
 * 个人中心
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {

    private TextView personalName;
    private CircleImageView headPortrait;
    private LinearLayout rl_exchange_code;
    private LinearLayout rl_welfare;
    private LinearLayout Setting;
    private LinearLayout myOrder;
    private LinearLayout myCard;
    private LinearLayout rl_login_personal;
    private View vi_dashika;

    /**
     * This field, touxiang, name and masterCardStatus hold values from the latest successful user
     * info response and are read by userLogin; touxiang is also passed to SettingNewActivity.
     */
    private String Mobileno;
    private String touxiang;
    private String name;
    private int masterCardStatus;
    private int page = 1;
    private TextView tv_pay_order;

    @Override
    public int getContentView() {
        return R.layout.layout_personal_center;
    }

    @Override
    public void initView() {
        personalName = (TextView) getView(R.id.tv_personal_name);
        headPortrait = (CircleImageView) getView(R.id.img_touxiang);
        rl_exchange_code = (LinearLayout) getView(R.id.rl_exchange_code);
        rl_welfare = (LinearLayout) getView(R.id.rl_welfare);
        Setting = (LinearLayout) getView(R.id.rl_setting);
        myOrder = (LinearLayout) getView(R.id.ll_my_order);
        myCard = (LinearLayout) getView(R.id.rl_my_card);
        rl_login_personal = (LinearLayout) getView(R.id.rl_login_personal);
        tv_pay_order = (TextView) getView(R.id.tv_pay_order);
        vi_dashika = getView(R.id.vi_dashika);

        rl_exchange_code.setOnClickListener(this);
        rl_welfare.setOnClickListener(this);
        rl_login_personal.setOnClickListener(this);
        Setting.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        myCard.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Passport type 1 is treated as logged out throughout this fragment, and no request is
        // made in that case.
        if (CApplication.getPassPortType() == 1) {
            userLogout();
        } else {
            if (Util.Companion.isNetAvaliable(getContext())) {
                getUserInfo();
                getMyOrderListOfUnPaid();
            } else {
                // Offline: a toast, then the placeholder avatar with the name and both markers
                // hidden.
                Util.Companion.toastMessage(getActivity(), getString(R.string.net_error));
                noNetwork();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible re-runs initData, so the login state and both requests are refreshed
        // each time the fragment is shown.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also calls initData, so showing and resuming can each start the same two
        // requests.
        initData();
    }

    private void userLogout() {
        ImageUtil.displayImage4FitXY("", headPortrait, R.drawable.not_logged_in);
        // Logged-out display: a prompt to log in, the not-logged-in drawable, and both markers
        // hidden.
        personalName.setVisibility(View.VISIBLE);
        personalName.setTextColor(getResources().getColor(R.color.lincolour));
        personalName.setText("点击登录");
        vi_dashika.setVisibility(View.GONE);
        tv_pay_order.setVisibility(View.GONE);
    }


    private void noNetwork() {
        // The placeholder drawable depends on passport type, but the name and both markers are
        // hidden either way.
        if(CApplication.getPassPortType() == 1) {
            ImageUtil.displayImage4FitXY("", headPortrait, R.drawable.not_logged_in);
        }else {
            ImageUtil.displayImage4FitXY("", headPortrait, R.drawable.head_portait_1);
        }
        personalName.setVisibility(View.GONE);
        tv_pay_order.setVisibility(View.GONE);
        vi_dashika.setVisibility(View.GONE);
    }


    private void userLogin() {
        personalName.setVisibility(View.VISIBLE);
        personalName.setTextColor(getResources().getColor(R.color.drcolour));
        //更加昵称和手机号判断显示哪一个
        if (Util.Companion.isEmpty(name)) {
            if (!Util.Companion.isEmpty(Mobileno)) {
                String fore = (Mobileno + "").substring(0, 3);
                String second = "****";
                String three = (Mobileno + "").substring((Mobileno + "").length() - 4, (Mobileno + "").length());
                String last = fore + second + three;
                personalName.setText(last);
            }
        } else {
            personalName.setText(name + "");
        }
        ImageUtil.displayImage4FitXY(touxiang, headPortrait, R.drawable.head_portait_1);
        // A status of 0 hides vi_dashika; any other value shows it.
        if (masterCardStatus == 0) {
            vi_dashika.setVisibility(View.GONE);
        } else {
            vi_dashika.setVisibility(View.VISIBLE);
        }
    }


    /***
     * @dw 未支付订单
     */

    public void getMyOrderListOfUnPaid() {
        Map<String, String> params = new HashMap<>();
        // pageIndex is sent as an empty string.
        params.put("pageIndex", "");
        NR<OrdersBean> nr = new NR<OrdersBean>(new TypeReference<OrdersBean>() {}) {

            @Override
            public void success(OrdersBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                // The unpaid marker shows only for a success status with at least one order; a
                // failed request leaves the marker as it was.
                if (result.getRespStatus() == NRStatusCode.SUCCESS&&result.getOrderList()!=null&&result.getOrderList().size()!=0) {
                    tv_pay_order.setVisibility(View.VISIBLE);
                } else {
                    tv_pay_order.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(final String resultStr, long tag) {
                super.fail(resultStr, tag);
            }
        };
        nr.url(Urls.INSTANCE.getURL_GETMYORDERLISTOFUNPAID());
        nr.params(params);
        nr.method(NR.Method.POST);
        nr.doWork();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        // The response's master card status is read into masterCardStatus on success.
        params.put("includeMasterCard", "1");
        new NR<UserBean>(new TypeReference<UserBean>() {

        }) {
            public void success(UserBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                // Loading is closed on both success and failure.
                Loading.close();
                // An empty result changes nothing on screen; a non-success status falls back to
                // the noNetwork layout.
                if (!Util.Companion.isEmpty(result)) {

                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        Mobileno = result.getUser().getMobileno();
                        touxiang = result.getUser().getPortraitUrl();
                        name = result.getUser().getNickName();
                        masterCardStatus = result.getMasterCardStatus();
                        userLogin();//登陆后显示数据

                    } else {
                        noNetwork();
                    }

                }

            }


            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                // On failure the response text is shown as a toast and the offline layout is
                // drawn.
                Util.Companion.toastMsg(getContext(), resultStr);
                noNetwork();
            }

        }.url(Urls.INSTANCE.getURL_USER_GETUSERINFO()).params(params).method(NR.Method.POST).doWork();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_login_personal:
                // Users whose passport type isn't 1 open UserSettingActivity with request code 1
                // and a slide-in animation; others go to login with code 310.
                if (CApplication.getPassPortType() != 1) {
                    Intent intent = new Intent(getActivity(), UserSettingActivity.class);
                    startActivityForResult(intent,1);
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    Intent intent=new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent,310);
                }

                break;
            case R.id.rl_exchange_code:
                // Exchange code and welfare check isLogined rather than passport type, and they
                // start login with startActivity, so onActivityResult reopens neither after login.
                if(CApplication.isLogined()) {
                    Intent intent1 = new Intent(getContext(), ActivityInfoActivity.class);
                    intent1.putExtra("linkUrl", "");
                    intent1.putExtra("isExchangeCode", true);
                    startActivity(intent1);
                }else{
                    Intent intent1 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_welfare:
                if (CApplication.isLogined()) {
                    Intent intent2 = new Intent(getContext(), ActivityInfoActivity.class);
                    intent2.putExtra("linkUrl", CApplication.getInstance().getFulisheUrl());
                    intent2.putExtra("isWelfare", true);
                    startActivity(intent2);
                } else {
                    Intent intent1 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_setting:
                // Settings open regardless of login state and receive the current avatar URL.
                Intent intent2 = new Intent(getContext(), SettingNewActivity.class);
                intent2.putExtra("touxiang", touxiang);
                startActivity(intent2);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.ll_my_order:
                if (CApplication.getPassPortType() != 1) {
                    startActivity(new Intent(getContext(), MyOrdersActivity.class));
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    Intent intent=new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent,300);
                }
                break;

            case R.id.rl_my_card:
                if (CApplication.getPassPortType() != 1) {
                    startActivity(new Intent(getContext(), CardPackageActivity.class));
                    getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    Intent intent=new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent,320);
                }

                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pending screen opens only if the passport type is no longer 1 and login returned
        // RESULT_OK; request code 1 from UserSettingActivity has no branch here.
        if(CApplication.getPassPortType() != 1){
            // Code 300 resumes My Orders, 310 user settings and 320 the card package, matching the
            // codes sent from onClick.
            if(requestCode==300&&resultCode==Activity.RESULT_OK){
                startActivity(new Intent(getContext(), MyOrdersActivity.class));
                //我的订单
            }
            if(requestCode==310&&resultCode==Activity.RESULT_OK){
                startActivity(new Intent(getContext(), UserSettingActivity.class));
                //我的设置
            }
            if(requestCode==320&&resultCode==Activity.RESULT_OK){
                startActivity(new Intent(getContext(), CardPackageActivity.class));
                //卡包
            }
        }
    }
}
