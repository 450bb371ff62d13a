/*
 * Lets the user switch the default cinema from the cinemas they follow. Each onResume posts the
 * current location to fetch the followed cinemas, and checkDefault splits the response: the cinema
 * flagged as default fills the header views, and the rest go into list, which the
 * FavouriteMovieAdapter shows. When the adapter reports through the IResult callback success(),
 * the list is fetched again with isLoadingMovie set. That fetch then requests the new default
 * cinema's details and opens LoadingMovieActivity with the first result. The activity registers
 * itself with CApplication in initView and removes itself in onDestroy.
 */
package com.lanbezo.cinema.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.FavouriteMovieAdapter;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.ChangeCinemaBean;
import com.lanbezo.cinema.model.ChangeCinemaListBean;
import com.lanbezo.cinema.model.CinemaBean;
import com.lanbezo.cinema.model.SearchMovieResultBean;
import com.lanbezo.cinema.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ChangeMovieActivity extends BaseActivity implements View.OnClickListener, FavouriteMovieAdapter.IResult {

    /**
     * Followed cinemas other than the default one. The same instance is held by the adapter,
     * refilled by checkDefault, passed whole to EditMoveActivity, and its size is sent to
     * AddMovieActivity.
     */
    private List<CinemaBean> list = new ArrayList<CinemaBean>();
    private ImageView back;
    private TextView title;
    private TextView edit;
    private LinearLayout addMovie;
    private ListView movieListView;
    private FavouriteMovieAdapter favouriteMovieAdapter;
    private LinearLayout currentMovie;
    private LinearLayout favouriteMovie;
    private TextView currentMovieName;
    private TextView currentMovieAddr;
    /**
     * -1 means no default cinema has been seen; checkDefault requests cinema details only when
     * this is not -1.
     */
    private long currentMovieId = -1;
    private View headerView;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        CApplication.getInstance().putPage(this);
        // The header is inflated without a parent, so its child views are looked up through
        // headerView rather than getView, and it is added before setAdapter.
        headerView = getLayoutInflater().inflate(R.layout.layout_change_movie_header, null);
        back = (ImageView) getView(R.id.iv_page_back);
        title = (TextView) getView(R.id.tv_page_title);

        edit = (TextView) headerView.findViewById(R.id.iv_favourite_movie_tag);
        addMovie = (LinearLayout) getView(R.id.ll_add_movie);
        currentMovie = (LinearLayout) headerView.findViewById(R.id.ll_current_movie_tag);
        favouriteMovie = (LinearLayout) headerView.findViewById(R.id.rl_favourite_movie_tag);
        movieListView = (ListView) getView(R.id.lv_change_movie);
        currentMovieName = (TextView) headerView.findViewById(R.id.tv_current_movie_name);
        currentMovieAddr = (TextView) headerView.findViewById(R.id.tv_current_movie_address);
        favouriteMovieAdapter = new FavouriteMovieAdapter(this, list);
        movieListView.addHeaderView(headerView);
        movieListView.setAdapter(favouriteMovieAdapter);
        // Hands this activity to the adapter as its IResult, which is how success() below gets
        // called.
        favouriteMovieAdapter.setDefaultCinema(this);
        title.setText("切换影院");


        initListener();

    }


    private void initListener() {
        back.setOnClickListener(this);
        edit.setOnClickListener(this);
        addMovie.setOnClickListener(this);
        currentMovie.setOnClickListener(this);

    }

    @Override
    public int getContentView() {
        return R.layout.layout_activity_change_movie;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made in AddMovieActivity or EditMoveActivity
        // show on return; false means no navigation follows the reload.
        if (Util.isNetAvaliable(this)) {
            getUserFollowCinemaList(false);
        } else {
            Util.toastMsg(this, R.string.net_error);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.ll_add_movie:
                if (list != null) {
                    // With six or more non-default cinemas already followed, a toast is shown and
                    // the add page is not opened.
                    if (list.size() >= 6) {
                        Util.toastMsg(ChangeMovieActivity.this, "只能添加7个影院");
                    } else {
                        Intent intent = new Intent(this, AddMovieActivity.class);
                        intent.putExtra("size", list.size());
                        startActivity(intent);
                    }
                }

                break;
            case R.id.iv_favourite_movie_tag:
                Intent intent = new Intent(this, EditMoveActivity.class);
                // The cast works because list is an ArrayList; the live list is what gets put in
                // the extra.
                intent.putExtra("list", (Serializable) list);
                startActivity(intent);

                break;
        }
    }

    private void getUserFollowCinemaList(final boolean isLoadingMovie) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Without a known location, both coordinates are sent as the string "0".
        if (CApplication.getCurrentLatLng() == null) {
            params.put("longitude", "0");
            params.put("latitude", "0");
        } else {
            params.put("longitude", CApplication.getCurrentLatLng().longitude + "");
            params.put("latitude", CApplication.getCurrentLatLng().latitude + "");
        }
        new NR<SearchMovieResultBean>(new com.alibaba.fastjson.TypeReference<SearchMovieResultBean>() {
        }) {
            @Override
            public void success(SearchMovieResultBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Logger.e("LM", "关注的影院返回数据  " + resultStr);
                // A non-success status shows the server's message; the fail override only defers
                // to NR.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    checkDefault(result.getCinemas(), isLoadingMovie);
                    if (favouriteMovieAdapter != null) {
                        // The adapter gets the same list instance that checkDefault just refilled.
                        favouriteMovieAdapter.setDataSource(list);
                    }
                } else {
                    Util.toastMsg(ChangeMovieActivity.this, result.getRespMsg());
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
            }
        }.url("http://api.cinema-service.example:10080/api/user/getUserFollowCinemaList").params(params).method(NR.Method.POST).doWork();
    }

    private void checkDefault(List<CinemaBean> data, boolean isLoadingMovie) {
        boolean haveCurrent = false;
        boolean haveFavourite = false;
        // Clearing first makes a reload replace the entries rather than append; with null or empty
        // data, both header sections end up hidden.
        list.clear();
        if (data != null && data.size() > 0) {
            for (CinemaBean bean : data) {
                // If several cinemas are flagged default, the last one wins for the header text
                // and currentMovieId.
                if (bean.isDefaultCinema()) {
                    currentMovie.setVisibility(View.VISIBLE);
                    currentMovieName.setText(bean.getCinemaName() + "");
                    currentMovieAddr.setText(bean.getAddress() + "");
                    currentMovieId = bean.getCinemaId();
                    haveCurrent = true;
                } else {
                    list.add(bean);
                    haveFavourite = true;
                }
            }
        }
        if (haveCurrent) {
            currentMovie.setVisibility(View.VISIBLE);
        } else {
            currentMovie.setVisibility(View.GONE);
        }
        if (haveFavourite) {
            favouriteMovie.setVisibility(View.VISIBLE);
        } else {
            favouriteMovie.setVisibility(View.GONE);
        }

        // Only true when the reload comes from the adapter's success() callback, so a plain
        // onResume never navigates away.
        if (isLoadingMovie) {
            if (!Util.isNetAvaliable(ChangeMovieActivity.this)) {
                Util.toastMsg(ChangeMovieActivity.this, R.string.net_error);
            } else {
                if (currentMovieId != -1) {
                    getCinemaList(currentMovieId);
                }
            }
        }
    }


    private void getCinemaList(long cinemaId) {
        // Both coordinates must be strictly positive, or the method returns without a loading
        // dialog or a request; for example latitude 30.5 with longitude -97.7 returns here.
        if (CApplication.currentLatLng == null || (CApplication.currentLatLng.latitude <= 0 || CApplication.currentLatLng.longitude <= 0)) {
            return;
        }
        Loading.show(this, getString(R.string.loading_message));
        // The single id is sent as a one-element JSON array under cinemaIds.
        JSONArray id = new JSONArray();
        id.put(cinemaId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("latitude", CApplication.currentLatLng.latitude + "");
        params.put("longitude", CApplication.currentLatLng.longitude + "");
        params.put("cinemaIds", id);
        new NR<ChangeCinemaListBean>(new com.alibaba.fastjson.TypeReference<ChangeCinemaListBean>() {
        }) {
            @Override
            public void success(ChangeCinemaListBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Logger.e("LM", "getcinemaList 返回数据  " + resultStr);
                // Loading is closed in both success and fail so the dialog opened above never
                // stays up.
                Loading.close();
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    if (result.getCinemas() != null && result.getCinemas().size() > 0) {
                        // Only the first returned cinema is used; an empty result leaves the user
                        // on this page.
                        ChangeCinemaBean bean = result.getCinemas().get(0);
                        Intent intent = new Intent(ChangeMovieActivity.this, LoadingMovieActivity.class);
                        intent.putExtra("cinema", bean);
                        // CLEAR_TOP removes any activities above an existing LoadingMovieActivity
                        // in the task instead of stacking another on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url("http://api.cinema-service.example:10080/api/cinema/getCinemaList").params(params).method(NR.Method.POST).doWork();
    }

    @Override
    public void success() {
        // Reloads with isLoadingMovie true, so once the new default cinema is known its details
        // are fetched and LoadingMovieActivity is opened.
        getUserFollowCinemaList(true);
    }

    @Override
    protected void onDestroy() {
        // Removes the page registered by putPage in initView before the activity is torn down.
        CApplication.getInstance().popPage(this);
        super.onDestroy();
    }

}
