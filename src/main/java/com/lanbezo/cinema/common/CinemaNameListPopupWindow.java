/*
 * Shows a shared popup listing where a pass can be used. If it is given a non-empty list of film
 * names, it shows them in a plain list. Otherwise it POSTs tongPiaoId to the server and shows the
 * returned cinemas grouped by city, with every group kept open. Each showWindow call closes the
 * current window and rebuilds everything in initView. Initially a loading panel is shown; if the
 * request fails, a failure panel with a reload button takes its place. mHandler dims the activity
 * window 400 ms after setup, and the dismiss listener cancels that dimming and restores full
 * brightness.
 */
package com.lanbezo.cinema.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.ExpandableListViewAdapter;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CityIncludeCinemas;
import com.lanbezo.cinema.model.RedPackUseCinemaListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * popwindow实现类
 */
public class CinemaNameListPopupWindow implements View.OnClickListener {
    private PopupWindow popupWindow;
    /**
     * 单例
     */
    private CinemaNameListPopupWindow() {

    }

    private static CinemaNameListPopupWindow instance;
    private View vi_guanbi;
    private View mContentView;
    private RecyclerView movieNameList;
    private ExpandableListView expandableListView;
    private ExpandableListViewAdapter adapter;
    private Activity context;
    /**
     * Kept across loads. Each successful fetch clears and refills it, then passes it to a new
     * adapter.
     */
    private List<CityIncludeCinemas> cityList = new ArrayList<>();
    /**
     * Sent as "" + tongPiaoId, so a null id goes to the server as the text "null".
     */
    private String tongPiaoId = "";
    private RelativeLayout rl_fail, rl_load;
    private TextView title;
    private Button bt_reload;

    public static CinemaNameListPopupWindow getInstance() {
        if (instance == null) {
            instance = new CinemaNameListPopupWindow();
        }
        return instance;
    }


    /**
     * movieNameList decides the mode. There is no check on the activity before initView, so the
     * cinema request and the delayed dimming start even if the popup is never shown.
     */
    public void showWindow(Activity context, View rootView, String tongPiaoId, List<String> movieNameList) {
        instance = getInstance();
        if (instance.popupWindow != null) {
            if (instance.popupWindow.isShowing()) {
                instance.popupWindow.dismiss();
            }
        }

        instance.initView(context, tongPiaoId, movieNameList);
        if (context != null && !context.isFinishing()) {
            if (rootView != null) {
                instance.show(rootView);
            }

        }
    }

    /**
     * 弹框效果展示
     */
    private void show(View view) {
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 控件设置效果
     */
    private void initView(Activity context, String tongPiaoId, List<String> movieList) {
        this.context = context;
        this.tongPiaoId = tongPiaoId;
        mContentView = LayoutInflater.from(context).inflate(
                R.layout.pop_expandable, null);

        rl_fail = (RelativeLayout) mContentView.findViewById(R.id.rl_fail);
        bt_reload = (Button) mContentView.findViewById(R.id.bt_reload);
        rl_load = (RelativeLayout) mContentView.findViewById(R.id.rl_load);
        title = (TextView) mContentView.findViewById(R.id.title);
        vi_guanbi = (View) mContentView.findViewById(R.id.vi_guanbi);
        movieNameList = (RecyclerView) mContentView.findViewById(R.id.rv_moviename_list);
        expandableListView = (ExpandableListView) mContentView
                .findViewById(R.id.expandableListView);
        expandableListView.setVerticalScrollBarEnabled(false);
        expandableListView.setFastScrollEnabled(false);

        // For example, a list of ["A"] gives the film title and film list with no request. A null
        // or empty list gives the cinema title and starts the fetch.
        if (movieList != null && movieList.size() > 0) {
            title.setText("适用影片");
            movieNameList.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            movieNameList.setLayoutManager(linearLayoutManager);
            movieNameList.setAdapter(new MovieNameListAdapter(context, R.layout.item_movie_name_list, movieList));

        } else {
            title.setText("适用影院");
            movieNameList.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            expandableListView.setGroupIndicator(null);
            expandableListView.setDivider(null);
            // Returning true marks group clicks as handled, so taps neither collapse nor expand
            // groups. The groups stay as saveStatusOpen left them.
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                    return true;
                }
            });


