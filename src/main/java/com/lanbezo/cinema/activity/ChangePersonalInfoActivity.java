/*
 * Shows the signed-in user's profile (nickname, signature and portrait) and lets the user edit it
 * through dialogs anchored to the bottom of the screen. initView binds the rows and routes their
 * clicks to onClick, which opens changeInformation. Nickname and signature edits are saved through
 * userInfoSet. A portrait change runs from selectImage or takeImage through onActivityResult, the
 * crop screen, postUserHead and uploadHead. Each successful save calls getPersoanlInfo again,
 * which refreshes the rows and the user field that later saves read gender and birthday from. The
 * dialog and contentView fields are read by the dialog listeners, so they point at whichever
 * dialog was opened last.
 */
package com.lanbezo.cinema.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.SM;
import com.lanbezo.cinema.common.CustomDialog;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NROldResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.http.UpLoadUtil;
import com.lanbezo.cinema.listener.IRefreshToken;
import com.lanbezo.cinema.model.RequireBean;
import com.lanbezo.cinema.model.UserBean;
import com.lanbezo.cinema.model.UserInfoBean;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for every editable row and as the IRefreshToken callback, whose
 * success simply reloads the profile.
 */
public class ChangePersonalInfoActivity extends BaseActivity implements View.OnClickListener, IRefreshToken {
    private ImageView back;
    private TextView title;
    private RoundImageView headView;
    private LinearLayout head;
    private LinearLayout nickname;
    private LinearLayout sign;
    private LinearLayout sex;
    private LinearLayout birth;
    private TextView nickNameValue;
    private TextView signValue;
    /**
     * Set by changeInformation just before show; the portrait dialog's buttons dismiss through
     * this field, so it must be assigned before any of them can be clicked.
     */
    private CustomDialog dialog;
    private Uri fileUri;
    // The profile as last loaded, so a nickname or signature change sends its gender and birthday back
    private UserInfoBean user;
    /**
     * The four request codes are distinct so that onActivityResult can tell the gallery, camera
     * and crop results apart.
     */
    private static final int SELECT_PIC_KITKAT = 513;
    private static final int SELECT_PIC = 514;
    private static final int OPEN_SYSTEM_CAMERA = 515;
    private static final int PHOTO_CUT_RESULT = 516;
    private String mFilePath = "";
    /**
     * Kept as a field rather than a local so that the confirm listener, which runs later, reads
     * the input box of the dialog that was opened last.
     */
    View contentView = null;

    @Override
    public void success() {
        // A successful token refresh just re-runs the profile request; fail deliberately has no
        // body.
        getPersoanlInfo();
    }

    @Override
    public void fail() {

    }

    @Override
    public void initData() {
        // This image stays until getPersoanlInfo's success replaces it with the portrait URL from
        // the response.
        ImageLoader.getInstance().displayImage("http://img.cinema-app.example/profile/user.png!142", headView);
        getPersoanlInfo();
    }

    @Override
    public void initView() {
        back = getView(R.id.iv_page_back);
        title = getView(R.id.tv_page_title);
        headView = getView(R.id.iv_change_info_head);
        head = getView(R.id.ll_change_info_head);
        nickname = getView(R.id.ll_change_info_nickname);
        sign = getView(R.id.ll_change_info_sign);
        sex = getView(R.id.ll_change_info_sex);
        birth = getView(R.id.ll_change_info_birth);
        nickNameValue = getView(R.id.tv_change_info_nickname);
        signValue = getView(R.id.tv_change_info_sign);
        title.setText("个人信息");
        // Listeners are attached only after every view has been looked up, because initListener
        // dereferences those fields.
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(this);
        head.setOnClickListener(this);
        nickname.setOnClickListener(this);
        sign.setOnClickListener(this);
        sex.setOnClickListener(this);
        birth.setOnClickListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.layout_activity_change_info;
    }

