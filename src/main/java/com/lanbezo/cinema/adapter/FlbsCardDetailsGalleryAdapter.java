/*
 * Feeds a gallery with image views built from a list of picture strings, showing at most six of
 * them. getView inflates a row only when no recycled view is passed in. It caches the ImageView in
 * a holder kept as the view's tag, then loads the picture into it through ImageUtil.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.interfaces.IWGalleryAdapter;
import com.lanbezo.cinema.util.ImageUtil;

import java.util.List;

public class FlbsCardDetailsGalleryAdapter extends BaseAdapter implements IWGalleryAdapter {
    private Context mcontext;
    private List<String> cardpicture;
    public FlbsCardDetailsGalleryAdapter (Context context, List<String> cardpicture){
        this.mcontext = context;
        this.cardpicture = cardpicture;
    }

    @Override
    public int getCount() {
        // Caps the count at six. With 9 pictures it reports 6, and with 4 it reports 4, so getView
        // and getItem are only asked for indexes below the cap.
        return cardpicture.size() <= 6 ? (cardpicture.size()) : 6;
    }

    @Override
    public Object getItem(int i) {
        return cardpicture.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The holder avoids repeating findViewById on recycled views. The image itself is loaded
        // again on every call, because a recycled view still shows the previous picture.
        MyHolder myHolder;
        if (view == null) {
            myHolder = new MyHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_flbs_datails, viewGroup, false);
            myHolder.img = (ImageView) view.findViewById(R.id.iv);
            view.setTag(myHolder);
        } else {
            myHolder = (MyHolder) view.getTag();
        }
            ImageUtil.displayImage(cardpicture.get(i), myHolder.img, -1);

        return view;
    }
    @Override
    public int getChangeAlphaViewId() {
        return 0;
    }

    public class MyHolder{
        private ImageView img ;
    }
}
