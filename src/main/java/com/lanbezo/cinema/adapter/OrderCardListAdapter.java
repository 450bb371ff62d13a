/*
 * Binds a mixed list of card-pack entries to an AdapterView. Each CardPackListItemBean carries a
 * data type and a payload, and getView sends type 1 payloads (CardOrderInfoBean) to the
 * ticket-order layout and type 4 payloads (CardGoodInfoBean) to the goods layout. Both binders
 * inflate a new view on every call, rebuild the dotted strip through fillChild, and then show one
 * status panel chosen from the refund and usage fields. Data enters only through setData, which
 * replaces the whole list. The take button of a redeemable good forwards to the listener given to
 * setOnTakeClick.
 */
package com.lanbezo.cinema.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.CardGoodInfoBean;
import com.lanbezo.cinema.model.CardOrderInfoBean;
import com.lanbezo.cinema.model.CardPackListItemBean;
import com.lanbezo.cinema.util.Util;

import java.util.ArrayList;
import java.util.List;

public class OrderCardListAdapter extends BaseAdapter {

    private List<CardPackListItemBean> items = new ArrayList<>();
    private Context context;
    /**
     * Dot count last computed by fillChild; it is overwritten on every bind, so it only holds the
     * value from the latest call.
     */
    private int count=0;
    
    /**
     * Callback for the take button: the bean overload is used for goods whose exchangeType is 1,
     * the String overload receives getGoodsOrderId() for every other exchange type.
     */
    public interface OnTakeClick{
        void take(CardGoodInfoBean bean);
        void take(String orderCode);
    }
    
    private OnTakeClick click;

