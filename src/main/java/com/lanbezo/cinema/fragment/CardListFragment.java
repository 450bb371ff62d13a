/*
 * Shows the user's card pack as a pull-to-refresh list in one of two modes chosen by currentIsNew.
 * Current items come from getCardPackList. In the other mode, refund orders are loaded first and
 * the orderType 2 items are appended to the same tempList. Each response is reparsed from its raw
 * JSON, where dataType 1 entries become order beans and dataType 4 entries become goods beans, and
 * onItemClick opens the detail screen for either. Taking a goods item asks for a code through
 * InputCodeView, and taking a voucher asks for confirmation in a dialog; both end in exchangeGood,
 * which reloads the list on success.
 */
package com.lanbezo.cinema.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Activity.CardsActivity;
import com.lanbezo.cinema.Activity.OrderCardInfoActivity;
import com.lanbezo.cinema.Activity.OrderCardInfoGoodActivity;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.OrderCardListAdapter;
import com.lanbezo.cinema.adapter.TabPagerCardAdapter;
import com.lanbezo.cinema.common.CustomDialog;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CardGoodInfoBean;
import com.lanbezo.cinema.model.CardOrderInfoBean;
import com.lanbezo.cinema.model.CardPackLisBean;
import com.lanbezo.cinema.model.CardPackListItemBean;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.InputCodeView;
import com.lanbezo.cinema.view.PullToRefreshLayout;
import com.lanbezo.cinema.view.PullableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListFragment extends Fragment implements AdapterView.OnItemClickListener, InputCodeView.IDone,
        OrderCardListAdapter.OnTakeClick, TabPagerCardAdapter.OptGetData {
    public static String TAG = "";
    /**
     * Consumes the first visible hint, since onCreateView already loads data; only later
     * becomes-visible events trigger a reload.
     */
    boolean isInit = true;
    private PullToRefreshLayout list_layout;
    private View nodata;
    private PullableListView orderListview;
    private OrderCardListAdapter orderCardListAdapter;

    private View not_pay_layout_layout;
    /**
     * True until the first list or refund response arrives; that first one skips refreshFinish,
     * and every later one calls it to end the pull-to-refresh animation.
     */
    private boolean isInitData = true;

    /**
     * Kept so take(CardGoodInfoBean) can later find the order_card_root view that hosts the code
     * entry panel.
     */
    private View mView;
    /**
     * Goods order id set by take(CardGoodInfoBean); exchangeGood reads it when actionDone delivers
     * only the entered code.
     */
    private String goodId;
    /**
     * True selects current items (orderType 1); false selects refund orders followed by orderType
     * 2 items.
     */
    private boolean currentIsNew = true;
    /**
     * Shared between getRefoundOrder and getData: getData recreates it only in current mode, so in
     * the other mode the refund entries stay and getData appends after them.
     */
    private List<CardPackListItemBean> tempList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_orderlist, container, false);
        list_layout = (PullToRefreshLayout) mView.findViewById(R.id.list_layout);
        list_layout.setOnRefreshListener(new MyListener());
        orderListview = (PullableListView) mView.findViewById(R.id.lv_order_card_list);
        not_pay_layout_layout = inflater.inflate(R.layout.ordercard_list_notpay, null);
        nodata = mView.findViewById(R.id.nodata);
        orderCardListAdapter = new OrderCardListAdapter(getActivity());
        orderListview.setAdapter(orderCardListAdapter);
        orderListview.setOnItemClickListener(this);
        orderCardListAdapter.setOnTakeClick(this);
        initData();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);//setUserVisibleHint()用于设置该Fragment是显是隐的状态，当调用该方法时系统会自动回调该方法
        if (isVisibleToUser) {
            if (isInit) {
                isInit = false;
            } else {
                initData();
            }
        }
    }

    /**
     * Shows the empty placeholder instead of the list when the result is null (a failed request)
     * or its commonList is null or empty. getData calls this only after replacing commonList with
     * the parsed items.
     */
    private void optDataView(CardPackLisBean result) {
        if (result == null) {
            nodata.setVisibility(View.VISIBLE);
            list_layout.setVisibility(View.GONE);
        } else if (result.getCommonList() == null || result.getCommonList().size() == 0) {
            nodata.setVisibility(View.VISIBLE);
            list_layout.setVisibility(View.GONE);
        } else {
            nodata.setVisibility(View.GONE);
            list_layout.setVisibility(View.VISIBLE);
            if (result.getNotPayOrderDetail() != null) {
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The dataType decides both the cast of getObj() and the target screen. Type 1 holds a
        // CardOrderInfoBean and sends its id and total price. Type 4 holds a CardGoodInfoBean and
        // sends its goods order id. Any other type does nothing.
        CardPackListItemBean bean = (CardPackListItemBean) parent.getAdapter().getItem(position);
        if (bean.getDataType() == 1) {
            Intent intent = new Intent(getActivity(), OrderCardInfoActivity.class);
            CardOrderInfoBean info = (CardOrderInfoBean) bean.getObj();
            intent.putExtra("orderId", info.getOrderId());
            intent.putExtra("dataType", 1);
            intent.putExtra("price", info.getTotalPrice());
            startActivity(intent);
        } else if (bean.getDataType() == 4) {
            Intent intent = new Intent(getActivity(), OrderCardInfoGoodActivity.class);
            intent.putExtra("orderId", ((CardGoodInfoBean) bean.getObj()).getGoodsOrderId());
            intent.putExtra("dataType", 4);
            startActivity(intent);
        }
    }


    //验证取货码回调
    @Override
    public void actionDone(String result) {
        // The string is the user's code, so isHaveCode is true and the goods id comes from goodId.
        exchangeGood(result, true);
    }

    //领取某个商品
    @Override
    public void take(CardGoodInfoBean bean) {
        goodId = bean.getGoodsOrderId();
        InputCodeView inputCodeView = new InputCodeView(getActivity());
        inputCodeView.setRootView(mView.findViewById(R.id.order_card_root), this);
        inputCodeView.showCodeView(inputCodeView);
    }

    //领取某个兑换券
    @Override
    public void take(final String goodIds) {
        // Once the user confirms and the network check passes, the argument is sent as
        // subGoodsOrderId without any user code.
        CustomDialog.Builder builder = new CustomDialog.Builder(
                getActivity());
        builder.setMessage("确定领取?");
        builder.setTitle("");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (Util.isNetAvaliable(getActivity())) {
                    exchangeGood(goodIds, false);
                } else {
                    Util.toastMsg(getActivity(), R.string.net_error);
                }
            }

        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final CustomDialog dialog = builder.create();
        // Full display width, bottom gravity and a fully transparent window background make the
        // dialog sit along the bottom edge of the screen.
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.width = d.getWidth();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));// 设置弹出框窗体显示透明

        dialog.show();
    }


    /**
     * 领取某个商品(“领取”点击事件处理)
     */
    private void exchangeGood(String code, boolean isHaveCode) {
        // With a code, subGoodsOrderId is the stored goodId and userCode is the code; for example,
        // code "123456" after taking goods "G1" sends subGoodsOrderId=G1 and userCode=123456.
        // Without a code, the argument itself is sent as subGoodsOrderId.
        Loading.show(getActivity(), "操作中,请稍后...");
        Map<String, String> params = new HashMap<>();
        if (!isHaveCode) {
            params.put("subGoodsOrderId", code);
        } else {
            params.put("subGoodsOrderId", goodId);
        }
        if (isHaveCode) {
            params.put("userCode", code);
        }

        new NR<NRResult>(
                new TypeReference<NRResult>() {
                }) {
            @Override
            public void success(NRResult result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // A success status reloads the list in the current mode, and the server message is
                // toasted either way; a null result only closes the loading indicator.
                if (result != null) {
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        initData();
                    }
                    Util.toastMsg(getActivity(), "" + result.getRespMsg());
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }

        }.url("https://api.cinema.example:10080/api/cardPack/exchangeGoods").params(params).method(NR.Method.POST)
                .doWork();

    }


    /**
     * Runs only when currentIsNew is false. On success it fills a fresh tempList with refund
     * entries and then chains into getData, which appends the orderType 2 items and renders the
     * combined list.
     */
    private void getRefoundOrder() {
        Loading.show(getActivity(), "正在加载数据");

        Map<String, Object> params = new HashMap<>();
        new NR<CardPackLisBean>(
                new TypeReference<CardPackLisBean>() {

                }) {

            @Override
            public void success(CardPackLisBean result, String resultStr,
                                int tag) {

                super.success(result, resultStr, tag);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    tempList = new ArrayList<CardPackListItemBean>();
                    try {
                        // The typed result supplies only the status and the emptiness check. The
                        // entries are rebuilt from the raw response because each element keeps its
                        // payload under a key that depends on dataType.
                        JSONObject obj = new JSONObject(resultStr);
                        if (!Util.isEmpty(result.getCommonList())) {
                            JSONArray arr = obj.getJSONArray("commonList");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject json = arr.getJSONObject(i);
                                CardPackListItemBean itemBean = new CardPackListItemBean();
                                // For example, {dataType:4, past:true, goodsInfo:{...}} becomes a
                                // type 4 item with past set and a CardGoodInfoBean parsed from
                                // goodsInfo. Elements whose dataType is neither 1 nor 4 are
                                // dropped.
                                if (json.optInt("dataType") == 1) {
                                    String s = json.optString("orderInfo");
                                    CardOrderInfoBean cardOrderInfoBean = JSON.parseObject(s, CardOrderInfoBean.class);
                                    itemBean.setDataType(1);
                                    itemBean.setPast(json.optBoolean("past"));
                                    itemBean.setObj(cardOrderInfoBean);
                                    tempList.add(itemBean);

                                } else if (json.optInt("dataType") == 4) {
                                    String s = json.optString("goodsInfo");
                                    CardGoodInfoBean cardOrderInfoBean = JSON.parseObject(s, CardGoodInfoBean.class);
                                    itemBean.setDataType(4);
                                    itemBean.setPast(json.optBoolean("past"));
                                    itemBean.setObj(cardOrderInfoBean);
                                    tempList.add(itemBean);

                                }
                            }
                        }
                        getData();
                        Loading.close();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Util.toastMsg(getActivity(), result.getRespMsg());
                }
                if (isInitData) {
                    isInitData = false;
                } else {
                    list_layout.refreshFinish(0);
                }

            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                // A failed request shows the empty placeholder and, except on the first load, ends
                // the refresh animation.
                optDataView(null);
                Loading.close();
                if (isInitData) {
                    isInitData = false;
                } else {
                    list_layout.refreshFinish(0);
                }
            }
        }.url("http://api.cinema.example:10080/api/cardPack/getRefundOrders").params(params)
                .method(NR.Method.POST).doWork();
    }


    /**
     * Requests entries for the mode in currentIsNew, with orderType sent as a string, and asks for
     * gifts and goods but not red packets.
     */
    private void getData() {
        Loading.show(getActivity(), "正在加载数据");

        Map<String, Object> params = new HashMap<>();
        //orderType  1、当前，2、失效
        params.put("orderType", "" + (currentIsNew ? 1 : 2));
        params.put("includeGift", true);
        params.put("includeGoods", true);
        params.put("notIncludeRedPacket", true);
        new NR<CardPackLisBean>(
                new TypeReference<CardPackLisBean>() {

                }) {

            @Override
            public void success(CardPackLisBean result, String resultStr,
                                int tag) {

                super.success(result, resultStr, tag);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    // In the other mode the list is kept, so these items follow the refund entries
                    // that getRefoundOrder placed there.
                    if (currentIsNew) {
                        tempList = new ArrayList<CardPackListItemBean>();
                    }
                    try {
                        JSONObject obj = new JSONObject(resultStr);
                        if (!Util.isEmpty(result.getCommonList())) {
                            JSONArray arr = obj.getJSONArray("commonList");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject json = arr.getJSONObject(i);
                                CardPackListItemBean itemBean = new CardPackListItemBean();
                                if (json.optInt("dataType") == 1) {
                                    String s = json.optString("orderInfo");
                                    CardOrderInfoBean cardOrderInfoBean = JSON.parseObject(s, CardOrderInfoBean.class);
                                    itemBean.setDataType(1);
                                    itemBean.setPast(json.optBoolean("past"));
                                    itemBean.setObj(cardOrderInfoBean);
                                    tempList.add(itemBean);

                                } else if (json.optInt("dataType") == 4) {
                                    String s = json.optString("goodsInfo");
                                    CardGoodInfoBean cardOrderInfoBean = JSON.parseObject(s, CardGoodInfoBean.class);
                                    itemBean.setDataType(4);
                                    itemBean.setPast(json.optBoolean("past"));
                                    itemBean.setObj(cardOrderInfoBean);
                                    tempList.add(itemBean);

                                }

                            }
                        }
                        // The parsed list replaces the typed commonList, so optDataView and the
                        // adapter see only the kept type 1 and type 4 entries. The adapter is
                        // updated only when that list is non-empty.
                        result.setCommonList(tempList);
                        optDataView(result);
                        if (result.getCommonList() != null && result.getCommonList().size() != 0) {
                            orderCardListAdapter.setData(result.getCommonList());
                        }


                        // If the response carries an unpaid order, it is handed to the host
                        // activity for display.
                        if (result.getNotPayOrderDetail() != null) {
                            showUnPayView(result.getNotPayOrderDetail());
                        }
                        Loading.close();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Util.toastMsg(getActivity(), result.getRespMsg());
                }
                if (isInitData) {
                    isInitData = false;
                } else {
                    list_layout.refreshFinish(0);
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                optDataView(null);
                Loading.close();
                if (isInitData) {
                    isInitData = false;
                } else {
                    list_layout.refreshFinish(0);
                }
            }
        }.url("http://api.cinema.example:10080/api/cardPack/getCardPackList").params(params)
                .method(NR.Method.POST).doWork();
    }


    /**
     * Pull-down reloads the current mode; load-more does nothing.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            initData();

        }

        @Override
        public void onLoadMore(
                PullToRefreshLayout pullToRefreshLayout) {

        }

    }


    /**
     * Single reload entry point; the non-current path goes through getRefoundOrder, which itself
     * ends in getData.
     */
    private void initData() {
        if (!currentIsNew) {
            getRefoundOrder();
        } else {
            getData();
        }

    }


    /**
     * Requires the host to be a CardsActivity; any other host makes this cast throw
     * ClassCastException.
     */
    private void showUnPayView(UnPayOrderInfoBean result) {
        ((CardsActivity) getActivity()).showUnPayOrder(result);
    }


    @Override
    public void getData(boolean isNew) {
        currentIsNew = isNew;
        initData();
    }

    @Override
    public boolean getCurrentIsNew() {
        return currentIsNew;
    }
}
