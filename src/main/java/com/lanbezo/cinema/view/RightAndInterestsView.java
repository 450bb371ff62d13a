/*
 * Builds a vertical list of selectable rows, one per card item in an order result, and keeps the
 * rows' checked and enabled states consistent with each other. The constructor inflates every row
 * and attaches per-type check and click listeners. Checking a row records its item in a shared
 * selection list and disables other rows by card type. It also reports the choice to the hosting
 * ChooseRightInterestsActivity, which the context must be. The host can then check rows by id or
 * card id, read the selection, add a divider line, and finally release both lists with clear.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.ChooseRightInterestsActivity;
import com.lanbezo.cinema.model.CinemaCardItemBean;
import com.lanbezo.cinema.model.OrderCanUseCinemaCardListResult;
import com.lanbezo.cinema.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout made vertical in init; each child row is tagged with its CinemaCardItemBean so
 * later lookups can read the card type, id and card id back from the view.
 */
public class RightAndInterestsView extends LinearLayout {

    /**
     * Kept from the constructor argument.
     */
    private View root;
    private Context context;
    /**
     * Items whose checkbox is currently checked, in the order they were checked; the uncheck
     * branches remove by object, so each item appears at most once if its checkbox only toggles.
     */
    private List<CinemaCardItemBean> selectRightInterets = new ArrayList<>();
    /**
     * Same rows as the children added in init, in data order; every state change and lookup method
     * walks this list rather than the layout's children.
     */
    private List<View> rightInteretsViewList = new ArrayList<>();
    OnRuleClick mRuleClick = null;
    /**
     * Shared by all rows of types 2, 3 and 4 together, so once any of those types shows its icon,
     * every later row of those three types hides it.
     */
    private boolean isShow = false;//类型2-4的图标只在第一项显示
    // 初始化 权益 View

    public RightAndInterestsView(Context context, View root, OrderCanUseCinemaCardListResult orderCanUseCinemaCardListResult) {
        // init runs inside the constructor, so context must already be assigned because init
        // inflates with it; rows and listeners exist as soon as the object is built.
        super(context);
        this.context = context;
        this.root = root;
        init(orderCanUseCinemaCardListResult);

    }

    /**
     * 查看规则
     */
    public void setOnRuleClick(OnRuleClick ruleClick) {
        // Must be set before a type 4 row's rule area is tapped, since that listener calls
        // mRuleClick without a null check.
        mRuleClick = ruleClick;
    }