    public OrderCardListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents of the adapter's own list rather than keeping the caller's list, so
     * later changes to the argument do not reach the adapter until setData is called again.
     */
    public void setData(List<CardPackListItemBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls that reorder
        // or change entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only data types 1 and 4 are bound here; any other type leaves the switch untouched and
        // the view passed in is returned as it came.
        int type = items.get(position).getDataType();
        switch (type) {
            case 1:
                convertView = getOrderView(position, convertView, parent);
                break;
            case 4:
                convertView = getGoodView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    private View getGoodView(final int position, View convertView, ViewGroup parent) {
        GoodHolder holder;
        // Always inflate a fresh view: recycled views may belong to the other item type
        if (true) {
            holder = new GoodHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_order_card_list_good, null);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.expired_layout = (LinearLayout) convertView.findViewById(R.id.expired_layout);
            holder.line = convertView.findViewById(R.id.line);
            holder.expired_btn = (TextView) convertView.findViewById(R.id.expired_btn);
            holder.expired_time = (TextView) convertView.findViewById(R.id.expired_time);
            holder.take_layout = (LinearLayout) convertView.findViewById(R.id.take_layout);
            holder.take_btn = (TextView) convertView.findViewById(R.id.take_btn);
            holder.take_info = (TextView) convertView.findViewById(R.id.take_info);
            holder.good_total_name = (TextView) convertView.findViewById(R.id.good_total_name);
            holder.good_names = (TextView) convertView.findViewById(R.id.good_names);
            holder.good_nums = (TextView) convertView.findViewById(R.id.good_nums);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.good_price = (TextView) convertView.findViewById(R.id.good_price);
            holder.service_price = (TextView) convertView.findViewById(R.id.service_price);
            convertView.setTag(holder);
        } else {
            holder = (GoodHolder) convertView.getTag();
        }
        // The payload must be a CardGoodInfoBean for type 4 entries or this cast throws; a null
        // payload skips all binding and returns the bare inflated layout.
        final CardGoodInfoBean good = (CardGoodInfoBean) items.get(position).getObj();
        if (good != null) {
            fillChild(holder.ll_content);
            holder.good_total_name.setText("" + good.getGoodsName());
            holder.good_nums.setText(good.getSellCount() + good.getUnit());
            holder.good_names.setText("" + good.getGoodsDesc());
            holder.time.setText("" + Util.Companion.formatDateChinese(good.getValidEndTime()));
            holder.address.setText("" + good.getCinemaName());

            // Any exception from the price formatting is printed and swallowed, leaving the price
            // fields with whatever text the layout inflated with.
            try {
                holder.good_price.setText("¥" + Util.Companion.changeF2Y(good.getTotalPrice()));
                holder.service_price.setText("含服务费" + Util.Companion.changeF2Y(good.getServicePrice()) + "元/张");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // All three status widgets are hidden first so that exactly one branch below decides
            // what shows; a refund status of 0 with a useStatus other than 0, 1 or 2 leaves all of
            // them hidden.
            holder.expired_layout.setVisibility(View.GONE);
            holder.take_layout.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);

            if (good.getRefundStatus() == 0) {  //未申请退款
                switch (good.getUseStatus()) {
                    case 0://可兑换
                        if (good.getExchangeType() == 1) {//自助型
                            holder.take_layout.setVisibility(View.VISIBLE);
                            holder.take_info.setText("" + good.getExchangeDesc());
                            // The listener field is read when the button is clicked, not when it
                            // is bound, so a listener set after binding still receives the event,
                            // and clicks are dropped while it is null.
                            holder.take_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (click != null)click.take(good);
                                }
                            });
                            holder.line.setVisibility(View.VISIBLE);
                        } else {//店面
                            holder.take_layout.setVisibility(View.VISIBLE);
                            holder.take_info.setText("" + good.getExchangeDesc());
                            holder.take_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (click != null)click.take(good.getGoodsOrderId());
                                }
                            });
                            holder.line.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Already exchanged: the status label is paired with the exchange time rather
                    // than the validity end time used for expired goods.
                    case 1:
                        holder.line.setVisibility(View.VISIBLE);
                        holder.expired_layout.setVisibility(View.VISIBLE);
                        holder.expired_btn.setText("已兑换");
                        holder.expired_time.setText("" + Util.Companion.formatTimeYearChinese(good.getExchangeTime()));
                        break;
                    case 2://过期
                        holder.line.setVisibility(View.VISIBLE);
                        holder.expired_layout.setVisibility(View.VISIBLE);
                        holder.expired_btn.setText("已过期");
                        holder.expired_time.setText("" + Util.Companion.formatTimeYearChinese(good.getValidEndTime()));
                        break;
                }
            } else if (good.getRefundStatus() == 2) {
                // Refund status 2 and 1 show only a label with an empty time line, unlike the
                // failure case below, which fills the time line with the support phone.
                holder.line.setVisibility(View.VISIBLE);
                holder.expired_layout.setVisibility(View.VISIBLE);
                holder.expired_btn.setText("退款成功");
                holder.expired_time.setText("");
            } else if (good.getRefundStatus() == 1) {
                holder.line.setVisibility(View.VISIBLE);
                holder.expired_layout.setVisibility(View.VISIBLE);
                holder.expired_btn.setText("正在退款");
                holder.expired_time.setText("");
            }else {
                // Any refund status other than 0, 1 or 2 lands here and is shown as a failed
                // refund with the support phone number and its description.
                holder.line.setVisibility(View.VISIBLE);
                holder.expired_layout.setVisibility(View.VISIBLE);
                holder.expired_btn.setText("退款失败");
                holder.expired_time.setText("客服电话:  "+CApplication.getInstance().getLanbezoPhoneNumber()+"  "+CApplication.getInstance().getLanbezoPhoneNumberDesc());

            }
        }
        return convertView;
    }

    private class GoodHolder {
        LinearLayout ll_content;
        TextView good_total_name;
        TextView good_names;
        TextView good_nums;
        TextView time;
        TextView address;
        TextView good_price;
        TextView service_price;

        LinearLayout expired_layout;
        View line;
        TextView expired_btn;
        TextView expired_time;
        LinearLayout take_layout;
        TextView take_btn;
        TextView take_info;
    }

    private View getOrderView(final int position, View convertView, ViewGroup parent) {
        OrderHolder holder;
        // Always inflate a fresh view: recycled views may belong to the other item type
        if (true) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_order_card_list_item, null);
            holder = new OrderHolder();
            holder.played_layout = convertView.findViewById(R.id.played_layout);
            holder.played_icon = convertView.findViewById(R.id.played_icon);
            holder.played_ticketKey = (TextView) convertView.findViewById(R.id.played_ticketKey);
            holder.played_exchangeInfo = (TextView) convertView.findViewById(R.id.played_exchangeInfo);
            holder.pay_layout = convertView.findViewById(R.id.pay_layout);
            holder.pay_btn = (TextView) convertView.findViewById(R.id.pay_btn);
            holder.pay_time = (TextView) convertView.findViewById(R.id.pay_time);
            holder.normal_layout = convertView.findViewById(R.id.normal_layout);
            holder.normal_tickCode = (TextView) convertView.findViewById(R.id.normal_tickCode);
            holder.normal_exchangeInfo = (TextView) convertView.findViewById(R.id.normal_exchangeInfo);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.tv_movietime = (TextView) convertView.findViewById(R.id.tv_movietime);
            holder.tv_seatname = (TextView) convertView.findViewById(R.id.tv_seatname);
            holder.tv_moviename = (TextView) convertView.findViewById(R.id.tv_moviename);
            holder.tv_moviescore = (TextView) convertView.findViewById(R.id.tv_moviescore);
            holder.tv_moviemax = (TextView) convertView.findViewById(R.id.tv_moviemax);
            holder.hall_name = (TextView) convertView.findViewById(R.id.hall_name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }

        // Type 1 entries must carry a CardOrderInfoBean; with a null payload none of the fields
        // below are filled.
        CardOrderInfoBean order = (CardOrderInfoBean) items.get(position).getObj();

        if (order != null) {

            // The pay panel is hidden here and no branch below shows it again, so each order shows
            // either the played panel or the normal panel.
            holder.played_layout.setVisibility(View.GONE);
            holder.played_icon.setVisibility(View.GONE);
            holder.pay_layout.setVisibility(View.GONE);
            holder.normal_layout.setVisibility(View.GONE);
            fillChild(holder.ll_content);//填充点

            // Both played texts start in the default grey and only the played branch switches them
            // to the highlight color.
            holder.played_ticketKey.setTextColor(context.getResources().getColor(R.color.text_color_60));
            holder.played_exchangeInfo.setTextColor(context.getResources().getColor(R.color.text_color_60));
            if (order.getRefundStatus() == 0) {//未申请过退款
                // An order counts as played when its sub-order status is 30 and its pay end time,
                // compared in milliseconds with the current clock, is already in the past; every
                // other unrefunded order uses the normal panel.
                if (order.getSubOrderStatus() == 30 && order.getPayEndTime() < System.currentTimeMillis()) {
                    holder.played_layout.setVisibility(View.VISIBLE);
                    holder.played_icon.setVisibility(View.VISIBLE);
                    holder.played_exchangeInfo.setText(""+order.getExchangeInfo());
                    // Multiple ticket keys are separated by a vertical bar; replacing it with a
                    // newline puts each on its own line, so "123|456" shows as two lines.
                    holder.played_ticketKey.setText(""+order.getTicketKey().replace("|","\n"));
                    holder.played_ticketKey.setTextColor(context.getResources().getColor(R.color.indexBg));
                    holder.played_exchangeInfo.setTextColor(context.getResources().getColor(R.color.indexBg));
                } else {
                    holder.normal_layout.setVisibility(View.VISIBLE);
                    holder.normal_tickCode.setText(""+order.getTicketKey().replace("|","\n"));
                    holder.normal_exchangeInfo.setText(""+order.getExchangeInfo());
                }
            }else if(order.getRefundStatus() == 2){
                // Every refund state reuses the normal panel, showing the refund label where the
                // ticket code would be and the support phone in place of the exchange info.
                holder.normal_layout.setVisibility(View.VISIBLE);
                holder.normal_exchangeInfo.setText("客服电话:  "+CApplication.getInstance().getLanbezoPhoneNumber()+"  "+CApplication.getInstance().getLanbezoPhoneNumberDesc());
                holder.normal_tickCode.setText("退款成功");
            }else if(order.getRefundStatus() == 1){
                holder.normal_layout.setVisibility(View.VISIBLE);
                holder.normal_exchangeInfo.setText("客服电话:  "+CApplication.getInstance().getLanbezoPhoneNumber()+"  "+CApplication.getInstance().getLanbezoPhoneNumberDesc());
                holder.normal_tickCode.setText("正在退款");
            }else{
                holder.normal_layout.setVisibility(View.VISIBLE);
                holder.normal_exchangeInfo.setText("客服电话:  "+CApplication.getInstance().getLanbezoPhoneNumber()+"  "+CApplication.getInstance().getLanbezoPhoneNumberDesc());
                holder.normal_tickCode.setText("退款失败");
            }

            // A null hall name is shown as nothing rather than as the text "null" that string
            // concatenation would produce.
            holder.tv_movietime.setText("" + Util.Companion.formatTimeYearChinese(order.getStartPlayTime()) + "  " + (order.getHallName() == null ? "" : order.getHallName()));
            StringBuffer sb = new StringBuffer("");
            if(!Util.Companion.isEmpty(order.getSeatNameList())){
                // Only the first four seats are laid out, two per line with wide spacing between
                // them; later indexes match no case and are dropped, so seats A, B, C, D, E show
                // as "A        B" then "C        D".
                for (int i = 0; i < order.getSeatNameList().size(); i++) {
                    switch (i) {
                        case 0:
                            sb.append(order.getSeatNameList().get(i));
                            break;
                        case 1:
                            sb.append("        ").append(order.getSeatNameList().get(i));
                            break;
                        case 2:
                            sb.append("\n").append(order.getSeatNameList().get(i));
                            break;
                        case 3:
                            sb.append("        ").append(order.getSeatNameList().get(i));
                            break;
                    }
                }
            }

            holder.tv_seatname.setText(sb.toString());
            holder.tv_moviename.setText("" + order.getMovieTitle());
            holder.tv_moviescore.setText("" + order.getMovieRate());
            // INVISIBLE rather than GONE keeps the version label's space reserved so the
            // surrounding layout does not shift when a showing has no version.
            if (!Util.Companion.isEmpty(order.getShowtimeVersion())) {
                holder.tv_moviemax.setVisibility(View.VISIBLE);
                holder.tv_moviemax.setText("" + order.getShowtimeVersion());
            } else {
                holder.tv_moviemax.setVisibility(View.INVISIBLE);
            }
            holder.hall_name.setText("" + order.getCinemaName());
            // As with goods, a formatting failure is printed and the price keeps its inflated
            // text.
            try {
                holder.price.setText("¥" + Util.Companion.changeF2Y(order.getTotalPrice()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return convertView;
    }

    /**
     * Fills the strip with 10 dp square dot views, as many as fit in the screen width left after
     * 9, 15 and 5 dp on each side; with 10 dp at 30 px and those margins at 27, 45 and 15 px, a
     * 1080 px screen gives (1080 - 174) / 30 = 30 dots.
     */
    private void fillChild(LinearLayout content){
        // The context is cast to Activity to read the screen width, so the adapter must be created
        // with an Activity or every bind throws; integer division drops any partial dot.
        count=(Util.Companion.getScreenWidth((Activity) context)- Util.Companion.dip2px(context,9)*2- Util.Companion.dip2px(context,15)*2-Util.Companion.dip2px(context,5)*2)/Util.Companion.dip2px(context,10);
        // Existing children are removed first so repeated binds of the same container do not keep
        // appending dots.
        content.removeAllViews();
        for(int i=0;i<count;i++){
            View child=new View(context);
            child.setLayoutParams(new LinearLayout.LayoutParams(Util.Companion.dip2px(context,10), Util.Companion.dip2px(context,10)));
            child.setBackgroundResource(R.mipmap.piaozhikong_pic);
            content.addView(child);
        }

    }

    private class OrderHolder {

        /**
         * 已经使用的布局
         * */
        View played_layout;
        View played_icon;
        TextView played_ticketKey;
        TextView played_exchangeInfo;


        /**
         * 可以兑换已支付的布局
         * */
        View pay_layout;
        TextView pay_btn;
        TextView pay_time;

        View normal_layout;
        TextView normal_tickCode;
        TextView normal_exchangeInfo;
        LinearLayout content;

        ImageView iv_movie_logo;
        TextView tv_moviename;
        TextView tv_moviescore;
        TextView tv_movietime;
        TextView tv_seatname;
        TextView tv_moviemax;
        TextView hall_name;
        TextView price;
        LinearLayout ll_content;
    }

    /**
     * May be called at any time, including with null, because each click reads the field afresh.
     */
    public void setOnTakeClick(OnTakeClick click){
        this.click = click;
    }
}
