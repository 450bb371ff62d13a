/*
 * Lets the user pick quantities of goods and returns the chosen goods with their total. The goods
 * list, a card id and, optionally, an earlier selection with its price arrive in the intent; the
 * earlier quantities are copied onto matching goods before ProductSelectAdapter is built.
 * getSelectInfo, called with a changed GoodListBean, rebuilds the selection and total. The submit
 * button returns them with result code 101.
 */
package com.lanbezo.cinema.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbezo.cinema.Activity.BaseActivity;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.ProductSelectAdapter;
import com.lanbezo.cinema.model.GoodListBean;
import com.lanbezo.cinema.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品选购
 */
public class ProductSelectActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private Button commitOrder;
    private ListView listView;
    private TextView allPrice;
    private ProductSelectAdapter adapter;
    private List<GoodListBean> goodLists = new ArrayList<>();
    private long cinemaCardId;
    private double goodPrice = 0;
    private List<GoodListBean> selectData = new ArrayList<>();

    private double totalPrice = 0;

    @Override
    public void initData() {
        // initData uses listView, so initView must have run first.
        goodLists = (List<GoodListBean>) getIntent().getSerializableExtra("goodList");
        cinemaCardId = getIntent().getLongExtra("cinemaCardId", 0);
        if (getIntent().hasExtra("selectGood")) {
            selectData = (List<GoodListBean>) getIntent().getSerializableExtra("selectGood");
            // goodPrice goes into totalPrice unchanged, so it must already be in the ×100 scale
            // that getSelectInfo produces.
            goodPrice = getIntent().getDoubleExtra("goodPrice", 0);
            refreshUiData();
        }
        adapter = new ProductSelectAdapter(this, goodLists, cinemaCardId);
        listView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        back = (ImageView) getView(R.id.iv_product_select_back);
        allPrice = (TextView) getView(R.id.tv_order_totalamount);
        commitOrder = (Button) getView(R.id.submit_goods);
        listView = (ListView) getView(R.id.lv_good_select);
        back.setOnClickListener(this);
        commitOrder.setOnClickListener(this);

    }

    @Override
    public int getContentView() {
        return R.layout.layout_activity_product_select;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_product_select_back:
                finish();
                break;
            case R.id.submit_goods:
                Intent intent = new Intent();
                intent.putExtra("selectGood", (Serializable) selectData);
                intent.putExtra("totalPrice", totalPrice);
                // Callers must check result code 101; the back button finishes with the default
                // cancelled result.
                setResult(101, intent);
                finish();
                break;
        }
    }

    private void refreshUiData() {

        // Copies each earlier quantity onto every good with the same goodsId; goods with no match
        // keep their own num.
        for (int i = 0; i < goodLists.size(); i++) {
            for (int j = 0; j < selectData.size(); j++) {
                if (goodLists.get(i).getGoodsId() == selectData.get(j).getGoodsId()) {
                    goodLists.get(i).setNum(selectData.get(j).getNum());
                }
            }
        }

        totalPrice = goodPrice;

        try {
            // A formatting failure is only printed, leaving the previous total text shown.
            allPrice.setText("¥" + Util.changeF2Y(goodPrice));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getSelectInfo(GoodListBean bean) {
        if (bean != null) {
            double endPrice = 0;
            // Removing before the conditional add keeps at most one entry per bean as its equals
            // sees it, and a bean whose num drops to 0 leaves the selection.
            if (selectData.contains(bean)) {
                selectData.remove(bean);
            }
            if (bean.getNum() > 0) {
                selectData.add(bean);
            }
            for (GoodListBean goodListBean : selectData) {
                endPrice += goodListBean.getPrice() * goodListBean.getNum();

            }

            // The sum of price × num is scaled by 100: two items at 25.5 give 51, stored as 5100
            // before Util.changeF2Y formats it.
            totalPrice = endPrice * 100;
            try {
                allPrice.setText("¥" + Util.changeF2Y(totalPrice));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