            // Child taps are also consumed, and nothing else happens.
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                    return true;
                }
            });
            // The request starts before the PopupWindow exists. Its callbacks touch only views
            // inside mContentView.
            getTongPiaoUseCinemaList();
        }


        // 设置整个popupWindow的大小
        popupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置为false点击别的地方popup不会消失
        popupWindow.setOutsideTouchable(false);
        // Because the popup is not focusable, it does not take key focus. Key presses such as Back
        // go to the activity, not the popup.
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.Animationpopu);
        // 延迟调暗背景
        mHandler.removeMessages(0);
        // Any dimming queued by an earlier showWindow is removed first, so only one is pending at
        // a time.
        mHandler.sendEmptyMessageDelayed(0, 400);
        // If the popup closes within 400 ms, the pending dim is cancelled so the window does not
        // darken afterwards. Full alpha is then restored through the context passed to initView.
        popupWindow.setOnDismissListener(() -> {
            if (mHandler.hasMessages(0))
                mHandler.removeMessages(0);
            backgroundAlpha(context, 1);
        });

        vi_guanbi.setOnClickListener(this);
        bt_reload.setOnClickListener(this);
    }

    /**
     * Bound to the looper of the thread that created the instance. Any message it receives dims
     * the latest activity window to 0.4.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backgroundAlpha(context, 0.4f);
        }
    };


    /**
     * vi_guanbi closes the popup, and bt_reload repeats the cinema request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vi_guanbi:
                dismiss();
                break;
            case R.id.bt_reload:
                getTongPiaoUseCinemaList();
                break;
        }

    }

    /**
     * The window closes straight away, and the dismiss listener then restores the background.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 保持展开
     */
    public void saveStatusOpen() {
        // The adapter stays null until a load succeeds, so this may only be called after a
        // successful fetch. It expands every group once the new adapter is in place.
        int childCount = adapter.getGroupCount();
        for (int i = 0; i < childCount; i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * The context must be an Activity, or the cast fails. An alpha of 0.4 dims the window and 1
     * restores it.
     */
    public void backgroundAlpha(Context context, float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    private void getTongPiaoUseCinemaList() {
        rl_load.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("tongPiaoId", "" + tongPiaoId);
        // The TypeReference makes NR parse the response into a RedPackUseCinemaListBean. The
        // chained calls set the endpoint, the body and the POST method, and doWork sends the
        // request.
        new NR<RedPackUseCinemaListBean>(new TypeReference<RedPackUseCinemaListBean>() {

        }) {
            @Override
            public void success(RedPackUseCinemaListBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                rl_load.setVisibility(View.GONE);
                Logger.Companion.e("LM", "获取通票可用的影院列表  " + resultStr);
                // Only a non-null result whose status is SUCCESS counts. Any other status shows
                // the failure panel and leaves the previous list and adapter in place.
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    rl_fail.setVisibility(View.GONE);
                    cityList.clear();
                    cityList.addAll(result.getCityIncludeCinemas());
                    // A new adapter is made for every successful load, and then every group is
                    // expanded.
                    adapter = new ExpandableListViewAdapter(CinemaNameListPopupWindow.this.context, cityList);
                    expandableListView.setAdapter(adapter);
                    saveStatusOpen();
                } else {
                    rl_fail.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void fail(String resultStr, long tag) {
                // On a failed request, the loading panel gives way to the failure panel, whose
                // reload button calls this method again.
                super.fail(resultStr, tag);
                rl_load.setVisibility(View.GONE);
                rl_fail.setVisibility(View.VISIBLE);
            }
        }
                .url(Urls.INSTANCE.getURL_GETTONGPIAOUSECINEMALIST())
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    public class MovieNameListAdapter extends CommonRecyclerAdapter<String> {

        public MovieNameListAdapter(Context context, int layoutResId, List<String> list) {
            super(context, layoutResId, list);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, String item, int position) {
            // The "" + item form shows a null name as the text "null".
            helper.setText(R.id.tv_movie_name, "" + item);
        }
    }


}
