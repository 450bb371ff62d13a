/*
 * Drives a cinema seat-selection screen. It takes a ChooseSeatTranslateBean from the launching
 * intent, posts the showtime id to the showtime-detail endpoint, and draws the returned rows and
 * seats in a ChooseView. Seat taps flow back through a SelectListener into the shared selectSeat
 * list, which optSeat mirrors into four SeatDeleteView slots; tapping a slot removes that seat
 * from both the list and the plan. If the detail response carries an order id, a second request
 * fetches that order, and a dialog offers to cancel it or go on to payment, with isHasOrder
 * deciding what the back key does there. Switching to another showtime goes out through
 * startActivityForResult and comes back through onActivityResult and onNewIntent, which clear the
 * selection and fetch again; confirming runs SeatFilter and hands the seats plus showtime data to
 * OrderConfirmActivity.
 */
package com.lanbezo.cinema.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.CustomDialog;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.ChooseSeatTranslateBean;
import com.lanbezo.cinema.model.RowBean;
import com.lanbezo.cinema.model.SeatBean;
import com.lanbezo.cinema.model.SeatType;
import com.lanbezo.cinema.model.ShowTimeBean;
import com.lanbezo.cinema.model.ShowTimeDetialBean;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.SeatFilter;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.ChooseView;
import com.lanbezo.cinema.view.IndexView;
import com.lanbezo.cinema.view.SeatDeleteView;
import com.lanbezo.cinema.view.ThumbnailView;
import com.lanbezo.cinema.view.UnPayContentView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own View.OnClickListener, so one onClick switch serves the back arrow, the
 * refresh button, the showtime switch, the four seat slots and the confirm button, all registered
 * in initView.
 */
