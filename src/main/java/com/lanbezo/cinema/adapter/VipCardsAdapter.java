/*
 * Binds a list of member-card entries into rows whose description can be expanded and collapsed,
 * and animates that change. onUpdate fills each row and, once the description has been laid out,
 * picks one of three layouts from its line count. Clicks on the arrow icon or the hint text reach
 * onClick through the row helper stored in each view's tag. Expanding runs a three-stage height
 * animation on the card container (startAnimtion, then animateExpandText, then
 * animateSettleAfterExpand) while showBtn widens the button area; collapsing resets heights at
 * once and runs closeBtn. expandedByPosition, keyed by adapter position, lets rebinding restore
 * each row's state.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.UserCinemaCardListBean;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipCardsAdapter extends CommonRecyclerAdapter<UserCinemaCardListBean> implements View.OnClickListener {
    /**
     * Chosen once per adapter: true shows the remaining valid day count, false shows the card's
     * end time formatted as a Chinese date.
     */
    private boolean isEffectiveCar;
    //记录每个item 展开还是收起
    private Map<Integer, Boolean> expandedByPosition = new HashMap<Integer, Boolean>();

    /**
     * This constructor hands data straight to the superclass without filling expandedByPosition,
     * so rows start collapsed only through the null check in onUpdate.
     */
    public VipCardsAdapter(Context context, int layoutResId, List data, boolean isEffectiveCar) {
        super(context, layoutResId, data);
        this.isEffectiveCar = isEffectiveCar;
    }

    public VipCardsAdapter(Context context, int layoutResId, boolean isEffectiveCar) {
        super(context, layoutResId);
        this.isEffectiveCar = isEffectiveCar;
    }

    @Override
    public void setData(List<UserCinemaCardListBean> elem) {
        // Each position from 0 to size-1 is reset to collapsed, so any expanded state from an
        // earlier list is overwritten; elem must not be null because its size is read.
        super.setData(elem);
        for (int i = 0; i < elem.size(); i++) {
            expandedByPosition.put(i, false);
        }
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, UserCinemaCardListBean item, int position) {
        TextView tv_card_title = helper.getView(R.id.tv_card_title);
        TextView tv_card_desc = helper.getView(R.id.tv_card_desc);
        TextView cinema_name = helper.getView(R.id.cinema_name);
        TextView day = helper.getView(R.id.day);
        TextView dayed = helper.getView(R.id.dayed);
        ImageView imgCardPay = helper.getView(R.id.img_card_pay);
        RelativeLayout jianpianyibuycards_rl = helper.getView(R.id.jianpianyibuycards_rl);
        ImageView jianpianyibuycards_img_detailsbtn = helper.getView(R.id.jianpianyibuycards_img_detailsbtn);
        TextView jianpianyibuycards_tv_hint = helper.getView(R.id.jianpianyibuycards_tv_hint);
        RelativeLayout rl = helper.getView(R.id.rl);
        RelativeLayout rlAnimation = helper.getView(R.id.rl_animation);
        RelativeLayout carddeatils_rl_bg = helper.getView(R.id.carddeatils_rl_bg);
        // The position is stored on the container so onClick can find which entry in
        // expandedByPosition to flip.
        carddeatils_rl_bg.setTag(position);
        LinearLayout llCount = helper.getView(R.id.ll_count);
        TextView count = helper.getView(R.id.count);
        final TextView jianbian = helper.getView(R.id.jianbian);

        // The row helper is stored on both clickable views so the single shared onClick can reach
        // the other views of the same row.
        jianpianyibuycards_img_detailsbtn.setTag(helper);
        jianpianyibuycards_img_detailsbtn.setOnClickListener(this);
        jianpianyibuycards_tv_hint.setTag(helper);
        jianpianyibuycards_tv_hint.setOnClickListener(this);


        // Only the last row shows the bottom divider; every other row hides it with GONE, so a
        // recycled view never keeps it.
        if (position == mData.size() - 1) {
            helper.setVisible(R.id.vi_bottom_line, View.VISIBLE);
        } else {
            helper.setVisible(R.id.vi_bottom_line, View.GONE);
        }
        tv_card_title.setText("" + item.getCinemaCardName());
        tv_card_desc.setText("" + item.getCardDesc());
        jianbian.setText("" + item.getCardDesc());
        // Only the first cinema name is shown, so the list must hold at least one entry or get(0)
        // throws.
        cinema_name.setText((CharSequence) item.getUseCinemaNameList().get(0));
        if (isEffectiveCar) {
            day.setText("" + item.getRemainValidDayCount());
        } else {
            day.setText("" + Util.Companion.formatDateChinese(item.getCardValidEndTime()));
        }

        // Posted so it runs after layout; before layout a TextView reports a line count of 0 and
        // every row would take the short branch.
        tv_card_desc.post(new Runnable() {
            @Override
            public void run() {
                //大于5行有展开按钮
                Logger.Companion.e("yf", "==" + position);
                // More than 5 lines gets the expand control; exactly 5 shows the full text with
                // the container sized to fit it; fewer than 5 uses a fixed 195dp container.
                if (tv_card_desc.getLineCount() > 5) {
                    jianpianyibuycards_rl.setVisibility(View.VISIBLE);
                    // A position with no entry in expandedByPosition, such as data given other
                    // than through setData, is treated as collapsed.
                    if (!Boolean.TRUE.equals(expandedByPosition.get(position))) {
                        jianpianyibuycards_tv_hint.setVisibility(View.GONE);
                        jianpianyibuycards_img_detailsbtn.setVisibility(View.VISIBLE);
                        // Collapsed rows show 3 lines even though the expand control only appears
                        // above 5.
                        tv_card_desc.setMaxLines(3);
                    } else {
                        jianpianyibuycards_tv_hint.setVisibility(View.VISIBLE);
                        jianpianyibuycards_img_detailsbtn.setVisibility(View.GONE);
                        // An already expanded row is restored without animation by sizing the
                        // container directly to its full text.
                        getHeight(helper);
                    }
                } else if (tv_card_desc.getLineCount() == 5) {
                    jianpianyibuycards_rl.setVisibility(View.GONE);
                    jianpianyibuycards_tv_hint.setVisibility(View.GONE);
                    jianpianyibuycards_img_detailsbtn.setVisibility(View.GONE);
                    tv_card_desc.setMaxLines(Integer.MAX_VALUE);
                    getHeight(helper);
                } else {
                    jianpianyibuycards_rl.setVisibility(View.GONE);
                    jianpianyibuycards_tv_hint.setVisibility(View.GONE);
                    jianpianyibuycards_img_detailsbtn.setVisibility(View.GONE);
                    tv_card_desc.setMaxLines(Integer.MAX_VALUE);
                    // Short descriptions share a fixed 195dp container, the same height the
                    // collapse click restores.
                    carddeatils_rl_bg.getLayoutParams().height = Util.Companion.dip2px(mContext, 195.0F);
                }
            }
        });

    }

    // 未展开状态点击
    public void startAnimtion(final BaseAdapterHelper helper) {
        // First stage of the expand sequence, run from the arrow click: it shrinks the container
        // by 50 pixels in 100ms, then starts animateExpandText.
        final RelativeLayout carddeatils_rl_bg = helper.getView(R.id.carddeatils_rl_bg);
        // The starting height is captured once and handed to animateExpandText, so later stages
        // measure from the pre-animation size.
        final int llHeight = carddeatils_rl_bg.getHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                ViewGroup.LayoutParams vl = carddeatils_rl_bg.getLayoutParams();
                // Raw pixels, not dp: with llHeight 400 the height is 375 halfway and 350 at the
                // end.
                vl.height = (int) (llHeight - 50.0F * interpolatedTime);
                carddeatils_rl_bg.setLayoutParams(vl);
                Logger.Companion.e("aaron", "aaron   " + carddeatils_rl_bg.getLayoutParams().height);
            }
        };
        animation.setDuration(100);
        carddeatils_rl_bg.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The height captured before this stage is passed on, not the shrunken one.
                animateExpandText(helper, llHeight);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 展开描述文字
    public void animateExpandText(final BaseAdapterHelper helper, final int llHeight) {
        // Second stage: it grows the container by the text height and fades the copy of the
        // description in jianbian, then hands off to animateSettleAfterExpand.
        final TextView tv_card_desc = helper.getView(R.id.tv_card_desc);
        final TextView jianbian = helper.getView(R.id.jianbian);
        final RelativeLayout carddeatils_rl_bg = helper.getView(R.id.carddeatils_rl_bg);
        // One line less than the reported count; with a line height of 40 and 8 lines this is 40 ×
        // 7 = 280.
        final int tempHight = tv_card_desc.getLineHeight() * (tv_card_desc.getLineCount() -
                1);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                ViewGroup.LayoutParams vl = carddeatils_rl_bg.getLayoutParams();
                // Starts 50 above the original height, not at the shrunken one; with llHeight 400
                // and tempHight 280 it runs from 450 to 730.
                vl.height = (int) (llHeight + 50 + tempHight * interpolatedTime);
                carddeatils_rl_bg.setLayoutParams(vl);
                jianbian.setVisibility(View.VISIBLE);
                // The copy's text alpha rises from 0 to 255 with the animation, keeping the white
                // colour.
                jianbian.setTextColor(Color.argb((int) (255 * interpolatedTime), 255, 255, 255));
                // A new 150ms fade-out is attached on every frame; when one ends jianbian is
                // hidden again.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setDuration(150);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        jianbian.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                jianbian.setAnimation(alphaAnimation);
            }
        };
        animation.setDuration(300);
        carddeatils_rl_bg.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The description is pinned to tempHight with no line limit before the last stage
                // measures the container.
                tv_card_desc.setHeight(tempHight);
                tv_card_desc.setMaxLines(Integer.MAX_VALUE);
                animateSettleAfterExpand(helper);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 展开后回缩
    public void animateSettleAfterExpand(final BaseAdapterHelper helper) {
        // Last stage: it eases the container down 100 pixels from its height after the second
        // stage, in 150ms.
        final TextView tv_card_desc = helper.getView(R.id.tv_card_desc);
        final RelativeLayout carddeatils_rl_bg = helper.getView(R.id.carddeatils_rl_bg);
        // textH is computed here but never read.
        int textH = tv_card_desc.getLineHeight() * tv_card_desc.getLineCount();
        // With a container height of 730 this is 680, and the animation below runs 680 to 630.
        final int llHeight = carddeatils_rl_bg.getHeight() - 50;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                ViewGroup.LayoutParams vl = carddeatils_rl_bg.getLayoutParams();
                vl.height = (int) (llHeight - 50.0F * interpolatedTime);
                carddeatils_rl_bg.setLayoutParams(vl);
                Logger.Companion.e("aaron", "aaron   " + carddeatils_rl_bg.getLayoutParams().height);
            }
        };
        animation.setDuration(150);
        carddeatils_rl_bg.startAnimation(animation);
    }

    //展开小图标按钮
    public void showBtn(final BaseAdapterHelper helper) {
        // Widens the button area from 20dp to 40dp in 200ms, then swaps the arrow icon for the
        // hint text.
        final RelativeLayout jianpianyibuycards_rl = helper.getView(R.id.jianpianyibuycards_rl);
        final ImageView jianpianyibuycards_img_detailsbtn = helper.getView(R.id.jianpianyibuycards_img_detailsbtn);
        final TextView jianpianyibuycards_tv_hint = helper.getView(R.id.jianpianyibuycards_tv_hint);
        final int weight = Util.Companion.dip2px(mContext, 20.0F);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                ViewGroup.LayoutParams vl = jianpianyibuycards_rl.getLayoutParams();
                // Width is base plus base × progress; at a density of 2, 20dp is 40px, so the
                // width goes 40 to 80px.
                int Hight = (int) (weight + weight * interpolatedTime);
                vl.width = Hight;
                jianpianyibuycards_rl.setLayoutParams(vl);
            }
        };
        animation.setDuration(200);
        jianpianyibuycards_rl.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The swap waits for the end, so the arrow stays visible while the area widens.
                jianpianyibuycards_img_detailsbtn.setVisibility(View.GONE);
                jianpianyibuycards_tv_hint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //关闭小图标按钮
    public void closeBtn(final BaseAdapterHelper helper) {
        // Reverse of showBtn: the width goes from 40dp down to 20dp, then the arrow comes back and
        // the hint is hidden.
        final int weight = Util.Companion.dip2px(mContext, 20.0F);
        final int maxWeight = Util.Companion.dip2px(mContext, 40.0F);
        final RelativeLayout jianpianyibuycards_rl = helper.getView(R.id.jianpianyibuycards_rl);
        final ImageView jianpianyibuycards_img_detailsbtn = helper.getView(R.id.jianpianyibuycards_img_detailsbtn);
        final TextView jianpianyibuycards_tv_hint = helper.getView(R.id.jianpianyibuycards_tv_hint);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                ViewGroup.LayoutParams vl = jianpianyibuycards_rl.getLayoutParams();
                // At density 2 this runs 80px minus 40px × progress, ending at 40px.
                int Hight = (int) (maxWeight - weight * interpolatedTime);
                vl.width = Hight;
                jianpianyibuycards_rl.setLayoutParams(vl);
            }
        };
        animation.setDuration(200);
        jianpianyibuycards_rl.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                jianpianyibuycards_img_detailsbtn.setVisibility(View.VISIBLE);
                jianpianyibuycards_tv_hint.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    //计算真实高度
    public void getHeight(BaseAdapterHelper helper) {
        // Adds the heights of the header and animation blocks, the full description (lines × line
        // height) and a 19dp margin; with 200, 60, 5 × 40 and 19dp at density 3 (57px) that is
        // 517.
        int height = 0;
        TextView tv_card_desc = helper.getView(R.id.tv_card_desc);
        height = height + helper.getView(R.id.rl).getHeight();
        height = height + helper.getView(R.id.rl_animation).getHeight();
        height = height + tv_card_desc.getLineCount() * tv_card_desc.getLineHeight();
        height = height + Util.Companion.dip2px(mContext, 19.0F);
        // The result is written into the existing layout params rather than set through
        // setLayoutParams.
        helper.getView(R.id.carddeatils_rl_bg).getLayoutParams().height = height;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jianpianyibuycards_img_detailsbtn:
                // The helper comes from the clicked view's tag and the position from the
                // container's tag, both set in onUpdate for the row now shown.
                BaseAdapterHelper helper = (BaseAdapterHelper) v.getTag();
                RelativeLayout carddeatils_rl_bg = helper.getView(R.id.carddeatils_rl_bg);
                int position = (int) carddeatils_rl_bg.getTag();
                // The container chain and the button widening start together; the map is set to
                // expanded right away, so a rebind during the animation already restores the
                // expanded layout.
                startAnimtion(helper);
                showBtn(helper);
                expandedByPosition.put(position, true);
                break;
            case R.id.jianpianyibuycards_tv_hint:
                BaseAdapterHelper helper2 = (BaseAdapterHelper) v.getTag();
                final TextView jianpianyibuycards_tv_hint = helper2.getView(R.id.jianpianyibuycards_tv_hint);
                final TextView tv_card_desc = helper2.getView(R.id.tv_card_desc);
                final TextView jianbian = helper2.getView(R.id.jianbian);
                final ImageView jianpianyibuycards_img_detailsbtn = helper2.getView(R.id.jianpianyibuycards_img_detailsbtn);
                final RelativeLayout carddeatils_rl_bg2 = helper2.getView(R.id.carddeatils_rl_bg);
                int position2 = (int) carddeatils_rl_bg2.getTag();

                // Collapse has no height animation: text and container snap back at once and only
                // the button area animates.
                jianpianyibuycards_tv_hint.setVisibility(View.GONE);
                jianpianyibuycards_img_detailsbtn.setVisibility(View.VISIBLE);
                tv_card_desc.setMaxLines(3);
                // Three lines of description; with a line height of 40 the text is fixed at 120
                // pixels.
                final int startHeight = tv_card_desc.getLineHeight() * 3;
                tv_card_desc.setHeight(startHeight);
                // 195dp matches the fixed height onUpdate uses for short descriptions.
                carddeatils_rl_bg2.getLayoutParams().height = Util.Companion.dip2px(mContext, 195.0F);
                jianbian.setVisibility(View.GONE);
                closeBtn(helper2);
                // Recorded as collapsed so the next bind shows 3 lines and the arrow.
                expandedByPosition.put(position2, false);
                break;
        }
    }
}
