/*
 * Binds a list of CinemaBean to rows that show each cinema's name and address, and each row has a
 * button that posts that cinema's id to the server as a cinema to follow. When the server answers
 * with a SUCCESS status, the adapter shows a toast. If the context is an Activity, it then opens
 * ChangeMovieActivity and finishes the current screen. setData swaps the whole list and asks the
 * attached view to rebind.
 */
package com.lanbezo.cinema.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Activity.ChangeMovieActivity;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.ViewHolder;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CinemaBean;
import com.lanbezo.cinema.model.RequireBean;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AddMovieAdapter extends BaseAdapter {

    private Context context;
    private List<CinemaBean> items;

    public AddMovieAdapter(Context context, List<CinemaBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Keeps the passed list reference and triggers a rebind. A null list is allowed, because
     * getCount reports zero rows for it.
     */
    public void setData(List<CinemaBean> cinemaBeens) {
        items = cinemaBeens;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no null check here, so callers only ask for positions below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_add_move_item, null);
        }
        final CinemaBean cinemaBean = items.get(position);

        // A null entry skips binding, so a recycled row keeps the text and listener left by the
        // cinema it last showed.
        if (cinemaBean != null) {

            TextView address = (TextView) ViewHolder.get(convertView, R.id.address);
            TextView name = (TextView) ViewHolder.get(convertView, R.id.name);
            Button confirm = (Button) ViewHolder.get(convertView, R.id.btn_confrim_change);

            // Concatenating with "" turns a null name or address into the text "null" instead of
            // throwing.
            name.setText("" + cinemaBean.getCinemaName());
            address.setText("" + cinemaBean.getAddress());

            // A fresh listener is set on every bind, replacing the one on a recycled row, so a
            // click always uses the bean captured for this position.
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFollowCinema(cinemaBean.getCinemaId());
                }
            });
        }

        return convertView;
    }


    /**
     * The single id is wrapped in a JSON array under "cinemaIds", so id 42 is sent as [42]. The
     * request is a POST, and its result arrives through the NR callbacks below.
     */
    private void addFollowCinema(long cinemaId) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(cinemaId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cinemaIds", jsonArray);
        new NR<RequireBean>(new TypeReference<RequireBean>() {
        }) {
            @Override
            public void success(RequireBean response, String result, int id) {
                super.success(response, result, id);
                Logger.Companion.e("LM", "添加影院返回数据  " + result);

                // Any status other than SUCCESS is only logged above; the user sees nothing.
                if (response.getRespStatus() == NRStatusCode.SUCCESS) {
                    Util.Companion.toastMsg(context,"添加成功");
                    // finish exists only on Activity, so navigation happens only when the adapter
                    // was built with one. Any other Context just shows the toast.
                    if (context instanceof Activity){
                        context.startActivity(new Intent(context, ChangeMovieActivity.class));
                        ((Activity) context).finish();
                    }
                }

            }

            @Override
            public void fail(String result, int id) {
                // A failed request only runs NR's default handling; this adapter shows no message
                // for it.
                super.fail(result, id);
            }
        }.url("http://api.ticketing.example:10080/api/cinema/addFollowCinema").params(params).method(NR.Method.POST).doWork();
    }

}
