/*
 * Shows stills full screen in a ViewPager, read from the "list" extra and opened at the "position"
 * extra. The pager scales in over 400 ms, and the adapter and page listener are attached only when
 * that animation ends. The page listener keeps `position` (the current page, used by save) and
 * `mCircleGestureImageView` (the current page's image view) up to date, and a counter shows the
 * page as "n/total". Save downloads the current still's big URL once permission is granted. Back
 * and the system back key both scale the views out, then finish without a window transition.
 */
package com.lanbezo.cinema.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.PaintingsPagerAdapter;
import com.lanbezo.cinema.model.StillsBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.BitmapUtils;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.PermissionUtils;
import com.lanbezo.cinema.util.Util;

import java.util.List;

/**
 * 全屏view_pager
 */
public class FullScreenActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mViewPager;
    private PaintingsPagerAdapter adapter;  //适配器
    private GestureImageView mCircleGestureImageView;
    private View back, root;
    private TextView index, index1;
    private TextView save;

    private List<StillsBean> listIamgeUrl; // 图片地址集合
    /**
     * Starts as the intent's index and is updated by onPageSelected; the save action reads it to
     * pick the still.
     */
    private int position = 0; // 位置
    /**
     * Starting at -1 makes the first onPageScrolled call always differ, so the first page's view
     * holder is looked up.
     */
    private int currentPosition = -1;

    @Override
    public int getContentView() {
        return R.layout.layout_activity_fullscreen;
    }

    @Override
    public void initView() {
        // Must run before the counter code below, which reads both the list and the start
        // position.
        getImageUrl();
        root = getRootView();
        index = (TextView) getView(R.id.index);
        index1 = (TextView) getView(R.id.index_one);
        save = (TextView) getView(R.id.tv_fullsave);
        mViewPager = (ViewPager) getView(R.id.view_pager);
        back = getView(R.id.vi_full_back);

        // 缩放动画
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(400);
        mViewPager.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //适配器
                mViewPager.setAdapter(adapter = new PaintingsPagerAdapter(FullScreenActivity.this,mViewPager,listIamgeUrl));
                mViewPager.addOnPageChangeListener(FullScreenActivity.this);
                // Jumps to the still the caller opened.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (listIamgeUrl != null){
            if (listIamgeUrl.size() > 0){
                // For example, start position 2 with 5 stills shows "3" and "/5".
                index1.setText(""+(position + 1));
                index.setText("/" + listIamgeUrl.size());
            }else {
                // A null or empty list shows "0" and "/0".
                index1.setText("0");
                index.setText("/0");
            }
        }else {
            index1.setText("0");
            index.setText("/0");
        }

        save.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    public void getImageUrl() {
        listIamgeUrl = (List<StillsBean>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position",0);
    }

    @Override
    public void initData() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // onPageScrolled fires many times during a drag. The comparison means the holder lookup
        // runs only when the reported page index changes.
        if (position != currentPosition) {
            currentPosition = position;
            PaintingsPagerAdapter.ViewHolder viewHolder = adapter.getViewHolder(position);
            mCircleGestureImageView = (GestureImageView) viewHolder.itemView.findViewById(R.id.gestureiamgeview);
        }
    }

    @Override
    public void onPageSelected(int position) {
        //记录当前的位置
        this.position = position;
        // The counter is 1-based: page 0 of 4 reads "1/4".
        index1.setText("" + (position + 1));
        index.setText("/" + listIamgeUrl.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vi_full_back:
                excuteFinish();
                break;
            //保存图片到本地
            case R.id.tv_fullsave:
                // When this call returns true, the current still's big URL is saved through
                // ImageUtil, and the toast reports the result. When it returns false, nothing is
                // saved here; the code-1 branch of onRequestPermissionsResult handles the grant.
                if (PermissionUtils.requestReadSDCardPermissions(1, FullScreenActivity.this)) {
                    //有权限
                    ImageUtil.saveImage(FullScreenActivity.this, listIamgeUrl.get(position).getUrlOfBig(), new ImageUtil.SaveImageListener() {
                        @Override
                        public void saveimagelistener(boolean isSuccess) {
                            if (isSuccess){
                                Util.Companion.toastMessage(FullScreenActivity.this,"保存成功");
                            }else {
                                Util.Companion.toastMessage(FullScreenActivity.this,"保存失败");
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @Nullable String[] permissions, @Nullable int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            //保存照片到本地
            case 1:
                // After the grant, this path saves the tracked image view's drawing cache, not the
                // URL download. Disabling the cache afterwards releases it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // Permission Granted
                    mCircleGestureImageView.setDrawingCacheEnabled(true);
                    Bitmap bitmap = mCircleGestureImageView.getDrawingCache();
                    BitmapUtils.saveImageToGallery(this, bitmap);
                    Util.Companion.toastMessage(this, "保存成功");
                    mCircleGestureImageView.setDrawingCacheEnabled(false);
                } else {
                    Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same scale-out as the back button instead of finishing at
        // once.
        excuteFinish();
    }

    private void excuteFinish() {
        // Mirrors the entry animation: it scales from 1 to 0 around the centre over 400 ms.
        ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(400);
        // The image view is set only once onPageScrolled has run, so it may still be null here.
        if (mCircleGestureImageView != null) {
            mCircleGestureImageView.startAnimation(animation);
        }
        mViewPager.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FullScreenActivity.this.finish();
                // (0, 0) suppresses the window transition, since the scale-out has already played.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
}
