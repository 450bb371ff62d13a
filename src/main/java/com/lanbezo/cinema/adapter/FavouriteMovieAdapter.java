/*
 * Lists the user's followed cinemas. Each row's button opens a full-width confirmation dialog
 * pinned to the bottom of the screen. Once the user confirms and a network is available, a loading
 * indicator appears and confirm posts the cinema id to set it as the default. confirm closes the
 * loading indicator in both callbacks and toasts the outcome; on success it calls the IResult
 * registered through setDefaultCinema so the host screen can react. getUnPayOrder and cancelOrder
 * form a chain: fetch the unpaid order, cancel it if one exists, and only then call confirm. Each
 * step toasts the same failure message.
 */
package com.lanbezo.cinema.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.ViewHolder;
import com.lanbezo.cinema.common.CustomDialog;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CinemaBean;
import com.lanbezo.cinema.model.RequireBean;
import com.lanbezo.cinema.model.TicketOrderListBean;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavouriteMovieAdapter extends BaseAdapter {

    /**
     * The adapter holds an Activity rather than a plain Context because the dialog sizing reads
     * the display from its window manager.
     */
    private Activity context;
    private List<CinemaBean> items;
    /**
     * This listener is optional; while it is null, a successful switch only shows the toast.
     */
    private IResult listener;

    public FavouriteMovieAdapter(Activity context, List<CinemaBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setDataSource(List<CinemaBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setDefaultCinema(IResult listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size() is called without a check.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_favourite_move_item, null);
        }

        final CinemaBean bean = items.get(position);

        Button item = (Button) ViewHolder.get(convertView, R.id.btn_confrim_change);
        TextView name = (TextView) ViewHolder.get(convertView, R.id.tv_movie_name);
        TextView address = (TextView) ViewHolder.get(convertView, R.id.tv_movie_address);

        name.setText("" + bean.getCinemaName());
        address.setText("" + bean.getAddress());

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every click. Each dialog's positive button captures the
                // bean of the row that was tapped.
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setMessage("确定设置为当前影院");
                builder.setTitle("");
                builder.setPositiveButton("确定",
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The dialog is dismissed before the network check, so it closes
                                // whether or not a request is sent.
                                dialog.dismiss();
                                // Without a network, only the error toast appears and no loading
                                // indicator opens, so confirm has nothing to close.
                                if (Util.Companion.isNetAvaliable(context)) {
                                    Loading.show(context, "切换影院");
                                    // The numeric id is sent as a string under the key "cinemaId".
                                    confirm("" + bean.getCinemaId());
                                }else {
                                    Util.Companion.toastMsg(context,R.string.net_error);
                                }
                            }
                        });

                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                CustomDialog dialogBuilder = builder.create();
                // The dialog's window is set to the screen width, content height and bottom
                // gravity on the created dialog before show.
                Display d = context.getWindowManager()
                        .getDefaultDisplay(); // 取屏幕宽度
                WindowManager.LayoutParams layoutParams = dialogBuilder.getWindow()
                        .getAttributes(); // 获取对话框当前的参数值
                layoutParams.width = d.getWidth(); // 宽度设置为屏幕的宽度
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度随内容自适应
                layoutParams.gravity = Gravity.BOTTOM;
                dialogBuilder.getWindow().setAttributes(layoutParams);
                // A ColorDrawable of 0 is fully transparent, so only the dialog layout's own
                // background is visible.
                dialogBuilder.getWindow().setBackgroundDrawable(
                        new ColorDrawable(0));
                dialogBuilder.show();
            }
        });

        return convertView;
    }


    /**
     * The loading indicator opened by the click handler is closed in both success and fail, so
     * every switch started from the dialog ends it.
     */
    private void confirm(String idId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cinemaId", idId);
        new NR<RequireBean>(new TypeReference<RequireBean>() {
        }) {
            @Override
            public void success(RequireBean response, String result, int id) {
                super.success(response, result, id);

                Loading.close();
                // The IResult listener only runs on a SUCCESS status; any other status shows the
                // failure toast instead.
                if (response.getRespStatus() == NRStatusCode.SUCCESS) {
                    Util.Companion.toastMsg(context, "设置成功");
                    if (listener != null) {
                        listener.success();
                    }
                }else {
                    Util.Companion.toastMsg(context,"切换影院失败");
                }
            }

            @Override
            public void fail(String result, int id) {
                super.fail(result, id);
                Loading.close();
                Util.Companion.toastMsg(context,"切换影院失败");
            }
        }.url("http://api.ticketing.example:10080/api/cinema/setDefaultCinema").params(params).method(NR.Method.POST).doWork();
    }


    /**
     * Sends an empty parameter map. On SUCCESS, an unpaid order is cancelled first (and
     * cancelOrder then calls confirm); with no unpaid order, confirm runs directly. Any other
     * status stops the switch with the failure toast.
     */
    private void getUnPayOrder(final String cinemaId) {
        Map<String, String> params = new HashMap<String, String>();
        new NR<TicketOrderListBean>(new TypeReference<TicketOrderListBean>() {
        }) {
            @Override
            public void success(TicketOrderListBean response, String result, int id) {
                super.success(response, result, id);
                // The indicator is closed before the next request starts; confirm closes it again
                // when it finishes.
                Loading.close();
                if (response.getRespStatus() == NRStatusCode.SUCCESS) {
                    // 获取未支付订单成功
                    if (response.getNotPayOrder() != null) {
                        cancelOrder(response.getNotPayOrder().getOrderId(), cinemaId);
                    }else {
                        confirm(cinemaId);
                    }
                }else {
                    Util.Companion.toastMsg(context,"切换影院失败");
                }
            }

            @Override
            public void fail(String result, int id) {
                super.fail(result, id);
                Util.Companion.toastMsg(context,"切换影院失败");
            }
        }.url("http://api.ticketing.example:10080/api/cardPack/getCardPackList").params(params).method(NR.Method.POST).doWork();
    }


    /**
     * 取消订单
     *
     * @param oderId
     */
    private void cancelOrder(String oderId, final String cinemaId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", "" + oderId);
        params.put("deviceWidth", "640");
        // The order id goes in as a string ("" + null would send "null"), alongside a fixed
        // deviceWidth value.
        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {
            @Override
            public void success(NRResult response, String result, int id) {
                super.success(response, result, id);
                Loading.close();
                // A null response takes the same failure path as a non-success status.
                if (response != null) {
                    // The default-cinema request runs only after the cancellation succeeds, so the
                    // switch never goes ahead while an unpaid order remains uncancelled.
                    if (response.getRespStatus() == NRStatusCode.SUCCESS) {
                        // 取消成功
                        confirm(cinemaId);
                    }else {
                        Util.Companion.toastMsg(context,"切换影院失败");
                    }
                }else {
                    Util.Companion.toastMsg(context,"切换影院失败");
                }

            }

            @Override
            public void fail(String result, int id) {
                super.fail(result, id);
                Util.Companion.toastMsg(context,"切换影院失败");
            }
        }.url("http://api.ticketing.example:10080/api/order/CancelOrder").params(params).method(NR.Method.POST).doWork();
    }


    /**
     * The host registers this through setDefaultCinema. success() runs inside the NR success
     * callback, only after the server confirms the switch.
     */
    public interface IResult {
        void success();
    }

}
