/*
 * Shows a list of red packets, where setData replaces the list and a single isNew flag picks one
 * color scheme and icon for every row at once. Each row is bound from one RedPacketBean: the
 * worth, name, a usage rule text built by getDesc from the packet type and use limit, and the
 * validity end date.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.ViewHolder;
import com.lanbezo.cinema.model.RedPacketBean;
import com.lanbezo.cinema.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RedPacketApapter extends BaseAdapter {
    List<RedPacketBean> items = new ArrayList<>();
    Context context;
	/**
	 * Applies to the whole list, not per item; true draws rows in normal colors with the colored
	 * icon, false draws all of them greyed with the grey icon.
	 */
	private boolean isNew;

    public RedPacketApapter(Context context) {
        this.context = context;
    }

    /**
     * Both the old list and a null argument are tolerated; a null list leaves the adapter empty,
     * and the redraw is requested after the flag is stored so the new colors apply at once.
     */
    public void setData(List<RedPacketBean> items,boolean isNew) {
        if (this.items != null) {
            this.items.clear();
        }
        if (items != null) {
            this.items.addAll(items);
        }
        this.isNew=isNew;
        notifyDataSetChanged();
    }
    
    /**
     * Empties the list without requesting a redraw, so the visible rows stay until the adapter is
     * next notified.
     */
    public void clearData(){
    	if(items != null){
    		items.clear();
    	}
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
        // Uses the red packet's own id, so the id stays tied to the packet even when its position
        // changes.
        return items.get(position).getRedPacketId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every field below is reassigned on each bind, so no text
        // or color from a previous packet remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.redpacket_item, null);
        }
        RedPacketBean bean = items.get(position);
        if (bean != null) {
        	ImageView hongbao = (ImageView) ViewHolder.get(convertView, R.id.hongbao);
        	TextView price = (TextView) ViewHolder.get(convertView, R.id.tv_redpacket_price);
            TextView name=(TextView)  ViewHolder.get(convertView,R.id.tv_redpacket_name);
            TextView desc=(TextView)  ViewHolder.get(convertView,R.id.tv_redpacket_select_desc);
            TextView time=(TextView)  ViewHolder.get(convertView,R.id.tv_redpacket_select_time);
            if (isNew){
            	price.setTextColor(context.getResources().getColor(R.color.black));
            	name.setTextColor(context.getResources().getColor(R.color.black));
            	desc.setTextColor(context.getResources().getColor(R.color.text_color_60));
            	time.setTextColor(context.getResources().getColor(R.color.text_color_60));
            	hongbao.setImageResource(R.mipmap.hongbao_icn);
            }else{
            	price.setTextColor(context.getResources().getColor(R.color.item_unenable));
            	name.setTextColor(context.getResources().getColor(R.color.item_unenable));
            	desc.setTextColor(context.getResources().getColor(R.color.item_unenable));
            	time.setTextColor(context.getResources().getColor(R.color.item_unenable));
            	hongbao.setImageResource(R.mipmap.hongbaozhihui_icn);
            }
            // A failure while formatting or reading any field is printed, and the fields not yet
            // set keep their previous text.
            try {
            	price.setText("" + Util.Companion.changeF2Y(bean.getWorth()));
                name.setText(""+bean.getRedPacketName());
                desc.setText(getDesc(bean));
                time.setText("有效期至"+ Util.Companion.formatDateChinese(bean.getValidEndTime()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Maps the packet type (0, 3 or 4) and use limit (0, 1 or 2) to a rule sentence; the checks
     * are separate ifs but the limit can match only one, and any pair not listed, such as type 3
     * with limit 1, returns the empty string.
     */
    private String getDesc(RedPacketBean redPacketBean) {
        String detail = "";
        int packetType = redPacketBean.getRedPacketType();
        int userLimit = redPacketBean.getUseLimit();
        if (packetType == 0) {
            if (userLimit == 0) {
                detail = "每张电影票可使用多个";
            }
            if (userLimit == 1) {
                detail = "限每张电影票使用1个";
            }
            if (userLimit == 2) {
                detail = "每笔订单仅限使用1个";
            }
        }

        else if(packetType == 3){
            if (userLimit == 0) {
                detail = "每张会员卡可使用多个";
            }
            if (userLimit == 2) {
                detail = "每笔订单仅限使用1个";
            }
        }else if(packetType == 4){
            if (userLimit == 0) {
                detail = "每份卖品可使用多个";
            }
            if (userLimit == 1) {
                detail = "限每份卖品使用1个";
            }
            if (userLimit == 2) {
                detail = "每笔订单仅限使用1个";
            }
        }

        return detail;
    }
}
