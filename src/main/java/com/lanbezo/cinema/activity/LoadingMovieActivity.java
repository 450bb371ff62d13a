/*
 * Shows a cinema splash from a ChangeCinemaBean passed under the "cinema" extra. It fills the
 * name, opening hours, hall and seat counts and address, and loads background and logo images by
 * URL. initData uses the views bound in initView, so initView must run first. After three seconds,
 * or earlier when the skip button is tapped, jumpPage opens MainActivity with isLoadingMovie set
 * to true and finishes. The back key is swallowed while the splash shows.
 */
package com.lanbezo.cinema.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.ChangeCinemaBean;
import com.lanbezo.cinema.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class LoadingMovieActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout background;
    private ImageView logo;
    private TextView name;
    private TextView time;
    private TextView seatInfo;
    private TextView address;
    private Button ignore;

    private ChangeCinemaBean bean;

    @Override
    public int getContentView() {
        return R.layout.layout_activity_loading_movie;
    }

    @Override
    public void initView() {
        ignore = (Button) getView(R.id.btn_loading_movie_ignore);
        logo = (ImageView) getView(R.id.iv_loading_movie_logo);
        name = (TextView) getView(R.id.tv_loading_movie_name);
        time = (TextView) getView(R.id.tv_loading_movie_time);
        seatInfo = (TextView) getView(R.id.tv_loading_movie_seatcount);
        address = (TextView) getView(R.id.tv_loading_movie_address);
        background = (RelativeLayout) getView(R.id.rl_loading_movie_bg);

        ignore.setOnClickListener(this);
        // clearData is called on the CApplication singleton each time the views are set up, before
        // the chosen cinema is shown.
        CApplication.getInstance().clearData();
    }

    @Override
    public void initData() {
        // Without the "cinema" extra no field is filled and no delayed jump is scheduled, so only
        // the skip button leaves this screen.
        if (getIntent().hasExtra("cinema")) {
            bean = (ChangeCinemaBean) getIntent().getSerializableExtra("cinema");
            name.setText("" + bean.getCinemaName());
            time.setText(bean.getBusinessStartTime() + " - " + bean.getBusinessEndTime());
            // For example, 5 halls and 800 seats display as "5个厅 800个座位".
            seatInfo.setText(bean.getHallCount() + "个厅 " + bean.getSeatCount() + "个座位");
            address.setText("" + bean.getAddress());
            // loadImage runs asynchronously and applies the bitmap in the listener; with an empty
            // URL the layout's own background stays.
            if (!Util.isEmpty(bean.getDefaultBackgroundImgUrl()))
                ImageLoader.getInstance().loadImage(bean.getDefaultBackgroundImgUrl(), new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        background.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                    }

                });
            if (!Util.isEmpty(bean.getLogoUrl())) {
                logo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(bean.getLogoUrl(), new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        logo.setImageBitmap(loadedImage);
                    }

                });
            }else {
                // INVISIBLE rather than GONE keeps the logo's space, so the text views keep their
                // positions.
                logo.setVisibility(View.INVISIBLE);
            }
            // This handler is local and its runnable is never removed on skip or destroy. The
            // isFinishing check in jumpPage is what turns the late call into a no-op.
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpPage();
                }
            },3000);
        }
    }

    @Override
    public void onClick(View v) {
        jumpPage();
    }
    private void jumpPage(){
        // The skip button and the delayed jump both come here; only the first opens the main screen
        if (isFinishing()) return;
        Intent intent = new Intent(LoadingMovieActivity.this, MainActivity.class);
        // The launch is flagged with the boolean extra isLoadingMovie set to true.
        intent.putExtra("isLoadingMovie",true);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the user cannot leave mid-splash. Every other key
        // returns false and is reported as unhandled.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return false;
    }
}
