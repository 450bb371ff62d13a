/*
 * Shows one feedback photo full-screen from the "url" extra, with buttons to close it or delete
 * it. Delete returns result code 1 with the photo's index as "delposition", which FeedBackActivity
 * uses to remove that photo from its list.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.ImageUtil;

public class FeedBackBigPictureActivity extends BaseActivity implements View.OnClickListener {

    private GestureImageView mCircleGestureImageView;
    private String headimg;
    private int position;
    private View back;
    private View iv_feed_del;

    @Override
    public int getContentView() {
        return R.layout.layout_feedback_bigpicture;
    }


    @Override
    public void initView() {
        // Reads the extras first, because headimg is loaded into the view at the end of initView.
        getImageUrl();
        mCircleGestureImageView = findViewById(R.id.single_image_full);
        back = findViewById(R.id.iv_feed_back);
        iv_feed_del = findViewById(R.id.iv_feed_del);
        back.setOnClickListener(this);
        iv_feed_del.setOnClickListener(this);
        ImageUtil.loadFlickrThumb(headimg, mCircleGestureImageView);
    }

    public void getImageUrl() {
        headimg = getIntent().getStringExtra("url");
        // The default of -1 marks a missing index, and onClick then ignores the delete button.
        position = getIntent().getIntExtra("position", -1);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_feed_back:
                finish();
                overridePendingTransition(R.anim.popuwindow_in, R.anim.popuwindow_out);
                break;
            case R.id.iv_feed_del:
                //显示删除 退出返回
                if (position > -1) {
                    Intent intent = new Intent();
                    intent.putExtra("delposition", position);
                    // Result code 1 is the value the caller checks before removing the photo at
                    // delposition.
                    setResult(1, intent);
                    finish();
                    overridePendingTransition(R.anim.popuwindow_in, R.anim.popuwindow_out);
                }
                break;
        }
    }


}
