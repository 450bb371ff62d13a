/*
 * Shows a slide-up panel listing coupons passed in through the launching Intent and returns the
 * user's choice to the caller. initData reads the coupon list and the current selection from
 * extras. The nested adapter draws each coupon with a layout chosen by its type and usable flag,
 * and it reads the shared selected field to mark the current choice. Tapping a usable coupon
 * finishes with RESULT_OK. The add button opens an exchange window whose code is POSTed to the
 * server, and a successful exchange finishes with result code 666. The panel slides in after the
 * first layout; close, the click view and the back key slide it out before finishing.
 */
package com.lanbezo.cinema.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.ExchangeCouponWindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.SelectCouponBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCouponActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout no_data;
    private TextView close,add,no_data_tv;
    /**
     * Clicking this view has the same effect as close: it runs the slide-out animation and then
     * finishes.
     */
    private View click;
    private RecyclerView recyclerview;
    SelectCouponAdapter adapter;;
    /**
     * Replaced wholesale in initData by the "couponList" extra, so it can become null when the
     * extra is absent.
     */
    private List<SelectCouponBean> couponList=new ArrayList<>();
    /**
     * Coupon already chosen by the caller, or null. Two coupons count as the same only when both
     * id and coupon type match, both in the item click handler and in the adapter's check mark.
     */
    private SelectCouponBean selected=null;
    /**
     * Content panel that is slid in and out; the root view only fades.
     */
    private LinearLayout ll_animation;

    //loading
    private LinearLayout loading_view;
    private TextView loading_tv;
    private Button loading_btn;

    @Override
    public int getContentView() {
        return R.layout.activity_select_coupon;
    }

    @Override
    public void initView() {
        initLoadingView();
        close = (TextView) getView(R.id.close);
        click = getView(R.id.click);
        add = (TextView) getView(R.id.add);
        recyclerview = (RecyclerView) getView(R.id.recyclerview);
        no_data = (LinearLayout) getView(R.id.no_data);
        no_data_tv = (TextView) getView(R.id.no_data_tv);
        ll_animation = (LinearLayout) getView(R.id.ll_animation);
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new FullyLinearLayoutManager(this));
        adapter = new SelectCouponAdapter(this);
        adapter.setIsXRecyclerView(false);//设为普通刷新
        // Taps on coupons that cannot be used are ignored and leave the panel open. Tapping the
        // coupon that is already selected still returns RESULT_OK, but the Intent carries no
        // "selected" extra. Any other usable coupon is returned under "selected".
        adapter.setOnItemClickListenerWithData(new CommonRecyclerAdapter.OnItemClickListenerWithData<SelectCouponBean>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, SelectCouponBean item, int position) {
                if(item.isCanUsed()){
                    Intent i=new Intent();
                    if(selected==null){
                        i.putExtra("selected",item);
                    }else if(item.getId()!=selected.getId()||item.getCouponType()!=selected.getCouponType()){
                        i.putExtra("selected",item);
                    }
                    setResult(RESULT_OK,i);
                    finish();
                }
            }
        });
        recyclerview.setAdapter(adapter);

        close.setOnClickListener(this);
        click.setOnClickListener(this);
        add.setOnClickListener(this);
        // The slide-in offset is relative to the panel's own height, so the animation waits for
        // the first layout pass. The listener removes itself so that later relayouts do not replay
        // the animation.
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                openAnimation();
                getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void initData() {
        couponList = (List<SelectCouponBean>) getIntent().getSerializableExtra("couponList");
        selected= (SelectCouponBean) getIntent().getSerializableExtra("selected");
        String sourceLabel=getIntent().getStringExtra("isFrom");
        // When the list is empty or missing, only the no-data view is shown and the adapter is
        // never given data.
        if(couponList==null||couponList.size()==0){
            no_data.setVisibility(View.VISIBLE);
        }else{
            no_data.setVisibility(View.GONE);
            adapter.setData(couponList);
        }
        // For that one source label, the add button is hidden and the empty message mentions only
        // red packets. Any other label, or none, keeps the exchange entry point.
        if(sourceLabel!=null&&"卖品优惠".equals(sourceLabel)){
            add.setVisibility(View.GONE);
            no_data_tv.setText("您当前没有红包");
        }else{
            add.setVisibility(View.VISIBLE);
            no_data_tv.setText("您当前没有兑换券和红包");
        }
    }

    private void initLoadingView() {
        loading_view = (LinearLayout) getView(R.id.loading_view);
        loading_tv = (TextView) getView(R.id.loading_tv);
        loading_btn = (Button) getView(R.id.loading_btn);
    }

    /**
     * LOADING is checked with a separate if. It also matches none of the else-if chain below, so
     * it only shows the view with a progress message and hides the retry button. The other states
     * either hide the view (success) or show it with a message, and the retry button appears only
     * for no-network and failure.
     */
    public void setLoadingStatus(Util.LoadingStatus status) {
        if(status == Util.LoadingStatus.LOADING) {
            loading_tv.setText("正在加载...");
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.GONE);
            loading_btn.setOnClickListener(this);
        }
        if(status == Util.LoadingStatus.LOADING_SUCCESS) {
            loading_view.setVisibility(View.GONE);
            loading_btn.setVisibility(View.GONE);
        } else if(status == Util.LoadingStatus.LOADING_NONETWORK) {
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.VISIBLE);
            loading_tv.setText("网络已断开，请检查后重试");
        } else if(status == Util.LoadingStatus.LOADING_FAILED) {
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.VISIBLE);
            loading_tv.setText("加载失败，请刷新重试");
        }else if(status == Util.LoadingStatus.LOADING_NODATA){
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.GONE);
            loading_tv.setText("您当前没有兑换券和红包");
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
        switch (v.getId()){
            case R.id.close:
                colseAnimation();
                break;
            case R.id.click:
                colseAnimation();
                break;
            case R.id.add:
                // The window stays open after confirm, so the user can correct a bad code; only
                // cancel dismisses it here. The code is joined with "" before the call, so a null
                // code becomes the four-character text "null", which the length check in
                // exchangeCode rejects.
                ExchangeCouponWindow.showWindow(this, contentView, new ExchangeCouponWindow.OptListener() {
                    @Override
                    public void opt(ExchangeCouponWindow epw, boolean type) {
                        if(type){
                            exchangeCode(epw.getExchangeCode()+"");
                        }else{
                            epw.dismiss();
                        }
                        Logger.Companion.e("devlog","devlog   :"+type);

                    }
                },"","确认","取消",true);
                break;
            default:break;
        }
    }

    public class SelectCouponAdapter extends CommonRecyclerAdapter<SelectCouponBean> {

        public SelectCouponAdapter(Context context) {
            super(context, R.layout.item_select_ticket_coupon_1);
        }

        /**
         * Coupon types 5 and 7 share layout 1. Type 9 uses layout 3 when usable and layout 2
         * otherwise. The layout chosen here decides which view ids onUpdate can fill.
         */
        @Override
        public int getLayoutResId(SelectCouponBean item, int position) {
            int res = 0;
            switch (item.getCouponType()) {
                case 5:
                    res = R.layout.item_select_ticket_coupon_1;
                    break;
                case 7:
                    res = R.layout.item_select_ticket_coupon_1;
                    break;
                case 9:
                    if(item.isCanUsed()){
                        res = R.layout.item_select_ticket_coupon_3;
                    }else {
                        res = R.layout.item_select_ticket_coupon_2;
                    }
                    break;
            }
            return res;
        }

        /**
         * Views are recycled, so every visibility set in one branch is undone in the other.
         * Otherwise a mask, count or check mark from an earlier row could show on a reused row.
         */
        @Override
        public void onUpdate(BaseAdapterHelper helper, SelectCouponBean item, int position) {
            switch (item.getCouponType()) {
                case 5:
                    helper.setText(R.id.price, "" + Util.Companion.changeF2Y(item.getWorth()));
                    // Example: a total count of 3 shows "x3"; a count of 1 hides the label.
                    if (item.getTotalCount() > 1) {
                        helper.setVisible(R.id.num, View.VISIBLE);
                        helper.setText(R.id.num, "x" + item.getTotalCount());
                    } else {
                        helper.setVisible(R.id.num, View.GONE);
                    }
                    break;
                case 7:
                    helper.setText(R.id.price, "" + Util.Companion.changeF2Y(item.getWorth()));
                    if (item.getTotalCount() > 1) {
                        helper.setVisible(R.id.num, View.VISIBLE);
                        helper.setText(R.id.num, "x" + item.getTotalCount());
                    } else {
                        helper.setVisible(R.id.num, View.GONE);
                    }
                    break;
                case 9:
                    // A usable type-9 coupon shows its value, the count left and how many coupons
                    // one use consumes. An unusable one shows only the bare count left.
                    if(item.isCanUsed()){
                        helper.setText(R.id.price, "" + Util.Companion.changeF2Y(item.getWorth()));
                        helper.setText(R.id.num, "余" + item.getLeftCount() + "张");
                        helper.setText(R.id.desc, "消耗"+item.getUseCount()+"张券");
                    }else{
                        helper.setText(R.id.num, "" + item.getLeftCount());
                    }
                    break;
            }
            helper.setText(R.id.coupon_name, "" + item.getName());
            // An unusable coupon is covered by the mask, and the date line shows the reason it
            // cannot be used instead of its expiry.
            if (item.isCanUsed()) {
                helper.setVisible(R.id.mask, View.GONE);
                helper.setText(R.id.time, "有效期至" + Util.Companion.formatDateChinese(item.getValidEndTime()));
            } else {
                helper.setVisible(R.id.mask, View.VISIBLE);
                helper.setText(R.id.time, ""+item.getNotCanUseReason());
            }
            if (selected!=null&&selected.getId()==item.getId()&&selected.getCouponType()==item.getCouponType()) {
                helper.setVisible(R.id.select_icon, View.VISIBLE);
            } else {
                helper.setVisible(R.id.select_icon, View.GONE);
            }
            // A section header ("usable" or "not usable") is drawn above the first row and above
            // each row whose usable flag differs from the row before it.
            if (visibleIndex(position)) {
                helper.setVisible(R.id.type_name, View.VISIBLE);
                helper.setOnClickListener(R.id.type_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                helper.setVisible(R.id.line, View.VISIBLE);
                if (item.isCanUsed())
                    helper.setText(R.id.type_name, "可用优惠");
                else
                    helper.setText(R.id.type_name, "不可使用优惠");
            } else {
                helper.setVisible(R.id.type_name, View.GONE);
                helper.setVisible(R.id.line, View.GONE);
            }
        }

        /**
         * Example: flags [true, true, false] give true at 0, false at 1 and true at 2, so there is
         * one header per group. This assumes the list is already grouped by usability; otherwise a
         * header appears at every switch.
         */
        private boolean visibleIndex(int position){
            if(position==0){
                return true;
            }else{
                return getData().get(position-1).isCanUsed()!=getData().get(position).isCanUsed();
            }
        }

    }



    /**
     *使用兑换券兑换券码。
     * @param exchange_code 兑换券码为12位兑换码。
     */
    public void exchangeCode(String exchange_code){
        // Checks run in order: network first, then the code must be non-empty and at least 12
        // characters long. Longer input is not rejected here.
        if(!Util.Companion.isNetAvaliable(this)){
            Util.Companion.toastMessage(this,"网络已断开，请检查后重试");
        }else if(Util.Companion.isEmpty(exchange_code)||exchange_code.length()<12){
            Util.Companion.toastMessage(this,"请输入12位兑换券密码");
        } else {
            // The loading dialog is created as not cancelable. It is closed in both success and
            // fail, so every response path dismisses it.
            Loading.show(this,this.getResources().getString(R.string.loading_message),false);
            Map<String, String > params = new HashMap<>();
            params.put("code",""+exchange_code);
            new NR<NRResult>(new TypeReference<NRResult>(){}) {
                @Override
                public void success(NRResult result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Loading.close();
                    if(result!=null){
                        if(result.getRespStatus() == NRStatusCode.SUCCESS){
                            Util.Companion.toastMessage(SelectCouponActivity.this,"兑换成功，请稍后");
                            // 666 is a custom result code, separate from the RESULT_OK used for
                            // choosing a coupon. No coupon extra is attached.
                            setResult(666);
                            finish();
                        }else {
                            try {
                                // The status is read from the raw response text, not the parsed
                                // result. optInt yields 0 when the key is missing, which matches
                                // no case, so no toast is shown in that case.
                                int exchangeStatus=new JSONObject(resultStr).optInt("exchangeStatus");
                                switch (exchangeStatus){
                                    case 22304:
                                        Util.Companion.toastMessage(SelectCouponActivity.this,"兑换券密码错误");
                                        break;
                                    case 22305:
                                        Util.Companion.toastMessage(SelectCouponActivity.this,"兑换失败，请联系客服");
                                        break;
                                    case 22306:
                                        Util.Companion.toastMessage(SelectCouponActivity.this,"兑换失败，请联系客服");
                                        break;
                                    case 22307:
                                        Util.Companion.toastMessage(SelectCouponActivity.this,"兑换失败，请联系客服");
                                        break;
                                    case 22308:
                                        Util.Companion.toastMessage(SelectCouponActivity.this,"兑换券已使用");
                                        break;
                                    case 22309:
                                        Util.Companion.toastMessage(SelectCouponActivity.this,"兑换券已过期");
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Util.Companion.toastMessage(SelectCouponActivity.this,"兑换失败");
                            }
                            // After any rejected code, focus goes back to the exchange window,
                            // which is still open, so the user can retype.
                            ExchangeCouponWindow.getInstance().requestFocus();
                        }
                    }else {
                        Util.Companion.toastMessage(SelectCouponActivity.this,"兑换失败");
                    }
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                    Util.Companion.toastMessage(SelectCouponActivity.this,"服务器连接失败，请稍后重试");
                }
            }.url(Urls.INSTANCE.getURL_EXCHANGE_TONGPIAO()).params(params).method(NR.Method.POST).doWork();

        }
    }

    /**
     * Back does not call super. Instead it starts the slide-out, and finish happens only when that
     * animation ends.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            colseAnimation();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openAnimation(){
        AlphaAnimation animationSet = new AlphaAnimation(0,1);
        animationSet.setStartTime(500);
        animationSet.setDuration(500);
        getRootView().startAnimation(animationSet);
        // Slides the panel from one full panel height below its final position up into place over
        // 500 ms, while the root fades in.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(500);
        ll_animation.startAnimation(translateAnimation);
    }

    /**
     * Reverses the slide-in: the panel moves down by its own height over 500 ms. When that ends,
     * the root fades and the activity finishes with overridePendingTransition(0,0), so the system
     * transition does not play over the custom one.
     */
    private void colseAnimation(){
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AlphaAnimation animationSet = new AlphaAnimation(1,0);
                animationSet.setDuration(300);
                getRootView().startAnimation(animationSet);
                finish();
                overridePendingTransition(0,0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_animation.startAnimation(translateAnimation);
    }
}
