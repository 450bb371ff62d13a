/*
 * Screen that lists nearby cinemas and lets the user follow one by scanning a code. BaseActivity
 * calls initView first, which builds the adapter over the empty list and wires the click handlers.
 * It then calls initData, which posts the current location and fills the adapter when the reply
 * arrives. Scanning goes through a camera-permission check, then ZxingActivity, then
 * onActivityResult, which pulls a cinema id out of the scanned text and posts it to
 * addFollowCinema. The "size" field counts followed cinemas and caps further adds. The
 * "no_default" extra hides the back arrow and switches the hardware back key to a
 * press-twice-to-quit mode.
 */
package com.lanbezo.cinema.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.AddMovieAdapter;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CinemaBean;
import com.lanbezo.cinema.model.RequireBean;
import com.lanbezo.cinema.model.SearchMovieResultBean;
import com.lanbezo.cinema.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AddMovieActivity extends BaseActivity implements View.OnClickListener {
    private List<CinemaBean> list = new ArrayList<>();
    private ImageView back;
    private ListView movieListView;
    private View addMovieBySearch;
    private View addMovieByCode;
    private AddMovieAdapter addMovieAdapter;
    private String zxingResult;
    /**
     * Number of cinemas already followed; it starts from the "size" extra and rises by one after
     * each successful add.
     */
    private int size;
    private boolean no_default = false;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mExitTime;

    @Override
    public void initData() {
        // Runs after initView, so addMovieAdapter already exists when the reply handler calls
        // setData on it.
        size = getIntent().getIntExtra("size",0);
        Loading.show(this,"");
        Map<String, String> params = new HashMap<>();
        // Without a known location, both coordinates are sent as the string "0"; otherwise each is
        // sent as its decimal text.
        if (CApplication.getCurrentLatLng() == null) {
            params.put("longitude", "0");
            params.put("latitude", "0");
        } else {
            params.put("longitude", "" + CApplication.getCurrentLatLng().longitude);
            params.put("latitude", "" + CApplication.getCurrentLatLng().latitude);
        }
        new NR<SearchMovieResultBean>(new TypeReference<SearchMovieResultBean>() {
        }) {
            @Override
            public void success(SearchMovieResultBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // On success the server's cinema list replaces the local list and is handed to the
                // adapter. On any other status, the server's message is shown instead.
                if(result.getRespStatus() == NRStatusCode.SUCCESS){
                    if (result.getCinemas().size() >= 0) {
                        list = result.getCinemas();
                        addMovieAdapter.setData(list);
                    }
                }else {
                    Loading.close();
                    Util.toastMsg(AddMovieActivity.this,result.getRespMsg());
                }

            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                // On failure the spinner closes and the list keeps whatever it held before.
                Loading.close();
            }
        }.url("http://api.example:10080/api/cinema/searchCinemas").params(params).method(NR.Method.POST).doWork();


    }

    @Override
    public void initView() {
        // Registers this page with the application. onDestroy pops it again, and a double back
        // press clears all registered pages.
        CApplication.getInstance().putPage(this);
        back = getView(R.id.iv_add_movie_back);
        addMovieBySearch = getView(R.id.iv_add_movie_search);
        addMovieByCode = getView(R.id.iv_add_movie_code);
        movieListView = getView(R.id.lv_surround_movie);
        addMovieAdapter = new AddMovieAdapter(this, list);
        movieListView.setAdapter(addMovieAdapter);
        // When "no_default" is true the back arrow is hidden, so the only way out is the double
        // back press handled in onKeyDown.
        no_default = getIntent().getBooleanExtra("no_default",false);
        if (no_default){
            back.setVisibility(View.INVISIBLE);
        }else {
            back.setVisibility(View.VISIBLE);
        }
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(this);
        addMovieBySearch.setOnClickListener(this);
        addMovieByCode.setOnClickListener(this);
    }


    @Override
    public int getContentView() {
        return R.layout.layout_activity_add_movie;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_movie_back:
                finish();
                break;
            case R.id.iv_add_movie_search:
                Intent intent = new Intent(this, SearchMovieActivity.class);
                startActivity(intent);
                break;
            // Launches the scanner only if camera permission is already granted. Otherwise it asks
            // for the permission, and onRequestPermissionsResult launches the scanner once the
            // permission is granted.
            case R.id.iv_add_movie_code:
                if (checkPhonePermission()) {
                    Intent zxingintent = new Intent(this, ZxingActivity.class);
                    // Extra "code" = 1 is passed to ZxingActivity, and request code 1 is what
                    // onActivityResult matches to treat the reply as a cinema scan.
                    zxingintent.putExtra("code", 1);
                    startActivityForResult(zxingintent, 1);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the camera request made in onClick. If it is denied or the result
        // array is empty, nothing happens and the user must tap again.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent zxingintent = new Intent(this, ZxingActivity.class);
                zxingintent.putExtra("code", 1);
                startActivityForResult(zxingintent, 1);
            }
        }
    }

    private boolean checkPhonePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest
                .permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the scanner is closed without a result, ends handling here before
        // any extra is read.
        if (data == null) {
            return;
        }
        zxingResult = data.getStringExtra("result");
        switch (requestCode) {
            case 1:
                if (!Util.isEmpty(zxingResult)) {
                    // Text without '=' is ignored silently. For example, "x=42" yields "42", and
                    // "a=b=c" yields "b=c".
                    if (zxingResult.contains("=")) {
                        // the cinema id follows the first '=' of the scanned code
                        String cinemaId = zxingResult.substring(zxingResult.indexOf("=") + 1, zxingResult.length());
                        addFollowCinema(cinemaId);
                    }
                }
                break;
        }
    }

    private void addFollowCinema(String id) {
        // Adds stop once six cinemas are followed. For example, opened with size 5, one successful
        // add makes it 6, and the next scan is rejected before any request is sent.
        if (size>=6){
            Util.toastMsg(this,"只能添加7个影院");
            return;
        }
        Loading.show(this, getResources().getString(R.string.addmovies_message));

        // The id is wrapped in a one-element JSON array under "cinemaIds", so the request carries
        // a list even for a single cinema.
        JSONArray cinemaIds = new JSONArray();
        cinemaIds.put(id);
        Map<String, Object> params = new HashMap<>();
        params.put("cinemaIds", cinemaIds);
        new NR<RequireBean>(new TypeReference<RequireBean>() {
        }) {
            @Override
            public void success(RequireBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                // The count rises on any successful reply, whatever its respStatus, while a failed
                // call leaves it unchanged.
                size++;
                Logger.e("LM","添加影院返回数据  "+resultStr);
                Loading.close();
                Util.toastMsg(AddMovieActivity.this,result.getRespMsg());
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url("http://api.example:10080/api/cinema/addFollowCinema").params(params).method(NR.Method.POST).doWork();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only in no_default mode is the back key intercepted. A first press shows a hint and
        // records the time, and a second press within 2000 ms clears every registered page. For
        // example, presses at t and t+1500 ms quit, while a second press at t+2500 ms only shows
        // the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK&&no_default){
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Util.toastMsg(this, R.string.exit_message);
                mExitTime = System.currentTimeMillis();
            } else {
                CApplication.getInstance().clearPage();
            }
            // Returning true consumes the key, so the activity is not finished by the default back
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        CApplication.getInstance().popPage(this);
        super.onDestroy();
    }
}
