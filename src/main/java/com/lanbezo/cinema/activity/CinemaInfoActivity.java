/*
 * Shows a cinema's detail sheet: the caller passes a CinemaIndexListBean plus name, address, id
 * and subscribe id in the Intent, initData copies them into fields, and getData fills each section
 * from the bean, hiding the sections that have no data. Once the first layout pass measures
 * ll_view, the listener set in initView grows it from zero height to full height; back or the
 * cancel view shrinks it again, fades the background and then finishes. The subscribe view toggles
 * a subscription through two POST requests that share subscribeId and keep the button unclickable
 * until a reply arrives. Tapping subscribe at any point makes finish return result code 100 to the
 * caller.
 */
package com.lanbezo.cinema.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.CallPhonePopupWindow;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CinemaIndexListBean;
import com.lanbezo.cinema.model.CommonUserBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.PermissionUtils;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.CircleImageView;
import com.lanbezo.cinema.view.SpaceItemSpace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CinemaInfoActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Section rows whose visibility getData and its helpers switch between VISIBLE and GONE
     * depending on whether the bean holds data for that section.
     */
    private LinearLayout ll_person_touxiang, ll_seshitese, ll_cinema_gonggao, ll_cinema_phone,
            ll_consumer_reminder, ll_cinema_time,ll_cinema_addtress,ll_cinema_scoll_address;
    private TextView tv_consumer_reminder;
    //加载文字，点击重试按钮
    private TextView activity_loading_tv;
    private Button activity_loading_btn;
    private LinearLayout activity_loading_view;


    /**
     * Up to four visitor avatar slots, filled in list order by RandomShowPicture; a list longer
     * than four shows only its first four users.
     */
    private CircleImageView header1, header2, header3, header4;

    private  TextView tv_seeed_num,CinemaName,CinemaAddress,tv_cinema_scoll_address;

    private SpaceItemSpace view_film_type;
    private TextView tv_gonggao, tv_cinema_phone, tv_cinema_time;

    private View vi_cancel;

    private LinearLayout ll_view, ll_viewcontent;
    private RelativeLayout ll_bg;//背景

    //展开收起动画时长(ms)
    private int animDuration = 300;
    //防止二击，闪退
    private boolean finishing;
    //低版本下只执行一次进入动画
    private boolean removeOnGlobal = true;
    /**
     * Full measured height of ll_view, captured in onGlobalLayout; the enter animation grows to
     * this value and the exit animation shrinks from it, so it must be set before either runs.
     */
    private int height;

    private CinemaIndexListBean cinemaIndexListBean;

    /**
     * Placeholder drawables for avatars; RandomShowPicture picks one per user by index, and size
     * keeps that index within 0..3.
     */
    private static int[] imgs =
    {
            R.drawable.head_portait1,
            R.drawable.head_portait2,
            R.drawable.head_portait3,
            R.drawable.head_portait4
    };
    private static int size = imgs.length;
    /**
     * Seeded with a fixed value, so across process starts the sequence of placeholder picks
     * repeats in the same order.
     */
    private static Random rand = new Random(4);


    private List<String> consumeTips;

    /**
     * Raw list kept for the call popup, while phone holds the same numbers joined into one display
     * string.
     */
    private List<String> phoneNumberList;
    private List<CommonUserBean> userList;
    private String phone;
    private List<String> type = new ArrayList<>();


    private View view_subscribe;//订阅按钮

    /**
     * Sent as sourceId when subscribing; it comes from the Intent and defaults to 0 when the extra
     * is absent.
     */
    private long cinemaId;
    private String cinemaName,cinemaAddress;
    private double longitude, latitude;//地图坐标
    //点击过订阅时返回100
    private boolean isResult = false;
    /**
     * A value above 0 is treated as subscribed: it picks the button drawable in initData and the
     * branch in onClick; a successful subscribe sets it and a successful cancel resets it to 0.
     */
    private long subscribeId;//关注标识


    @Override
    public int getContentView()
    {
        return R.layout.layout_cinema_info;
    }


    @Override
    public void initView()
    {
        ll_person_touxiang = (LinearLayout) getView(R.id.ll_person_touxiang);
        ll_seshitese = (LinearLayout) getView(R.id.ll_seshitese);
        ll_cinema_gonggao = (LinearLayout) getView(R.id.ll_cinema_gonggao);
        ll_cinema_phone = (LinearLayout) getView(R.id.ll_cinema_phone);
        ll_consumer_reminder = (LinearLayout) getView(R.id.ll_consumer_reminder);
        ll_cinema_time = (LinearLayout) getView(R.id.ll_cinema_time);

        tv_consumer_reminder = (TextView) getView(R.id.tv_consumer_reminder);
        header1 = (CircleImageView) getView(R.id.commit_user_header);
        header2 = (CircleImageView) getView(R.id.commit_user_header2);
        header3 = (CircleImageView) getView(R.id.commit_user_header3);
        header4 = (CircleImageView) getView(R.id.commit_user_header4);
        tv_seeed_num = (TextView) getView(R.id.tv_seeed_num);
        view_film_type = (SpaceItemSpace) getView(R.id.view_film_type);
        tv_gonggao = (TextView) getView(R.id.tv_gonggao);
        tv_cinema_phone = (TextView) getView(R.id.tv_cinema_phone);
        vi_cancel = getView(R.id.vi_cancel);
        tv_cinema_time = (TextView) getView(R.id.tv_cinema_time);
        ll_bg = (RelativeLayout) getView(R.id.ll_bg);
        ll_view = (LinearLayout) getView(R.id.ll_view);
        ll_viewcontent = (LinearLayout) getView(R.id.ll_viewcontent);
        CinemaName=(TextView)getView(R.id.tv_cinema_name);
        CinemaAddress=(TextView)getView(R.id.tv_cinema_address);
        tv_cinema_scoll_address=(TextView)getView(R.id.tv_cinema_scoll_address);

        ll_cinema_addtress=(LinearLayout)getView(R.id.ll_cinema_addtress);
        ll_cinema_scoll_address=(LinearLayout)getView(R.id.ll_cinema_scoll_address);

        view_subscribe = getView(R.id.view_subscribe);

        vi_cancel.setOnClickListener(this);
        view_subscribe.setOnClickListener(this);
        tv_cinema_phone.setOnClickListener(this);
        ll_cinema_addtress.setOnClickListener(this);
        ll_cinema_scoll_address.setOnClickListener(this);

        // Views must be looked up before this listener is added, because the callback reads
        // ll_view and the animation touches ll_bg, ll_viewcontent and vi_cancel.
        ll_view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        // Read before removing the listener, since the enter animation starts from
                        // zero and needs the target height already stored.
                        height = ll_view.getHeight();
                        // removeOnGlobalLayoutListener exists only from API 16, so newer systems
                        // unregister and animate once, while older ones keep the listener and rely
                        // on the removeOnGlobal flag instead.
                        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            ll_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            performEnterAnimation();
                        } else
                        {
                            if (removeOnGlobal)
                            {
                                // Layout passes can report zero height before measuring; waiting
                                // for a positive height keeps the animation from growing to 0.
                                if (ll_view.getHeight() > 0)
                                {
                                    performEnterAnimation();
                                    removeOnGlobal = false;
                                    Logger.Companion.e("devA", "this is frist:");
                                }
                            }
                        }
                    }
                });
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
    }


    @Override
    public void initData()
    {
        // All display data comes from Intent extras; missing numeric extras fall back to 0, which
        // leaves subscribeId in the not-subscribed state.
        cinemaIndexListBean=(CinemaIndexListBean)getIntent().getSerializableExtra("cinemaIndexListBean");
        cinemaName=getIntent().getStringExtra("cinemaName");
        cinemaAddress=getIntent().getStringExtra("cinemaAddress");
        cinemaId = getIntent().getLongExtra("cinemaId", 0);
        subscribeId = getIntent().getLongExtra("subscribeId", 0);
        // Initial button look mirrors the subscription state passed in; onClick later uses the
        // same subscribeId > 0 test to choose between subscribing and cancelling.
        if (subscribeId > 0)
        {
            view_subscribe.setBackgroundResource(R.drawable.subscribe_cancelled_btn);
        }
        else
        {
            view_subscribe.setBackgroundResource(R.drawable.subscribe_red_btn);
        }

        // Without the bean nothing is filled and getData is not called, so the sections keep their
        // layout defaults; getData itself reads the bean without a null check and depends on this
        // guard.
        if(cinemaIndexListBean!=null)
        {
            // Coordinates are parsed once here and later passed unchanged to MapActivity by both
            // address rows.
            longitude = Double.valueOf(cinemaIndexListBean.getCinema().getgCoord().getLongitude());
            latitude = Double.valueOf(cinemaIndexListBean.getCinema().getgCoord().getLatitude());
            CinemaName.setText(cinemaName);
            CinemaAddress.setText(cinemaAddress);
            tv_cinema_scoll_address.setText(cinemaIndexListBean.getCinema().getAddress());
            getData();
        }

    }


    @Override
    public void resume()
    {

    }

    @Override
    public void pause()
    {

    }

    //设置加载界面的状态
    public void setActivityLoadingStatus(Util.LoadingStatus loadingStatus)
    {
        // Only the LOADING branch looks up the loading views and stores them in fields; the other
        // branches use those fields, so LOADING must be passed before any other status.
        if (loadingStatus == Util.LoadingStatus.LOADING)
        {
            activity_loading_view = (LinearLayout) getView(R.id.activity_loading_view);
            activity_loading_tv = (TextView) getView(R.id.activity_loading_tv);
            activity_loading_tv.setText("正在加载...");
            activity_loading_btn = (Button) getView(R.id.activity_loading_btn);
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.GONE);
            activity_loading_btn.setOnClickListener(this);
        }
        // Every status except LOADING_SUCCESS shows the retry button; the texts say the network is
        // down, loading failed or no cinemas are nearby, and LOADING_NODATA also relabels the
        // button.
        if (loadingStatus == Util.LoadingStatus.LOADING_SUCCESS)
        {
            activity_loading_view.setVisibility(View.GONE);
            activity_loading_btn.setVisibility(View.GONE);

        } else if (loadingStatus == Util.LoadingStatus.LOADING_NONETWORK)
        {
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.VISIBLE);
            activity_loading_tv.setText("网络已断开，请刷新重试");

        } else if (loadingStatus == Util.LoadingStatus.LOADING_FAILED)
        {
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.VISIBLE);
            activity_loading_tv.setText("加载失败，请刷新重试");

        } else if (loadingStatus == Util.LoadingStatus.LOADING_NODATA)
        {
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.VISIBLE);
            activity_loading_tv.setText("附近暂无可购票影院");
            activity_loading_btn.setText("查看全部影院");
        }
    }


    public void getData()
    {
        // With no network it only shows a toast and returns, so every section keeps its layout
        // default and nothing retries automatically.
        if (!Util.Companion.isNetAvaliable(this))
        {
            Util.Companion.toastMsg(this, R.string.net_error);
            return;
        }

        // Avatars and the visit count are filled only when the bean holds a cinema, but the calls
        // after this block read getCinema() unconditionally.
        if(cinemaIndexListBean!=null
                && cinemaIndexListBean.getCinema()!=null)
        {
            userList = cinemaIndexListBean.getCinema().getVisitUsers();
            if (userList != null)
            {
                getHeadPortrait(userList);
            }
            else
            {
                // A null visitor list hides every avatar slot, which differs from an empty list:
                // getHeadPortrait leaves the slots untouched for that case.
                header1.setVisibility(View.GONE);
                header2.setVisibility(View.GONE);
                header3.setVisibility(View.GONE);
                header4.setVisibility(View.GONE);
            }

            //查看人数
            String num = cinemaIndexListBean.getCinema().getVisitCount()+ "";
            // The count is turned into a string by concatenation before Util.getString formats it
            // for display.
            tv_seeed_num.setText(Util.Companion.getString(num));

        }

        //电话
        getphone(cinemaIndexListBean);
        //影厅设施特色
        getFeature(cinemaIndexListBean);
        //影院公告
        getCinemaNotice(cinemaIndexListBean);
        //消费提示
        getconsumeTips(cinemaIndexListBean);
        //营业时间
        if (Util.Companion.isEmpty(cinemaIndexListBean.getCinema().getBusinessStartTime()) || Util.Companion
                .isEmpty(cinemaIndexListBean.getCinema().getBusinessEndTime()))
        {
            // Hours are shown only when both start and end are non-empty, as "start - end", for
            // example "09:00 - 23:00".
            ll_cinema_time.setVisibility(View.GONE);
        }
        else
        {
            ll_cinema_time.setVisibility(View.VISIBLE);
            tv_cinema_time.setText(cinemaIndexListBean.getCinema().getBusinessStartTime() +
                    " - " + cinemaIndexListBean.getCinema().getBusinessEndTime());
        }

    }

    //影院电话
    private void getphone(CinemaIndexListBean result)
    {
        // The joined display string and the raw list both come from the same getter; the popup
        // opened from onClick uses the raw list.
        phone = getPhone(result.getCinema().getPhoneNumberList());
        phoneNumberList = result.getCinema().getPhoneNumberList();
        // An empty or missing list hides the row, and with it the only view that opens the call
        // popup.
        if (Util.Companion.isEmpty(result.getCinema().getPhoneNumberList()))
        {
            ll_cinema_phone.setVisibility(View.GONE);
        }
        else
        {
            ll_cinema_phone.setVisibility(View.VISIBLE);
            tv_cinema_phone.setText(phone);
        }
    }

    //影厅设施特色
    private void getFeature(CinemaIndexListBean result)
    {
        if (Util.Companion.isEmpty(result.getCinema().getFeatureList()))
        {
            ll_seshitese.setVisibility(View.GONE);
        }
        else
        {
            ll_seshitese.setVisibility(View.VISIBLE);
            view_film_type.setFacilitiesLables(result.getCinema().getFeatureList(),
                    R.layout.activity_sheshitese_tag, false);
        }
    }

    //消费提示
    private void getconsumeTips(CinemaIndexListBean result)
    {
        // A null or empty tip list hides the row; otherwise the tips are joined one per line.
        if (result.getCinema().getConsumeTips() == null
                || result.getCinema().getConsumeTips().size() == 0)
        {
            ll_consumer_reminder.setVisibility(View.GONE);
        }
        else
        {
            ll_consumer_reminder.setVisibility(View.VISIBLE);
            consumeTips = result.getCinema().getConsumeTips();
            int size = result.getCinema().getConsumeTips().size();
            StringBuffer sb = new StringBuffer();
            // A CRLF follows every tip except the last, so three tips give "a\r\nb\r\nc" with two
            // separators and no trailing break.
            for (int i = 0; i < size; i++)
            {
                if (i == size - 1)
                {
                    sb.append(consumeTips.get(i));

                }
                else
                {
                    sb.append(consumeTips.get(i) + "\r\n");
                }
            }
            if (sb != null)
            {
                tv_consumer_reminder.setText(sb);
            }
        }
    }

    //影院公告
    private void getCinemaNotice(CinemaIndexListBean result)
    {
        // Shows the notice row only when the notice text is non-empty according to Util.isEmpty.
        if (Util.Companion.isEmpty(result.getCinema().getCinemaNotice()))
        {
            ll_cinema_gonggao.setVisibility(View.GONE);
        }
        else
        {
            ll_cinema_gonggao.setVisibility(View.VISIBLE);
            tv_gonggao.setText(result.getCinema().getCinemaNotice());
        }
    }

    //把电话转化为字符串
    private String getPhone(List<String> phoneNumberList)
    {
        // A null or empty list yields an empty string; getphone hides the row in that case, so
        // this string is then not displayed.
        if (phoneNumberList == null || phoneNumberList.size() == 0)
        {
            return "";
        }
        // Numbers are separated by six spaces with none after the last, so ["A", "B"] becomes "A
        // B".
        StringBuffer phoneStr = new StringBuffer();
        for (int i = 0; i < phoneNumberList.size(); i++)
        {
            if (i == phoneNumberList.size() - 1)
            {
                phoneStr.append(phoneNumberList.get(i));
            }
            else
            {
                phoneStr.append(phoneNumberList.get(i)).append("      ");
            }
        }
        return phoneStr.toString();
    }

    private void getHeadPortrait(List<CommonUserBean> detailHeadList)
    {
        userList = detailHeadList;
        // With passport type 1 all avatars stay hidden; onClick sends the same type 1 to
        // LoginActivity instead of subscribing.
        if (CApplication.getPassPortType() == 1)
        {
            header1.setVisibility(View.GONE);
            header2.setVisibility(View.GONE);
            header3.setVisibility(View.GONE);
            header4.setVisibility(View.GONE);
        }
        else
        {
            // Images and tags are set first, then visibility is fixed by list size; an empty list
            // matches none of the branches below, so the slots keep their current visibility.
            RandomShowPicture(detailHeadList);
            if (detailHeadList.size() == 1)
            {
                header1.setVisibility(View.VISIBLE);
                header2.setVisibility(View.GONE);
                header3.setVisibility(View.GONE);
                header4.setVisibility(View.GONE);
            }
            else if (detailHeadList.size() == 2)
            {
                header1.setVisibility(View.VISIBLE);
                header2.setVisibility(View.VISIBLE);
                header3.setVisibility(View.GONE);
                header4.setVisibility(View.GONE);
            }
            else if (detailHeadList.size() == 3)
            {
                header1.setVisibility(View.VISIBLE);
                header2.setVisibility(View.VISIBLE);
                header3.setVisibility(View.VISIBLE);
                header4.setVisibility(View.GONE);
            }
            else if (detailHeadList.size() >= 4)
            {
                header1.setVisibility(View.VISIBLE);
                header2.setVisibility(View.VISIBLE);
                header3.setVisibility(View.VISIBLE);
                header4.setVisibility(View.VISIBLE);
            }
        }
    }

    private void RandomShowPicture(List<CommonUserBean> detailHeadList)
    {
        // One placeholder is drawn per list entry even beyond index 3, so the number of random
        // draws grows with the list while at most four are used.
        for (int i = 0; i < detailHeadList.size(); i++)
        {
            // nextInt(size) returns 0..3, always a valid index into imgs; the chosen drawable is
            // shown while the portrait URL loads or if it fails.
            int img = rand.nextInt(size);
            if (i == 0)
            {
                ImageUtil
                        .displayImage4FitXY(detailHeadList.get(0).getPortraitUrl(), header1,
                                imgs[img]);
                header1.setVisibility(View.VISIBLE);
                // The user id is stored on the view as a Long tag, so anything reading the tag
                // must cast it to Long.
                header1.setTag(Long.valueOf(detailHeadList.get(0).getId()));
            }
            if (i == 1)
            {
                ImageUtil
                        .displayImage4FitXY(detailHeadList.get(1).getPortraitUrl(), header2,
                                imgs[img]);
                header2.setVisibility(View.VISIBLE);
                header2.setTag(Long.valueOf(detailHeadList.get(1).getId()));
            }
            if (i == 2)
            {
                ImageUtil
                        .displayImage4FitXY(detailHeadList.get(2).getPortraitUrl(), header3,
                                imgs[img]);
                header3.setVisibility(View.VISIBLE);
                header3.setTag(Long.valueOf(detailHeadList.get(2).getId()));
            }
            if (i == 3)
            {
                ImageUtil
                        .displayImage4FitXY(detailHeadList.get(3).getPortraitUrl(), header4,
                                imgs[img]);
                header4.setVisibility(View.VISIBLE);
                header4.setTag(Long.valueOf(detailHeadList.get(3).getId()));
            }
        }
    }


    @Override
    public void finish()
    {
        // isResult is set on any subscribe tap, even one that only opens the login screen, so the
        // caller gets 100 whenever the button was pressed.
        if(isResult)
        {
            setResult(100);
        }
        super.finish();
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Both address rows start MapActivity with the same extras; name and address are read
            // from the bean, not from the Intent strings shown on screen.
            case R.id.ll_cinema_addtress://影院地址 跳转地图页面
                Intent intent1 = new Intent(CinemaInfoActivity.this, MapActivity.class);
                intent1.putExtra("cinemaName",cinemaIndexListBean.getCinema().getCinemaName());
                intent1.putExtra("cinemaAddress",cinemaIndexListBean.getCinema().getAddress());
                intent1.putExtra("longitude", longitude);
                intent1.putExtra("latitude", latitude);
                startActivity(intent1);
                break;
            case R.id.ll_cinema_scoll_address://影院滚动地址 跳转地图页面
                Intent intent = new Intent(CinemaInfoActivity.this, MapActivity.class);
                intent.putExtra("cinemaName",cinemaIndexListBean.getCinema().getCinemaName());
                intent.putExtra("cinemaAddress",cinemaIndexListBean.getCinema().getAddress());
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                startActivity(intent);
                break;
            case R.id.tv_cinema_phone://联系电话
                MobclickAgent.onEvent(this, "ScheduledList6");
                // The popup opens only when the permission helper returns true; otherwise this tap
                // shows nothing and the user must tap again.
                if (PermissionUtils.requesCallPhonePermissions(1, CinemaInfoActivity.this))
                {
                    CallPhonePopupWindow.showWindow(CinemaInfoActivity.this, contentView, phoneNumberList);
                }
                break;
            case R.id.vi_cancel://取消按钮
                MobclickAgent.onEvent(this, "ScheduledList7");
                // The finishing flag makes the exit animation run once even if cancel and back are
                // both pressed; hiding vi_cancel removes the second tap target.
                if (!finishing)
                {
                    finishing = true;
                    performExitAnimation();
                    vi_cancel.setVisibility(View.GONE);
                }
                break;
            case R.id.view_subscribe://订阅
                // Set before the login check, so returning to the caller reports 100 even if no
                // subscription changed.
                isResult = true;
                if (CApplication.getPassPortType() != 1)
                {
                    // Cancelling asks for confirmation first; subscribing needs none and starts
                    // the request straight away.
                    if (subscribeId > 0)//已关注，取消关注
                    {
                        MobclickAgent.onEvent(this, "ScheduledList11");
                        GeneralPopOnePopupwindow
                                .showWindow(CinemaInfoActivity.this, getRootView(), new GeneralPopOnePopupwindow.OptListener()
                                {

                                    @Override
                                    public void opt(GeneralPopOnePopupwindow epw,
                                            boolean confirm)
                                    {
                                        // Only a confirm starts the request; the button switches
                                        // to the subscribe look and stays unclickable until
                                        // getCancelSubscribe gets a reply.
                                        if (confirm)
                                        {
                                            view_subscribe
                                                    .setBackgroundResource(R.drawable.subscribe_red_btn);
                                            view_subscribe.setClickable(false);
                                            getCancelSubscribe();
                                        }
                                    }
                                }, "确定不再订阅？", "确定", "取消", true);
                    }
                    else
                    {
                        MobclickAgent.onEvent(this, "ScheduledList10");
                        // The button shows the subscribed look right away and is disabled until
                        // the request answers; success or fail re-enables it.
                        view_subscribe.setBackgroundResource(R.drawable.subscribe_cancelled_btn);
                        view_subscribe.setClickable(false);
                        getSubscribe();
                    }
                }
                else
                {
                    Intent intent2 = new Intent(CinemaInfoActivity.this, LoginActivity.class);
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }

    //影院订阅
    public void getSubscribe()
    {
        Map<String, String> params = new HashMap<String, String>();
        // sourceId is the cinema id from the Intent, and subscribeType is sent as the fixed value
        // "1".
        params.put("sourceId", cinemaId + "");
        params.put("subscribeType", "1");
        new NR<JSONObject>(new TypeReference<JSONObject>()
        {
        })
        {
            @Override
            public void success(JSONObject result, String resultStr, long tag)
            {
                super.success(result, resultStr, tag);
                Logger.Companion.e("devB", "添加订阅  " + resultStr);
                // Every reply, even one with a non-success status, first re-enables the button and
                // restores the subscribe look, undoing the early switch from onClick.
                view_subscribe.setClickable(true);
                view_subscribe.setBackgroundResource(R.drawable.subscribe_red_btn);
                try
                {
                    // Only a success status keeps the subscribed look and stores the new
                    // subscribeId, so the next tap takes the cancel branch; a missing key lands in
                    // the catch and leaves the subscribe look.
                    if (result.getInt("respStatus") == NRStatusCode.SUCCESS)
                    {
                        Util.Companion.toastMessage(CinemaInfoActivity.this, "订阅成功");
                        subscribeId = (int) result.getLong("subscribeId");
                        view_subscribe
                                .setBackgroundResource(R.drawable.subscribe_cancelled_btn);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String resultStr, long tag)
            {
                super.fail(resultStr, tag);
                // A failed request restores the subscribe look, and subscribeId is left unchanged,
                // so the next tap tries to subscribe again.
                view_subscribe.setBackgroundResource(R.drawable.subscribe_red_btn);
                view_subscribe.setClickable(true);
            }
        }.url(Urls.INSTANCE.getURL_SUBSCRIBE()).params(params).method(NR.Method.POST).doWork();
    }

    //取消影院订阅
    public void getCancelSubscribe()
    {
        Map<String, Object> params = new HashMap<String, Object>();
        // The id stored from the Intent or from the last successful subscribe identifies which
        // subscription to cancel.
        params.put("subscribeId", subscribeId);
        new NR<JSONObject>(new TypeReference<JSONObject>()
        {
        })
        {
            @Override
            public void success(JSONObject result, String resultStr, long tag)
            {
                super.success(result, resultStr, tag);
                Logger.Companion.e("devB", "添加订阅  " + resultStr);
                // Every reply first restores the subscribed look; only a success status below
                // clears subscribeId and switches back to the subscribe look.
                view_subscribe.setClickable(true);
                view_subscribe.setBackgroundResource(R.drawable.subscribe_cancelled_btn);
                try
                {
                    if (result.getInt("respStatus") == NRStatusCode.SUCCESS)
                    {
                        // Resetting to 0 makes onClick take the subscribe branch on the next tap
                        // and initData's rule apply again.
                        subscribeId = 0;
                        Util.Companion.toastMessage(CinemaInfoActivity.this, "取消成功");
                        view_subscribe.setBackgroundResource(R.drawable.subscribe_red_btn);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String resultStr, long tag)
            {
                super.fail(resultStr, tag);
                // A failed cancel restores the subscribed look and keeps subscribeId, so the
                // subscription is still treated as active.
                view_subscribe.setBackgroundResource(R.drawable.subscribe_cancelled_btn);
                view_subscribe.setClickable(true);
            }
        }.url(Urls.INSTANCE.getURL_CANCELSUBSCRIBE()).params(params).method(NR.Method.POST).doWork();
    }

    //执行进入动画
    private void performEnterAnimation()
    {
        // The animator writes straight into ll_view's LayoutParams, so ll_view must sit in a
        // LinearLayout or this cast throws.
        final LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams)ll_view.getLayoutParams();
        int[] location = new int[2];
        ll_view.getLocationOnScreen(location);
        ll_bg.setBackgroundResource(R.color.transparent);


        // Grows ll_view from 0 to height over animDuration; with height 600 and the default
        // ease-in-out curve, the halfway frame at 150 ms sets about 300.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            public void onAnimationUpdate(ValueAnimator animation)
            {
                Integer integer = (Integer)animation.getAnimatedValue();
                layoutParams.height = integer;
                ll_view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                // Background and content appear only after the sheet is fully open, then the
                // content fades from alpha 0 to 1 over a fixed 300 ms.
                ll_bg.setBackgroundResource(R.color.whcolour);
                ll_viewcontent.setVisibility(View.VISIBLE);
                vi_cancel.setVisibility(View.VISIBLE);
                ValueAnimator alphaVa = ValueAnimator.ofFloat(0,1);
                alphaVa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {
                    public void onAnimationUpdate(ValueAnimator valueAnimator)
                    {
                        ll_viewcontent.setAlpha((Float)valueAnimator.getAnimatedValue());
                    }
                });
                alphaVa.setDuration(300);
                alphaVa.start();
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });
        valueAnimator.setDuration(animDuration);
        valueAnimator.start();
    }


    @Override
    public void onBackPressed()
    {
        // Back is consumed here: it starts the exit animation instead of finishing at once, and
        // the finishing flag ignores repeated presses.
        if (!finishing)
        {
            finishing = true;
            performExitAnimation();
        }
    }


    private void performExitAnimation()
    {
        // Reuses the same LayoutParams object as the enter animation, shrinking from the height
        // stored at first layout.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)ll_view.getLayoutParams();
        int[] location = new int[2];
        ll_view.getLocationOnScreen(location);
        ll_bg.setBackgroundResource(R.color.transparent);

        // Shrinks ll_view from height to 0; the background fade starts only after this reaches
        // zero.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(height, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            public void onAnimationUpdate(ValueAnimator animation)
            {
                Integer integer = (Integer)animation.getAnimatedValue();
                layoutParams.height = integer;
                ll_view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {

            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                // Fades the whole background from alpha 1 to 0 over animDuration; adding the
                // listener after start still gets the end callback because the animation runs on
                // later frames.
                ValueAnimator alphaVa = ValueAnimator.ofFloat(1,0);
                alphaVa.addUpdateListener(animation -> {
                    ll_bg.setAlpha((Float)animation.getAnimatedValue());
                });
                alphaVa.setDuration(CinemaInfoActivity.this.animDuration);
                alphaVa.start();

                alphaVa.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator)
                    {
                        // finish runs only after both stages, so the result code is set after
                        // about 2 × animDuration; overridePendingTransition(0, 0) turns off the
                        // system exit transition, which would otherwise play over the custom fade.
                        finish();
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator)
                    {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });
        valueAnimator.setDuration(animDuration);
        valueAnimator.start();
    }

}
