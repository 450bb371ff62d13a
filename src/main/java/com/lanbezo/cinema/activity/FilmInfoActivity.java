/*
 * Shows the details of one film, whose id arrives in the "film" Intent extra. It fills text views
 * and a poster from a FilmInfoBean response and offers a buy button that opens FilmSelectActivity.
 * initView binds the views and fixes the poster size. initData calls getFilmInfo only when the
 * network is available; otherwise it just shows a toast. getFilmInfo shows Loading and builds the
 * movieId and width params, and both its success and fail callbacks close Loading. Views are
 * filled only when respStatus is SUCCESS.
 */
package com.lanbezo.cinema.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.SM;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.FilmInfoBean;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.ShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

public class FilmInfoActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private TextView title;
    private TextView filmMain;
    private TextView filmName;
    private TextView filmTime;
    private TextView filmLength;
    private TextView filmType;
    private TextView filmContent;
    private TextView filmScore;
    private TextView filmImax;
    private ShapeImageView logo;
    private Button buy;

    @Override
    public int getContentView() {
        return R.layout.layout_activity_film_info;
    }

    @Override
    public void initData() {
        if(Util.isNetAvaliable(this)){
            // getFilmInfo writes to filmName, logo and the other fields bound in initView, so
            // initView must have run first.
            getFilmInfo(getIntent().getStringExtra("film"));
        }else{
            Util.toastMsg(this, R.string.net_error);
        }

    }

    @Override
    public void initView() {
        back = (ImageView) getView(R.id.iv_page_back);
        title = (TextView) getView(R.id.tv_page_title);
        filmMain =(TextView) getView(R.id.tv_film_main);
        filmName =(TextView) getView(R.id.tv_film_name);
        filmTime =(TextView) getView(R.id.tv_film_time);
        filmLength =(TextView) getView(R.id.tv_film_length);
        filmType =(TextView) getView(R.id.tv_film_type);
        filmContent =(TextView) getView(R.id.tv_film_content);
        filmScore =(TextView) getView(R.id.tv_film_score);
        filmImax =(TextView) getView(R.id.tv_film_max);
        logo = (ShapeImageView) getView(R.id.iv_film_logo);
        buy = (Button) getView(R.id.btn_film_info_buy);

        title.setText("");
        back.setOnClickListener(this);
        buy.setOnClickListener(this);
        // Fixes the poster box at 94 by 135 dp, converted to pixels for the screen.
        // LinearLayout.LayoutParams only takes effect if the logo's parent is a LinearLayout.
        logo.setLayoutParams(new LinearLayout.LayoutParams(Util.dip2px(this, 94), Util.dip2px(this,135)));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.btn_film_info_buy:
                Intent intent = new Intent(this,FilmSelectActivity.class);
                // Prefixing "" turns the value from SM.getCurrentMovieId() into a String, so the
                // receiver reads it with a string getter.
                intent.putExtra("cinemaId",""+SM.getCurrentMovieId());
                // cinemaName and cinemaAddr are passed through unchanged from the Intent that
                // opened this screen.
                intent.putExtra("cinemaName",getIntent().getStringExtra("cinemaName"));
                intent.putExtra("cinemaAddr",getIntent().getStringExtra("cinemaAddr"));
                // The film id received under "film" is forwarded under the key movieId.
                intent.putExtra("movieId",getIntent().getStringExtra("film"));
                startActivity(intent);
                break;
        }
    }

    private void getFilmInfo(String id){
        Loading.show(this,getString(R.string.loading_message));
        Map<String,String> params =new HashMap<String,String>();
        params.put("movieId",id);
        // width travels as the string "640", because the params map holds only String values.
        params.put("width","640");
        new NR<FilmInfoBean>(new TypeReference<FilmInfoBean>(){}) {
            @Override
            public void success(FilmInfoBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                // Loading is closed before the status check, so it also disappears on a
                // non-SUCCESS response.
                Loading.close();
                if(result.getRespStatus()==NRStatusCode.SUCCESS){
                    // Prefers shortTitle and falls back to title when shortTitle is empty.
                    filmName.setText(Util.isEmpty(result.getShortTitle())?result.getTitle():result.getShortTitle());
                    filmTime.setText(String.format("上映: %s",result.getReleaseDate()));
                    filmLength.setText(String.format("时长: %s",result.getDuration()));
                    filmMain.setText(String.format("%s %s",result.getDirector(),result.getStar()));
                    // Concatenating with "" shows the text "null" for a null value instead of
                    // passing null to setText.
                    filmType.setText(""+result.getEmotion());
                    filmContent.setText(""+result.getMovieDes());
                    filmScore.setText(String.format("%s分",result.getRate()));
                    //加载海报图片
                    if(Util.isEmpty(result.getMovieHaibaoUrl())){
                        // With no poster URL, the default image is set and ImageLoader is not
                        // called.
                        logo.setImageResource(R.mipmap.default_movie_logo);
                    }else{
                        ImageLoader.getInstance().displayImage(result.getMovieHaibaoUrl(),logo,new SimpleImageLoadingListener(){
                            @Override
                            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                logo.setImageBitmap(loadedImage);

                            }
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                // On failure, the default poster replaces whatever the view was
                                // showing.
                                logo.setImageResource(R.mipmap.default_movie_logo);
                            }
                        });
                    }

                    // When present, the version text is shown in filmImax. GONE removes the view
                    // from the layout when it is absent.
                    if(!Util.isEmpty(result.getVersion())){
                        filmImax.setVisibility(View.VISIBLE);
                        filmImax.setText(result.getVersion());
                    }else{
                        filmImax.setVisibility(View.GONE);
                    }

                    if(!result.isBuyAvailable()){
                         // INVISIBLE keeps the button's space, so the layout does not shift when
                         // buying is unavailable.
                         buy.setVisibility(View.INVISIBLE);
                    }else{
                        buy.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                // On failure only Loading is closed, and the views keep their layout defaults.
                Loading.close();
            }
        }.url("http://api.example:10080/api/movie/getMovie").params(params).method(NR.Method.POST).doWork();

    }
}
