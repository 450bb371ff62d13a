/*
 * Shows one card's details, read from the "FeilinbeisiListCardBean" extra: its name, valid count,
 * formatted end date and usage text, plus a swipeable image gallery with up to six indicator dots
 * below it. initView binds the views and registers this class as the gallery's selection listener
 * and the back button's click listener. initData then fills them, so it needs those views bound
 * first. It passes the image list to the gallery adapter and builds the dots from the same list.
 * The dot array and the image list are shared with onItemSelected, which recolours the dots as the
 * gallery moves.
 */
package com.lanbezo.cinema.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.FlbsCardDetailsGalleryAdapter;
import com.lanbezo.cinema.model.FeilinbeisiListCardBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.MkGalleryAdapterView;
import com.lanbezo.cinema.view.MovieGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * 菲林倍思 卡详情
 */

public class FeilinbeisiTopicCardDetailsActivity extends BaseActivity implements MkGalleryAdapterView.OnItemSelectedListener, View.OnClickListener {
    //图片集合
    private List<String> cardImgUrlList = new ArrayList<String>();
    //菲林倍思 卡bean
    private FeilinbeisiListCardBean feilinbeisiListCardBean;
    private MovieGallery movieGallery;    //图集
    private RelativeLayout rl_back;      //返回
    private LinearLayout ll_desc,llyt_dots;  //说明 / 底部小圆点
    private TextView tv_cinema_name;     //卡名称
    private TextView tv_count;           //总次数
    private TextView tv_time;            //有效期时间
    private TextView tv_decs;            //说明
    private ImageView[] mImageViews;       //小圆点集合
    List<List<String>> list;
    private FlbsCardDetailsGalleryAdapter adapter;
    private int index = 0;

    @Override
    public int getContentView() {
        return R.layout.activity_feilinbiesicard_details;
    }

    @Override
    public void initView() {
        movieGallery = (MovieGallery) getView(R.id.wgallery);
        rl_back = (RelativeLayout) getView(R.id.rl_back);
        llyt_dots = (LinearLayout) getView(R.id.llyt_dots);
        tv_cinema_name = (TextView) getView(R.id.tv_cinema_name);
        tv_count = (TextView) getView(R.id.tv_count);
        tv_time = (TextView) getView(R.id.tv_time);
        tv_decs = (TextView) getView(R.id.tv_decs);
        ll_desc = (LinearLayout) getView(R.id.ll_desc);
        movieGallery.setScalePivot(0);
        // Selection events drive the dot highlighting in onItemSelected.
        movieGallery.setOnItemSelectedListener(this);
        rl_back.setOnClickListener(this);
    }


    @Override
    public void initData() {
        //获取到卡信息
        feilinbeisiListCardBean = (FeilinbeisiListCardBean) getIntent().getSerializableExtra("FeilinbeisiListCardBean");
        // The extra is required: the bean is dereferenced with no null check. This list replaces
        // the initial empty list, and both the adapter and the dot builder below read it.
        cardImgUrlList = feilinbeisiListCardBean.getCardImgUrlList();
        //卡名称
        tv_cinema_name.setText(feilinbeisiListCardBean.getCardName());
        //卡有效张数
        tv_count.setText(feilinbeisiListCardBean.getValidCount() + " 张");
        //卡有效期
        tv_time.setText(Util.Companion.formatDateChinese(feilinbeisiListCardBean.getValidEndDate()));
        //卡说明
        if (Util.Companion.isEmpty(feilinbeisiListCardBean.getUseDesc())){
            //为空
            ll_desc.setVisibility(View.GONE);
        }else {
            // The description block shows only when the usage text is non-empty; otherwise the
            // whole block is GONE, not just an empty text view.
            ll_desc.setVisibility(View.VISIBLE);
            tv_decs.setText(feilinbeisiListCardBean.getUseDesc());
        }
        //设置适配器
        adapter = new FlbsCardDetailsGalleryAdapter(FeilinbeisiTopicCardDetailsActivity.this,cardImgUrlList);
        movieGallery.setAdapter(adapter);
        //初始化小点
        bottomSmallDot();
    }


    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }


    /**
     * 初始化底部小圆点，最多6个
     */
    private void bottomSmallDot() {
        // The array is sized to the full list, but only the first min(size, 6) slots get views.
        // With 9 images, indices 0 to 5 hold dots and 6 to 8 stay null. Both loops use the same
        // cap of 6, so they never touch the null slots.
        mImageViews = new ImageView[cardImgUrlList.size()];
        for (int i = 0; i <(cardImgUrlList.size()>6?6:cardImgUrlList.size()); i++) {
            //new出来
            mImageViews[i] = new ImageView(FeilinbeisiTopicCardDetailsActivity.this);
            //宽高
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(18, 18);
            //设置margin
            layoutParams.setMargins(8,10,8,10);
            mImageViews[i].setLayoutParams(layoutParams);
            // Only the first dot starts with the selected drawable.
            if (i == 0) {
                mImageViews[i].setBackgroundResource(R.drawable.circle_feilinbeisi);
            } else {
                mImageViews[i].setBackgroundResource(R.drawable.circle_feilinbeisi_no);
            }
            //加入到父控件
            llyt_dots.addView(mImageViews[i]);
        }
    }

    /*
     * GALLERY滑动过程触发，position为触发的滑动项
     */
    @Override
    public void onItemSelected(MkGalleryAdapterView<?> parent, View view, int position, long id) {
        //只有一张图片时隐藏小圆点,否则按position设置小圆点背景
        if (cardImgUrlList.size() == 1){
            //传进来的url只有一个的时候 不展示小圆点
            llyt_dots.setVisibility(View.GONE);
        }else {
            //多于一个
            llyt_dots.setVisibility(View.VISIBLE);
            for (int i = 0; i < (cardImgUrlList.size() > 6?6:cardImgUrlList.size()); i++) {
                // Positions past the sixth image match no dot. With 9 images, position 7 leaves
                // all six dots unselected.
                if (position == i){
                    mImageViews[i].setBackgroundResource(R.drawable.circle_feilinbeisi);
                }else {
                    mImageViews[i].setBackgroundResource(R.drawable.circle_feilinbeisi_no);
                }
            }
        }



    }


    @Override
    public void onNothingSelected(MkGalleryAdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.rl_back:
                finish();
                // Applies a slide-out transition to the finish.
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                break;

        }
    }
}