public class ChooseSeatActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private ChooseView chooseSeatView;
    private ThumbnailView thumbnailView;
    /**
     * Seats currently chosen, in the order they were added; positions 0 to 3 map to slots sdl1 to
     * sdl4 in optSeat. It is created once with the activity and afterwards only cleared or edited
     * in place, and the same list object is what select_ok hands to the order confirmation bean.
     */
    private List<SeatBean> selectSeat = new ArrayList<>();
    private IndexView index;
    private TextView hall_name;
    private TextView cinema_name;
    private View seat_layout;

    /**
     * One removable slot per possibly selected seat. Four slots match maxSelectSeatNumber and the
     * four non-empty cases in optSeat, so raising the cap needs more slots, more ids in onClick
     * and more optSeat cases together.
     */
    private SeatDeleteView sdl1, sdl2, sdl3, sdl4;
    private TextView seat_number;

    /**
     * Row and seat lists from the most recently drawn showtime detail. Besides feeding ChooseView
     * they are passed to SeatFilter when the selection is confirmed, so they must describe the
     * same plan the user picked from.
     */
    List<RowBean> rows;
    List<SeatBean> seats;
    private Button refresh;
    private View nodata_layout;
    private TextView movie_name;
    private TextView time;
    private View bottom;
    private Button selectOk;
    /**
     * Showtime id as a String, built in initData by concatenating the bean's id onto an empty
     * string; it is sent in the detail request and passed on to SelectPayTypeActivity.
     */
    private String showtimeId;
    /**
     * Bean handed in through the "translateBean" extra. initData re-reads it from the current
     * intent every time, so replacing that extra, as onActivityResult does, changes which showtime
     * the next load fetches.
     */
    private ChooseSeatTranslateBean translateBean;
    /**
     * Last successful detail response, kept so onNewIntent can redraw the previous plan at once
     * while a new request is in flight. It stays null until the first successful load, and
     * loadSuccess ignores a null bean.
     */
    private ShowTimeDetialBean caseResult;
    /**
     * Also set only on a successful load; select_ok reads its showtime price list to build the
     * ShowTimeBean for the order confirmation screen.
     */
    private ShowTimeDetialBean showTimeDetialBean;
    /**
     * Cap handed to ChooseView in initView. The slot bar and optSeat handle at most four seats, so
     * this value and those views have to change together.
     */
    private int maxSelectSeatNumber = 4;
    /**
     * The unpaid-order dialog built in showOrderInfo, held so the continue button and a successful
     * cancelOrder can dismiss it; each call of showOrderInfo replaces it with a new one.
     */
    CustomDialog dialog;
    /**
     * True from the moment getOrderInfo starts until the order turns out paid, the dialog's
     * countdown reports time up, or a cancel succeeds. While true, the back key on the order
     * dialog opens a cancel prompt instead of closing the dialog.
     */
    private boolean isHasOrder = false;
    /**
     * Order id taken from the detail response; only the back-key cancel prompt uses it, while the
     * dialog's cancel button uses the id carried by the fetched order.
     */
    private String unPayOrderId;

    @Override
    public int getContentView() {
        return R.layout.layout_activity_choose_seat;
    }

    /**
     * Any RESULT_OK with non-null data is handled, whatever the request code; the only request
     * started here is the showtime switch with code 1. The returned intent is expected to carry a
     * "translateBean" extra, which is merged with the current bean, written back into this
     * activity's intent, and then run through onNewIntent so the normal reset-and-reload path
     * applies.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The showtime switch returns only the showtime's own fields; the rest carry over.
        if (resultCode == RESULT_OK && data != null) {
            ChooseSeatTranslateBean changed = (ChooseSeatTranslateBean) data.getSerializableExtra("translateBean");
            changed.setMovieTitle(translateBean.getMovieTitle());
            changed.setCinemaName(translateBean.getCinemaName());
            changed.setCinemaId(translateBean.getCinemaId());
            // Language is kept from the old bean only when the returned one has none, so a
            // language sent back by the switch screen takes precedence.
            if (changed.getLanguage() == null) {
                changed.setLanguage(translateBean.getLanguage());
            }
            changed.setCinemaCardId(translateBean.getCinemaCardId());
            changed.setCinemaCardName(translateBean.getCinemaCardName());
            // Storing the merged bean in getIntent() is what makes the switch take effect, because
            // initData reads the bean from getIntent() rather than from this local variable.
            getIntent().putExtra("translateBean", changed);
            onNewIntent(getIntent());
        }
    }

    /**
     * Reads the bean from the current intent, derives showtimeId, logs an analytics event and
     * starts the detail request. It is also the refresh button's handler and the last step of
     * onNewIntent, so every reload path passes through here; for example a bean id of 1234 becomes
     * the string "1234" sent as showtimeId.
     */
    @Override
    public void initData() {
        translateBean = (ChooseSeatTranslateBean) getIntent().getSerializableExtra("translateBean");
        showtimeId = "" + translateBean.getShowTimeId();
        if (Util.Companion.isEmpty(showtimeId)) {
            finish();
        }
        // Records an "initdata" event through Umeng's MobclickAgent on every load, refreshes and
        // showtime switches included.
        MobclickAgent.onEvent(this, "initdata");
        getData();
    }

    Handler mHandler = new Handler();

    /**
     * Order matters here. The intent is replaced only when it carries a bean, so one without a
     * bean keeps the old showtime; the slots, the list and ChooseView's marks are cleared before
     * the cached caseResult is redrawn, so no seat from the previous plan stays selected; then
     * initData reads the possibly new bean and fetches fresh data, whose success draws once more.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getSerializableExtra("translateBean") != null) {
            setIntent(intent);
        }
        resetSeatDeleteView();
        if (selectSeat != null) {
            selectSeat.clear();
        }
        if (chooseSeatView != null) {
            chooseSeatView.resetSelectSeat();
        }
        // Redrawing from the cached result gives ChooseView data straight away; before any
        // successful load caseResult is null and loadSuccess does nothing.
        loadSuccess(caseResult);
        initData();
    }

    /**
     * Shows a loading indicator, then posts showtimeId and a fixed deviceWidth of "640" to the
     * showtime-detail URL. NR parses the reply into a ShowTimeDetialBean and calls back success or
     * fail, and each path closes the indicator first so it never stays on screen.
     */
    private void getData() {
        Loading.show(this, "正在加载座位信息");

        Map<String, String> params = new HashMap<>();
        params.put("showtimeId", "" + showtimeId);
        params.put("deviceWidth", "640");
        // The anonymous TypeReference subclass keeps the generic type argument at runtime so
        // fastjson can build a ShowTimeDetialBean from the reply.
        new NR<ShowTimeDetialBean>(new TypeReference<ShowTimeDetialBean>() {
        }) {

            @Override
            public void success(ShowTimeDetialBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // Three outcomes: a SUCCESS status stores and draws the result; a non-success
                // result whose isSale is not 10 shows the server message and closes the screen;
                // anything else, a null result included, shows a message and switches to the retry
                // layout.
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    showTimeDetialBean = result;
                    // A non-empty order id starts the order lookup and is remembered for the
                    // back-key prompt; the lookup is fired before the plan is drawn and both then
                    // proceed independently.
                    if (result.getOrderId() != null && result.getOrderId().length() > 0) {
                        unPayOrderId = result.getOrderId();
                        getOrderInfo(result.getOrderId());
                    }
                    // caseResult is assigned only here, so failed loads never overwrite the plan
                    // that onNewIntent redraws.
                    caseResult = result;
                    loadSuccess(result);
                } else if (result != null && result.getIsSale() != 10) {
                    Util.Companion.toastMsg(ChooseSeatActivity.this, result.getRespMsg());
                    finish();
                } else {
                    // With a null result the fixed fallback text is shown, since there is no
                    // server message to read.
                    Util.Companion.toastMsg(ChooseSeatActivity.this, result != null ? result.getRespMsg() : "加载座位信息失败");
                    loadFail();
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.Companion.toastMsg(ChooseSeatActivity.this, "加载座位信息失败");
                loadFail();
            }

        }.url(Urls.INSTANCE.getURL_SHOWTIMEDETIAL()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * Sets isHasOrder before sending, so the flag is already true while the reply is pending, then
     * posts the order id and the fixed deviceWidth to the order-info URL. On a SUCCESS reply,
     * statuses 30 and 40 only show a toast and clear the flag; any other status opens
     * showOrderInfo. Failures only show a toast, which leaves isHasOrder true without any dialog
     * on screen.
     */
    private void getOrderInfo(String orderId) {
        isHasOrder = true;
        Loading.show(this, "", false);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        params.put("deviceWidth", "640");
        new NR<UnPayOrderInfoBean>(new TypeReference<UnPayOrderInfoBean>() {
        }) {

            @Override
            public void success(final UnPayOrderInfoBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    // Only these two status values skip the dialog; a reply with status 20, for
                    // example, goes to showOrderInfo.
                    if (result.getOrderStatus() == 30 || result.getOrderStatus() == 40) {
                        Util.Companion.toastMsg(ChooseSeatActivity.this, "订单已支付");
                        isHasOrder = false;
                    } else
                        showOrderInfo(result);
                } else {
                    Util.Companion.toastMsg(ChooseSeatActivity.this, result != null ? result.getRespMsg() : "获取订单状态失败");
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.Companion.toastMsg(ChooseSeatActivity.this, "获取订单状态失败");
            }

        }.url(Urls.INSTANCE.getURL_GETORDERINFO()).params(params).method(NR.Method.POST).doWork();

    }

    /**
     * Builds a CustomDialog around an UnPayContentView for the fetched order and wires three
     * callbacks: the left button cancels through cancelOrder, the right button dismisses the
     * dialog and opens the payment screen, and the view's time-up callback clears isHasOrder. A
     * key listener then decides what the back key does, depending on isHasOrder at the moment the
     * key is pressed.
     */
    private void showOrderInfo(final UnPayOrderInfoBean result) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        UnPayContentView upcv = new UnPayContentView(this, result);
        upcv.setLeftButtonListener("取消支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; cancelOrder closes it only when the server
                // confirms, so a failed cancel leaves the choice in front of the user.
                cancelOrder(result.getOrderId());
                // Logs each press of the cancel button at error level under the "dev" tag.
                Logger.Companion.e("dev", "dev    " + "点击了取消支付");
            }
        });

        upcv.setRightButtonListener("继续支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before payOrder starts SelectPayTypeActivity, so the order dialog is
                // no longer over this screen when the user comes back to it.
                if (dialog != null) {
                    dialog.dismiss();
                }
                payOrder(result);
            }
        });

        upcv.setTimeUpListener(new UnPayContentView.TimeUpListener() {
            @Override
            public void onTimeUp() {
                // After the countdown ends the back key no longer opens the cancel prompt and
                // falls through to the dialog's default back handling.
                isHasOrder = false;
            }
        });

        builder.setContentView(upcv);
        dialog = builder.create();
        // Touches outside the dialog do not close it, so leaving it goes through its two buttons
        // or the back-key handling below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(false);

        // The listener is attached after show() and reacts to KEYCODE_BACK with ACTION_DOWN only,
        // so the matching ACTION_UP does not open a second prompt. With isHasOrder true it shows a
        // confirmation and returns true, consuming the key and keeping the order dialog open; with
        // it false it returns false so the dialog handles back as usual.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isHasOrder) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(ChooseSeatActivity.this);
                        builder.setMessage("是否取消订单");
                        builder.setTitle("");
                        // Inside these click handlers the parameter named dialog shadows the
                        // field, so dismiss() closes only the confirmation. The positive button
                        // labelled "否" just closes it; the negative button labelled "是" also
                        // cancels the order by unPayOrderId.
                        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // On success cancelOrder dismisses the field dialog, that is the
                                // order dialog, so both dialogs end up closed.
                                cancelOrder(unPayOrderId);
                            }
                        });
                        CustomDialog dialog1 = builder.create();
                        dialog1.show();
                    } else {
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });
        // The content view receives the dialog only after create(), because the dialog is built
        // from the builder that already holds this view.
        upcv.setDialog(dialog);


    }

    /**
     * Shows a non-cancelable loading indicator and posts the order id with the fixed deviceWidth
     * to the cancel URL. On SUCCESS it clears isHasOrder and dismisses the order dialog held in
     * the field; otherwise it shows the server message or a fallback and changes no state, so the
     * user can try again from the same dialog.
     */
    private void cancelOrder(String orderId) {
        Loading.show(this, "取消订单中", false);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        params.put("deviceWidth", "640");
        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {

            @Override
            public void success(NRResult result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // Logs the raw reply at error level under the "dev" tag before the status is
                // checked.
                Logger.Companion.e("dev", "dev     " + resultStr);
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    isHasOrder = false;
                    Util.Companion.toastMsg(ChooseSeatActivity.this, "取消订单成功");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    Util.Companion.toastMsg(ChooseSeatActivity.this, result != null ? result.getRespMsg() : "取消订单失败");
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.Companion.toastMsg(ChooseSeatActivity.this, "取消订单失败");
            }

        }.url(Urls.INSTANCE.getURL_CANCELORDER()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * Starts SelectPayTypeActivity with the order id, total price, payment end time and this
     * screen's showtimeId; an empty order id starts nothing. This activity is not finished, so it
     * stays below the payment screen.
     */
    private void payOrder(UnPayOrderInfoBean bean) {
        if (!Util.Companion.isEmpty(bean.getOrderId())) {
            Intent i = new Intent(this, SelectPayTypeActivity.class);
            i.putExtra("orderId", bean.getOrderId());
            i.putExtra("price", bean.getTotalPrice());
            i.putExtra("endTime", bean.getPayEndTime());
            i.putExtra("showtimeId", showtimeId);
            startActivity(i);
        }
    }


    /**
     * A null bean is ignored, which covers onNewIntent redrawing before any load succeeded.
     * Otherwise the row and seat fields are replaced and handed to ChooseView, the layout switches
     * from the no-data state to the plan, and the header is filled from the response; hall,
     * cinema, movie and showtime objects are dereferenced without checks, so the response must
     * contain all four.
     */
    private void loadSuccess(ShowTimeDetialBean bean) {
        if (bean != null) {
            rows = bean.getRowList();
            seats = bean.getSeats();

            seat_layout.setVisibility(View.VISIBLE);
            chooseSeatView.setData(rows, seats);
            cinema_name.setVisibility(View.VISIBLE);
            hall_name.setVisibility(View.VISIBLE);
            nodata_layout.setVisibility(View.GONE);
            bottom.setVisibility(View.VISIBLE);
            // Concatenating onto an empty string turns each value into a String before setText, a
            // null name included.
            hall_name.setText("" + bean.getHall().getHallName());
            cinema_name.setText("" + bean.getCinema().getCinemaName());
            movie_name.setText("" + bean.getMovie().getMovieTitle());
            // Language and version are joined with nothing between them, taken from the response's
            // showtime.
            String version = bean.getShowtime().getLanguage() + bean.getShowtime().getVersion();
            // The start time comes from the intent bean, not from the response, so after a
            // showtime switch it reflects the bean merged in onActivityResult.
            long start = translateBean.getStartPlayTime();

            String day = Util.Companion.weekMonthDay(start);
            String startStr = Util.Companion.formatTime4Area(start);

            // Header line: the day text from weekMonthDay, then the label and start time from
            // formatTime4Area, then language and version, separated by " | ".
            String str = day + " | " + "开场" + startStr + " | " + version;
            time.setText("" + str);
        }
    }

    String testJson = "{\n" +
            "    \"rowList\": [\n" +
            "        {\n" +
            "            \"rowId\": 0,\n" +
            "            \"rowName\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"rowId\": 1,\n" +
            "            \"rowName\": \"2\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"rowId\": 2,\n" +
            "            \"rowName\": \"3\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"rowId\": 3,\n" +
            "            \"rowName\": \"4\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"rowId\": 4,\n" +
            "            \"rowName\": \"5\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"rowId\": 5,\n" +
            "            \"rowName\": \"6\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"rowId\": 6,\n" +
            "            \"rowName\": \"7\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"seats\": [\n" +
            "        {\n" +
            "            \"seatId\": 128250,\n" +
            "            \"x\": 0,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 0,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6511\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"1排9座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128251,\n" +
            "            \"x\": 1,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 0,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6512\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"1排8座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128252,\n" +
            "            \"x\": 2,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 0,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6513\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"1排7座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128253,\n" +
            "            \"x\": 3,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 0,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6514\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"1排6座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128254,\n" +
            "            \"x\": 4,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 0,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6515\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"1排5座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 5,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 0,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128256,\n" +
            "            \"x\": 6,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 0,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6517\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"1排4座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128257,\n" +
            "            \"x\": 7,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 0,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6518\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"1排3座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128258,\n" +
            "            \"x\": 8,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 0,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6519\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"1排2座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128259,\n" +
            "            \"x\": 9,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 0,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6520\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"1排1座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128260,\n" +
            "            \"x\": 0,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 1,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6521\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"2排9座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128261,\n" +
            "            \"x\": 1,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 1,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6522\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"2排8座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128262,\n" +
            "            \"x\": 2,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 1,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6523\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"2排7座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128263,\n" +
            "            \"x\": 3,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 1,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6524\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"2排6座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128264,\n" +
            "            \"x\": 4,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 1,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6525\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"2排5座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 5,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 1,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128266,\n" +
            "            \"x\": 6,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 1,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6527\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"2排4座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128267,\n" +
            "            \"x\": 7,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 1,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6528\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"2排3座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128268,\n" +
            "            \"x\": 8,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 1,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6529\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"2排2座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128269,\n" +
            "            \"x\": 9,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 1,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6530\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"2排1座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128270,\n" +
            "            \"x\": 0,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 2,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6531\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"3排9座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128271,\n" +
            "            \"x\": 1,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 2,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6532\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"3排8座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128272,\n" +
            "            \"x\": 2,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 2,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6533\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"3排7座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128273,\n" +
            "            \"x\": 3,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 2,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6534\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"3排6座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128274,\n" +
            "            \"x\": 4,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 2,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6535\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"3排5座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 5,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 2,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128276,\n" +
            "            \"x\": 6,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 2,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6537\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"3排4座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128277,\n" +
            "            \"x\": 7,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 2,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6538\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"3排3座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128278,\n" +
            "            \"x\": 8,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 2,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6539\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"3排2座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128279,\n" +
            "            \"x\": 9,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 2,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6540\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"3排1座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128280,\n" +
            "            \"x\": 0,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 3,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6541\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"4排9座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128281,\n" +
            "            \"x\": 1,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 3,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6542\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"4排8座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128282,\n" +
            "            \"x\": 2,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 3,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6543\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"4排7座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128283,\n" +
            "            \"x\": 3,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 3,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6544\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"4排6座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128284,\n" +
            "            \"x\": 4,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 3,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6545\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"4排5座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 5,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 3,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128286,\n" +
            "            \"x\": 6,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 3,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6547\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"4排4座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128287,\n" +
            "            \"x\": 7,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 3,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6548\",\n" +
            "            \"seatType\": 2,\n" +
            "            \"seatName\": \"4排3座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128288,\n" +
            "            \"x\": 8,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 3,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6549\",\n" +
            "            \"seatType\": 3,\n" +
            "            \"seatName\": \"4排2座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128289,\n" +
            "            \"x\": 9,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 3,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6550\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"4排1座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128290,\n" +
            "            \"x\": 0,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 4,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6551\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"5排9座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128291,\n" +
            "            \"x\": 1,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 4,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6552\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"5排8座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128292,\n" +
            "            \"x\": 2,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 4,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6553\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"5排7座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128293,\n" +
            "            \"x\": 3,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 4,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6554\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"5排6座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128294,\n" +
            "            \"x\": 4,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 4,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6555\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"5排5座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 5,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 4,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128296,\n" +
            "            \"x\": 6,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 4,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6557\",\n" +
            "            \"seatType\": 2,\n" +
            "            \"seatName\": \"5排4座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128297,\n" +
            "            \"x\": 7,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 4,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6558\",\n" +
            "            \"seatType\": 3,\n" +
            "            \"seatName\": \"5排3座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128298,\n" +
            "            \"x\": 8,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 4,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6559\",\n" +
            "            \"seatType\": 2,\n" +
            "            \"seatName\": \"5排2座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128299,\n" +
            "            \"x\": 9,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 4,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6560\",\n" +
            "            \"seatType\": 3,\n" +
            "            \"seatName\": \"5排1座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128300,\n" +
            "            \"x\": 0,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 5,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6561\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"6排9座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128301,\n" +
            "            \"x\": 1,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 5,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6562\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"6排8座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128302,\n" +
            "            \"x\": 2,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 5,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6563\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"6排7座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128303,\n" +
            "            \"x\": 3,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 5,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6564\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"6排6座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128304,\n" +
            "            \"x\": 4,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 5,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6565\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"6排5座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 5,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 5,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128306,\n" +
            "            \"x\": 6,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 5,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6567\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"6排4座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128307,\n" +
            "            \"x\": 7,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 5,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6568\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"6排3座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128308,\n" +
            "            \"x\": 8,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 5,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6569\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"6排2座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128309,\n" +
            "            \"x\": 9,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 5,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6570\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"6排1座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128310,\n" +
            "            \"x\": 0,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 6,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6571\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"7排10座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128311,\n" +
            "            \"x\": 1,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 6,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6572\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"7排9座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128312,\n" +
            "            \"x\": 2,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 6,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6573\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"7排8座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128313,\n" +
            "            \"x\": 3,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 6,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6574\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"7排7座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128314,\n" +
            "            \"x\": 4,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 6,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6575\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"7排6座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128315,\n" +
            "            \"x\": 5,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 6,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6576\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"7排5座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128316,\n" +
            "            \"x\": 6,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 6,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6577\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"7排4座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128317,\n" +
            "            \"x\": 7,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 6,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6578\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"7排3座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128318,\n" +
            "            \"x\": 8,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 6,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6579\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"7排2座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 128319,\n" +
            "            \"x\": 9,\n" +
            "            \"status\": 2,\n" +
            "            \"y\": 6,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"6580\",\n" +
            "            \"seatType\": 0,\n" +
            "            \"seatName\": \"7排1座\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 0,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 7,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 1,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 7,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 2,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 7,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 3,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 7,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 4,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 7,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 5,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 7,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 6,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 7,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 7,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 7,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 8,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 7,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 9,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 7,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 0,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 8,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 1,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 8,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 2,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 8,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 3,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 8,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 4,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 8,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 5,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 8,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 6,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 8,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 7,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 8,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 8,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 8,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        },\n" +
            "        {\n" +
            "            \"seatId\": 0,\n" +
            "            \"x\": 9,\n" +
            "            \"status\": 3,\n" +
            "            \"y\": 8,\n" +
            "            \"areaId\": \"1\",\n" +
            "            \"seatNumber\": \"\",\n" +
            "            \"seatType\": 4\n" +
            "        }\n" +
            "    ]\n" +
            "}";

    /**
     * Switches to the retry state: the plan and header names are hidden and the no-data layout
     * with its refresh button is shown. The bottom bar becomes INVISIBLE rather than GONE, so it
     * keeps its space and the surrounding layout does not jump.
     */
    private void loadFail() {
        seat_layout.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        nodata_layout.setVisibility(View.VISIBLE);
        cinema_name.setVisibility(View.GONE);
        hall_name.setVisibility(View.GONE);
        bottom.setVisibility(View.INVISIBLE);
    }

    /**
     * Registers this page with CApplication, undone in onDestroy, looks up every view, links
     * ChooseView to its thumbnail and index views and the selection cap, and routes clicks to
     * onClick. The view fields set here are used by loadSuccess, loadFail, optSeat and
     * resetSeatDeleteView, so those can only run after this method.
     */
    @Override
    public void initView() {
        CApplication.getInstance().putThisPage(this);

        back = (ImageView) getView(R.id.iv_page_back);
        title = (TextView) getView(R.id.tv_page_title);
        selectOk = (Button) getView(R.id.select_ok);
        thumbnailView = (ThumbnailView) getView(R.id.thumbnailView);
        index = (IndexView) getView(R.id.index);
        chooseSeatView = (ChooseView) getView(R.id.chooseView);
        // ChooseView gets the thumbnail and index views before any data arrives, so the first
        // setData call in loadSuccess can update all three.
        chooseSeatView.setThumbnailView(thumbnailView);
        chooseSeatView.setIndexView(index);
        chooseSeatView.setMaxSelectNumber(maxSelectSeatNumber);
        hall_name = (TextView) getView(R.id.hall_name);
        cinema_name = (TextView) getView(R.id.cinema_name);
        seat_layout = getView(R.id.seat_layout);
        refresh = (Button) getView(R.id.refresh);
        nodata_layout = getView(R.id.nodata_layout);
        movie_name = (TextView) getView(R.id.movie_name);
        time = (TextView) getView(R.id.time);

        sdl1 = (SeatDeleteView) getView(R.id.seat1);
        sdl2 = (SeatDeleteView) getView(R.id.seat2);
        sdl3 = (SeatDeleteView) getView(R.id.seat3);
        sdl4 = (SeatDeleteView) getView(R.id.seat4);

        sdl1.setOnClickListener(this);
        sdl2.setOnClickListener(this);
        sdl3.setOnClickListener(this);
        sdl4.setOnClickListener(this);

        bottom = getView(R.id.bottom);

        seat_number = (TextView) getView(R.id.number);
        refresh.setOnClickListener(this);
        back.setOnClickListener(this);
        title.setText("选择座位");
        selectOk.setOnClickListener(this);
        // The showtime-switch view is not kept in a field; its click reaches onClick through its
        // id.
        getView(R.id.change_season).setOnClickListener(this);

        // ChooseView reports each change as a list with a flag, so a single callback may add or
        // remove several seats; every bean is applied to selectSeat and then optSeat redraws the
        // slots and the count.
        chooseSeatView.setOnSelectListener(new ChooseView.SelectListener() {
            @Override
            public void onSelect(List<SeatBean> selectBeans, boolean isSelect) {
                if (isSelect) {
                    for (SeatBean s : selectBeans) {
                        selectSeat.add(s);
                    }
                } else {
                    for (SeatBean s : selectBeans) {
                        // remove(Object) drops the first element equal to each bean; a bean that
                        // is not in the list is ignored.
                        selectSeat.remove(s);
                    }
                }
                optSeat();
            }
        });
    }

    /**
     * Dispatches on view id. Back finishes the screen, refresh calls initData again, and the
     * switch opens the showtime chooser for a result. Each seat-slot case removes the slot's seat,
     * and for a lover seat its partner, from both selectSeat and ChooseView before redrawing;
     * select_ok validates the selection and opens order confirmation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.refresh:
                initData();
                break;
            case R.id.change_season:
                Intent change = new Intent(this, ChooseSeatChangeSeasonActivity.class);
                change.putExtra("showTimeId", translateBean.getShowTimeId());
                change.putExtra("cinemaId", translateBean.getCinemaId());
                change.putExtra("movieId", translateBean.getMovieId());
                // Request code 1; the chosen showtime returns through onActivityResult, which
                // merges it into this screen's bean.
                startActivityForResult(change, 1);
                break;
            // a lover seat is released together with its neighbouring partner
            case R.id.seat1:
                // For a left lover seat the partner sits one column to the right in the same row:
                // a slot seat at x=7, y=3 matches the selected seat at x=8, y=3, since 8 - 1 == 7.
                // For a right lover seat the match is one column to the left, found by s.getX() +
                // 1 equal to the slot's x.
                if (sdl1.getSeatBean().getSeatType() == SeatType.SEAT_LOVER_LEFT.value()) {
                    for (SeatBean s : selectSeat) {
                        if (s.getX() - 1 == sdl1.getSeatBean().getX() && s.getY() == sdl1.getSeatBean().getY()) {
                            // Breaking right after the removal is required: continuing a for-each
                            // over the ArrayList after a structural change would throw
                            // ConcurrentModificationException.
                            selectSeat.remove(s);
                            chooseSeatView.unSelect(s);
                            break;
                        }
                    }
                } else if (sdl1.getSeatBean().getSeatType() == SeatType.SEAT_LOVER_RIGHT.value()) {
                    for (SeatBean s : selectSeat) {
                        if (s.getX() + 1 == sdl1.getSeatBean().getX() && s.getY() == sdl1.getSeatBean().getY()) {
                            selectSeat.remove(s);
                            chooseSeatView.unSelect(s);
                            break;
                        }
                    }
                }
                // The slot's own seat is removed after its partner, and ChooseView.unSelect runs
                // for each, so the plan and the list agree before optSeat redraws the slots.
                selectSeat.remove(sdl1.getSeatBean());
                chooseSeatView.unSelect(sdl1.getSeatBean());
                optSeat();
                break;
            case R.id.seat2:
                // Same partner lookup as for seat1, applied to the seat shown in sdl2.
                if (sdl2.getSeatBean().getSeatType() == SeatType.SEAT_LOVER_LEFT.value()) {
                    for (SeatBean s : selectSeat) {
                        if (s.getX() - 1 == sdl2.getSeatBean().getX() && s.getY() == sdl2.getSeatBean().getY()) {
                            selectSeat.remove(s);
                            chooseSeatView.unSelect(s);
                            break;
                        }
                    }
                } else if (sdl2.getSeatBean().getSeatType() == SeatType.SEAT_LOVER_RIGHT.value()) {
                    for (SeatBean s : selectSeat) {
                        if (s.getX() + 1 == sdl2.getSeatBean().getX() && s.getY() == sdl2.getSeatBean().getY()) {
                            selectSeat.remove(s);
                            chooseSeatView.unSelect(s);
                            break;
                        }
                    }
                }
                selectSeat.remove(sdl2.getSeatBean());
                chooseSeatView.unSelect(sdl2.getSeatBean());
                optSeat();
                break;
            case R.id.seat3:
                // Same partner lookup as for seat1, applied to the seat shown in sdl3.
                if (sdl3.getSeatBean().getSeatType() == SeatType.SEAT_LOVER_LEFT.value()) {
                    for (SeatBean s : selectSeat) {
                        if (s.getX() - 1 == sdl3.getSeatBean().getX() && s.getY() == sdl3.getSeatBean().getY()) {
                            selectSeat.remove(s);
                            chooseSeatView.unSelect(s);
                            break;
                        }
                    }
                } else if (sdl3.getSeatBean().getSeatType() == SeatType.SEAT_LOVER_RIGHT.value()) {
                    for (SeatBean s : selectSeat) {
                        if (s.getX() + 1 == sdl3.getSeatBean().getX() && s.getY() == sdl3.getSeatBean().getY()) {
                            selectSeat.remove(s);
                            chooseSeatView.unSelect(s);
                            break;
                        }
                    }
                }
                selectSeat.remove(sdl3.getSeatBean());
                chooseSeatView.unSelect(sdl3.getSeatBean());
                optSeat();
                break;
            case R.id.seat4:
                // Same partner lookup as for seat1, applied to the seat shown in sdl4.
                if (sdl4.getSeatBean().getSeatType() == SeatType.SEAT_LOVER_LEFT.value()) {
                    for (SeatBean s : selectSeat) {
                        if (s.getX() - 1 == sdl4.getSeatBean().getX() && s.getY() == sdl4.getSeatBean().getY()) {
                            selectSeat.remove(s);
                            chooseSeatView.unSelect(s);
                            break;
                        }
                    }
                } else if (sdl4.getSeatBean().getSeatType() == SeatType.SEAT_LOVER_RIGHT.value()) {
                    for (SeatBean s : selectSeat) {
                        if (s.getX() + 1 == sdl4.getSeatBean().getX() && s.getY() == sdl4.getSeatBean().getY()) {
                            selectSeat.remove(s);
                            chooseSeatView.unSelect(s);
                            break;
                        }
                    }
                }
                selectSeat.remove(sdl4.getSeatBean());
                chooseSeatView.unSelect(sdl4.getSeatBean());
                optSeat();
                break;
            case R.id.select_ok:
                // An empty selection stops here with a prompt and opens nothing.
                if (selectSeat == null || selectSeat.size() == 0) {
                    Util.Companion.toastMsg(this, "请选择座位");
                    break;
                } else {
                    // A true result from SeatFilter.filter blocks the order with a prompt; it
                    // judges the selection against the full seat list and rows of the plan last
                    // drawn.
                    if (SeatFilter.filter(selectSeat, seats, rows)) {
                        Util.Companion.toastMsg(this, "请不要留下空座");
                        break;
                    } else {
                        Intent i = new Intent(this, OrderConfirmActivity.class);
                        // The ShowTimeBean carries only the showtime id and the price list from
                        // the fetched detail; every other field of the confirmation bean comes
                        // from translateBean rather than from the server response.
                        ShowTimeBean showTimeBean = new ShowTimeBean();
                        showTimeBean.setShowtimeId(translateBean.getShowTimeId());
                        showTimeBean.setPriceList(showTimeDetialBean.getShowtime().getPriceList());
                        OrderConfirmActivity.TranslateOrderConfirmBean bean = new OrderConfirmActivity.TranslateOrderConfirmBean();
                        bean.setSeatList(selectSeat);
                        bean.setShowTimeBean(showTimeBean);
                        bean.setCinemaCardId(translateBean.getCinemaCardId());
                        bean.setCinemaCardName(translateBean.getCinemaCardName());
                        bean.setMovieName(translateBean.getMovieTitle());
                        bean.setVersionName(translateBean.getVersion());
                        bean.setLanguage(translateBean.getLanguage());
                        bean.setCinemaName(translateBean.getCinemaName());
                        bean.setHallName(translateBean.getHallName());
                        bean.setCinemaId(translateBean.getCinemaId());
                        bean.setStartPlayTime(translateBean.getStartPlayTime());
                        bean.setPriceBasic(translateBean.getPriceBasic());
                        bean.setPriceService(translateBean.getPriceService());
                        i.putExtra("OrderConfirmBean", bean);
                        startActivity(i);
                        break;
                    }
                }
        }
    }

    /**
     * Hides every slot, then shows one slot per selected seat in list order and sets the count
     * text. With three seats, sdl1 to sdl3 show selectSeat.get(0) to get(2), the count reads "3张"
     * and sdl4 stays invisible; a size above four matches no case and leaves every slot hidden
     * with "0张".
     */
    private void optSeat() {
        resetSeatDeleteView();
        switch (selectSeat.size()) {
            case 0:
                seat_number.setText("0张");
                break;
            case 1:
                sdl1.setVisibility(View.VISIBLE);
                sdl1.setName(selectSeat.get(0));
                seat_number.setText("1张");
                break;
            case 2:
                sdl1.setVisibility(View.VISIBLE);
                sdl2.setVisibility(View.VISIBLE);
                sdl1.setName(selectSeat.get(0));
                sdl2.setName(selectSeat.get(1));
                seat_number.setText("2张");
                break;
            case 3:
                sdl1.setVisibility(View.VISIBLE);
                sdl2.setVisibility(View.VISIBLE);
                sdl3.setVisibility(View.VISIBLE);
                sdl1.setName(selectSeat.get(0));
                sdl2.setName(selectSeat.get(1));
                sdl3.setName(selectSeat.get(2));
                seat_number.setText("3张");
                break;
            case 4:
                sdl1.setVisibility(View.VISIBLE);
                sdl2.setVisibility(View.VISIBLE);
                sdl3.setVisibility(View.VISIBLE);
                sdl4.setVisibility(View.VISIBLE);
                sdl1.setName(selectSeat.get(0));
                sdl2.setName(selectSeat.get(1));
                sdl3.setName(selectSeat.get(2));
                sdl4.setName(selectSeat.get(3));
                seat_number.setText("4张");
                break;
        }
    }


    /**
     * INVISIBLE keeps each slot's space, so the bottom bar does not shift as seats are added or
     * removed; the count text is reset too, which optSeat then overwrites for sizes 1 to 4.
     */
    private void resetSeatDeleteView() {
        sdl1.setVisibility(View.INVISIBLE);
        sdl2.setVisibility(View.INVISIBLE);
        sdl3.setVisibility(View.INVISIBLE);
        sdl4.setVisibility(View.INVISIBLE);
        seat_number.setText("0张");
    }

    /**
     * Empty override; nothing on this screen reacts to resume.
     */
    @Override
    public void resume() {

    }

    /**
     * Empty override; nothing on this screen reacts to pause.
     */
    @Override
    public void pause() {

    }

    /**
     * Removes the page registered with CApplication in initView before the framework teardown
     * runs.
     */
    @Override
    protected void onDestroy() {
        CApplication.getInstance().popThisPage(this);
        super.onDestroy();
    }
}
