/*
 * Lets the user choose the current city from a full ListView of cities or from a header holding a
 * location row, a history grid, a hot-city grid and a filter box. initView wires the views and
 * listeners, builds the history grid and starts the hot-city request. initData starts a one-shot
 * AMap location when permission is already granted, then runs ParseXmlTask, which parses the raw
 * city JSON off the UI thread and hands it to showListView. Each path that stores a city through
 * CApplication.setCity then calls setResult(1) and finish. Grid picks first go through changeCity
 * and are stored only when that call reports success.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.SpacingDecoration;
import com.lanbezo.cinema.adapter.CityListAdapter;
import com.lanbezo.cinema.adapter.HotCityAdapter;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.listener.BaseTextWatcher;
import com.lanbezo.cinema.model.CityBean;
import com.lanbezo.cinema.model.HotCityListBean;
import com.lanbezo.cinema.model.NotifyListResultBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.CharacterParser;
import com.lanbezo.cinema.util.CityHistoryTools;
import com.lanbezo.cinema.util.PermissionUtils;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.FrameLayoutView;
import com.lanbezo.cinema.view.SideBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 城市选择
 */
public class SearchCityActivity extends BaseActivity implements View.OnClickListener,AMapLocationListener,
        FrameLayoutView.KeyBordStateListener{
    /**
     * Shows every city below the inflated header, which is row 0, so a list position is always one
     * more than the adapter index.
     */
    private ListView listView;

    private SideBar sideBar;
    private TextView hintTv;
    /**
     * Replaced by the parsed city list in ParseXmlTask.doInBackground and passed to showListView
     * in onPostExecute.
     */
    private List<CityBean> list = new ArrayList<CityBean>();
    /**
     * 已选城市
     */
    private CityBean cityBean;
    /**
     * Stays null until ParseXmlTask finishes and showListView creates it, which is why the filter
     * watcher and the sidebar handler check it first.
     */
    private CityListAdapter adapter;
    /**
     * Inflated with no parent and attached only through addHeaderView. The search box, location
     * row and both grids live inside it.
     */
    private  View header;
    private TextView cityName;
    private TextView tv_title;
    private    ImageView back;
    private  FrameLayoutView  fl_view;
    //输入框
    private EditText serachcity_edt_input;

    /**
     * Lives in the header and is shown only when a non-empty filter matches no city.
     */
    private LinearLayout no_data;

    private LinearLayout city_location;

    private View searchcity_view;
    private ImageView serachcity_img;
    //热门城市
    private RecyclerView mRecyclerView;
    private HotCityAdapter mHotCityAdapter;
    private List<CityBean> mHotCityList;
    private GridLayoutManager gridLayoutManager;
    private SpacingDecoration spacingDecoration2;

    /**
     * Visible while there is no located city name, and hidden once onLocationChanged shows a city.
     */
    private View dingwei_line;
    //历史城市
    private RecyclerView hotcity_rv_history;
    private HotCityAdapter mHotCityHistoryAdapter;
    private LinearLayout hotcity_ll_historycity;
    //热门城市容器
    private LinearLayout hotcity_ll_hotcity;
    //按拼音排序
    private Comparator<CityBean> comparator = new Comparator<CityBean>() {
        @Override
        public int compare(CityBean first, CityBean second) {
            // Orders two cities by their full pinyin spellings from CharacterParser, using plain
            // String.compareTo on those strings.
            String pinyinFirst = CharacterParser.getInstance().getPinYinSpelling(first.getName());
            String pinyinSecond = CharacterParser.getInstance().getPinYinSpelling(second.getName());
            return pinyinFirst.compareTo(pinyinSecond);
        }
    };
    @Override
    public int getContentView() {
        return R.layout.activity_searchcity;
    }

    private float mLastDownY = 0;
    @Override
    public void initView() {
        back = (ImageView) getView(R.id.serachcity_img_back);
        hintTv = (TextView) getView(R.id.centerHintTv);
        searchcity_view = getView(R.id.searchcity_view);
        searchcity_view.setOnClickListener(this);
        fl_view = (FrameLayoutView)findViewById(R.id.fl_view);
        fl_view.setKeyBordStateListener(this);
        listView = (ListView) getView(R.id.listview);
        sideBar = (SideBar) getView(R.id.sidebar);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_title.setText("切换城市-"+CApplication.getCity().getName());
        // The header must be inflated before initHeaderView runs, and initHeaderView must run
        // before getHistoryCity, getHotCityList and the input listeners below, since they all use
        // fields it assigns.
        header = LayoutInflater.from(this).inflate(R.layout.activity_searchcity_header,null);
        initHeaderView();//初始化头部
        // The history grid is filled at once. getHotCityList only shows the loading dialog here
        // and fills its grid later in its success callback.
        getHistoryCity();

        getHotCityList();
        // The header is added here, before ParseXmlTask later sets the adapter in showListView.
        listView.addHeaderView(header);
        back.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //输入框输入的文字监控
        serachcity_edt_input.addTextChangedListener(new BaseTextWatcher(serachcity_edt_input, 50, "您输入的内容过多", new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean hasContent) {
            }
        }));
        // This second watcher does the filtering. It runs alongside the BaseTextWatcher added just
        // above.
        serachcity_edt_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the city JSON has been parsed changes nothing, because the
                // adapter does not exist yet.
                if (adapter != null) {
                    int len = s.length();
                    // Clearing the box restores the full view: all header sections come back, the
                    // adapter resets its data, and the list scrolls to the first city after the
                    // header.
                    if (len == 0) {
                        header.setVisibility(View.VISIBLE);
                        no_data.setVisibility(View.GONE);
                        sideBar.setVisibility(View.VISIBLE);
                        city_location.setVisibility(View.VISIBLE);
                        hotcity_ll_historycity.setVisibility(View.VISIBLE);
                        hotcity_ll_hotcity.setVisibility(View.VISIBLE);
                        // The header is removed before it is added, so the list holds one copy of
                        // it and not two.
                        listView.removeHeaderView(header);
                        listView.addHeaderView(header);
                        adapter.resetData();//重置数据
                        listView.setSelectionAfterHeaderView();
                        serachcity_edt_input.setFocusable(true);
                        serachcity_edt_input.setFocusableInTouchMode(true);

                    } else if (len > 0) {
                        city_location.setVisibility(View.GONE);
                        hotcity_ll_historycity.setVisibility(View.GONE);
                        hotcity_ll_hotcity.setVisibility(View.GONE);
                        adapter.queryData(s.toString());
                        if (adapter.getSearchDataSize() > 0) {
                            no_data.setVisibility(View.GONE);
                            sideBar.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.VISIBLE);
                            // INVISIBLE rather than GONE keeps the sidebar's space in the layout
                            // while no city matches.
                            sideBar.setVisibility(View.INVISIBLE);
                        }
                        serachcity_edt_input.setFocusable(true);
                        serachcity_edt_input.setFocusableInTouchMode(true);

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        serachcity_edt_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                return false;
            }
        });
        serachcity_edt_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the Enter key on both press and release, so it never reaches the
                // EditText's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        sideBar.setOnSelectListener(new SideBar.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                // An empty letter only hides the hint bubble and does no scrolling.
                if(Util.Companion.isEmpty(text)){
                    hintTv.setVisibility(View.GONE);
                    hintTv.setText(text);
                    return;
                }
                hintTv.setVisibility(View.VISIBLE);
                hintTv.setText(text);

                if(text != null && adapter != null) {
                    // The first character's code minus 'A' gives the section index. For example,
                    // "C" gives 67 - 65 = 2, and the adapter is asked where section 2 starts.
                    char[] chars = text.toCharArray();
                    int toCharacter = chars[0];
                    int position = adapter.getPositionForSection(toCharacter - 'A');

                    // -1 means no city falls under that letter. Otherwise the list jumps one row
                    // past the adapter index to allow for the header.
                    if(position > -1) {
                        listView.setSelection(position+1);
                    }
                }
            }

            @Override
            public void onMoveUp(String text) {
                hintTv.setVisibility(View.GONE);
                hintTv.setText(text);
            }
        });
    }
    @Override
    public void initData() {
        // Permission request code 1 must match the check in onRequestPermissionsResult, which
        // starts locating once permission is granted later.
        dingwei_line.setVisibility(View.VISIBLE);
        if(PermissionUtils.requestLocationPermissions(1, this)){
            startLocatiion();
            dingwei_line.setVisibility(View.VISIBLE);
           cityName.setText("定位失败");

         }
        // The city list loads whether or not location permission is granted.
        new ParseXmlTask().execute();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * 初始化头部
     */
    public void initHeaderView() {
        // Views are looked up on header itself, because at this point it is not yet part of the
        // activity's layout.
        hotcity_rv_history = (RecyclerView) header.findViewById(R.id.hotcity_rv_history);
        dingwei_line = (View) header.findViewById(R.id.dingwei_line);
        cityName = (TextView) header.findViewById(R.id.cityname);
        serachcity_edt_input = (EditText) header.findViewById(R.id.serachcity_edt_input);
        mRecyclerView = (RecyclerView) header.findViewById(R.id.hotcity_rv);
        city_location = (LinearLayout) header.findViewById(R.id.city_location);
        hotcity_ll_historycity = (LinearLayout) header.findViewById(R.id.hotcity_ll_historycity);
        hotcity_ll_hotcity = (LinearLayout) header.findViewById(R.id.hotcity_ll_hotcity);
        no_data = (LinearLayout) header.findViewById(R.id.no_data);
        city_location.setOnClickListener(this);
    }

    private void showListView(List<CityBean> list) {
        // A new adapter and new listeners are installed on each call. In the shown code this
        // happens once, from ParseXmlTask.onPostExecute.
        adapter = new CityListAdapter(this, list,R.layout.citysearch_list_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CityBean bean = null;
                // The list has one header row, so a tapped list position is one more than its
                // adapter index. Position 0 is the header row itself, and a tap on it selects
                // no city.
                if(position == 0){
                    return;
                }else{
                    bean = (CityBean) adapter.getItem(position-1);
                }
                // A null item still finishes with result 1, without changing the city. Unlike the
                // grid picks, a list pick is stored directly and does not go through changeCity.
                if(bean != null) {
                    CityHistoryTools.addCityHistory(bean);
                    CApplication.getInstance();
                    CApplication.setCity(bean);
                }

                Intent intent = new Intent();
                setResult(1, intent);
                finish();
            }});
        adapter.setOnclickListener(new CityListAdapter.OnClickListener() {
            @Override
            public void toTop(int position) {
                // Adds one to the adapter position to step over the header row.
                listView.setSelection(position +1);
            }
        });
    }

    /**
     * 读取城市列表
     */
    private class ParseXmlTask extends AsyncTask<Void, Void, Void> {

        private String jsonCities;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads the raw resource newcity into a string and parses it as a JSON array of
            // CityBean. The outer list field is assigned on the background thread and is read only
            // in onPostExecute on the UI thread.
            InputStream is = getResources().openRawResource(R.raw.newcity);
            jsonCities = Util.Companion.inputStream2String(is);
            list = JSON.parseArray(jsonCities, CityBean.class);
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            super.onPostExecute(result);

            showListView(list);
        }

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.city_location:
                // The label text is also the location state. "定位失败" turns a tap into a new
                // location attempt. Any other text takes the city from the last location fix, if
                // one has arrived, as the current city.
                if(cityName.getText().toString().equals("定位失败")) {
                    if (!Util.Companion.isNetAvaliable(this)) {
                        Util.Companion.toastMsg(this,R.string.net_error);

                    } else {
                        if (PermissionUtils.requestLocationPermissions(1, this)) {
                            startLocatiion();
                        }
                    }
                }else if (cityBean != null) {
                    CApplication.getInstance();
                    CApplication.setCity(cityBean);
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                }
                break;
            // Back leaves without setting a result or changing the city.
            case R.id.serachcity_img_back:
                finish();
                break;
            case R.id.searchcity_view:
                // The overlay view hides itself when tapped.
                searchcity_view.setVisibility(View.GONE);
                break;
        }
    }
    public  void  getHistoryCity()
    {

        // Three-column grid with 8dp spacing in both directions. getHotCityList builds the hot
        // grid with the same settings.
        gridLayoutManager = new GridLayoutManager(this, 3);
        hotcity_rv_history.setLayoutManager(gridLayoutManager);
        spacingDecoration2 = new SpacingDecoration(Util.Companion.dip2px(this, 8f),Util.Companion.dip2px(this, 8f), true);
        hotcity_rv_history.addItemDecoration(spacingDecoration2);

        List<CityBean> historyList = CityHistoryTools.getCityHistory();
        // With no stored history, the grid shows one entry: the default city when the current
        // city's id is 0 or less, otherwise the current city.
        if(historyList == null){
            historyList = new ArrayList<>();
            if(CApplication.getCity().getId() <= 0){
                historyList.add(CApplication.createDefaultCityBean());
            }else{
                historyList.add(CApplication.getCity());
            }
        }
        // The list is reversed before display, so the last stored entry appears first. An empty
        // stored list hides the whole history section.
        if(historyList.size()>0) {
            hotcity_ll_historycity.setVisibility(View.VISIBLE);
            Collections.reverse(historyList);
        mHotCityHistoryAdapter = new HotCityAdapter(this, R.layout.item_hotcity, historyList);
        hotcity_rv_history.setAdapter(mHotCityHistoryAdapter);
        mHotCityHistoryAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                selectCity(mHotCityHistoryAdapter.getItem(position));
            }
        });
        }else {

            hotcity_ll_historycity.setVisibility(View.GONE);
        }

    }
    /**
     * 选择城市
     *
     */
    private void selectCity(CityBean cityBean) {

        // Both grids route here. The picked bean is first converted by CApplication.createCity,
        // and it becomes current only after changeCity succeeds.
        changeCity(CApplication.createCity(cityBean));
    }
    /**
     * Records the city in history, makes it current, and returns result 1 to the caller.
     */
    public void selectCityAfter(CityBean cityBean) {
        CityHistoryTools.addCityHistory(cityBean);
        CApplication.setCity(cityBean);
        Intent intent = new Intent();
        setResult(1, intent);
        finish();
    }
    /**
     * 切换城市
     * @param cityBean 城市
     */
    private void changeCity(final CityBean cityBean) {
        // The loading dialog is shown with an empty message. Both callbacks close it, so it never
        // stays open after a reply.
        Loading.show(this, "");
        Map<String, String> params = new HashMap<String, String>();
          // The id goes as a decimal string: an id of 12 is sent as "12".
          params.put("cityId", cityBean.getId() + "");
        new NR<NotifyListResultBean>(new TypeReference<NotifyListResultBean>(){}) {
            @Override
            public void success(NotifyListResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // A null result or a non-success status leaves the screen open with a toast. Only
                // success calls selectCityAfter.
                if (result == null || result.getRespStatus() != NRStatusCode.SUCCESS) {
                    Util.Companion.toastMessage(SearchCityActivity.this, "更换城市失败");
                }else{
                    selectCityAfter(cityBean);
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                // On failure the loading dialog closes with no message, and the current city stays
                // unchanged.
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_UPDATELOCATIONCITY()).params(params).method(NR.Method.POST).doWork();
    }
    /**
     * 获取热门城市
     *
     */
    public void getHotCityList(){
        // The hot grid is built only inside the success callback, so the hot section keeps its
        // layout state until a reply arrives.
        Loading.show(this, getString(R.string.loading_message));
        new NR<HotCityListBean>(new TypeReference<HotCityListBean>(){
        }) {
            @Override
            public void success(HotCityListBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    // A successful reply with a null or empty list hides the hot-city section
                    // rather than showing an empty grid.
                    if(result.getHotCityList() != null&&result.getHotCityList().size()>0){
                        hotcity_ll_hotcity.setVisibility(View.VISIBLE);
                        mHotCityList = result.getHotCityList();
                        // The shared gridLayoutManager field is overwritten here. Each grid still
                        // keeps the manager instance it was given.
                        gridLayoutManager = new GridLayoutManager(SearchCityActivity.this, 3);
                        mRecyclerView.setLayoutManager(gridLayoutManager);
                        spacingDecoration2 = new SpacingDecoration(Util.Companion.dip2px(SearchCityActivity.this, 8f),Util.Companion.dip2px(SearchCityActivity.this, 8f), true);
                        mRecyclerView.addItemDecoration(spacingDecoration2);
                        mHotCityAdapter = new HotCityAdapter(SearchCityActivity.this, R.layout.item_hotcity, mHotCityList);
                        mRecyclerView.setAdapter(mHotCityAdapter);
                        mHotCityAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                                selectCity(mHotCityAdapter.getItem(position));
                            }
                        });
                    }else{
                        hotcity_ll_hotcity.setVisibility(View.GONE);
                    }

                } else if(result != null){
                    Util.Companion.toastMsg(SearchCityActivity.this, result.getRespMsg() + "");
                }

            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                // On failure the dialog closes, and the failure string is shown as a toast.
                Util.Companion.toastMsg(SearchCityActivity.this, resultStr + "");
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_GETHOTCITYLIST()).method(NR.Method.POST).doWork();
    }



    @Override
    public void stateChange(int state) {
        // Any non-zero keyboard state from FrameLayoutView scrolls the list back to the first row
        // after the header.
        if(state != 0){
            listView.setSelectionAfterHeaderView();
        }
    }


    /**
     * 开始定位
     */
    public  void  startLocatiion()
    {
        // The label shows the in-progress text until onLocationChanged replaces it. onClick reads
        // this label to decide what a tap on the location row does.
        cityName.setText("正在定位...");
        // The client and the option are created once and reused, so a retry from onClick starts
        // the same client again.
        if(mlocationClient == null)
        {
            mlocationClient = new AMapLocationClient(this);
        }
        if(mLocationOption == null)
        {
            mLocationOption = new AMapLocationClientOption();
        }
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        // Together with setOnceLocation, each startLocation call delivers a single fix to
        // onLocationChanged.
        mLocationOption.setOnceLocationLatest(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();

    }
    //声明mlocationClient对象
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each failure branch writes the same label text, so a later tap on the location row
        // starts a new attempt instead of using cityBean.
        if(aMapLocation!=null)
        {
            //定位成功回调信息，设置相关消息

            if(aMapLocation.getErrorCode()==0)
            {
              Logger.Companion.e("yf","Longitude:"+aMapLocation.getLongitude() +" Longitude:"+aMapLocation.getLongitude());
              // cityBean is stored even when the fix has no city name. In that case the label
              // shows failure, so onClick retries rather than using this bean.
              cityBean = CApplication.createCityByAMapLocation(aMapLocation);
              if(Util.Companion.isEmpty(aMapLocation.getCity()))
              {
                  cityName.setText("定位失败");
              }
              else
              {
                  // The bean is built a second time just to read its name. The divider line is
                  // hidden only when a city name is shown.
                  cityName.setText(CApplication.createCityByAMapLocation(aMapLocation).getName() + "" );
                  dingwei_line.setVisibility(View.GONE);
              }


            }
            else
            { //定位失败
                Log.e("AmapError","location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                cityName.setText("定位失败");

            }
        }
        else
        {
            cityName.setText("定位失败");

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 with a first grant result of PERMISSION_GRANTED starts locating. A
        // denial leaves the label as it is.
        if (requestCode == 1&&grantResults.length > 0&&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
           startLocatiion();

            Logger.Companion.e("yf","权限允许了");
        }
    }


}
