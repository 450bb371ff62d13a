/*
 * Binds MessageBean rows onto a vertical timeline. For messages of type 4 it also adds a header
 * image, a list of title lines and an audio play button with a remaining-time readout. Taps on any
 * play button go to onClick, which finds the row through the tags set in setNewsLetter. It then
 * starts, pauses or switches between MediaPlayer instances kept per row position in
 * mediaPlayerMap. play prepares a player asynchronously, then starts it and posts updateThread,
 * which reposts itself every 100 ms while mediaPlayer is non-null and sends the remaining
 * milliseconds to handler for display in btn_time.
 */
package com.lanbezo.cinema.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.MessageBean;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends CommonRecyclerAdapter<MessageBean> implements View.OnClickListener {
    private int screenWidth;
    private int screenHeight;
    /**
     * The player currently under control; onClick pauses or resumes this one, and updateThread
     * reads its duration and position.
     */
    private MediaPlayer mediaPlayer;
    /**
     * One player per adapter position, created by play; a tapped row that already has an entry
     * reuses its player instead of creating another.
     */
    private Map<Integer, MediaPlayer> mediaPlayerMap = new HashMap<>();
    /**
     * Play button of the row that last started or switched playback, kept so its icon can be reset
     * to play when another row takes over.
     */
    private View view;
    /**
     * Position of the last tapped row; starting at -1 means the first tap can never count as a
     * repeat tap on the same row.
     */
    private int position = -1;
    /**
     * Time label of the last tapped row; handler writes the countdown here, so the readout follows
     * whichever row was tapped last.
     */
    private TextView btn_time;

    public MessageAdapter(Context context, int layoutResId, List<MessageBean> list) {
        super(context, layoutResId, list);
        screenHeight = Util.Companion.getScreenHeight((Activity) context);
        screenWidth = Util.Companion.getScreenWidth((Activity) context);
    }

    /**
     * Messages of type 4 return the newsletter layout id as their view type, so RecyclerView keeps
     * their holders apart from plain message rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData.get(position).getMessageType() == 4) {
            return R.layout.item_messagenewsletter_list;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, MessageBean item, int position) {
        // v_zhan is reset first because holders are recycled, and only the last-row branch turns
        // it back on. With a single item, position 0 takes the first branch, so v_zhan stays
        // hidden and both lines are invisible.
        helper.setVisible(R.id.v_zhan, View.GONE);
        // The first row has no connector above it; it keeps the bottom line only if more rows
        // follow.
        if (position == 0) {
            helper.setVisible(R.id.v_line_top, View.INVISIBLE);
            if (mData.size() == 1) {
                helper.setVisible(R.id.v_line_bottom, View.INVISIBLE);
            } else {
                helper.setVisible(R.id.v_line_bottom, View.VISIBLE);
            }
        } else if (position == mData.size() - 1) {
            helper.setVisible(R.id.v_line_top, View.VISIBLE);
            helper.setVisible(R.id.v_line_bottom, View.INVISIBLE);
            helper.setVisible(R.id.v_zhan, View.VISIBLE);
        } else {
            helper.setVisible(R.id.v_line_top, View.VISIBLE);
            helper.setVisible(R.id.v_line_bottom, View.VISIBLE);
        }

        // Newsletter messages fill their time, title, image, titles and audio button in
        // setNewsLetter; other types show only time and content.
        if (item.getMessageType() == 4) {
            setNewsLetter(helper, item, position);
        } else {
            helper.setText(R.id.tv_message_time, Util.Companion.getYesterday(item.getPushTime()));
            helper.setText(R.id.tv_message_content, item.getMessageContent());
        }

        // A jumpUrlType of 1 hides the link indicator; any other value shows it.
        if (item.getJumpUrlType() == 1) {
            helper.setVisible(R.id.vi_link, View.GONE);
        } else {
            helper.setVisible(R.id.vi_link, View.VISIBLE);
        }

    }

    /**
     * Fills a newsletter row and wires its play button. The button's tag holds the row's helper
     * and the time label's tag holds the position, which is how the shared onClick finds both the
     * row and its key in mediaPlayerMap.
     */
    public void setNewsLetter(BaseAdapterHelper helper, final MessageBean item, int position) {

        final RelativeLayout btn = helper.getView(R.id.btn_play);
        TextView btn_time = helper.getView(R.id.btn_time);
        helper.setText(R.id.tv_message_time, Util.Companion.getYesterday(item.getPushTime()));
        helper.setText(R.id.tv_message_content, item.getFlagTitle());

        if (!Util.Companion.isEmpty(item.getHeaderImageUrl())) {
            final ImageView imageView = helper.getView(R.id.headerimage);
            imageView.setVisibility(View.VISIBLE);

            // The image is first fetched as a bitmap. Only when that succeeds is a .gif URL loaded
            // a second time through the GIF loader so it animates; otherwise the bitmap is shown
            // directly.
            ImageUtil.loadImage(item.getHeaderImageUrl(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (bitmap != null) {
                        if (item.getHeaderImageUrl().endsWith(".gif")) {
                            ImageUtil.loadGifImage(item.getHeaderImageUrl(), imageView);
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }
            });


        } else {
            // Set explicitly so a recycled holder does not keep the image view visible from an
            // earlier row.
            helper.setVisible(R.id.headerimage, View.GONE);
        }

        btn_time.setTag(position);
        btn.setTag(helper);
        btn.setOnClickListener(this);
        LinearLayout recyclerView = helper.getView(R.id.item_messagenewsletter_recyclerview);
        addTitleList(recyclerView, item.getTitleList());
    }

    /**
     * Rebuilds the container with one inflated item_newsletter view per title string; a null or
     * empty list leaves it empty.
     */
    public void addTitleList(LinearLayout linearLayout, List<String> list) {
        // Clearing first is required because the container comes from a recycled holder; without
        // it, titles from earlier rows would pile up.
        linearLayout.removeAllViews();
        if (list != null && list.size() > 0) {
            for (String content : list) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_newsletter, null);
                TextView textView = view.findViewById(R.id.contnet);
                textView.setText(content);
                linearLayout.addView(view);
            }
        }


    }

    /**
     * Decides among four cases: no player exists yet, a repeat tap on the same row, a tap on
     * another row that already has a player, or a tap on a row that has none.
     */
    @Override
    public void onClick(View v) {
        boolean isclick = false;
        BaseAdapterHelper baseAdapterHelper = (BaseAdapterHelper) v.getTag();
        btn_time = (TextView) baseAdapterHelper.getView(R.id.btn_time);
        // A tap counts as a repeat only when the row's position tag equals the last tapped
        // position; tapping row 3 twice gives isclick true on the second tap.
        if (position == (int) btn_time.getTag()) {
            isclick = true;
        } else {
            isclick = false;
        }
        // The field is updated before the branches, so play and the map lookups below all use the
        // newly tapped position.
        position = (int) btn_time.getTag();
        switch (v.getId()) {
            case R.id.btn_play:

                // With no players yet, this row becomes the tracked button and a new player is
                // created for it.
                if (!(mediaPlayerMap != null && mediaPlayerMap.size() > 0)) {   // 第一次播放
                    view = v;
                    v.setBackgroundResource(R.drawable.yp_btn_pause);
                    play(position);
                    return;
                }

                if (mediaPlayerMap.containsKey(position)) {   //播放当前position存在的则暂停返回
                    // Same row again: toggle its player and its icon.
                    if (isclick == true) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            v.setBackgroundResource(R.drawable.yp_btn_play);
                        } else {
                            mediaPlayer.start();
                            v.setBackgroundResource(R.drawable.yp_btn_pause);
                        }
                    } else {
                        // Another row with a stored player: pause the current one and reset its
                        // button, then make that row's player current and toggle it.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            view.setBackgroundResource(R.drawable.yp_btn_play);
                        }
                        mediaPlayer = mediaPlayerMap.get(position);

                        if (mediaPlayer.isPlaying()) {
                            view = v;
                            v.setBackgroundResource(R.drawable.yp_btn_play);
                            mediaPlayer.pause();
                        } else {
                            view = v;
                            v.setBackgroundResource(R.drawable.yp_btn_pause);
                            mediaPlayer.start();
                        }
                    }

                    return;
                } else {
                    // A row without a player: pause whatever is playing now, then create and start
                    // a new player for this row.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();                         //暂停当前播放
                        view.setBackgroundResource(R.drawable.yp_btn_play);
                    }
                    v.setBackgroundResource(R.drawable.yp_btn_pause);   // 播放当前position
                    play(position);
                }
                break;
        }
    }

    /**
     * Creates a player for the position, registers it in mediaPlayerMap and makes it current
     * before preparing. The data source is a fixed stream, and the position serves only as the map
     * key. prepareAsync returns at once; the listener starts playback and the countdown loop once
     * buffering completes. An IOException from setDataSource is only printed, leaving a map entry
     * whose player never prepared.
     */
    public void play(int position) {
        mediaPlayer = new MediaPlayer();

        mediaPlayerMap.put(position, mediaPlayer);

        try {
            mediaPlayer.setDataSource("http://other.web.ra01.sycdn.kuwo.cn/resource/n3/128/17/55/3616442357.mp3");
            mediaPlayer.prepareAsync();// 进行缓冲
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {// 注册一个监听器
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start(); // 开始播放
                    handler.post(updateThread);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases every row's player when the screen goes; the countdown loop stops with it.
     */
    public void release() {
        for (MediaPlayer player : mediaPlayerMap.values()) {
            player.release();
        }
        mediaPlayerMap.clear();
        mediaPlayer = null;
    }

    // 更新显示时间的线程；
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows the remaining milliseconds as a plain number in the last tapped row's time
            // label.
            btn_time.setText("" + msg.arg1);
        }
    };
    /**
     * Computes remaining time as duration minus current position, both in milliseconds; 180000 and
     * 45000 give 135000. It reschedules itself every 100 ms before sending the value, and stops
     * only once mediaPlayer is null, as after release.
     */
    Runnable updateThread = new Runnable() {

        public void run() {
            // 计算剩余播放时间
            if (mediaPlayer != null) {
                int time = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
                //播放进度文本
                // 每100毫秒更新一次位置
                handler.postDelayed(updateThread, 100);
                Message message = new Message();
                message.arg1 = time;
                handler.sendMessage(message);
            }
        }
    };


}