    /**
     * Also serves as the completion step of every save: userInfoSet and uploadHead both call it
     * after a success, and its success closes the Loading indicator that those saves opened.
     */
    private void getPersoanlInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("width", "640");
        new NR<NROldResult<UserBean>>(new TypeReference<NROldResult<UserBean>>() {
        }) {
            @Override
            public void success(NROldResult<UserBean> result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                // This close pairs with the Loading.show in userInfoSet or uploadHead; the initial
                // load itself never shows the indicator.
                Loading.close();
                if (!Util.isEmpty(result)) {
                    // A 403 status sends the user to LoginActivity and finishes this screen, so
                    // Back does not return to a profile that could not be loaded.
                    if (result.getH().getStatus() == 403) {
                        startActivity(new Intent(ChangePersonalInfoActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        // A null nickname is shown as an empty string, so the dialog prefill and
                        // the next save send "" rather than "null".
                        nickNameValue.setText(result.getB().getNickname() == null ? "" : "" + result.getB().getNickname());
                        signValue.setText(result.getB().getSignature());
                        ImageLoader.getInstance().displayImage(result.getB().getPortrait_url(), headView);
                        // Caching the profile here is what lets a later nickname-only or
                        // signature-only save resend the same gender and birthday.
                        user = result.getB().getUser();
                    }
                } else {
                    Util.toastMsg(ChangePersonalInfoActivity.this, getString(R.string.login_error));
                }
                Logger.e("LM", "获得个人信息  " + resultStr);
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
                // On a failed request the raw result string is shown to the user.
                Util.toastMsg(ChangePersonalInfoActivity.this, resultStr);
            }
        }.url("http://api.cinema-app.example:10080/user/info/get").params(params).method(NR.Method.POST).doWork();
    }

    @Override
    public void onClick(View v) {
        // The sex and birth rows also have this activity as their listener, but no case matches
        // them, so clicking them does nothing.
        switch (v.getId()) {
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.ll_change_info_head:
                // The portrait dialog needs no prefill, so an empty string is passed.
                changeInformation(Caterey.head, "");
                break;
            case R.id.ll_change_info_nickname:
                changeInformation(Caterey.nick, nickNameValue.getText().toString());
                break;
            case R.id.ll_change_info_sign:
                changeInformation(Caterey.sign, signValue.getText().toString());
                break;
        }
    }

    /**
     * Picks the layout and title for the given row, wires the buttons, then shows the dialog full
     * width at the bottom of the screen. The portrait dialog has its own buttons inside the
     * content; every other kind gets confirm and cancel buttons from the builder.
     */
    private void changeInformation(final Caterey name, String text) {
        String titleName = "";
        switch (name) {
            case head:
                titleName = "头像";
                contentView = getLayoutInflater().inflate(R.layout.layout_change_info_head_dialog, null);
                break;
            case nick:
                titleName = "昵称";
                contentView = getLayoutInflater().inflate(R.layout.layout_change_info_nick_dialog, null);
                EditText input = ((EditText) contentView.findViewById(R.id.et_dialog_input));
                input.setText(text);
                // Puts the cursor after the prefilled text; for example, the nickname "Tom" gives
                // selection index 3.
                input.setSelection(text.length());
                break;
            case sign:
                titleName = "签名";
                contentView = getLayoutInflater().inflate(R.layout.layout_change_info_nick_dialog, null);
                EditText inputSign = ((EditText) contentView.findViewById(R.id.et_dialog_input));
                inputSign.setText(text);
                inputSign.setSelection(text.length());
                break;
            case sex:
                titleName = "性别";
                contentView = getLayoutInflater().inflate(R.layout.layout_change_info_nick_dialog, null);
                break;
            case birth:
                titleName = "生日";
                contentView = getLayoutInflater().inflate(R.layout.layout_change_info_nick_dialog, null);
                break;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("");
        builder.setTitle(titleName);
        builder.setContentView(contentView);
        // The portrait dialog's two buttons close the dialog first and then start an external
        // activity; the camera path starts only if Util.isExistExternalStore allows it.
        if (name == Caterey.head) {
            Button picture = (Button) contentView.findViewById(R.id.btn_head_picture);
            Button takePhone = (Button) contentView.findViewById(R.id.btn_head_takephone);
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    selectImage();
                }
            });
            takePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (Util.isExistExternalStore()) {
                        takeImage();
                    }
                }
            });
        } else {
            // Network availability is checked before anything is sent; when offline, only a toast
            // is shown and the edit is dropped.
            builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (Util.isNetAvaliable(ChangePersonalInfoActivity.this)) {
                        if (name == Caterey.nick) {
                            EditText input = (EditText) contentView.findViewById(R.id.et_dialog_input);
                            // userInfoSet always posts both fields, so the untouched one is taken
                            // from its current row: editing the nickname resends the displayed
                            // signature, and editing the signature resends the displayed nickname.
                            userInfoSet(input.getText().toString(), signValue.getText().toString());
                        } else if (name == Caterey.sign) {
                            EditText input = (EditText) contentView.findViewById(R.id.et_dialog_input);
                            userInfoSet(nickNameValue.getText().toString(), input.getText().toString());
                        }
                    } else {
                        Util.toastMsg(ChangePersonalInfoActivity.this, R.string.net_error);
                    }
                }
            });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        dialog = builder.create();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Sets the width to the full display width with WRAP_CONTENT height and BOTTOM gravity, so
        // the dialog sits as a sheet along the bottom edge; the colour 0 background makes the
        // window behind the content transparent.
        layoutParams.width = display.getWidth();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    /**
     * 选择图片
     */
    private void selectImage() {
        // From KitKat on, the document picker is used under SELECT_PIC_KITKAT, and older versions
        // use ACTION_PICK under SELECT_PIC; onActivityResult treats both codes the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, null);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, SELECT_PIC_KITKAT);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, SELECT_PIC);
        }
    }

    private void takeImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The URI is kept in fileUri and passed as EXTRA_OUTPUT, so the camera writes the photo to
        // that location instead of returning it in the result intent.
        fileUri = Util.getOutputMediaFileUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(new String(fileUri.toString())));
        intent.putExtra("return-data", true);
        startActivityForResult(intent, OPEN_SYSTEM_CAMERA);
    }

    /**
     * 设置用户基本信息
     *
     * @param nickname 昵称
     * @param sign     签名
     */
    private void userInfoSet(String nickname, String sign) {
        Loading.show(this, getString(R.string.logining_message));
        Map<String, String> params = new HashMap<String, String>();
        // Concatenating with "" turns the value from SM.getMobile into text for the string-only
        // parameter map.
        params.put("mobileno", "" + SM.getMobile());
        params.put("name", "");
        params.put("nickname", nickname);
        params.put("signature", sign);
        // If the profile has not loaded yet, gender and birthday are left out of the request
        // entirely.
        if (user != null) {
            params.put("gender", "" + user.getGender());
            params.put("birthday", user.getBirthday());
        }
        new NR<NROldResult<JSONObject>>(new TypeReference<NROldResult<JSONObject>>() {
        }) {

            @Override
            public void success(NROldResult<JSONObject> result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Logger.e("LM", "修改个人信息返回 " + resultStr);
                // Only status 200 triggers the reload, whose success also closes the indicator;
                // the message from the response is shown whatever the status.
                if (result.getH().getStatus() == 200) {
                    getPersoanlInfo();
                }
                Util.toastMsg(ChangePersonalInfoActivity.this, result.getH().getMsg());
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                // A failed request closes the indicator here, because no reload follows.
                Loading.close();
            }
        }.url("http://api.cinema-app.example:10080/user/info/set").params(params).method(NR.Method.POST).doWork();
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both gallery codes take the chosen image URI straight to cropping, and the crop result
        // then goes on to upload.
        switch (requestCode) {
            case SELECT_PIC:
            case SELECT_PIC_KITKAT:
                if (data != null) {
                    Uri imageFileUri = data.getData();
                    startPhotoZoom(imageFileUri);
                }
                break;
            case OPEN_SYSTEM_CAMERA:
                // A camera that was given EXTRA_OUTPUT returns no data intent, so this branch
                // needs both RESULT_OK and a null intent, and then crops the file from
                // Util.getOutputMediaFileUri.
                if (data == null && resultCode == RESULT_OK) {
                    fileUri = Util.getOutputMediaFileUri();
                    startPhotoZoom(fileUri);
                }
                break;
            case PHOTO_CUT_RESULT:
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
    }

    public void startPhotoZoom(Uri uri) {
        if (uri != null) {
            // The URI is turned into a path with Util.getPath, and the crop screen is started with
            // PHOTO_CUT_RESULT so that its result comes back to onActivityResult.
            ImageCropActivity.launchActivity(this, Util.getPath(this, uri), PHOTO_CUT_RESULT);
        }
    }

    private void setPicToView(Intent picdata) {
        // The cropped image arrives as a file path in the "bitMapPath" extra; if that path is
        // empty, nothing happens.
        String bitMapPath = picdata.getStringExtra("bitMapPath");
        if (!Util.isEmpty(bitMapPath)) {
            if (!Util.isNetAvaliable(this)) {
                Util.toastMsg(this, R.string.net_error);
            } else {
                postUserHead(bitMapPath);
            }
        }
    }

    /**
     * 上传用户头像
     *
     * @param bitMapPath 图片本地路径
     */
    private void postUserHead(String bitMapPath) {
        // The upload has two steps: UpLoadUtil uploads the file and hands a result string to the
        // callback, and a non-empty string is then posted as the new portrait_url by uploadHead.
        UpLoadUtil.upLoad(new File(bitMapPath), new UpLoadUtil.UpLoadCallBack() {
            @Override
            public void workDone(String result) {
                if (Util.isEmpty(result)) {
                    Util.toastMsg(ChangePersonalInfoActivity.this, R.string.upload_head_fail);
                } else {
                    uploadHead(result);
                }
            }
        });
        Logger.e("LM", "选择的图片路径  " + bitMapPath);
    }

    private void uploadHead(String result) {
        Loading.show(this, getString(R.string.uploading_head));
        Map<String, String> params = new HashMap<>();
        params.put("portrait_url", result);
        new NR<RequireBean>(new TypeReference<RequireBean>() {
        }) {

            @Override
            public void success(RequireBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Logger.e("LM", "上传头像返回数据  " + resultStr);
                Loading.close();
                // Success is decided by comparing getRespStatus with NRStatusCode.SUCCESS; on
                // success the profile is reloaded so that headView shows the new portrait.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    Util.toastMsg(ChangePersonalInfoActivity.this, R.string.upload_head_success);
                    getPersoanlInfo();
                } else {
                    Util.toastMsg(ChangePersonalInfoActivity.this, R.string.upload_head_fail);
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url("http://account.cinema-app.example:10080/api/user/portrait/set/v1.1").params(params).method(NR.Method.POST).doWork();
    }

    /**
     * Selects the title and layout in changeInformation; sex and birth reuse the nickname input
     * layout.
     */
    private enum Caterey {
        head,
        nick,
        sign,
        sex,
        birth
    }
}
