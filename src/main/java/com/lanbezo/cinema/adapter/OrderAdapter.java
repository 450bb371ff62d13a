/*
 * Binds the order list, where master card orders fill the first rows and regular orders follow.
 * Each regular row shows a status label, the total paid, the cinema, the creation time and a
 * nested list of ticket, card and goods lines. A local clock (systemTime) is seeded by setData and
 * advanced by a one-second Handler loop, which rebinds every row so pending-payment countdowns
 * refresh. Pay clicks and long-press deletes are handed to the listeners set through
 * setClickPayListener and setDelListener.
 */
package com.lanbezo.cinema.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.MasterCardOrderListBean;
import com.lanbezo.cinema.model.OrderCardItem;
import com.lanbezo.cinema.model.OrderItemGoods;
import com.lanbezo.cinema.model.OrderItemTicket;
import com.lanbezo.cinema.model.OrderItemsBean;
import com.lanbezo.cinema.util.Util;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends CommonRecyclerAdapter<OrderItemsBean> {

    public OrderAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public OrderAdapter(Context context, int layoutResId, List<OrderItemsBean> data) {
        super(context, layoutResId, data);
    }

    /**
     * Local clock compared with each order's payEndTime, in the same units, moving 1000 per
     * one-second tick.
     */
    private long systemTime;

    /**
     * Master card orders shown ahead of mData; when null or empty, only regular orders are shown.
     */
    private List<MasterCardOrderListBean> beans;

    public interface DeleteListener {
        void del(OrderItemsBean item);
    }

    private DeleteListener mDelListener;

    private ClickPayListener mClickPayListener;

    public void setMasterCardData(List<MasterCardOrderListBean> beans) {
        this.beans = beans;
    }

    /**
     * Row count is regular orders plus master card orders, e.g. 2 master beans and 3 orders give 5
     * rows.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        count += mData == null ? 0 : mData.size();
        count += beans == null ? 0 : beans.size();
        return count;
    }

    /**
     * The clock starts one step ahead of the given server time, so the first tick lands in step
     * with the server.
     */
    public void setData(List<OrderItemsBean> elem, long systemTime) {
        super.setData(elem);
        this.systemTime = systemTime + 1000;
        boolean send = false;
        for (OrderItemsBean bean : elem) {
            if (bean.getOrderShowStatus() == 1) {
                send = true;
                break;
            }
        }
        // The tick is started or restarted only when at least one order is awaiting payment;
        // removing first keeps a single pending message.
        if (send) {
            if (mHandler.hasMessages(1)) {
                mHandler.removeMessages(1);
            }
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void addAll(List<OrderItemsBean> elem) {
        super.addAll(elem);
        // Appending pages advances the clock one step as well, and it may restart the tick for new
        // pending orders.
        systemTime += 1000;
        boolean send = false;
        for (OrderItemsBean bean : elem) {
            if (bean.getOrderShowStatus() == 1) {
                send = true;
                break;
            }
        }
        if (send) {
            if (mHandler.hasMessages(1)) {
                mHandler.removeMessages(1);
            }
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Positions below beans.size() are master rows, and later positions map into mData shifted by
     * that size, e.g. with 2 master beans position 3 binds mData.get(1).
     */
    @Override
    public void onUpdate(BaseAdapterHelper helper, OrderItemsBean item, int position) {
        if (beans == null || beans.size() == 0) {
            optItem(helper, item, position);
        } else {
            if (position < beans.size()) {
                setMasterData(helper, position);
            } else {
                optItem(helper, mData.get(position - beans.size()), position - beans.size());
            }
        }
    }

    // Ticks the local clock every second so pending-payment countdowns refresh
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return;
            }
            systemTime += 1000;
            // The message reposts itself, so once started it runs until message 1 is removed or
            // the hosting activity is finishing.
            // setData and addAll remove it only to post a fresh one.
            sendEmptyMessageDelayed(1, 1000);
            // Rebinding all rows makes optFullOrderPayStatus recompute every countdown from the
            // advanced clock.
            notifyDataSetChanged();
        }
    };

    public void setDelListener(DeleteListener delListener) {
        mDelListener = delListener;
    }

    public void setClickPayListener(ClickPayListener listener) {
        mClickPayListener = listener;
    }

    public interface ClickPayListener {
        void pay(OrderItemsBean item);
    }

    private void optFullOrderPayStatus(BaseAdapterHelper helper, final OrderItemsBean item) {
        // 1:待付款，2：已付款，3：退款中，4：已退款，5:已完成, 6:出票中
        helper.setVisible(R.id.pay_layout, View.GONE);
        switch (item.getOrderShowStatus()) {
            case 1:
                helper.setTextColorRes(R.id.order_status, R.color.redcolor);
                helper.setText(R.id.order_status, "待支付");
                helper.setVisible(R.id.pay_layout, View.VISIBLE);
                // Remaining time is payEndTime minus the local clock, e.g. 65000 left is passed to
                // formatTime4mmss, and zero or less shows the payment-timeout text.
                if (item.getPayEndTime() - systemTime > 0) {
                    helper.setText(R.id.shutdowntime, "" + Util.Companion.formatTime4mmss(item.getPayEndTime() - systemTime));
                } else {
                    helper.setText(R.id.shutdowntime, "支付超时");
                }
                helper.setOnClickListener(R.id.pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mClickPayListener) {
                            mClickPayListener.pay(item);
                        }
                    }
                });
                break;
            case 2:
                helper.setTextColorRes(R.id.order_status, R.color.lincolour);
                helper.setText(R.id.order_status, "已付款");
                break;
            case 3:
                helper.setTextColorRes(R.id.order_status, R.color.redcolor);
                helper.setText(R.id.order_status, "退款中");
                break;
            case 4:
                helper.setTextColorRes(R.id.order_status, R.color.lincolour);
                helper.setText(R.id.order_status, "已退款");
                break;
            case 5:
                helper.setTextColorRes(R.id.order_status, R.color.lincolour);
                helper.setText(R.id.order_status, "已完成");
                break;
            case 6:
                helper.setTextColorRes(R.id.order_status, R.color.redcolor);
                helper.setText(R.id.order_status, "出票中");
                break;
            // Any other status leaves the order_status text and color as the reused view last had
            // them.
            default:
                break;
        }
    }


    private void optItem(BaseAdapterHelper helper, final OrderItemsBean item, final int position) {
        optFullOrderPayStatus(helper, item);
        // A failure in money formatting is only logged, so the rest of the row still binds.
        try {
            helper.setText(R.id.price, "实付款: " + Util.Companion.getMoney() + Util.Companion.changeF2Y(item.getTotalPrice()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.cinema_name, item.getCinema().getCinemaName() + "");
        helper.setText(R.id.create_time, Util.Companion.formatTimeYearChinese(item.getCreateTime()));

        // A new ItemAdapter is built on every bind with the ticket, card and goods lines of this
        // order.
        List<OrderListItemBean> data = createOrderListItemBean(item, item.getOrderShowStatus());

        helper.setRecyclerViewAdapter(R.id.item_list, new ItemAdapter(mContext, data));
        // A long press asks to delete an order the server marks as deletable.
        helper.itemView.setOnLongClickListener(item.isCanDelete() && mDelListener != null ? new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mDelListener.del(item);
                return true;
            }
        } : null);

    }

    /**
     * The first beans.size() positions use the master layout, and every other position, including
     * all rows when there are no master beans, uses item_my_order.
     */
    @Override
    public int getLayoutResId(OrderItemsBean item, int position) {
        if (beans != null && beans.size() > 0) {
            if (position < beans.size()) {
                return R.layout.adapter_order_master;
            }
        } else {
            switch (item.getType()) {
                default:
                    break;
            }
        }
        return R.layout.item_my_order;
    }

    /**
     * Binds a master card order row, which always shows a count of x1.
     */
    public void setMasterData(BaseAdapterHelper helper, int postion) {
        helper.setText(R.id.cinema_name, beans.get(postion).getCinema().getCinemaName());
        helper.setText(R.id.name, beans.get(postion).getCardOrder().getCardName());
        helper.setText(R.id.count, "x" + 1);
        try {
            helper.setText(R.id.price, "实付款: " + Util.Companion.getMoney() + Util.Companion.changeF2Y(beans.get(postion).getTotalPrice()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.create_time, Util.Companion.formatTimeYearChinese(beans.get(postion).getCreateTime()));
        masterOrderStatus(helper, beans.get(postion));
    }

    /**
     * Only statuses 0 to 3 set a label, and any other value leaves the reused view's status
     * unchanged.
     */
    private void masterOrderStatus(BaseAdapterHelper helper, MasterCardOrderListBean item) {
        // 0已付款 1制作中 2已发货 3已退款
        switch (item.getOrderShowStatus()) {
            case 0:
                helper.setTextColorRes(R.id.order_status, R.color.lincolour);
                helper.setText(R.id.order_status, "已付款");
                break;
            case 1:
                helper.setTextColorRes(R.id.order_status, R.color.lincolour);
                helper.setText(R.id.order_status, "制作中");
                break;
            case 2:
                helper.setTextColorRes(R.id.order_status, R.color.lincolour);
                helper.setText(R.id.order_status, "已发货");
                break;
            case 3:
                helper.setTextColorRes(R.id.order_status, R.color.lincolour);
                helper.setText(R.id.order_status, "已退款");
                break;
        }
    }


    /**
     * Nested list of one order's lines, where each name is shown with its refund suffix appended.
     */
    class ItemAdapter extends CommonRecyclerAdapter<OrderListItemBean> {
        public ItemAdapter(Context context, List<OrderListItemBean> data) {
            super(context, R.layout.item_item_my_order, data);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, OrderListItemBean item, int position) {
            helper.setText(R.id.count, item.getCount());
            helper.setText(R.id.name, item.getName() + item.getStatus());
        }
    }

    /**
     * Display strings for one line of the nested list: name, a count such as "x2", and a refund
     * suffix.
     */
    public static class OrderListItemBean {
        private String name;
        private String count;
        private String status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Lines come in this order: the ticket, then the card, then each goods entry. An unpaid part
     * (payStatus 0) gets an empty suffix, and any other part gets its suffix from getStatusStr.
     * The local list shadows the master-card field of the same name.
     */
    public List<OrderListItemBean> createOrderListItemBean(OrderItemsBean orderItemBean, int orderShowStatus) {
        List<OrderListItemBean> beans = new ArrayList<>();

        OrderItemTicket ticketOrder = orderItemBean.getTicketOrder();
        OrderListItemBean bean;
        if (ticketOrder != null) {
            bean = new OrderListItemBean();
            bean.setName(ticketOrder.getMovieTitle());
            bean.setCount("x" + ticketOrder.getTicketCount());
            if (ticketOrder.getPayStatus() == 0) {
                bean.setStatus("");
            } else {
                bean.setStatus(getStatusStr(ticketOrder.getRefundStatus(), orderShowStatus));
            }
            beans.add(bean);
        }

        OrderCardItem vipOrder = orderItemBean.getCardOrder();
        if (vipOrder != null) {
            bean = new OrderListItemBean();
            bean.setName(vipOrder.getCardName());
            bean.setCount("x1");
            if (vipOrder.getPayStatus() == 0) {
                bean.setStatus("");
            } else {
                bean.setStatus(getStatusStr(vipOrder.getRefundStatus(), orderShowStatus));
            }
            beans.add(bean);
        }

        List<OrderItemGoods> goodsOrderList = orderItemBean.getGoodsOrderList();
        if (goodsOrderList != null && goodsOrderList.size() > 0) {
            for (OrderItemGoods good : goodsOrderList) {
                bean = new OrderListItemBean();
                bean.setName(good.getGoodsName());
                bean.setCount("x" + good.getGoodsCount());
                if (good.getPayStatus() == 0) {
                    bean.setStatus("");
                } else {
                    bean.setStatus(getStatusStr(good.getRefundStatus(), orderShowStatus));
                }
                beans.add(bean);
            }
        }

        return beans;
    }

    /**
     * Refund status 2 gives the refunded suffix unless the whole order already shows as refunded
     * (status 4), 0 gives no suffix, and any other value gives the refund-in-progress suffix, e.g.
     * refundStatus 1 with order status 2 gives " (退款中)".
     */
    private String getStatusStr(int refundStatus, int orderShowStatus) {
        String statusStr;
        if (refundStatus == 2) {
            if (orderShowStatus != 4) {
                statusStr = " (已退款)";
            } else {
                statusStr = "";
            }
        } else if (refundStatus == 0) {
            statusStr = "";
        } else {
            statusStr = " (退款中)";
        }
        return statusStr;
    }
}
