/*
 * Shows the products handed in by the caller as a sheet that slides up from the bottom, and
 * returns the products the user gave a positive count. initView binds the views and starts the
 * open animation once the first layout is done. initData reads the "goodList" extra and passes
 * that list to the adapter. The confirm button filters that same list by getNum() and returns the
 * result with RESULT_OK. Cancel, the outside area and the back key all run the slide-down
 * animation, which finishes the activity when it ends.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.OrderConfirmGoodAdpater;
import com.lanbezo.cinema.model.GoodListBean;
import com.lanbezo.cinema.stack.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跳入商品页
 */
public class ProductSelectActivity extends BaseActivity implements View.OnClickListener {

    private View submit;
    private View cancel;
    private View click;
    private RecyclerView recyclerView;
    private OrderConfirmGoodAdpater adapter;
    /**
     * Replaced in initData by the list from the "goodList" extra; onClick reads the counts from
     * the beans in this list, so the returned items are those same bean objects.
     */
    private List<GoodListBean> goodLists = new ArrayList<>();
    private double goodPrice = 0.0d;
    private RelativeLayout body;
    /**
     * Beans whose count is above zero, at most one entry per bean, kept up to date by
     * getSelectInfo; matching uses List.contains/remove and so follows GoodListBean's equals.
     */
    private List<GoodListBean> selectData = new ArrayList<>();
    private double totalPrice=0.0d;

    @Override
    public void initData() {
        goodLists = (List<GoodListBean>) getIntent().getSerializableExtra("goodList");
        adapter = new OrderConfirmGoodAdpater(ProductSelectActivity.this, goodLists);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void initView() {
        submit = getView(R.id.tv_select_good_ok);
        recyclerView = (RecyclerView) getView(R.id.rv_select_good);
        cancel = getView(R.id.tv_select_good_cancel);
        click = getView(R.id.click);
        body = (RelativeLayout) getView(R.id.body);
        click.setOnClickListener(this);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(ProductSelectActivity.this));
        // The body slide is RELATIVE_TO_SELF, so it needs the measured size and waits for a layout
        // pass; the listener removes itself so the open animation plays only once and not on every
        // later layout.
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                openAnimation();
                getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    @Override
    public int getContentView() {
        return R.layout.layout_activity_product_select;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click:
                colseAnimation();
                break;
            case R.id.tv_select_good_cancel:// 取消
                colseAnimation();
                break;
            case R.id.tv_select_good_ok:// 确定
                // Keeps only beans with a count above zero; for counts 2, 0 and 1 the result holds
                // the first and third beans.
                List<GoodListBean> temp = new ArrayList<GoodListBean>();
                for (GoodListBean bean : goodLists) {
                    if (bean.getNum() > 0) {
                        temp.add(bean);
                    }
                }
                Intent intent = new Intent();//创建Intent
                // The cast is needed by putExtra's signature; an ArrayList is Serializable, so the
                // receiver can read the list back with getSerializableExtra.
                intent.putExtra("selectedGood", (Serializable) temp);
                setResult(RESULT_OK, intent);
                finish();
                // Uses the activity_close resource as the exit animation in place of the default
                // transition.
                overridePendingTransition(0, R.anim.activity_close);
                break;
            default:
                break;
        }
    }

    //获得adapter回传的商品选择信息
    public void getSelectInfo(GoodListBean data) {
        if (data != null){
            double endPrice = 0;
            // Removing before the count check means a changed bean is never counted twice, and a
            // bean whose count drops to zero leaves the list.
            if (selectData.contains(data)){
                selectData.remove(data);
            }
            if (data.getNum() > 0){
                selectData.add(data);
            }
            // Sums price times count over the selected beans; price 35 with count 2 plus price 10
            // with count 1 gives 80.
            for (GoodListBean bean: selectData) {
                double goodPrice = bean.getPrice() * bean.getNum();
                endPrice += goodPrice;
            }
            // Scales the sum by 100, so 80 is stored as 8000.
            goodPrice = endPrice*100;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the close animation instead of the default finish; the activity ends
        // only when that animation's end callback calls finish.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            colseAnimation();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openAnimation(){
        AlphaAnimation animationA = new AlphaAnimation(0, 1);
        animationA.setStartTime(500);
        animationA.setDuration(500);
        getRootView().startAnimation(animationA);
        // Slides the body up from one full body height below its place (Y offset 1 to 0) over 500
        // ms, while the root view fades in.
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        trans.setDuration(500);
        body.startAnimation(trans);
    }

    private void colseAnimation(){
        // The reverse of the open slide: moves the body from its place (Y offset 0) to one body
        // height below it (Y offset 1).
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        trans.setDuration(500);
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Runs after the slide-down ends; passing 0,0 to overridePendingTransition suppresses
            // the system exit transition, so only this sheet animation is seen.
            @Override
            public void onAnimationEnd(Animation animation) {
                AlphaAnimation animationA = new AlphaAnimation(1, 0);
                animationA.setDuration(300);
                getRootView().startAnimation(animationA);
                finish();
                overridePendingTransition(0,0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        body.startAnimation(trans);
    }
}
