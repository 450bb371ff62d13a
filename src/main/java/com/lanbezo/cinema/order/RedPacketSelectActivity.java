/*
 * Lets the user pick red packets for an order from a list passed in the launching Intent, and
 * returns the choice with result code 103. Each RedPacketBean carries selected and canSelected
 * flags, and the adapter renders them; redPacketList is mutated in place and the adapter is handed
 * that same list. A tap goes through optionBean, which toggles the tapped bean and then calls
 * checkBean. checkBean recomputes canSelected across the whole list according to the tapped bean's
 * useLimit, type, price caps and count caps. getSelectItem then rebuilds selectRedPacket from the
 * selected flags and updates the count label. initData uses the views bound in initView, so
 * initView must run first.
 */
package com.lanbezo.cinema.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbezo.cinema.Activity.BaseActivity;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.RedPacketSelectAdapter;
import com.lanbezo.cinema.model.RedPacketBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RedPacketSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView back;
    private ListView listView;
    private TextView tv_select_redpacket_num;
    private Button commitOrder;

    /**
     * Every offered packet. Its beans' flags are what the adapter shows and what getSelectItem
     * collects. initData replaces this list with the Intent extra.
     */
    private List<RedPacketBean> redPacketList = new ArrayList<>();
    /**
     * Filled in initData with the beans from redPacketList whose ids match the preselected
     * packets, so each can be replayed through the selection rules.
     */
    private List<RedPacketBean> cache = new ArrayList<>();

    private RedPacketSelectAdapter adapter;
    /**
     * Under useLimit 1 this becomes the cap on selected type-0 packets, and goodNum becomes the
     * cap on type-4 packets.
     */
    private int ticketsNum = 0;
    private int goodNum = 0;
    private int orderNum = 0;
    /**
     * When true, canSelectItem skips the "all caps reached" lock-down.
     */
    private boolean isVip = false;
    /**
     * Passed straight to the adapter.
     */
    private long cinemaCardId;
    /**
     * When true, initData restores the selection by id only, and optionBean re-enables every
     * packet before each tap's rules run.
     */
    private boolean isBelowZero = false;
    //选中的红包
    private List<RedPacketBean> selectRedPacket = new ArrayList<>();
    //票数
    private int ticketsMaxNum = 0;
    //商品数
    private int goodsMaxNum = 0;
    //票价
    private double ticketPrice = 0;
    //商品价格
    private double goodPrice = 0;
    //VIP
    private double vipPrice = 0;

    @Override
    public void initData() {
        isVip = getIntent().getBooleanExtra("isVip", false);
        ticketsNum = getIntent().getIntExtra("ticketsNum", 0);
        goodNum = getIntent().getIntExtra("goodNum", 0);
        orderNum = getIntent().getIntExtra("orderNum", 0);
        // This list object is the one mutated by every tap and returned on submit.
        redPacketList = (List<RedPacketBean>) getIntent().getSerializableExtra("redPacketList");
        cinemaCardId = getIntent().getLongExtra("cinemaCardId", 0);
        isBelowZero = getIntent().getBooleanExtra("isBelowZero", false);
        ticketPrice = getIntent().getDoubleExtra("ticketPrice", 0);
        vipPrice = getIntent().getDoubleExtra("vipPrice", 0);
        goodPrice = getIntent().getDoubleExtra("goodPrice", 0);
        // Without this extra, selectRedPacket keeps its empty default and nothing is restored.
        if (getIntent().hasExtra("selectRedPacket"))
            selectRedPacket = (List<RedPacketBean>) getIntent().getSerializableExtra("selectRedPacket");
        // The adapter shares this list instance, so later flag changes only need setSourceList to
        // redraw.
        adapter = new RedPacketSelectAdapter(this, redPacketList, cinemaCardId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // A previous selection is restored only when both the saved selection and the offered list
        // are non-empty.
        if (selectRedPacket != null && selectRedPacket.size() > 0 && redPacketList != null && redPacketList.size() > 0) {
            if (isBelowZero) {
                resetSelectDataState(selectRedPacket);
            } else {
                // Example: preselected ids {5, 8}. The beans with ids 5 and 8 in redPacketList
                // become selected and selectable and go into cache. Each is then replayed through
                // optionBean with position -1, so the rules run without toggling.
                cache.clear();
                for (RedPacketBean bean : selectRedPacket
                        ) {
                    for (RedPacketBean rb : redPacketList
                            ) {
                        if (bean.getRedPacketId() == rb.getRedPacketId()) {
                            rb.setSelected(true);
                            rb.setCanSelected(true);
                            cache.add(rb);
                        } else {
                            if (!bean.isCanSelected()) {
                                bean.setCanSelected(false);
                            }
                        }
                    }
                }
                for (RedPacketBean b : cache
                        ) {
                    // Position -1 tells optionBean not to flip the selection, because the flag was
                    // already set above.
                    optionBean(b, -1);
                }
                adapter.setSourceList(redPacketList);
            }
            // The label uses selectRedPacket, which the replay has already refilled with beans
            // from redPacketList via getSelectItem.
            tv_select_redpacket_num.setText(selectRedPacket.size() + "个红包");
        }
    }

    /**
     * Clears every packet, then marks only those whose id appears in the given selection as
     * selected and selectable. Example: four packets and saved ids {2}: only packet 2 stays
     * tappable until resetSelectPacketState runs on a tap.
     */
    private void resetSelectDataState(List<RedPacketBean> selectRedPacket) {
        for (RedPacketBean rb : redPacketList
                ) {
            rb.setSelected(false);
            rb.setCanSelected(false);
            for (RedPacketBean bean : selectRedPacket
                    ) {
                if (bean.getRedPacketId() == rb.getRedPacketId()) {
                    rb.setSelected(true);
                    rb.setCanSelected(true);
                }
            }
        }
        adapter.setSourceList(redPacketList);
    }

    @Override
    public void initView() {
        // Binds the views that initData later uses.
        back = (ImageView) getView(R.id.iv_redpacket_select_back);
        tv_select_redpacket_num = (TextView) getView(R.id.tv_select_redpacket_num);
        commitOrder = (Button) getView(R.id.submit_redpackets);
        listView = (ListView) getView(R.id.lv_good_select);
        back.setOnClickListener(this);
        commitOrder.setOnClickListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.layout_activity_redpacket_select;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_redpacket_select_back:
                // Back finishes without setResult, so the caller receives no selection.
                finish();
                break;
            case R.id.submit_redpackets:
                // Both lists go back as Serializable, and the caller must match result code 103.
                // The list objects are cast, so their implementations must be Serializable.
                Intent intent = new Intent();
                intent.putExtra("selectRedPacket", (Serializable) selectRedPacket);
                intent.putExtra("redPacketList", (Serializable) redPacketList);
                setResult(103, intent);
                finish();

                break;
        }
    }


    /**
     * Position indexes redPacketList directly, which relies on the adapter rows keeping the list's
     * order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //1. 点击判断该红包是否可用
        //2. 如果可用则判断点击的是否是选中的
        //3. 判断选择数量和张数后是否可继续使用
        //4. 可使用
        //5. 不可使用

        optionBean(redPacketList.get(position), position);
    }

    //点击事件操作
    private void optionBean(RedPacketBean redPacketList, int position) {
        //step1: 是否可点击
        if (redPacketList.isCanSelected()) {
            //金额计算为负数时先将所有红包置为可选
            if (isBelowZero)
                resetSelectPacketState();

            //step2:点击的状态是否为选中
            if (position != -1) {
                // The parameter is a single bean and shadows the field, so this.redPacketList
                // means the full list. Tapping a selected packet deselects it; tapping an
                // unselected one selects it.
                if (redPacketList.isSelected()) {
                    this.redPacketList.get(position).setSelected(false);
                } else {
                    this.redPacketList.get(position).setSelected(true);
                }
            }
            //step3: 选中的列表集合长度是否长度为0
            if (getSelectItem().size() == 0) {
                // When the toggle leaves nothing selected, every packet is unselected and made
                // selectable, and the rule checks are skipped.
                resetAllPacketState();
                adapter.setSourceList(this.redPacketList);
            } else {
                //step4: 校验Bean
                checkBean(redPacketList);
                // Runs only after checkBean, as a trace of the tapped packet's rule.
                Logger.e("LM", "点击的使用规则  " + redPacketList.getUseLimit());
            }
        }
    }

    /**
     * Branches on the tapped packet's useLimit (0, 1 or 2). Any other value only reaches the final
     * refresh. Each early return has already refreshed the selection and the adapter itself.
     */
    private void checkBean(RedPacketBean redPacketList) {
        //重置标准数量
        ticketsMaxNum = 0;
        // The caps are reset so that the previous rule's limits do not carry over.
        goodsMaxNum = 0;

        switch (redPacketList.getUseLimit()) {
            // For useLimit 0 the ticket cap is unbounded, and the goods cap is unbounded only when
            // goodNum is above zero.
            case 0:
                //step5: 无关联规则下 可随意选择
                ticketsMaxNum = Integer.MAX_VALUE;
                if (goodNum > 0) {
                    goodsMaxNum = Integer.MAX_VALUE;
                }
                // Refreshes selectRedPacket so that the price and type checks below see the toggle
                // just made.
                getSelectItem();

                //step6:无关联 没有选中的话就是校验这个类型是否超过订单金额
                if (!canSelectThisTypePacket(redPacketList.getRedPacketType())) {
                    //调用处理该类型红包为不可选的方法
                    resetPricePacket(redPacketList.getRedPacketType(), redPacketList.getUseLimit());
                    // Reached when the selected worth of this type already covers its price.
                    // Example: ticketPrice 30 with selected type-0 packets worth 20 and 10 gives
                    // 30 - 30 = 0, which is not above 0. Unselected packets of that type, and
                    // unselected ones with a different useLimit, are then disabled.
                    getSelectItem();
                    adapter.setSourceList(this.redPacketList);
                    return;
                }

                //step7:当前是否有选中的红包 使用的是什么规则使用方式 根据关联规则设置可选状态
                if (checkSelectThisTypePacket(redPacketList.getRedPacketType())) {
                    //step8:根据选中红包类型设置可选状态
                    for (RedPacketBean redpacket : this.redPacketList
                            ) {
                        //step9:查询当前选中的红包使用规则是什么
                        if (redpacket.getRedPacketType() == redPacketList.getRedPacketType()) {
                            //step12: 默认可选 并且没有选中
                            redpacket.setCanSelected(true);
                            // No packet of this type is selected now. Every packet of the type is
                            // reset to selectable and unselected, then those whose useLimit
                            // differs from the first selected packet's useLimit (0 if none) are
                            // disabled.
                            redpacket.setSelected(false);
                            //step13:判断红包的使用规则
                            if (checkSelectThisUsePacket() != redpacket.getUseLimit()) {
                                //step10:如果使用规则不一样  不可点击
                                redpacket.setCanSelected(false);
                                //step11:设置为非选中状态
                                redpacket.setSelected(false);
                            }
                        }

                    }
                } else {
                    //step8:根据当前选中的关联类型判断哪些是可选的
                    for (RedPacketBean redpacket : this.redPacketList
                            ) {
                        //使用规则相同并且是可选状态
                        if (redpacket.getUseLimit() == redPacketList.getUseLimit() && redpacket.isCanSelected()) {
                            //判断是否还有可选（该类型红包是否超过订单金额）
                            if (canSelectThisTypePacket(redPacketList.getRedPacketType())) {
                                // Packets that share the tapped useLimit and are still selectable
                                // follow whether the tapped type has price room left.
                                redpacket.setCanSelected(true);
                            } else {
                                redpacket.setCanSelected(false);
                            }

                        } else {
                            //使用规则与红包类型都相同且该类型仍可选时可选
                            if (canSelectThisTypePacket(redPacketList.getRedPacketType()) && redpacket.getUseLimit() == redPacketList.getUseLimit() && redpacket.getRedPacketType() == redPacketList.getRedPacketType())
                                redpacket.setCanSelected(true);
                            else {
                                // Every other packet is disabled unless it has the same useLimit
                                // and type as the tapped one and that type still has room. Such a
                                // packet is re-enabled even if it was disabled earlier.
                                redpacket.setCanSelected(false);
                            }
                        }

                    }
                }
                break;
            // For useLimit 1 the caps come from the order. For example, ticketsNum 2 allows at
            // most two type-0 packets.
            case 1:
                //step5: 关联规则为1时候 票数与张数需要受订单影响
                ticketsMaxNum = ticketsNum;
                if (goodNum > 0) {
                    goodsMaxNum = goodNum;
                }
                getSelectItem();

                //step6: 判断当前选中的是否超过最大值(超过则将这个类型的都置为不可选)
                if (canSelectItem(redPacketList.getRedPacketType(), redPacketList.getUseLimit())) {
                    //选中集合中是否没有该类型的红包
                    if (checkSelectThisTypePacket(redPacketList.getRedPacketType())) {
                        //step8:根据选中红包类型设置可选状态
                        for (RedPacketBean redpacket : this.redPacketList
                            ) {
                            //step9:查询当前选中的红包使用规则是什么
                            if (redpacket.getRedPacketType() == redPacketList.getRedPacketType()) {
                                //step12: 默认可选 并且没有选中
                                redpacket.setCanSelected(true);
                                // Same reset as in useLimit 0: enable this type, then disable any
                                // packet whose useLimit differs from the first selected packet's.
                                redpacket.setSelected(false);
                                //step13:判断红包的使用规则
                                if (checkSelectThisUsePacket() != redpacket.getUseLimit()) {
                                    //step10:如果使用规则不一样  不可点击
                                    redpacket.setCanSelected(false);
                                    //step11:设置为非选中状态
                                    redpacket.setSelected(false);
                                }
                            }

                        }
                    } else {

                        //step7:判断可选择冲突的规则
                        for (RedPacketBean redpacket : this.redPacketList
                            ) {
                            //step8:规则与源不同时不可选
                            if (redpacket.getUseLimit() != redPacketList.getUseLimit()) {
                                //step9 状态恒为不可选中
                                redpacket.setCanSelected(false);
                            } else {
                                // The net effect of this block: a packet with the tapped useLimit
                                // is enabled if it has the tapped type, and otherwise keeps its
                                // current selectable state.
                                if (redpacket.getRedPacketType() == redPacketList.getRedPacketType() || redpacket.isCanSelected()) {
                                    if (redpacket.getUseLimit() == redPacketList.getUseLimit() && redpacket.getRedPacketType() == redPacketList.getRedPacketType()) {
                                        redpacket.setCanSelected(true);
                                    }
                                    //是否查看何种类型的规则为可选或者不可选
                                    else {
                                        if (redpacket.isSelected() || redpacket.getRedPacketType() != redPacketList.getRedPacketType()) {
                                            redpacket.setCanSelected(true);
                                        } else {
                                            redpacket.setCanSelected(false);
                                        }

                                    }
                                } else {
                                    if (redpacket.getUseLimit() == redPacketList.getUseLimit() && redpacket.getRedPacketType() == redPacketList.getRedPacketType()) {
                                        redpacket.setCanSelected(true);
                                    } else {
                                        redpacket.setCanSelected(false);
                                    }
                                }

                            }
                        }

                    }
                } else {
                    // canSelectItem has already refreshed the selection and the adapter on every
                    // false path.
                    return;
                }
                break;
            // useLimit 2 allows a single packet. Selecting it selects only the tapped packet and
            // disables all others, until the selection is emptied again.
            case 2:
                //step5: 关联规则在同一张只能使用一个
                //判断当前选中的是否为0
                getSelectItem();
                //如果选中的集合长度为0
                if (selectRedPacket != null && selectRedPacket.size() == 0) {
                    // With nothing selected, the whole list is reopened.
                    for (RedPacketBean redpacket : this.redPacketList
                            ) {
                        redpacket.setCanSelected(true);
                        redpacket.setSelected(false);
                    }
                } else {

                    // The tapped packet is forced selected and every other packet is cleared and
                    // disabled.
                    for (RedPacketBean redpacket : this.redPacketList
                            ) {
                        //找到对应红包，设置为可选中
                        if (redpacket.getRedPacketId() == redPacketList.getRedPacketId()) {
                            redpacket.setCanSelected(true);
                            redpacket.setSelected(true);
                        } else {
                            redpacket.setCanSelected(false);
                            redpacket.setSelected(false);
                        }
                    }
                }
                break;
        }
        // The final refresh keeps the label and selectRedPacket consistent with the flags set
        // above.
        getSelectItem();
        adapter.setSourceList(this.redPacketList);

    }

    /**
     * Clears selectRedPacket in place and refills it with every selected bean in list order, so a
     * list received from the Intent is overwritten. It also updates the count label and returns
     * that same list object.
     */
    private List<RedPacketBean> getSelectItem() {
        //清空选中集合后重新收集选中的红包
        if (selectRedPacket != null && redPacketList != null) {
            selectRedPacket.clear();
            //从当前红包集合中获取到
            for (RedPacketBean rb : redPacketList
                    ) {
                if (rb.isSelected()) {
                    selectRedPacket.add(rb);
                }
            }
            tv_select_redpacket_num.setText(selectRedPacket.size() + "个红包");

        }
        return selectRedPacket;
    }

    /**
     * Returns true only when the tapped type still has price room, its count is under its cap, and
     * the caps are not all used up. Counts include the packet just tapped if it is now selected.
     */
    private boolean canSelectItem(int type, int useLimit) {
        boolean isMax = false;
        int tickets = 0;
        int good = 0;
        int vip = 0;
        if (!canSelectThisTypePacket(type)) {
            //调用处理该类型红包为不可选的方法
            resetPricePacket(type, useLimit);
            getSelectItem();
            adapter.setSourceList(this.redPacketList);
        } else {
            //step2:查询已被选中的红包集合是否超过指定可用数量
            for (RedPacketBean bean : selectRedPacket) {
                //选中票的数量
                if (bean.getRedPacketType() == 0) {
                    // Type 0 counts against ticketsMaxNum, type 4 against goodsMaxNum, and type 3
                    // against a fixed limit of one.
                    tickets = tickets + 1;
                } else if (bean.getRedPacketType() == 4) {
                    good = good + 1;
                } else if (bean.getRedPacketType() == 3) {
                    vip = vip + 1;
                }
            }

            //是否已达到上限
            //step3:累加超出票数和商品数的限制
            if ((type == 0 && tickets >= ticketsMaxNum) || (type == 4 && good >= goodsMaxNum) || (type == 3 && vip >= 1)) {
                //调用处理该类型红包为不可选的方法
                resetPricePacket(type, useLimit);
                getSelectItem();
                adapter.setSourceList(this.redPacketList);
            } else {
                //step4:全部超出则影响类型共享
                if (tickets >= ticketsMaxNum && good >= goodsMaxNum && !isVip) {
                    resetState(type, useLimit);
                } else
                    //step 5:剩余点满足点击
                    isMax = true;
            }
        }
        return isMax;
    }

    //是否还能选择这种类型的红包
    private boolean canSelectThisTypePacket(int type) {
        // Sums the worth of selected packets of this type and requires the matching price minus
        // that sum to stay above zero. Example: goodPrice 25 with 10 already used gives 15 > 0, so
        // true. Types other than 0, 3 and 4 always return true.
        boolean isCan = true;
        double price = 0;
        //查看选中的红包中，有没有这种类型的红包，计算这种类型的红包已经使用的面额
        for (RedPacketBean bean : selectRedPacket
                ) {
            if (bean.getRedPacketType() == type) {
                price += bean.getWorth();
            }
        }
        //根据红包类型判断还能否继续使用 还能使用的条件是相减之后仍>0
        switch (type) {
            case 0:
                //票价减去已用面额后是否仍大于0
                isCan = ticketPrice - price > 0;
                break;
            case 3:
                isCan = vipPrice - price > 0;
                break;
            case 4:
                isCan = goodPrice - price > 0;
                break;
        }
        return isCan;
    }

    //判断选中集合中是否没有该类型的红包
    private boolean checkSelectThisTypePacket(int type) {
        // Returns true when no selected packet has this type, including when nothing is selected.
        int typeSize = 0;
        for (RedPacketBean bean : selectRedPacket
                ) {
            if (bean.getRedPacketType() == type) {
                typeSize++;
            }
        }
        return typeSize == 0;
    }

    //get 选择的规则类型
    private int checkSelectThisUsePacket() {
        // Takes the useLimit of the first selected packet. An empty selection yields 0, the same
        // as a useLimit-0 packet.
        int useLimit = 0;
        for (RedPacketBean bean : selectRedPacket
                ) {
            useLimit = bean.getUseLimit();
            break;
        }
        return useLimit;
    }

    /**
     * Disables every unselected packet of this type and every unselected packet whose useLimit
     * differs. Selected packets keep their state, so they can still be tapped off.
     */
    private void resetPricePacket(int type, int useLimit) {
        for (RedPacketBean bean : redPacketList
                ) {
            if ((bean.getRedPacketType() == type || bean.getUseLimit() != useLimit) && !bean.isSelected()) {
                bean.setSelected(false);
                bean.setCanSelected(false);
            }
        }
    }

    //数量已达上限时重置未选中红包的可选状态
    private void resetState(int type, int limit) {
        // If no packet of this type is selected, unselected packets of the type are enabled only
        // when their useLimit matches the first selected packet's useLimit. Otherwise every
        // unselected packet is disabled, freezing the current selection.
        Logger.e("LM", "   resetState");
        int limits = checkSelectThisUsePacket();
        if (checkSelectThisTypePacket(type)) {
            for (RedPacketBean bean : redPacketList
                    ) {
                if (bean.getRedPacketType() == type && !bean.isSelected()) {
                    if (bean.getUseLimit() != limits) {
                        bean.setSelected(false);
                        bean.setCanSelected(false);
                    } else {
                        bean.setSelected(false);
                        bean.setCanSelected(true);
                    }
                }
            }
            getSelectItem();
            adapter.setSourceList(this.redPacketList);
        } else {
            for (RedPacketBean bean : redPacketList
                    ) {
                if (!bean.isSelected()) {
                    bean.setCanSelected(false);
                    bean.setSelected(false);
                }
            }
            getSelectItem();
            adapter.setSourceList(this.redPacketList);
        }
    }

    /**
     * Does not redraw by itself; the caller passes the list to the adapter afterwards.
     */
    private void resetAllPacketState() {
        for (RedPacketBean bean : redPacketList
                ) {

            bean.setSelected(false);
            bean.setCanSelected(true);

        }
    }

    /**
     * Re-enables every packet without touching the selection. In isBelowZero mode this runs before
     * each tap's rules, so packets disabled at restore become tappable again.
     */
    private void resetSelectPacketState() {
        for (RedPacketBean bean : redPacketList
                ) {
            bean.setCanSelected(true);
        }
    }
}
