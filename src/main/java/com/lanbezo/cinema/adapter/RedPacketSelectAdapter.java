/*
 * Drives a ListView of red packets the user can apply, each row showing worth, name, a usage
 * description, expiry, a "common" badge and a minus/plus counter. The counter text on the row
 * holds the current used count. Each click reads that text, writes the new used and left counts
 * back into the RedPacketBean, and then reports the change through OptRedPacket, so the caller
 * sees the shared items list mutated. Rows whose bean is not selectable show ll_unclick_view and
 * have the bean's used count reset to zero.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.ViewHolder;
import com.lanbezo.cinema.model.RedPacketBean;
import com.lanbezo.cinema.util.Util;

import java.util.List;

public class RedPacketSelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null before the list asks for a count, since getCount reads its size directly.
     */
    private List<RedPacketBean> items;
    private OptRedPacket listener;
    private long cinemaCardId;

    public RedPacketSelectAdapter(Context context, List<RedPacketBean> items, long cinemaCardId) {
        this.context = context;
        this.items = items;
        this.cinemaCardId = cinemaCardId;
    }

    /**
     * Replaces the list reference rather than its contents, then triggers a redraw of every row.
     */
    public void setSourceList(List<RedPacketBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOptRedPacketListener(OptRedPacket listener) {
        this.listener = listener;
    }

    /**
     * opt runs after the bean's used and left counts are already updated. isIncrease is true for
     * the plus button and false for the minus button.
     */
    public interface OptRedPacket {
        void opt(RedPacketBean packet, boolean isIncrease);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so ids are not stable across a list change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflation happens only for a new row; recycled views come back with their previous
        // state, so each branch below sets what it changes both ways.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_redpacket_select_item,
                    null);
        }
        final RedPacketBean redPacketBean = items.get(position);
        final ImageView hongbao = ViewHolder.get(convertView, R.id.hongbao);
        ViewHolder.get(convertView, R.id.view_kongbai);
        // Only the first row shows the hongbao image. The others use INVISIBLE rather than GONE,
        // so they keep the same space.
        if (position == 0) {
            hongbao.setVisibility(View.VISIBLE);
        } else {
            hongbao.setVisibility(View.INVISIBLE);
        }

        final TextView movieLimitCount = ViewHolder
                .get(convertView, R.id.movieLimitCount);
        final TextView price = ViewHolder
                .get(convertView, R.id.tv_redpacket_price);
        final TextView name = ViewHolder
                .get(convertView, R.id.tv_redpacket_name);
        final TextView desc = ViewHolder
                .get(convertView, R.id.tv_redpacket_select_desc);
        final TextView time = ViewHolder
                .get(convertView, R.id.tv_redpacket_select_time);
        final TextView icon_common = ViewHolder
                .get(convertView, R.id.icon_common);

        final TextView total_num = ViewHolder
                .get(convertView, R.id.total_num);
        final LinearLayout decrease = ViewHolder
                .get(convertView, R.id.ll_product_select_decrease);
        final LinearLayout increase = ViewHolder
                .get(convertView, R.id.ll_product_select_increase);
        final TextView num = ViewHolder
                .get(convertView, R.id.tv_product_select_num);
        final View unClickView = ViewHolder
                .get(convertView, R.id.ll_unclick_view);

        // Read once per bind, so both click handlers compare against the maximum in force when the
        // row was drawn.
        final int maxCount = redPacketBean.getCurrentMaxNum();

        total_num.setText("x" + redPacketBean.getLeftNum());
        // The counter text is set from usedNum and then parsed back. The click handlers take this
        // text, not the bean, as the current count.
        num.setText("" + redPacketBean.getUsedNum());
        // The minus button gets a different drawable at a count of zero than at a positive count.
        if (Integer.valueOf(num.getText().toString()) == 0) {
            decrease.setBackgroundResource(R.drawable.sljh_btn);

        } else {
            decrease.setBackgroundResource(R.drawable.slj_btn);
        }

        // The plus button switches drawable when the count equals maxCount, e.g. used 3 with a
        // maximum of 3.
        if (Integer.valueOf(num.getText().toString()) == maxCount) {
            increase.setBackgroundResource(R.drawable.amount_plus_unclick);
        } else {
            increase.setBackgroundResource(R.drawable.amount_plus);
        }

        // Any exception while filling the fields is only printed, so the row is returned even if
        // it is only partly bound.
        try {
            price.setText("" + Util.Companion.changeF2Y(redPacketBean.getWorth()));
            name.setText("" + redPacketBean.getRedPacketName());
            // Joins the limit sentence from getDesc with the sharing clause from
            // getRedPacketUseRule. For example, type 0 with useLimit 1 and a common packet gives
            // the per-ticket limit text followed by ",可与其它红包共用;".
            desc.setText(getDesc(redPacketBean) + getRedPacketUseRule(redPacketBean.getRedPacketType(), redPacketBean.isCommon()));
            time.setText("有效期至" + Util.Companion.formatDateChinese(redPacketBean.getValidEndTime()));

            if (redPacketBean.isCommon()) {
                icon_common.setVisibility(View.VISIBLE);
                icon_common.setText("通用");
            } else {
                icon_common.setVisibility(View.INVISIBLE);
            }

            if (redPacketBean.isCanSelected()) {
                if (redPacketBean.isCommon()) {
                    icon_common.setBackgroundResource(R.drawable.ty_icn);
                }
                movieLimitCount.setTextColor(context.getResources().getColor(R.color.text_color_60));
                // Only type 0 shows the per-film limit line, and a movieLimitCount of 0 is shown
                // as no limit; other types clear and hide it.
                if (redPacketBean.getRedPacketType() == 0) {
                    movieLimitCount.setVisibility(View.VISIBLE);
                    if (redPacketBean.getMovieLimitCount() == 0) {
                        movieLimitCount
                                .setText("每部影片使用个数不限。");

                    } else {
                        movieLimitCount
                                .setText("每部影片可用"
                                        + redPacketBean
                                        .getMovieLimitCount() + "个。");
                    }
                } else {
                    movieLimitCount.setText("");
                    movieLimitCount.setVisibility(View.GONE);
                }

                // Selectable rows hide ll_unclick_view and get new click listeners on every bind,
                // replacing those left on a recycled row.
                unClickView.setVisibility(View.GONE);
                decrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with totalCount 5 and the counter at 2, a minus click sets used
                        // to 1 and left to 5 - 2 + 1 = 4. At 0 it returns with no change and no
                        // callback.
                        int number = Integer.valueOf(num.getText()
                                .toString());
                        if (number == 0) {
                            return;
                        }
                        decrease.setBackgroundResource(R.drawable.slj_btn);
                        increase.setBackgroundResource(R.drawable.amount_plus);
                        num.setText("" + (number - 1));
                        redPacketBean.setUsedNum(number - 1);
                        redPacketBean.setLeftNum(redPacketBean.getTotalCount() - number + 1);
                        total_num.setText("x" + redPacketBean.getLeftNum());
                        if (listener != null)
                            listener.opt(redPacketBean, false);
                    }
                });
                increase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with totalCount 5, maxCount 3 and the counter at 2, a plus
                        // click sets used to 3 and left to 5 - 2 - 1 = 2. A further click at 3
                        // only shows the "最多使用3个" toast.
                        int number = Integer.valueOf(num.getText()
                                .toString());
                        if (number == maxCount) {
                            Util.Companion.toastMsg(context, "最多使用" + maxCount + "个");
                            return;
                        }
                        increase.setBackgroundResource(R.drawable.amount_plus);
                        decrease.setBackgroundResource(R.drawable.slj_btn);
                        num.setText("" + (number + 1));
                        redPacketBean.setUsedNum(number + 1);
                        redPacketBean.setLeftNum(redPacketBean.getTotalCount() - number - 1);
                        total_num.setText("x" + redPacketBean.getLeftNum());
                        if (listener != null)
                            listener.opt(redPacketBean, true);
                    }
                });

            } else {
                if (redPacketBean.isCommon()) {
                    icon_common.setBackgroundResource(R.drawable.ty_icn);
                }
                // Unselectable rows keep the same limit text but colour it with item_unenable.
                movieLimitCount.setTextColor(context.getResources().getColor(R.color.item_unenable));
                if (redPacketBean.getRedPacketType() == 0) {
                    if (redPacketBean.getMovieLimitCount() == 0) {
                        movieLimitCount
                                .setText("每部影片使用个数不限。");

                    } else {
                        movieLimitCount
                                .setText("每部影片可用"
                                        + redPacketBean
                                        .getMovieLimitCount() + "个。");
                    }
                } else {
                    movieLimitCount.setText("");
                }
                unClickView.setVisibility(View.VISIBLE);
                // Zeroing usedNum here means the caller sees no packets of this kind in use.
                redPacketBean.setUsedNum(0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return convertView;
    }


    /* *
     * 规则描述
     *
     * */


    private String getDesc(RedPacketBean redPacketBean) {

        // Returns "" for any type other than 0, 3 or 4, and for limits not listed, such as type 3
        // with useLimit 1. A useLimit of 2 gives the one-per-order text for all three types.
        String desc = "";
        int redpacketType = redPacketBean.getRedPacketType();
        int useLimit = redPacketBean.getUseLimit();

        if (redpacketType == 0) {
            if (useLimit == 0) {
                desc = "每张电影票可使用多个";
            } else if (useLimit == 1) {
                desc = "限每张电影票使用1个";
            } else if (useLimit == 2) {
                desc = "每笔订单仅限使用1个";
            }
        } else if (redpacketType == 3) {
            if (useLimit == 0) {
                desc = "每张会员卡可使用多个";
            } else if (useLimit == 2) {
                desc = "每笔订单仅限使用1个";
            }
        } else if (redpacketType == 4) {
            if (useLimit == 0) {
                desc = "每份卖品可使用多个";
            } else if (useLimit == 1) {
                desc = "限每份卖品使用1个";
            } else if (useLimit == 2) {
                desc = "每笔订单仅限使用1个";
            }
        }
        return desc;
    }

    /**
     * Common packets get the shareable clause and others the not-shared clause. Type 0 ends with a
     * semicolon, and every other type ends with a full stop.
     */
    private String getRedPacketUseRule(int redPacketType, boolean isCommon) {
        if (isCommon) {
            if (redPacketType == 0) {
                return ",可与其它红包共用;";
            } else {
                return ",可与其它红包共用。";
            }
        } else {
            if (redPacketType == 0) {
                return ",不与其他红包共用;";
            } else {
                return ",不与其他红包共用。";
            }
        }
    }
}
