/*
 * Confirms the purchase of a membership card passed in through the intent, optionally discounted
 * by red packets. initData fills the card details and asks the server for the red packets valid
 * for this card. The red packet row opens RedPacketSelectActivity, and onActivityResult takes the
 * returned selection into showRedPacketContent. That method rebuilds the packet rows, the ids sent
 * with the order, and the payable total. Submitting calls buyVip, which creates the order and
 * opens PayMethodActivity with the order id and the displayed total. The page registers itself
 * with CApplication in initView and unregisters in onDestroy.
 */
package com.lanbezo.cinema.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.BuyVipBean;
import com.lanbezo.cinema.model.CinemaCardListBean;
import com.lanbezo.cinema.model.RedPacketBean;
import com.lanbezo.cinema.model.RedPacketListBean;
import com.lanbezo.cinema.order.RedPacketSelectActivity;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.ScrollLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class VipOrderConfirmActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private LinearLayout ll_vip_redpacket_content;
    private LinearLayout ll_vip_order_confirm_redpacket;
    private TextView vipCardName,vipCardInfo,vipCardAddress;
    private TextView vipCardPrice,vipCardLength;
    private TextView orderTotalAmount,vipTotalAmount,redPacketNum;
    private TextView tagInfo;
    //图形下面的钱的显示
    private ScrollLayout scrollLayout;
    //实际支付的钱是负数
    private boolean isBelowZero =false;
    private Button submit;
    /**
     * Set in initView, so getInstance returns the activity that last ran initView, or null before
     * any has.
     */
    private static VipOrderConfirmActivity instance;

    private double vipPrice = 0.0;
    private long cinemaCardId = 0L;//会员卡ID
    private long clickItemId = -1L;//会员卡的版本号ID

    /**
     * This holds every packet offered for the card. The server reply replaces it, and so does the
     * list returned from the selection screen, which may be null.
     */
    private List<RedPacketBean> redPacketList = new ArrayList<>();
    /**
     * This holds the packets currently chosen, and it is passed back to the selection screen so
     * the earlier choice is preset.
     */
    private List<RedPacketBean> selectRedPacketData = new ArrayList<>();
    /**
     * These are the ids of the chosen packets, rebuilt on each selection and sent as redPacketIds
     * when the order is created.
     */
    private JSONArray redPacketArray = new JSONArray();//下单使用的

    private CinemaCardListBean cinemaCardListBean;

    /**
     * This relies on initView having bound the text views. When the intent has no card bean
     * nothing is filled, and submit does nothing. Any exception while filling is only printed,
     * which leaves the remaining fields unset.
     */
    @Override
    public void initData() {
        cinemaCardListBean = (CinemaCardListBean) getIntent().getSerializableExtra("cinemaCardListBean");
        try{
            if (cinemaCardListBean!=null){
                vipCardPrice.setText("¥"+ Util.changeF2Y(cinemaCardListBean.getPrice()));
                vipCardLength.setText("有效期"+cinemaCardListBean.getValidDayCount()+"天");
                vipCardAddress.setText(CApplication.cinemaCardBean.getCinema().getCinemaName());
                vipTotalAmount.setText("¥"+Util.changeF2Y(cinemaCardListBean.getPrice()));
                vipCardName.setText(""+cinemaCardListBean.getCardName());
                vipCardInfo.setText(""+cinemaCardListBean.getMemo());
                orderTotalAmount.setText("¥"+Util.changeF2Y(cinemaCardListBean.getPrice()));
                cinemaCardId = cinemaCardListBean.getCardId();//会员卡ID
                clickItemId = cinemaCardListBean.getCinemaCardItemId();//会员卡的版本号ID
                vipPrice = cinemaCardListBean.getPrice();
                // The red packet lookup starts only after clickItemId is set, because the request
                // sends it.
                getRedPacketInfo();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        instance = this;
        CApplication.getInstance().putThisPage(this);
        back = (ImageView) getView(R.id.iv_vip_order_confirm_back);
        ll_vip_redpacket_content = (LinearLayout) getView(R.id.ll_vip_redpacket_content);
        ll_vip_order_confirm_redpacket = (LinearLayout) getView(R.id.ll_vip_order_confirm_redpacket);
        submit = (Button) getView(R.id.vip_order_submit);

        vipCardName = (TextView) getView(R.id.view_vip_card_name);
        vipCardInfo = (TextView) getView(R.id.view_vip_card_info);
        vipCardPrice = (TextView) getView(R.id.view_vip_card_price);
        vipCardAddress = (TextView) getView(R.id.view_vip_card_address);
        vipCardLength = (TextView) getView(R.id.view_vip_card_length);
        vipTotalAmount = (TextView) getView(R.id.tv_vip_totalamount);

        orderTotalAmount = (TextView) getView(R.id.tv_vip_order_totalamount);
        redPacketNum = (TextView) getView(R.id.tv_vip_order_confirm_redpacket_num);
        tagInfo = (TextView) getView(R.id.tv_order_tip);
        scrollLayout = (ScrollLayout) getView(R.id.scroll_layout_vip_order);

        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        ll_vip_order_confirm_redpacket.setOnClickListener(this);
    }
    /**
     * This can return an activity that has already finished.
     */
    public static VipOrderConfirmActivity getInstance(){
        return instance;
    }

    @Override
    public int getContentView() {
        return R.layout.layout_activity_vip_order_confirm;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_vip_order_confirm_back:
                finish();
                break;
            // The extras describe a card-only order: no tickets or goods, one order, the isVip
            // flag, and the card price. They also carry the current below-zero state, so the
            // selection screen can judge further picks. Request code 2 is not checked on return,
            // and only the result code is.
            case R.id.ll_vip_order_confirm_redpacket:
                Intent packetIntent = new Intent(this, RedPacketSelectActivity.class);
                packetIntent.putExtra("redPacketList", (Serializable) redPacketList);
                packetIntent.putExtra("selectRedPacket", (Serializable) selectRedPacketData);
                packetIntent.putExtra("cinemaCardId",cinemaCardId);
                packetIntent.putExtra("ticketsNum",0);
                packetIntent.putExtra("goodNum",0);
                packetIntent.putExtra("orderNum",1);
                packetIntent.putExtra("isVip",true);
                packetIntent.putExtra("isBelowZero",isBelowZero);
                packetIntent.putExtra("vipPrice",vipPrice);
                startActivityForResult(packetIntent,2);
                break;
            case R.id.vip_order_submit:
                 // Submitting is refused with a toast when there is no network. It also does
                 // nothing when no card bean was passed.
                 if (Util.isNetAvaliable(this)) {
                    if(cinemaCardListBean!=null){
                        buyVip(cinemaCardListBean.getCinemaId(),cinemaCardListBean.getCinemaCardItemId(),cinemaCardListBean.getPrice() );
                    }
                 }else{
                     Util.toastMsg(this,R.string.net_error);
                 }
                break;
        }
    }
    /**
     * 付款按钮
     */
    private void buyVip(long cinemaId,long clickItemId,double price) {
        // The loading dialog is closed in both callbacks, so every path out of the request
        // dismisses it.
        Loading.show(this, "数据加载中,请稍后...");
        Map<String, Object> params = new HashMap<>();
        params.put("cinemaId", cinemaId);
        params.put("cinemaCardItemId", clickItemId);
        params.put("supplierId", 1);
        // The current redPacketArray is sent, so the ids reflect the last selection, or none if
        // nothing was picked.
        params.put("redPacketIds",redPacketArray);
        new NR<BuyVipBean>(new TypeReference<BuyVipBean>() {
        }) {
            @Override
            public void success(BuyVipBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // The pay screen opens only when the reply is non-null, its status is SUCCESS and
                // the order id is non-empty. Otherwise the user simply stays on this page.
                if (result != null) {
                    if (result.getRespStatus() == NRStatusCode.SUCCESS){
                        String orderId = result.getOrderId();
                        if (!Util.isEmpty(orderId)) {
                            Intent i = new Intent(VipOrderConfirmActivity.this, PayMethodActivity.class);
                            i.putExtra("orderId", orderId);
                            // The price is read back from the displayed total rather than
                            // recomputed. For example, a shown total of ¥25.00 gives 2500.0. This
                            // relies on the text keeping its "¥"-prefixed numeric form set by
                            // showRedPacketContent or initData.
                            i.putExtra("price",(Double.valueOf(orderTotalAmount.getText().toString().replace("¥","")))*100);
                            i.putExtra("isFromVip",true);
                            startActivity(i);
                        }
                    }
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url("http://acs.cinema-app.example:10080/api/order/createCinemaCardOrder")
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    /**
     * Only the selection screen's result code 103 with data is handled. A null selection means
     * every packet was cleared, so the ids, the discount display, the tip and the below-zero flag
     * all return to the undiscounted state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103: 红包选择页返回的结果码
        if (data!=null&&resultCode == 103){
            Logger.e("LM","选择红包结果....");
            List<RedPacketBean> dataList = (List<RedPacketBean>) data.getSerializableExtra("selectRedPacket");
            redPacketList = (List<RedPacketBean>) data.getSerializableExtra("redPacketList");
            if (dataList!=null){
                selectRedPacketData = dataList;
                showRedPacketContent(dataList);
            }else {
                redPacketArray = new JSONArray();
                scrollLayout.setVisibility(View.INVISIBLE);
                orderTotalAmount.setText("¥"+Util.changeF2Y(cinemaCardListBean.getPrice()));
                tagInfo.setVisibility(View.GONE);
                isBelowZero = false;
            }
        }
    }

    /**
     * The query describes a card-only order: the card item id (0 when none was set), an empty
     * goods list and showtime "0". The red packet row is shown with a prompt only if the server
     * returns a non-empty list, and it is hidden otherwise. A failed request leaves the row's
     * visibility as it was.
     */
    private void getRedPacketInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("cinemaId",""+cinemaCardListBean.getCinemaId());
        params.put("cardItemId",clickItemId==-1?0:clickItemId);
        params.put("goodsIdAndCountList",new JSONArray());
        params.put("showtimeId","0");
        new NR<RedPacketListBean>(new TypeReference<RedPacketListBean>() {
        }) {
            @Override
            public void success(RedPacketListBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Logger.e("LM","可用红包列表返回数据  "+resultStr);
                // The reply's status is read without a null check on result.
                if (result.getRespStatus() == NRStatusCode.SUCCESS){
                    List<RedPacketBean> resultList =  result.getRedPacketList();
                    if(resultList!=null&&resultList.size()>0){
                        redPacketList = resultList;
                        ll_vip_order_confirm_redpacket.setVisibility(View.VISIBLE);
                        redPacketNum.setText("请选择");
                    }else {
                        ll_vip_order_confirm_redpacket.setVisibility(View.GONE);
                    }
                }else {
                    ll_vip_order_confirm_redpacket.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
            }
        }.url("http://acs.cinema-app.example:10080/api/activity/getValidRedPacket")
                .params(params)
                .method(NR.Method.POST)
                .doWork();

    }
    /**
     * 动态添加红包内容布局
     */
    private void showRedPacketContent(List<RedPacketBean> resultList) {
        // The method rebuilds everything from the given list: it clears the old rows, resets the
        // id array and sums the worth of the chosen packets. An empty list leaves the worth at 0,
        // so the discount view is hidden and the full price is shown.
        double redPacketWorth = 0;
        ll_vip_redpacket_content.removeAllViews();
        redPacketArray = new JSONArray();
        // An empty selection prompts the user to choose, while a non-empty one offers to choose
        // again.
        if(resultList.size() == 0){
            redPacketNum.setText("请选择");
        }else {
            redPacketNum.setText("重新选择");
        }
        // A single packet fills one row with its name in the first slot and an invisible
        // placeholder in the second. The placeholder keeps the row's layout the same as a full
        // row.
        if (resultList.size() == 1){
            View item = getLayoutInflater().inflate(R.layout.layout_redpacket_content_item, null);
            TextView redpacket = (TextView) item.findViewById(R.id.tv_redpacket_name_first);
            TextView redpacketSnd = (TextView) item.findViewById(R.id.tv_redpacket_name_second);
            redpacket.setText(""+ resultList.get(resultList.size() - 1).getRedPacketName());
            redpacketSnd.setText("  元红包");
            redpacketSnd.setVisibility(View.INVISIBLE);
            redpacket.setText(""+ resultList.get(0).getRedPacketName());
            ll_vip_redpacket_content.addView(item);
            redPacketWorth = resultList.get(0).getWorth();
            redPacketArray.put(resultList.get(0).getRedPacketId());
        }else{
            // Names are laid out two per row. A row is added at each odd index i, pairing i-1 with
            // i. For example, with 3 packets a row holding packets 0 and 1 is added at i=1, and
            // the check after the loop adds packet 2 alone.
            for (int i = 0; i < resultList.size(); i++) {
                redPacketWorth = redPacketWorth+ resultList.get(i).getWorth();
                redPacketArray.put(resultList.get(i).getRedPacketId());
                if (i > 0 && (i % 2) == 1) {
                    View item = getLayoutInflater().inflate(R.layout.layout_redpacket_content_item, null);
                    TextView redpacket = (TextView) item.findViewById(R.id.tv_redpacket_name_first);
                    TextView redpacketSnd = (TextView) item.findViewById(R.id.tv_redpacket_name_second);
                    redpacket.setText(""+ resultList.get(i - 1).getRedPacketName());
                    redpacketSnd.setText(""+ resultList.get(i).getRedPacketName());
                    ll_vip_redpacket_content.addView(item);
                }
            }
            // With an odd count the last packet has no partner, so it gets a row of its own with
            // the second slot hidden.
            if ((resultList.size() % 2) != 0) {
                View item = getLayoutInflater().inflate(R.layout.layout_redpacket_content_item, null);
                TextView redpacket = (TextView) item.findViewById(R.id.tv_redpacket_name_first);
                TextView redpacketSnd = (TextView) item.findViewById(R.id.tv_redpacket_name_second);
                redpacket.setText(""+ resultList.get(resultList.size() - 1).getRedPacketName());
                redpacketSnd.setText("  元红包");
                redpacketSnd.setVisibility(View.INVISIBLE);
                ll_vip_redpacket_content.addView(item);
            }
        }
        // The discount view is shown only when the chosen packets are worth something.
        if (redPacketWorth>0){
            scrollLayout.setVisibility(View.VISIBLE);
        }else {
            scrollLayout.setVisibility(View.INVISIBLE);
        }
        try{
            scrollLayout.setAllPriceData("¥"+Util.changeF2Y(cinemaCardListBean.getPrice()));
            // When the packets cover the whole price, the total shows the minimum of 1 passed to
            // changeF2Y, the discount view shows the full price, the tip appears and isBelowZero
            // becomes true. For example, a price of 3000 with 3500 of packets takes this branch. A
            // price of 3000 with 500 of packets shows changeF2Y(2500) and a discount of 500
            // instead.
            if (cinemaCardListBean.getPrice() - redPacketWorth <= 0) {
                orderTotalAmount.setText("¥"+Util.changeF2Y(1));//最低支付1分
                scrollLayout.setData(cinemaCardListBean.getPrice());
                tagInfo.setVisibility(View.VISIBLE);
                isBelowZero = true;
            } else {
                orderTotalAmount.setText("¥"+Util.changeF2Y(cinemaCardListBean.getPrice()-redPacketWorth));
                tagInfo.setVisibility(View.GONE);
                scrollLayout.setData(redPacketWorth);
                isBelowZero = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The page is removed from the CApplication page stack before the superclass is destroyed,
     * matching the putThisPage call in initView.
     */
    @Override
    protected void onDestroy() {
        CApplication.getInstance().popThisPage(this);
        super.onDestroy();
    }
}
