/*
 * Shows one red packet's details, looked up by the "redpacketid" extra; without that id it
 * finishes at once. The reply is read as a raw JSONObject by key. getCinemaInfo joins the cinema
 * names one per line. getDesc turns the packet type and useLimit pair into the usage rule text.
 */
package com.lanbezo.cinema.Activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPackageDetailsActivity extends BaseActivity {
    private View back;
    private TextView name, price, time, rule, explain, cinema_name, cinema_name1, address;
    /**
     * Starts empty and is replaced in initData, so an Intent without the extra leaves it null or
     * empty, and the activity finishes.
     */
    private String redPackageId = "";

    @Override
    public int getContentView() {
        return R.layout.activity_red_package;
    }

    @Override
    public void initView() {
        back = getView(R.id.back);
        price = (TextView) getView(R.id.price);
        name = (TextView) getView(R.id.name);
        time = (TextView) getView(R.id.time);
        rule = (TextView) getView(R.id.rule);
        explain = (TextView) getView(R.id.explain);
        cinema_name = (TextView) getView(R.id.cinema_name);
        cinema_name1 = (TextView) getView(R.id.cinema_name1);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void initData() {
        redPackageId = getIntent().getStringExtra("redpacketid");

        if (Util.isEmpty(redPackageId)) {
            // Finishes before any request or loading dialog, so nothing is shown for a missing id.
            finish();
        } else {
            Loading.show(this, getString(R.string.loading_message));
            Map<String, String> params = new HashMap<>();
            params.put("redPacketId", "" + redPackageId);
            new NR<JSONObject>(new TypeReference<JSONObject>() {
            }) {

                @Override
                public void success(JSONObject result, String resultStr, int tag) {
                    super.success(result, resultStr, tag);
                    Logger.e("dev", "dev   resultStr:" + resultStr);
                    // The dialog closes before parsing starts, so a JSONException below never
                    // leaves it open.
                    Loading.close();
                    // Any missing key throws JSONException, which is only printed; views set
                    // before the failing key keep their new text and the rest keep their layout
                    // values.
                    try {
                        if (result.getInt("respStatus") == NRStatusCode.SUCCESS) {
                            // The price label is always cleared on success, whatever the packet
                            // holds.
                            price.setText("");
                            JSONObject redpacket = result.getJSONObject("redPacket");
                            name.setText(redpacket.getString("redPacketName"));
                            time.setText("有效期至" + Util.formatDateChinese(redpacket.getLong("validEndTime")));
                            // The cinema label is filled only when cinemaNameList exists and is
                            // non-empty; otherwise it keeps its layout text.
                            if (redpacket.has("cinemaNameList"))
                                if (redpacket.getJSONArray("cinemaNameList").length() > 0) {
                                    cinema_name.setText(getCinemaInfo(redpacket.getJSONArray("cinemaNameList")));
                                }
                            explain.setText(redpacket.getString("redPacketDescription"));
                            rule.setText("" + getDesc(redpacket.getInt("redPacketType"), redpacket.getInt("useLimit")));

                        } else {
                            Util.toastMsg(RedPackageDetailsActivity.this, "" + result.getString("respMsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String resultStr, int tag) {
                    super.fail(resultStr, tag);
                    // On failure only the dialog closes; no message is shown.
                    Loading.close();

                }

            }.url("http://acs.cinema.example:10080/api/cardPack/getRedPacketInfo").params(params).method(NR.Method.POST).doWork();


        }
    }

    private String getCinemaInfo(JSONArray jsonArray) {
        StringBuilder stringBuffer = new StringBuilder();
        // Names are joined with line breaks: ["A","B","C"] gives "A\nB\nC". An entry that fails to
        // read is skipped and the next name still follows a break.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (i == 0) stringBuffer.append(jsonArray.getString(i));
                else stringBuffer.append("\n").append(jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return stringBuffer.toString();
    }

    /**
     * i is redPacketType and j is useLimit. Only the listed pairs give text, and any other pair
     * returns "", so the rule label shows nothing. For example (4, 1) returns the one-per-item
     * text, but (3, 1) has no case and returns "".
     */
    private String getDesc(int i, int j) {
        String s = "";
        if (i == 0) {
            if (j == 0) s = "每张电影票可使用多个";
            if (j == 1) s = "限每张电影票使用1个";
            if (j == 2) s = "每笔订单仅限使用1个";
        } else if (i == 3) {
            if (j == 0) s = "每张会员卡可使用多个";
            if (j == 2) s = "每笔订单仅限使用1个";
        } else if (i == 4) {
            if (j == 0) s = "每份卖品可使用多个";
            if (j == 1) s = "限每份卖品使用1个";
            if (j == 2) s = "每笔订单仅限使用1个";
        }
        return s;
    }
}