    /**
     * With a null result or a null item list the view stays empty; otherwise one row is built per
     * item and configured by card type, and types other than 1 to 4 get text and date but no
     * listeners.
     */
    private void init(final OrderCanUseCinemaCardListResult orderCanUseCinemaCardListResult) {
        this.setOrientation(LinearLayout.VERTICAL);
        // Both checks are needed because the list is read from the result object.
        if (orderCanUseCinemaCardListResult != null && orderCanUseCinemaCardListResult.getCinemaCardItemList() != null) {
            List<CinemaCardItemBean> cinemaCardItemBeanList = orderCanUseCinemaCardListResult.getCinemaCardItemList();
            for (int i = 0; i < cinemaCardItemBeanList.size(); i++) {
                final CinemaCardItemBean cinemaCardItemBean = cinemaCardItemBeanList.get(i);
                final int cardType = cinemaCardItemBean.getCardType();
                // Passing null as the parent returns the inflated row itself, which is then added
                // with addView at the end of the loop body.
                final View view = inflate(context, R.layout.layout_right_interest_select_item, null);
                final TextView rightInterestName = getView(view, R.id.tv_right_interest_name);
                final TextView rightInterestRemainNum = getView(view, R.id.tv_canuse_num);
                final TextView rightInterestUnitName = getView(view, R.id.tv_canuse_unit_name);
                final TextView rightInterestTag = getView(view, R.id.tv_canuse_tag);
                final TextView rightInterestuseNum = getView(view, R.id.tv_use_num);
                final TextView rightInterestTime = getView(view, R.id.tv_right_interest_time);
                final TextView rightInterestDesc = getView(view, R.id.tv_right_interest_desc);
                final View rightInterestUseRule = getView(view, R.id.ll_right_interest_userule);
                final CheckBox rightInterestCB = getView(view, R.id.cb_right_interest_select);
                final ImageView rightInterestIcon = getView(view, R.id.right_interest_icon);
                final View lineview = getView(view, R.id.lineview);
                // The separator line is hidden on the first row only, so lines appear between rows
                // and not above the list.
                if (i == 0){
                    lineview.setVisibility(View.GONE);
                }else{
                    lineview.setVisibility(View.VISIBLE);
                }

                // String concatenation turns a null name into the text "null" instead of throwing.
                rightInterestName.setText("" + cinemaCardItemBean.getCardItemName());
                rightInterestTime.setText("有效期至" + Util.Companion.formatTimeYearRights(cinemaCardItemBean.getValidEndTime()));
                // Each case sets visibility of count, unit, tag, description and rule views
                // itself, so a new type must set all of them explicitly.
                switch (cardType) {
                    case 1:
                        rightInterestIcon.setImageResource(R.drawable.quanyi_icon);
                        // A type 1 row hides its icon when the previous item is also type 1, so
                        // only the first of a run shows it; at index 0 the layout default
                        // visibility is kept.
                        if ((i - 1) >= 0){
                            CinemaCardItemBean cinemaCardItemBeans = cinemaCardItemBeanList.get(i-1);
                            if (cinemaCardItemBean.getCardType() == cinemaCardItemBeans.getCardType()){
                                rightInterestIcon.setVisibility(View.INVISIBLE);
                            }else{
                                rightInterestIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        rightInterestDesc.setVisibility(View.GONE);
                        rightInterestRemainNum.setText("" + cinemaCardItemBean.getLeftUseCount());
                        rightInterestUnitName.setText("次");
                        rightInterestUnitName.setVisibility(View.VISIBLE);
                        rightInterestTag.setVisibility(View.VISIBLE);
                        rightInterestRemainNum.setVisibility(View.VISIBLE);
                        rightInterestUseRule.setVisibility(View.INVISIBLE);
                        // Checking a type 1 row always consumes one use: with 5 left, the
                        // remaining count shows 4 and the host is told the amount 1.
                        rightInterestCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    rightInterestuseNum.setVisibility(View.VISIBLE);
                                    rightInterestuseNum.setText(String.format("本次消耗%s次", 1));
                                    selectRightInterets.add(cinemaCardItemBean);
                                    rightInterestRemainNum.setText("" + (cinemaCardItemBean.getLeftUseCount() - 1));
                                    // Disables the other type 1 rows, so at most one type 1 item
                                    // can be selected at a time.
                                    changeClickableState(view, 1, false);
                                    // Selecting a type 1 item also locks every type 4 row.
                                    changeClickableState(4, false);
                                    if (context != null) {
                                        ((ChooseRightInterestsActivity) context).selectedRightInterest(true, cinemaCardItemBean, 1);
                                    }

                                } else {
                                    rightInterestuseNum.setVisibility(View.INVISIBLE);
                                    selectRightInterets.remove(cinemaCardItemBean);
                                    rightInterestRemainNum.setText("" + cinemaCardItemBean.getLeftUseCount());
                                    changeClickableState(view, 1, true);
                                    // Type 4 rows unlock only when the selection list is empty
                                    // again, not merely when no type 1 item remains.
                                    if (isCanLimitTongPiao()) {
                                        changeClickableState(4, true);
                                    }
                                    if (context != null) {
                                        ((ChooseRightInterestsActivity) context).selectedRightInterest(false, cinemaCardItemBean, 0);
                                    }
                                }
                            }
                        });
                        // Tapping the row notifies the host first, then toggles the checkbox,
                        // which in turn fires the checked listener above; the same pattern repeats
                        // for every type.
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ChooseRightInterestsActivity) (context)).changeDataState();
                                ((ChooseRightInterestsActivity) (context)).resetRedPacketUsedNum();
                                if (rightInterestCB.isChecked()) {
                                    rightInterestCB.setChecked(false);
                                } else {
                                    rightInterestCB.setChecked(true);
                                }
                            }
                        });
                        break;
                    case 2:

                        rightInterestIcon.setImageResource(R.drawable.quanyi_icon);
                        // The first row of types 2 to 4 to reach this point shows the icon and
                        // flips the shared flag.
                        if (!isShow){
                            rightInterestIcon.setVisibility(View.VISIBLE);
                            isShow = true;
                        }else{
                            rightInterestIcon.setVisibility(View.INVISIBLE);
                        }
                        rightInterestDesc.setVisibility(View.VISIBLE);
                        // A per-movie maximum of -1 hides the description; any other value shows
                        // the maximum and the used count for the current movie.
                        if (cinemaCardItemBean.getCurrMovieCanUseMaxCount() == -1) {
                            rightInterestDesc.setVisibility(View.GONE);
                        } else {
                            rightInterestDesc.setText(String.format("当前影片可用%s张,已用%s张", cinemaCardItemBean.getCurrMovieCanUseMaxCount(), cinemaCardItemBean.getCurrMovieUsedCount()));
                        }
                        rightInterestRemainNum.setText("" + cinemaCardItemBean.getLeftUseCount());
                        rightInterestUnitName.setText("张");
                        rightInterestUnitName.setVisibility(View.VISIBLE);
                        rightInterestTag.setVisibility(View.VISIBLE);
                        rightInterestRemainNum.setVisibility(View.VISIBLE);
                        rightInterestUseRule.setVisibility(View.INVISIBLE);
                        // Checking consumes the item's full usable maximum: with 10 left and a
                        // maximum of 2, the text reads a consumption of 2 and the remaining count
                        // shows 8.
                        rightInterestCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    rightInterestuseNum.setVisibility(View.VISIBLE);
                                    rightInterestuseNum.setText(String.format("本次消耗%s张", cinemaCardItemBean.getCanUseMaxCount()));
                                    rightInterestRemainNum.setText("" + (cinemaCardItemBean.getLeftUseCount() - cinemaCardItemBean.getCanUseMaxCount()));
                                    selectRightInterets.add(cinemaCardItemBean);
                                    // Same-type rows other than this one are locked, and type 3
                                    // and type 4 rows are locked as well.
                                    changeClickableState(view, cardType, false);
                                    changeClickableState(3, false);
                                    changeClickableState(4, false);
                                    ((ChooseRightInterestsActivity) context).selectedRightInterest(true, cinemaCardItemBean, cinemaCardItemBean.getCanUseMaxCount());
                                } else {
                                    rightInterestuseNum.setVisibility(View.INVISIBLE);
                                    selectRightInterets.remove(cinemaCardItemBean);
                                    rightInterestRemainNum.setText("" + cinemaCardItemBean.getLeftUseCount());
                                    changeClickableState(view, cardType, true);
                                    changeClickableState(3, true);
                                    // On uncheck, type 3 rows are always unlocked, but type 4 rows
                                    // unlock only if no type 1 item is still selected.
                                    if (!isHaveCheckCika()) {
                                        changeClickableState(4, true);
                                    }
                                    if (context != null) {
                                        ((ChooseRightInterestsActivity) context).selectedRightInterest(false, cinemaCardItemBean, 0);
                                    }
                                }
                            }
                        });
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ChooseRightInterestsActivity) (context)).changeDataState();
                                ((ChooseRightInterestsActivity) (context)).resetRedPacketUsedNum();
                                if (rightInterestCB.isChecked()) {
                                    rightInterestCB.setChecked(false);
                                } else {
                                    rightInterestCB.setChecked(true);
                                }
                            }
                        });
                        break;
                    case 3:

                        rightInterestIcon.setImageResource(R.drawable.quanyi_icon);
                        rightInterestIcon.setImageResource(R.drawable.quanyi_icon);
                        if (!isShow){
                            rightInterestIcon.setVisibility(View.VISIBLE);
                            isShow = true;
                        }else{
                            rightInterestIcon.setVisibility(View.INVISIBLE);
                        }
                        rightInterestDesc.setVisibility(View.VISIBLE);
                        rightInterestUseRule.setVisibility(View.INVISIBLE);
                        if (cinemaCardItemBean.getCurrMovieCanUseMaxCount() == -1) {
                            rightInterestDesc.setVisibility(View.GONE);
                        } else {
                            rightInterestDesc.setText(String.format("当前影片可用%s张,已用%s张", cinemaCardItemBean.getCurrMovieCanUseMaxCount(), cinemaCardItemBean.getCurrMovieUsedCount()));
                        }
                        // Type 3 hides the remaining count, unit and tag; the remaining count text
                        // still changes on check, but it stays hidden.
                        rightInterestUnitName.setVisibility(View.GONE);
                        rightInterestTag.setVisibility(View.GONE);
                        rightInterestRemainNum.setVisibility(View.GONE);
                        rightInterestCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    rightInterestuseNum.setVisibility(View.VISIBLE);
                                    rightInterestuseNum.setText(String.format("本次消耗%s张", cinemaCardItemBean.getCanUseMaxCount()));
                                    rightInterestRemainNum.setText("" + (cinemaCardItemBean.getLeftUseCount() - cinemaCardItemBean.getCanUseMaxCount()));
                                    selectRightInterets.add(cinemaCardItemBean);
                                    // Mirror of the type 2 rule: selecting type 3 locks other type
                                    // 3 rows, all type 2 rows and all type 4 rows.
                                    changeClickableState(view, cardType, false);
                                    changeClickableState(2, false);
                                    changeClickableState(4, false);
                                    ((ChooseRightInterestsActivity) context).selectedRightInterest(true, cinemaCardItemBean, cinemaCardItemBean.getCanUseMaxCount());
                                } else {
                                    rightInterestuseNum.setVisibility(View.INVISIBLE);
                                    selectRightInterets.remove(cinemaCardItemBean);
                                    rightInterestRemainNum.setText("" + cinemaCardItemBean.getLeftUseCount());
                                    changeClickableState(view, cardType, true);
                                    // Unchecking unlocks type 2 rows unconditionally and type 4
                                    // rows only while no type 1 item is selected.
                                    changeClickableState(2, true);
                                    if (!isHaveCheckCika()) {
                                        changeClickableState(4, true);
                                    }
                                    if (context != null) {
                                        ((ChooseRightInterestsActivity) context).selectedRightInterest(false, cinemaCardItemBean, 0);
                                    }
                                }
                            }
                        });
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ChooseRightInterestsActivity) (context)).changeDataState();
                                ((ChooseRightInterestsActivity) (context)).resetRedPacketUsedNum();
                                if (rightInterestCB.isChecked()) {
                                    rightInterestCB.setChecked(false);
                                } else {
                                    rightInterestCB.setChecked(true);
                                }
                            }
                        });
                        break;
                    case 4:

                        rightInterestIcon.setImageResource(R.drawable.quanyi_icon);
                        rightInterestIcon.setImageResource(R.drawable.quanyi_icon);
                        if (!isShow){
                            rightInterestIcon.setVisibility(View.VISIBLE);
                            isShow = true;
                        }else{
                            rightInterestIcon.setVisibility(View.INVISIBLE);
                        }
                        rightInterestDesc.setVisibility(View.GONE);
                        rightInterestRemainNum.setText("" + cinemaCardItemBean.getLeftUseCount());
                        rightInterestUnitName.setText("张");
                        rightInterestUnitName.setVisibility(View.VISIBLE);
                        rightInterestTag.setVisibility(View.VISIBLE);
                        rightInterestRemainNum.setVisibility(View.VISIBLE);
                        // Only type 4 shows the rule area, and only type 4 attaches a click
                        // listener to it.
                        rightInterestUseRule.setVisibility(View.VISIBLE);
                        rightInterestCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    rightInterestuseNum.setVisibility(View.VISIBLE);
                                    rightInterestuseNum.setText(String.format("本次消耗%s张", cinemaCardItemBean.getCanUseMaxCount()));
                                    rightInterestRemainNum.setText("" + (cinemaCardItemBean.getLeftUseCount() - cinemaCardItemBean.getCanUseMaxCount()));
                                    selectRightInterets.add(cinemaCardItemBean);
                                    // Selecting type 4 locks other type 4 rows and every row of
                                    // types 1, 2 and 3.
                                    changeClickableState(view, cardType, false);
                                    changeClickableState(1, false);
                                    changeClickableState(2, false);
                                    changeClickableState(3, false);
                                    ((ChooseRightInterestsActivity) context).selectedRightInterest(true, cinemaCardItemBean, (cinemaCardItemBean.getCanUseMaxCount() / cinemaCardItemBean.getCardExchangeStep()));
                                } else {
                                    rightInterestuseNum.setVisibility(View.INVISIBLE);
                                    selectRightInterets.remove(cinemaCardItemBean);
                                    rightInterestRemainNum.setText("" + cinemaCardItemBean.getLeftUseCount());
                                    changeClickableState(view, cardType, true);
                                    // Unchecking type 4 unlocks types 1, 2 and 3 without looking
                                    // at the rest of the selection.
                                    changeClickableState(1, true);
                                    changeClickableState(2, true);
                                    changeClickableState(3, true);
                                    if (context != null) {
                                        ((ChooseRightInterestsActivity) context).selectedRightInterest(false, cinemaCardItemBean, 0);
                                    }
                                }
                            }
                        });
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ChooseRightInterestsActivity) (context)).changeDataState();
                                ((ChooseRightInterestsActivity) (context)).resetRedPacketUsedNum();
                                if (rightInterestCB.isChecked()) {
                                    rightInterestCB.setChecked(false);
                                } else {
                                    rightInterestCB.setChecked(true);
                                }
                            }
                        });
                        rightInterestUseRule.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the item's id as a string to the registered rule
                                // callback.
                                mRuleClick.ruleClick("" + cinemaCardItemBean.getId());
                            }
                        });
                        break;
                }

                // The tag is what the lookup and state methods cast back, so every row in
                // rightInteretsViewList must carry a CinemaCardItemBean tag.
                view.setTag(cinemaCardItemBean);
                addView(view);
                rightInteretsViewList.add(view);
            }
        }
    }

    /**
     * 判断是否选择了cika,选择了cika则无法单独选择人看淘票
     */
    private boolean isHaveCheckCika() {
        // Returns true as soon as one selected item has card type 1, and false for an empty or
        // null list.
        boolean isHaveCikaCheck = false;
        if (selectRightInterets != null) {
            for (CinemaCardItemBean obj : selectRightInterets) {
                if (obj.getCardType() == 1) {
                    isHaveCikaCheck = true;
                    break;
                }
            }
        }
        return isHaveCikaCheck;
    }

    /**
     * 如果没有选择权益，人员看淘票 cika可以限制， 否则不能限制
     */
    private boolean isCanLimitTongPiao() {
        // True only when nothing at all is selected, whatever the types involved.
        boolean isCanLimit = false;
        if (selectRightInterets == null || selectRightInterets.size() == 0) {
            isCanLimit = true;
        } else {
            isCanLimit = false;
        }
        return isCanLimit;
    }

    /**
     * 改变指定类型中除点击控件外其他控件的可点击状态
     *
     * @param canSelect true 设置可以选择，false 不能选择
     */
    private void changeClickableState(View clickView, int type, boolean canSelect) {
        // Both branches match rows by card type and skip the clicked row by comparing hash codes,
        // so the clicked row keeps its own state.
        if (canSelect) {

            for (View view : rightInteretsViewList) {
                if (((CinemaCardItemBean) view.getTag()).getCardType() == type && view.hashCode() != clickView.hashCode()) {
                    // Enabling the row and hiding the ll_unclick_view overlay together restore the
                    // row to selectable.
                    view.setEnabled(true);
                    ImageView rightInterestIcon = getView(view, R.id.right_interest_icon);

                    View unClickView = getView(view, R.id.ll_unclick_view);
                    unClickView.setVisibility(View.GONE);
                    // Type 1 rows get the cika icon back, and any other type gets the
                    // renkan_taopiao icon, replacing the icon set in init; visibility is not
                    // touched, so icons hidden in init stay hidden.
                    if (type == 1) {
                        rightInterestIcon.setImageResource(R.drawable.cika_icon);
                    } else {
                        rightInterestIcon.setImageResource(R.drawable.renkan_taopiao_icon);
                    }


                }
            }

        } else {
            for (View view : rightInteretsViewList) {
                if (((CinemaCardItemBean) view.getTag()).getCardType() == type && view.hashCode() != clickView.hashCode()) {
                    // Disabling the row and showing the overlay mark it as not selectable; a
                    // disabled view does not run its click listener when touched.
                    view.setEnabled(false);

                    ImageView rightInterestIcon = getView(view, R.id.right_interest_icon);
                    View unClickView = getView(view, R.id.ll_unclick_view);
                    unClickView.setVisibility(View.VISIBLE);
                    // Only type 1 switches to a distinct locked icon; other types set the same
                    // icon as when enabled.
                    if (type == 1) {
                        rightInterestIcon.setImageResource(R.drawable.cika_unclick);
                    } else {
                        rightInterestIcon.setImageResource(R.drawable.renkan_taopiao_icon);
                    }

                }
            }
        }
    }

    /**
     * 改变指定权益 类型可点击状态
     *
     * @param canSelect true 设置可以选择，false 不能选择
     */
    public void changeClickableState(int type, boolean canSelect) {
        // Unlike the overload with a clicked row, this version applies to every row of the given
        // type, with no exception.
        if (canSelect) {

            for (View view : rightInteretsViewList) {
                if (((CinemaCardItemBean) view.getTag()).getCardType() == type) {
                    view.setEnabled(true);
                    ImageView rightInterestIcon = getView(view, R.id.right_interest_icon);

                    TextView rightInterestUseRule = getView(view, R.id.tv_right_interest_userule);

                    View viewrightInterestUseRule = getView(view, R.id.ll_right_interest_userule);
                    View unClickView = getView(view, R.id.ll_unclick_view);
                    unClickView.setVisibility(View.GONE);
                    // The rule text colour is reset on every enabled row of any type, but the rule
                    // area is made visible again only for type 4.
                    rightInterestUseRule.setTextColor(getResources().getColor(R.color.grcolour));
                    if (type == 4){
                        viewrightInterestUseRule.setVisibility(View.VISIBLE);
                    }

                    if (type == 1) {
                        rightInterestIcon.setImageResource(R.drawable.cika_icon);
                    } else {
                        rightInterestIcon.setImageResource(R.drawable.renkan_taopiao_icon);
                    }


                }
            }

        } else {
            for (View view : rightInteretsViewList) {
                if (((CinemaCardItemBean) view.getTag()).getCardType() == type) {
                    // The disable branch leaves the rule area and its text colour as they are.
                    view.setEnabled(false);

                    ImageView rightInterestIcon = getView(view, R.id.right_interest_icon);
                    View unClickView = getView(view, R.id.ll_unclick_view);
                    unClickView.setVisibility(View.VISIBLE);
                    if (type == 1) {
                        rightInterestIcon.setImageResource(R.drawable.cika_unclick);
                    } else {
                        rightInterestIcon.setImageResource(R.drawable.renkan_taopiao_icon);
                    }

                }
            }
        }
    }


    /**
     * 选中指定权益卡
     */
    public void selectTargetCard(long id) {
        // Checking through setChecked runs the row's checked listener only when the state actually
        // changes, so an already checked row produces no callback; the row click path with its
        // host calls is not used here.
        for (View view : rightInteretsViewList) {
            // Every row whose item id matches is checked, not just the first.
            if (((CinemaCardItemBean) view.getTag()).getId() == id) {
                CheckBox rightInterestCB = getView(view, R.id.cb_right_interest_select);
                rightInterestCB.setChecked(true);
            }
        }
    }

    /**
     * 选中指定权益卡
     */
    public void selectTargetCards(long cardId) {
        // Same as selectTargetCard but matches on card id, which can check several rows that share
        // one card id.
        for (View view : rightInteretsViewList) {
            if (((CinemaCardItemBean) view.getTag()).getCardId() == cardId) {
                CheckBox rightInterestCB = getView(view, R.id.cb_right_interest_select);
                rightInterestCB.setChecked(true);
            }
        }
    }

    /**
     * @return 所有选中的对象
     */
    public List<CinemaCardItemBean> getSelectRightInterets() {
        // Returns the live list rather than a copy, so later checks and unchecks show through it,
        // and it is null after clear.
        return selectRightInterets;
    }

    public <T extends View> T getView(View view, int resId) {
        // The return type is inferred from the caller, so a wrong target type fails with a cast
        // exception at the call site; a missing id gives null.
        return view.findViewById(resId);
    }

    /**
     * Implemented by the host to react to a tap on a type 4 row's rule area.
     */
    public interface OnRuleClick {
        public void ruleClick(String id);
    }

    /**
     * 添加分割线
     */
    public void addRedpacketTag() {
        // Adds a one-dip-high full-width view with a background colour after whatever rows are
        // already present, so its position depends on when it is called.
        View endTag = new View(context);
        endTag.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.Companion.dip2px(context, 1)));
        endTag.setPadding(Util.Companion.dip2px(context, 16), 0, Util.Companion.dip2px(context, 16), 0);
        endTag.setBackgroundColor(context.getResources().getColor(R.color.elcolour_10));
        addView(endTag);
    }

    /**
     * Empties and nulls both lists; the listeners and lookup methods use these fields directly, so
     * this belongs at the end of the view's use.
     */
    public void clear() {
        if (rightInteretsViewList != null) {
            rightInteretsViewList.clear();
            rightInteretsViewList = null;
        }

        if (selectRightInterets != null) {
            selectRightInterets.clear();
            selectRightInterets = null;
        }
    }
}
