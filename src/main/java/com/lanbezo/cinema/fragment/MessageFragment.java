/*
 * Shows the logged-in user's message box as a paged list with pull-to-refresh and load-more. The
 * nested PtrDefaultHandler starts each request: a refresh resets page to 1 and a load-more keeps
 * the current page. getMessageList posts that page index; on success optPage replaces or appends
 * the adapter data and moves page forward, and on failure optPageFail steps it back or resets it.
 * Each success callback then calls setAllUnreadMessageIsReadedByUserId, which marks messages read
 * and broadcasts MainActivity.MESSAGE_STATUS. A LOGINOUT broadcast or the flag set through
 * setMessage makes the fragment refresh when it is next shown.
 */
package com.lanbezo.cinema.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseFragment;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.activity.MessageDetailsActivity;
import com.lanbezo.cinema.adapter.MessageAdapter;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.NotifycationConfig;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.MessageBean;
import com.lanbezo.cinema.model.MessageBoxBean;
import com.lanbezo.cinema.util.NoticeCenterUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView rv_message_list;
    private PtrClassicFrameLayout listLayout;
    private MessageAdapter messageAdapter;
    private PtrDefaultHandler handlers;
    /**
     * The list handed to the adapter at construction; assigning a new list to this field later
     * does not change the list the adapter was given.
     */
    private List<MessageBean> messagelist = new ArrayList<>();
    /**
     * Next page to request: optPage adds one after any page that is not the last, so a load-more
     * fetches the following page.
     */
    private int page = 1;
    private RelativeLayout rl_topper_message;
    private View vi_close;
    private TextView MessageContent;
    private BroadcastReceiver receiver;
    /**
     * Only written, when a non-type-4 message is tapped, holding it under "MessageBean".
     */
    Map<String, Object> map = new HashMap<>();
    /**
     * While true, every time the fragment becomes visible it refreshes; only setMessage changes
     * it.
     */
    private Boolean message = false;
    public static final String LOGINOUT = "LOGINOUT";
    private boolean isLoginOut = false;
    /**
     * Gates checkCanDoLoadMore; becomes false once the last page or an empty first page has
     * arrived.
     */
    private boolean isLoadMore = true;
    private LinearLayout no_data;

    @Override
    protected void initView() {
        rv_message_list = (RecyclerView) getView(R.id.rv_message_list);
        rl_topper_message = (RelativeLayout) getView(R.id.rl_topper_message);
        MessageContent = (TextView) getView(R.id.tv_tv_message_content);
        vi_close = (View) getView(R.id.vi_close);
        listLayout = (PtrClassicFrameLayout) getView(R.id.list_layout);
        no_data = (LinearLayout) getView(R.id.no_data);
        handlers = new PtrDefaultHandler();
        listLayout.setPtrHandler(handlers);
        // Resistance 1.7, a pull of 1.2 times the header height triggers refresh, the header
        // closes over 500 ms, refresh starts on release rather than mid-pull, and the header stays
        // open while loading.
        listLayout.setResistance(1.7f);
        listLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        listLayout.setDurationToClose(500);
        listLayout.setPullToRefresh(false);
        listLayout.setKeepHeaderWhenRefresh(true);

        messageAdapter = new MessageAdapter(getContext(), R.layout.item_message_list, messagelist);
        rv_message_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_message_list.setNestedScrollingEnabled(false);
        rv_message_list.setAdapter(messageAdapter);
        vi_close.setOnClickListener(this);

        messageAdapter.setIsXRecyclerView(false);
        messageAdapter.setOnItemClickListenerWithData(new CommonRecyclerAdapter.OnItemClickListenerWithData<MessageBean>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, MessageBean data, int pos) {
                // Type 4 opens MessageDetailsActivity with the share data; any other type is
                // routed by jump type and URL, with ids passed as strings (cinema id 12 becomes
                // "12").
                if (data.getMessageType() == 4){
                    Intent intent = new Intent(getActivity(),MessageDetailsActivity.class);
                    intent.putExtra("ShareDataBean",data.getShareData());
                    startActivity(intent);
                }else {
                    map.put("MessageBean", data);
                    Map<String,String> params=new HashMap<>();
                    params.put(NotifycationConfig.ParamsKey.CINEMAID.getValue(),data.getCinemaId()+"");
                    params.put(NotifycationConfig.ParamsKey.MOVIEID.getValue(),data.getMovieId()+"");
                    params.put(NotifycationConfig.ParamsKey.ORDERID.getValue(),data.getOrderId()+"");
                    NoticeCenterUtil.optJumpType(getActivity(),(int)data.getJumpUrlType(),data.getJumpUrl(),params);
                }
            }
        });

        // Registered with the host activity for LOGINOUT below and unregistered in onDestroy.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Sets the flag first so the next onHiddenChanged(false) reloads the list
                    // after clearing it.
                    isLoginOut = true;
                    messageAdapter.clear();
                    showNoData();
                }
            };
        }
        getActivity().registerReceiver(receiver, new IntentFilter(LOGINOUT));
    }

    @Override
    protected void initData() {
        // The first load waits 500 ms and goes through autoRefresh, so it runs onRefreshBegin and
        // starts from page 1.
        listLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                listLayout.autoRefresh();
            }
        }, 500);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // isLoginOut is cleared whether or not it caused the refresh, so one logout forces
            // exactly one reload.
            if (message||isLoginOut) {
                listLayout.autoRefresh();
            }
            isLoginOut = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Uses getActivity() to unregister, so the fragment must still be attached when this runs.
        messageAdapter.release();
        if(receiver != null){
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    public class PtrDefaultHandler extends PtrDefaultHandler2 {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // With items present the RecyclerView is tested instead of the content view, so a pull
            // refreshes only when the list is at its top.
            if (messageAdapter.getItemCount() > 0) {
                return super.checkCanDoRefresh(frame, rv_message_list, header);
            }
            return super.checkCanDoRefresh(frame, content, header);
        }

        @Override
        public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
            // Returns false outright once paging has ended; otherwise the default check decides
            // whether the list is at its bottom.
            if (isLoadMore) {
                return super.checkCanDoLoadMore(frame, rv_message_list, footer);
            }
            return isLoadMore;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (messageAdapter.getItemCount() > 0) {
                rv_message_list.scrollToPosition(0);
            }
            // Reset before the request so optPage treats the response as page 1 and clears the
            // adapter.
            page = 1;
            getMessageList();
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // page is not changed here, because optPage already advanced it after the previous
            // page.
            getMessageList();
        }
    }

    /**
     * 获取消息盒子的消息列表
     */
    private void getMessageList() {
        if (CApplication.isLogined()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pageIndex", page + "");
            new NR<MessageBoxBean>(new TypeReference<MessageBoxBean>() {
            }) {
                @Override
                public void success(MessageBoxBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    // The refresh indicator is closed before the result is checked, so any
                    // response closes the header or footer.
                    listLayout.refreshComplete();
                    Logger.Companion.e("LM", "获取消息盒子的消息列表 " + resultStr);
                    Loading.close();
                    // Only a successful status reaches optPage, but the mark-as-read call below
                    // runs on every success callback.
                    if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                        messagelist = result.getMessageList().getData();
                        optPage(result);
                    }
                    setAllUnreadMessageIsReadedByUserId();
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                    optPageFail();
                    listLayout.refreshComplete();
                }
            }.url(Urls.INSTANCE.getURL_LISTMESSAGEBOXBYUSERID()).params(params).method(NR.Method.POST).doWork();
        } else {
            // When logged out the indicator is still closed so the header does not stay open.
            listLayout.refreshComplete();
        }
    }

    /**
     * 设置该用户未读消息为已读
     */
    private void setAllUnreadMessageIsReadedByUserId() {
        // Sends no parameters; its success broadcast lets the main screen update its unread state.
        if (CApplication.isLogined()) {
            new NR<JSONObject>(new TypeReference<JSONObject>() {
            }) {
                @Override
                public void success(JSONObject result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Logger.Companion.e("LM", "设置消息为已读 " + resultStr);
                    Loading.close();
                    Intent intent = new Intent();
                    intent.setAction(MainActivity.MESSAGE_STATUS);
                    getContext().sendBroadcast(intent);
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                }
            }.url(Urls.INSTANCE.getURL_ALLUNREADMESSAGEISREADBYUSERID()).method(NR.Method.POST).doWork();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.layout_activity_message;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Example with pageTotal 3: page 1 fills the adapter and page becomes 2; page 3 is appended,
     * isLoadMore turns false and page stays 3. An empty page with rows already shown steps page
     * back by one, e.g. 3 to 2.
     */
    private void optPage(MessageBoxBean result) {
        if (page == 1) {
            messageAdapter.clear();
        }
        List<MessageBean> beans = null;
        // The only caller passes a non-null result, but null is still handled here.
        if (result != null) {
            beans = result.getMessageList().getData();
        }
        if (result == null || beans == null || beans.size() == 0) {
            if (messageAdapter.getItemCount() == 0) {
                page = 1;
                showNoData();
                isLoadMore = false;
            } else {
                page--;
                if(result!=null){
                    showData();
                }
            }
        } else {
            showData();
            if (page == 1) {
                messageAdapter.setData(beans);
            } else {
                messageAdapter.addAll(beans);
            }
            if (page >= result.getMessageList().getPageTotal()) {
                isLoadMore = false;
            } else {
                isLoadMore = true;
                page++;
            }
        }
    }

    /**
     * With rows shown, page steps back (3 to 2) and the list stays visible; with none, paging
     * restarts at 1.
     */
    private void optPageFail() {
        if (messageAdapter.getItemCount() == 0) {
            page = 1;
        } else {
            page--;
            showData();
        }
    }

    public void showNoData() {
        rv_message_list.setVisibility(View.GONE);
        no_data.setVisibility(View.VISIBLE);
    }

    public void showData() {
        rv_message_list.setVisibility(View.VISIBLE);
        no_data.setVisibility(View.GONE);
    }

    /**
     * Read by onHiddenChanged to decide whether to reload.
     */
    public Boolean getMessage() {
        return message;
    }

    public void setMessage(Boolean message) {
        this.message = message;
    }
}
