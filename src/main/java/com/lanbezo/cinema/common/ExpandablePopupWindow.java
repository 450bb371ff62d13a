/*
 * Shows a single shared popup listing where a red packet applies. Given movie names, it lists them
 * as they are. Given none, it requests the cinemas for the red packet id and shows them grouped by
 * city with every group expanded. initView rebuilds the views and PopupWindow and queues a message
 * that dims the Activity window to 0.4 alpha after 400 ms. Closing restores full alpha, cancels a
 * dim still pending and replaces the static instance. While cinemas load, rl_load is shown; on a
 * failed or unsuccessful reply, rl_fail offers a reload that repeats the request.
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

public class ExpandablePopupWindow implements View.OnClickListener {

    private static ExpandablePopupWindow instance;
    private Activity context;
    private ExpandableListView expandableListView;
    private RecyclerView movieNameList;
    private View mContentView;
    private PopupWindow popupWindow;
    private TextView title;
    private ExpandableListViewAdapter adapter;
    private List<CityIncludeCinemas> cityList = new ArrayList<>();
    private String redPackageId = "";
    private View vi_guanbi;
    private RelativeLayout rl_fail;
    private Button bt_reload;
    private RelativeLayout rl_load;

    private ExpandablePopupWindow() {
    }

    public static ExpandablePopupWindow getInstance() {
        if (instance == null) {
            instance = new ExpandablePopupWindow();
        }
        return instance;
    }

    /**
     * Works on the static instance rather than the receiver, which can differ once an earlier
     * popup has closed. With a null rootView nothing is shown and the queued dim is cancelled, so
     * the window is not darkened without a popup.
     */
    public void showWindow(final Activity context, View rootView, String redPackageId, List<String> movieNameList) {
        instance = getInstance();
        if (instance.popupWindow != null && instance.popupWindow.isShowing()) {
            instance.popupWindow.dismiss();
        }
        instance.initView(context, redPackageId, movieNameList);
        if (context != null && !context.isFinishing()) {
            if (rootView != null) {
                instance.show(rootView);
            } else {
                instance.mHandler.removeMessages(0);
            }
        }

    }

    private void show(View view) {
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initView(Activity context, String redPackageId, List<String> movieNameList) {
        this.context = context;
        this.redPackageId = redPackageId;
        // A new layout is inflated on every call, so the loading, failure and list views belong to
        // this show only.
        mContentView = LayoutInflater.from(context).inflate(R.layout.pop_expandable, null);
        rl_fail = (RelativeLayout) mContentView.findViewById(R.id.rl_fail);
        bt_reload = (Button) mContentView.findViewById(R.id.bt_reload);
        rl_load = (RelativeLayout) mContentView.findViewById(R.id.rl_load);
        title = (TextView) mContentView.findViewById(R.id.title);
        vi_guanbi = mContentView.findViewById(R.id.vi_guanbi);
        this.movieNameList = (RecyclerView) mContentView.findViewById(R.id.rv_moviename_list);
        expandableListView = (ExpandableListView) mContentView.findViewById(R.id.expandableListView);
        expandableListView.setVerticalScrollBarEnabled(false);
        expandableListView.setFastScrollEnabled(false);
        // A null or empty movieNameList selects cinema mode, which fetches data. Otherwise the
        // names are shown as given and no request is made.
        if (movieNameList==null||movieNameList.size()<=0){
            title.setText("适用影院");
            this.movieNameList.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
            expandableListView.setGroupIndicator(null);
            expandableListView.setDivider(null);

            // Returning true consumes group and child taps, so the groups expanded by
            // saveStatusOpen cannot be collapsed by tapping.
            expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
            expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> true);

            //获取红包可以使用的影院列表
            getRedPackUseCinemaList();
        } else {
            title.setText("适用影片");
            this.movieNameList.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            this.movieNameList.setLayoutManager(linearLayoutManager);
            this.movieNameList.setAdapter(new MovieNameListAdapter(context, R.layout.item_movie_name_list, movieNameList));
        }

        popupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        // Not focusable and not closed by outside taps; the close view vi_guanbi goes through
        // dismiss.
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.Animationpopu);//设置PopupWindow进出动画
        // An earlier dim message is dropped before this one is queued, so only the latest show
        // dims the window, 400 ms after this call.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 400);
        // Cancels a dim still pending, so closing within 400 ms does not darken the Activity
        // afterwards, then restores full alpha.
        popupWindow.setOnDismissListener(() -> {
            if (mHandler.hasMessages(0)) {
                mHandler.removeMessages(0);
            }
            backgroundAlpha(context, 1f);
            // A fresh instance takes the static place, so the closed popup no longer keeps its Activity
            instance = new ExpandablePopupWindow();
        });

        vi_guanbi.setOnClickListener(this);
        bt_reload.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vi_guanbi:
                dismiss();
                break;

            case R.id.bt_reload:
                getRedPackUseCinemaList();
                break;
        }
    }
    public void dismiss() {
        // Skipped once the Activity is finishing. When it does close, the onDismiss listener does
        // the cleanup.
        if (popupWindow != null && popupWindow.isShowing() && context != null && !context.isFinishing()) {
            popupWindow.dismiss();
        }
    }
    /**
     * Expands every group. adapter is set only after a successful reply; before that getGroupCount
     * throws NullPointerException.
     */
    public void saveStatusOpen() {
        int childCount = adapter.getGroupCount();
        for (int i = 0; i < childCount; i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException.
     */
    public void backgroundAlpha(Context context, float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }
    private void getRedPackUseCinemaList() {

        // Also run by the reload button. Each run shows rl_load, and both callbacks hide it again.
        rl_load.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<>();
        params.put("redPacketId", "" + redPackageId);
        // Builds an NR with the endpoint from Urls, the params map and the POST method, then calls
        // doWork. success receives the parsed RedPackUseCinemaListBean.
        new NR<RedPackUseCinemaListBean>(new TypeReference<RedPackUseCinemaListBean>() {
        }) {
            @Override
            public void success(RedPackUseCinemaListBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);

                rl_load.setVisibility(View.GONE);
                Logger.Companion.e("LM", "获取红包使用列表322  " + resultStr);
                // Only a non-null result with SUCCESS status fills the list; a null result or any
                // other status falls through to the failure view.
                if (result != null) {
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        rl_fail.setVisibility(View.GONE);
                        // cityList is cleared and refilled and a new adapter is built each time,
                        // so a reload never appends to earlier results.
                        cityList.clear();
                        cityList.addAll(result.getCityIncludeCinemas());
                        ExpandablePopupWindow.this.adapter = new ExpandableListViewAdapter(ExpandablePopupWindow.this.context, ExpandablePopupWindow.this.cityList);
                        expandableListView.setAdapter(ExpandablePopupWindow.this.adapter);
                        // Must follow setAdapter, because saveStatusOpen reads the group count
                        // from the new adapter.
                        saveStatusOpen();
                        return;
                    }
                }
                rl_fail.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                rl_load.setVisibility(View.GONE);
                rl_fail.setVisibility(View.VISIBLE);
            }
        }.url(Urls.INSTANCE.getURL_GET_REDPAVKETUSECINEMALIST())
                .params(params)
                .method(NR.Method.POST)
                .doWork();

    }


    /**
     * Binds each movie name to tv_movie_name in an item_movie_name_list row.
     */
    public class MovieNameListAdapter extends CommonRecyclerAdapter<String> {

        public MovieNameListAdapter(Context context, int layoutResId, List<String> listData) {
            super(context, layoutResId, listData);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, String item, int position) {
            helper.setText(R.id.tv_movie_name, "" + item);
        }
    }

    /**
     * Message 0 dims the Activity window to 0.4 alpha. initView queues it; showWindow without a
     * rootView and onDismiss cancel it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backgroundAlpha(context, 0.4f);
        }
    };

}
