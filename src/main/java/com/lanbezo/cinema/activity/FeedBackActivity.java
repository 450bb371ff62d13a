/*
 * Collects user feedback: a category chosen from four options, an email, a text body of at most
 * 500 characters, and up to four photos. Two text watchers enable the confirm button only when
 * both fields have content. onClick validates the form and calls feedBackPre, which uploads the
 * photos one at a time through upLoadImage; the last upload callback calls feedBack, which posts
 * the form. That chain shares three fields: list_photos, count and imageArray. Photos can be
 * viewed or deleted in FeedBackBigPictureActivity, and a keyboard-height listener drives scrolling
 * to the content box.
 */
package com.lanbezo.cinema.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.FeedBackAdapter;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.http.UpLoadUtil;
import com.lanbezo.cinema.listener.BaseTextWatcher;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.PermissionUtils;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.FrameLayoutView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, FrameLayoutView.KeyBordStateListener {

    /**
     * Selected category index passed to changeFeedBack. Values 1 to 4 highlight v_buy, v_card,
     * v_app and v_other in that order. onClick always sets it together with reasonType; for
     * example, 3 pairs with reasonType "0".
     */
    private int ischange = 0;//0 为 为选中任何情况，1为产品推荐、2为放映信息、3为观影相关、4为其他
    private EditText ed_feed_url;
    private EditText ed_feed_content;
    private TextView tv_zinum;
    private TextView bt_feed_confirm;
    private View feed_back;
    private View product_rec;
    private View display_information;
    private View buy_ticket_related;
    private View reason_other;
    private View v_buy;
    private View v_card;
    private View v_app;
    private View v_other;
    private static final int SELECT_PIC_KITKAT = 513;
    private static final int SELECT_PIC = 514;
    private static final int OPEN_SYSTEM_CAMERA = 0x203;
    private static final int PHOTO_CUT_RESULT = 0X204;
    private GridView feedback_gv;
    private ArrayList<String> list_photos;
    private FeedBackAdapter adapter;
    private FrameLayoutView parent;
    private long lastToastTime = -1;
    /**
     * Category code sent as feedbackType. It starts at "3", which matches the changeFeedBack(4)
     * call in initView, so the highlighted option and the sent code agree before any tap.
     */
    private String reasonType = "3";//反馈、投诉类型:0-观影相关，4-产品推荐，2-放映信息，3-其他

    private ScrollView scoll;

    /**
     * Index of the next photo to upload. feedBackPre resets it to 0 and each upload callback
     * advances it.
     */
    private int count = 0;
    /**
     * Server results of the uploaded photos, in upload order, sent as imageList. It is rebuilt on
     * every submit.
     */
    JSONArray imageArray = new JSONArray(); //上传图片组

    @Override
    public int getContentView() {
        return R.layout.layout_activity_feedback;
    }

    @Override
    public void initView() {
        list_photos = new ArrayList<String>();
        feed_back = getView(R.id.feed_back);
        parent = getView(R.id.parent);
        parent.setKeyBordStateListener(this);
        bt_feed_confirm = getView(R.id.bt_feed_confirm);
        scoll = getView(R.id.scoll);
        ed_feed_content = getView(R.id.ed_feed_content);
        ed_feed_url = getView(R.id.ed_feed_url);
        feedback_gv = getView(R.id.feedback_gv);
        product_rec = getView(R.id.product_recommendations);
        display_information = getView(R.id.display_information);
        buy_ticket_related = getView(R.id.buy_ticket_related);
        reason_other = getView(R.id.feed_other);
        v_buy = getView(R.id.v_buy);
        v_card = getView(R.id.v_card);
        tv_zinum = getView(R.id.tv_zinum);
        v_app = getView(R.id.v_app);
        v_other = getView(R.id.v_other);
        feed_back.setOnClickListener(this);
        bt_feed_confirm.setOnClickListener(this);
        product_rec.setOnClickListener(this);
        display_information.setOnClickListener(this);
        buy_ticket_related.setOnClickListener(this);
        reason_other.setOnClickListener(this);
        bt_feed_confirm.setClickable(false);
        adapter = new FeedBackAdapter(this, list_photos);
        feedback_gv.setAdapter(adapter);
        // Highlights the fourth option so the screen matches the initial reasonType of "3".
        changeFeedBack(4);
        feedback_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the photo count is the cell past the last photo, and it
                // opens the picker. Any other position opens that photo full-screen with request
                // code 1; onActivityResult handles its delete result.
                if (list_photos != null && list_photos.size() != position) {
                    Intent intent = new Intent(FeedBackActivity.this, FeedBackBigPictureActivity.class);
                    intent.putExtra("url", list_photos.get(position));
                    intent.putExtra("position", position);
                    FeedBackActivity.this.startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.popuwindow_in, R.anim.popuwindow_out);
                } else {
                    // If the permission is already held, the picker opens now. Otherwise
                    // onRequestPermissionsResult opens it under request code 1 once the permission
                    // is granted.
                    Boolean isgrant = PermissionUtils.requestReadSDCardPermissions(1, FeedBackActivity.this);
                    if (isgrant) {
                        selectImage();
                    }
                }
            }
        });
        adapter.setDelListener(new FeedBackAdapter.delListener() {
            @Override
            public void del(int position) {
                // Removes the photo by index, then hands the list back to the adapter so it
                // redraws.
                list_photos.remove(position);
                adapter.setDate(list_photos);
            }
        });
        // Limits the email field to 100 characters. The callback reports whether the field has
        // content, and the confirm button is enabled only when the content field is also
        // non-empty.
        ed_feed_url.addTextChangedListener(new BaseTextWatcher(ed_feed_url, 100, "别写了！写太多装不下了！", new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean b) {

                if (b) {
                    // Checks the raw content length. The button's state is whatever the watcher
                    // that fired last computed.
                    if (ed_feed_content.getText().toString().length() > 0) {
                        FeedBackActivity.this.bt_feed_confirm.setClickable(true);
                        FeedBackActivity.this.bt_feed_confirm.setTextColor(FeedBackActivity.this.getResources().getColor(R.color.ppcolour));
                    } else {
                        FeedBackActivity.this.bt_feed_confirm.setClickable(false);
                        FeedBackActivity.this.bt_feed_confirm.setTextColor(FeedBackActivity.this.getResources().getColor(R.color.lincolour));
                    }
                } else {
                    FeedBackActivity.this.bt_feed_confirm.setClickable(false);
                    FeedBackActivity.this.bt_feed_confirm.setTextColor(FeedBackActivity.this.getResources().getColor(R.color.lincolour));
                }
            }
        }));
        ed_feed_content.addTextChangedListener(new TextWatcher() {
            private int editStart;
            private int editEnd;
            private CharSequence charSequence;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                charSequence = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so whitespace alone counts as empty and the counter shows the trimmed
                // length; for example, "  ab " shows 2.
                String edf = ed_feed_content.getText().toString().trim();

                if (edf.length() > 0) {
                    // Also treats the literal "我想说..." in the email field as empty.
                    if (ed_feed_url.getText().toString().length() > 0 && !ed_feed_url.getText().toString().equals("我想说...")) {
                        FeedBackActivity.this.bt_feed_confirm.setClickable(true);
                        FeedBackActivity.this.bt_feed_confirm.setTextColor(FeedBackActivity.this.getResources().getColor(R.color.ppcolour));
                    } else {
                        FeedBackActivity.this.bt_feed_confirm.setClickable(false);
                        FeedBackActivity.this.bt_feed_confirm.setTextColor(FeedBackActivity.this.getResources().getColor(R.color.lincolour));
                    }
                } else {
                    FeedBackActivity.this.bt_feed_confirm.setClickable(false);
                    FeedBackActivity.this.bt_feed_confirm.setTextColor(FeedBackActivity.this.getResources().getColor(R.color.lincolour));
                }


                tv_zinum.setText(edf.length() + "");
                editStart = ed_feed_content.getSelectionStart();
                editEnd = ed_feed_content.getSelectionEnd();

                // The red warning uses the untrimmed length of the sequence captured in
                // beforeTextChanged. It uses the same 500 limit that onClick enforces on submit.
                if (charSequence.length() > 500) {
                    tv_zinum.setTextColor(FeedBackActivity.this.getResources().getColor(R.color.rdcolour));

                } else {
                    tv_zinum.setTextColor(FeedBackActivity.this.getResources().getColor(R.color.lgcolour_60));
                }


            }
        });

        // Registers the layout listener that keeps keyboardHeight current for stateChange.
        addOnSoftKeyBoardVisibleListener(this);

        ed_feed_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down or moving in the content box, the parent is told not to
                // intercept, so drags scroll the text rather than the surrounding ScrollView.
                // Lifting the finger hands scrolling back to the parent.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the EditText still handle the event itself, for cursor
                // placement and focus.
                return false;
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_back:
                //关闭该页面
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.bt_feed_confirm:
                //通过 是否为空 来判断是否发送

                if (!Util.Companion.isEmpty(ed_feed_content)) {
                    if (!Util.Companion.isEmpty(ed_feed_url)) {
                        if (Util.Companion.email(ed_feed_url.getText().toString())) {
                            if (ed_feed_content.getText().toString().length() <= 500) {
                                feedBackPre();
                            } else {
                                Util.Companion.toastMsg(this, "别写啦!写太多装不下了!");
                            }
                        } else {
                            Util.Companion.toastMessage(this, "邮箱格式错误,请检查");
                        }
                    } else {
                        Util.Companion.toastMessage(this, "邮箱不能为空");
                    }
                } else {
                    Util.Companion.toastMessage(this, "反馈内容不能为空");
                }

                break;
            case R.id.product_recommendations:
                // Each category tap sets both the code sent to the server and the index used for
                // highlighting. The two numberings differ; for example, option 1 sends "4".
                reasonType = "4";
                ischange = 1;
                changeFeedBack(ischange);
                break;
            case R.id.display_information:
                reasonType = "2";
                ischange = 2;
                changeFeedBack(ischange);
                break;
            case R.id.buy_ticket_related:
                reasonType = "0";
                ischange = 3;
                changeFeedBack(ischange);
                break;
            case R.id.feed_other:
                reasonType = "3";
                ischange = 4;
                changeFeedBack(ischange);
                break;
            default:
                break;
        }
    }

    /**
     * 意见反馈选择
     *
     * @param ischange
     */
    public void changeFeedBack(int ischange) {

        // Exactly one of the four indicator views gets the selected background. Any value outside
        // 1 to 4 leaves the backgrounds unchanged.
        if (ischange == 1) {

            v_buy.setBackgroundResource(R.drawable.selected_small_btn);
            v_card.setBackgroundResource(R.drawable.not_selected_samll_btn);
            v_app.setBackgroundResource(R.drawable.not_selected_samll_btn);
            v_other.setBackgroundResource(R.drawable.not_selected_samll_btn);

        } else if (ischange == 2) {

            v_buy.setBackgroundResource(R.drawable.not_selected_samll_btn);
            v_card.setBackgroundResource(R.drawable.selected_small_btn);
            v_app.setBackgroundResource(R.drawable.not_selected_samll_btn);
            v_other.setBackgroundResource(R.drawable.not_selected_samll_btn);

        } else if (ischange == 3) {

            v_buy.setBackgroundResource(R.drawable.not_selected_samll_btn);
            v_card.setBackgroundResource(R.drawable.not_selected_samll_btn);
            v_app.setBackgroundResource(R.drawable.selected_small_btn);
            v_other.setBackgroundResource(R.drawable.not_selected_samll_btn);

        } else if (ischange == 4) {

            v_buy.setBackgroundResource(R.drawable.not_selected_samll_btn);
            v_card.setBackgroundResource(R.drawable.not_selected_samll_btn);
            v_app.setBackgroundResource(R.drawable.not_selected_samll_btn);
            v_other.setBackgroundResource(R.drawable.selected_small_btn);
        }
    }

    /**
     * feedback 反馈接口
     * 反馈、投诉类型:0-观影相关，4-产品推荐，2-放映信息，3-其他
     */
    public void feedBack() {
        // Builds the POST body from the current fields. clientVersion carries the Android OS
        // release and deviceName the device model, not app values.
        Map<String, Object> params = new HashMap<>();

        params.put("feedbackType", reasonType);//反馈类型
        params.put("feedbackContent", "" + ed_feed_content.getText().toString());//反馈内容
        params.put("email", "" + ed_feed_url.getText().toString());//邮箱
        params.put("imageList", imageArray);//图片列表
        params.put("clientVersion", "" + Build.VERSION.RELEASE);//版本信息
        params.put("deviceName", "" + Build.MODEL);//手机型号
        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {
            @Override
            public void success(NRResult obj, String resultStr, long tag) {
                super.success(obj, resultStr, tag);
                Loading.close();
                // Only a SUCCESS status closes the page. Any other status shows a toast and keeps
                // the filled-in form, so the user can submit again.
                if (obj.getRespStatus() == NRStatusCode.SUCCESS)//成功
                {
                    Util.Companion.toastMessage(FeedBackActivity.this, "意见反馈提交成功");
                    FeedBackActivity.this.finish();
                } else {
                    Util.Companion.toastMessage(FeedBackActivity.this, "反馈失败");
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                // On a request failure only the loading dialog is closed; the form stays filled
                // in.
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_ADDFEEDBACK()).params(params).method(NR.Method.POST).doWork();

    }

    /**
     * 上传图片
     */
    public void feedBackPre() {
        // 每次提交都从第一张图片重新上传
        count = 0;
        // A fresh array per submit keeps a repeated submit from sending image results from an
        // earlier attempt.
        imageArray = new JSONArray();
        // With no photos the form posts at once and no loading dialog has been shown. Otherwise
        // the uploads are chained, and feedBack runs from the last upload callback.
        if (list_photos != null && list_photos.size() > 0) {
            upLoadImage(list_photos.get(count));


        } else {
            feedBack();
        }
    }

    /**
     * 上传一张图片
     *
     * @param bitMapPath
     */
    private void upLoadImage(String bitMapPath) {
        // Shown again for every photo in the chain. It is closed only in feedBack's callbacks.
        Loading.show(FeedBackActivity.this, "意见反馈中,请稍候");

        UpLoadUtil.upLoad(new File(bitMapPath), new UpLoadUtil.UpLoadCallBack() {
            @Override
            public void workDone(final String result) {

                // An empty upload result is dropped but still counted, so imageList can hold fewer
                // entries than there are photos. For example, 3 photos with one empty result send
                // 2 entries.
                if (!Util.Companion.isEmpty(result)) {
                    imageArray.put(result);
                }
                count++;

                // Uploads run one after another: the next starts only after this one reports back.
                // When count reaches the list size, for example 3 of 3, the form is posted.
                if (count == list_photos.size()) {

                    feedBack();
                } else {

                    upLoadImage(list_photos.get(count));
                }
            }
        });
    }


    /**
     * 选择图片
     */
    private void selectImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SELECT_PIC_KITKAT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @Nullable String[] permissions, @Nullable int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the read-storage request made from the grid click.
        if (requestCode == 1) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImage();
            } else {
                Util.Companion.toastMsgTime(this, "请打开相册权限", 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the Uri is turned into a file path because upLoadImage builds a File
        // from that path.
        if (requestCode == SELECT_PIC_KITKAT && data != null) {
            Uri uri = data.getData();
            //将uri转为图片路径
            String imgPath = Util.Companion.getPath(this, uri);
            if (list_photos != null) {
                // The cap of four is checked on list_photos, while the path is added through the
                // adapter. A pick beyond the cap only shows a toast.
                if (list_photos.size() < 4) {
                    list_photos.size();
                    adapter.addData(imgPath);
                    list_photos.size();
                } else {
                    Util.Companion.toastMsgTime(this, "最多上传4张图片", 0);
                }
            }

        }

        // Result code 1 comes from FeedBackBigPictureActivity's delete button. A delposition of -1
        // means no index was sent, so nothing is removed.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            int delposition = data.getIntExtra("delposition", -1);


            if (delposition > -1) {

                list_photos.remove(delposition);
                adapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Last measured keyboard height in pixels. The global layout listener writes it and
     * stateChange reads it.
     */
    private int keyboardHeight;

    /**
     * 监听键盘弹出
     *
     * @param activity
     */
    public void addOnSoftKeyBoardVisibleListener(Activity activity) {

        //获取当前窗口的根布局
        final View decorView = activity.getWindow().getDecorView();
        //监听此布局中视图的更改
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取输入法窗口显示框的大小
                decorView.getWindowVisibleDisplayFrame(rect);
                // The height is the decor view's height minus the visible frame; for example, 1920
                // - 1100 = 820 when the keyboard covers the lower part of the screen.
                int displayHight = rect.bottom - rect.top;
                int hight = decorView.getHeight();
                keyboardHeight = hight - displayHight;
            }
        });

    }

    private void changeScrollView(final int height) {
        // Posting with zero delay runs the scroll after the current layout pass, so fullScroll
        // sees the resized ScrollView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scoll.fullScroll(View.FOCUS_DOWN);
                ed_feed_content.setFocusable(true);
                ed_feed_content.setFocusableInTouchMode(true);
                ed_feed_content.requestFocus();
            }
        }, 0);
    }

    @Override
    public void stateChange(int state) {
        // On state 1 from FrameLayoutView, another layout listener is added. Then, if a keyboard
        // height greater than 0 has been measured and the content box has focus, the view scrolls
        // to the bottom and focuses the content box.
        switch (state) {
            case 1:
                addOnSoftKeyBoardVisibleListener(this);
                if (keyboardHeight > 0 && ed_feed_content.hasFocus()) {
                    changeScrollView(keyboardHeight + ed_feed_content.getHeight());
                }
                break;
            default:
                break;
        }
    }
}
