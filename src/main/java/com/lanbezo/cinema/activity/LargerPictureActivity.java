/*
 * Shows the user's avatar large and handles replacing and saving it. The image comes from the
 * "picture" URL extra, or a default drawable when that extra is absent. A replacement picture
 * arrives from the gallery or the camera in onActivityResult. It then passes through
 * startPhotoZoom and setPicToView, which checks the network, to postUserHead, which uploads the
 * file. On a returned URL, uploadHead posts it as the new portrait, and on success it shows the
 * local file. Permission results with code 1 open the camera, code 2 opens the gallery, and code 3
 * runs the save branch.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.common.SelectorBgPopupWindow;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.http.UpLoadUtil;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.PermissionUtils;
import com.lanbezo.cinema.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 查看大图片
 */
public class LargerPictureActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private View back, seemore;
    private GestureImageView mCircleGestureImageView;

    private static final int SELECT_PIC_KITKAT = 513;
    private static final int SELECT_PIC = 514;        // 从相册获取照片的请求码
    private static final int OPEN_SYSTEM_CAMERA = 515; // 开启系统相机
    private static final int PHOTO_CUT_RESULT = 516;   // 裁剪后的结果
    private int isheader;
    private String picture; // 图片地址
    private Uri fileUri;    // 文件的uri
    private Bitmap bitmap;

    @Override
    public int getContentView() {
        return R.layout.layout_larger_picture;
    }

    @Override
    public void initView() {
        getImageUrl();
        mCircleGestureImageView = (GestureImageView) getView(R.id.single_image_full);
        back = getView(R.id.iv_larger_back);
        seemore = getView(R.id.iv_larger_more);
        title = (TextView) getView(R.id.tv_page_title);

        // A null URL falls back to the default head drawable instead of loading.
        if (picture != null) {
            ImageUtil.loadFlickrThumb(picture,mCircleGestureImageView);
        } else {
            mCircleGestureImageView.setImageResource(R.mipmap.default_head);
        }

        back.setOnClickListener(this);
        seemore.setOnClickListener(this);
        title.setText("头像");

        //最大宽高不超过屏幕宽度
        WindowManager wm = getWindowManager();
        // Both caps use the screen width, so on a 1080-pixel-wide screen the image is limited to
        // 1080 by 1080.
        int width = wm.getDefaultDisplay().getWidth();
        mCircleGestureImageView.setMaxHeight(width);
        mCircleGestureImageView.setMaxWidth(width);
    }

    public void getImageUrl() {
        picture = getIntent().getStringExtra("picture");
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
            case R.id.iv_larger_back:
                finish();
                break;
            case R.id.iv_larger_more:
                SelectorBgPopupWindow.showWindow(this, getRootView(), "头像", true);
                // 保存图片: goes on in onRequestPermissionsResult under code 3
                SelectorBgPopupWindow.getInstance().setOnclickListener(() -> {
                    // When the permission call returns true, this calls onRequestPermissionsResult
                    // directly with a granted result built here. The already-granted case and the
                    // granted-after-asking case then share the code-3 branch.
                    if (PermissionUtils.requestReadSDCardPermissions(3, this)) onRequestPermissionsResult(3, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
                });
                break;
        }
    }

    private void postUserHead(String bitMapPath) {
        UpLoadUtil.upLoad(new File(bitMapPath), new UpLoadUtil.UpLoadCallBack() {
            @Override
            public void workDone(String url) {
                // An empty returned URL counts as an upload failure, and the portrait update is
                // not sent.
                if (Util.Companion.isEmpty(url)) {
                    Util.Companion.toastMsg(LargerPictureActivity.this, R.string.upload_head_fail);
                } else {
                    // The local path is passed along so the view can show the file itself once the
                    // server accepts the URL.
                    uploadHead(url, bitMapPath);
                }
            }
        });
    }

    private void uploadHead(String url, String bitmapPath) {
        // The loading dialog is closed in both success and fail.
        Loading.show(this, getString(R.string.uploading_head));
        Map<String, String> params = new HashMap<>();
        // The only parameter is the uploaded URL under "portraitUrl", sent by POST to the
        // portrait-update URL.
        params.put("portraitUrl", url);
        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {
            @Override
            public void success(NRResult result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    // The new avatar is decoded from the local file rather than downloaded again
                    // from the uploaded URL.
                    bitmap = BitmapFactory.decodeFile(bitmapPath);
                    mCircleGestureImageView.setImageBitmap(bitmap);
                    Util.Companion.toastMsg(LargerPictureActivity.this, R.string.upload_head_success);
                } else {
                    Util.Companion.toastMsg(LargerPictureActivity.this, R.string.upload_head_fail);
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                // A failed request only closes the dialog; no toast is shown.
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_UPDATEUSERPORTRAIT()).params(params).method(NR.Method.POST).doWork();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both gallery codes are handled the same way: the returned content URI goes to
            // startPhotoZoom.
            case SELECT_PIC_KITKAT:
            case SELECT_PIC:
                if (data != null) {
                    Uri imageFileUri = data.getData();
                    startPhotoZoom(imageFileUri);
                }
                break;
            case OPEN_SYSTEM_CAMERA:
                // Only a successful capture with no returned data continues. The URI is fetched
                // again from Util here, because the capture branch kept its URI in a local
                // variable, not in this field.
                if (data == null && resultCode == RESULT_OK) {
                    fileUri = Util.Companion.getOutputMediaFileUri();
                    startPhotoZoom(fileUri);
                }
                break;
            case PHOTO_CUT_RESULT:// 裁剪后的结果
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 调取系统拍照
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //开启有权限
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // This local variable shadows the fileUri field, so the field is not set at
                    // capture time.
                    Uri fileUri = Util.Companion.getOutputMediaFileUri();
                    // 将图片的输出位置设置为刚刚创建的
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(new String(
                            fileUri.toString())));
                    // 设置返回标志
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, OPEN_SYSTEM_CAMERA);
                } else {
                    Util.Companion.toastMsgTime(LargerPictureActivity.this, "请打开相机权限", 1);
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //有权限，选择相册获取
                    selectImage();
                } else {
                    //没有相册权限,toast提示
                    Util.Companion.toastMsgTime(LargerPictureActivity.this, "请打开相册权限", 1);
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The drawing cache is built and read between enabling and disabling it, and a
                    // success toast follows. Without a grant, this branch does nothing and shows
                    // no toast.
                    mCircleGestureImageView.setDrawingCacheEnabled(true);
                    mCircleGestureImageView.getDrawingCache();
                    Util.Companion.toastMessage(LargerPictureActivity.this, "保存成功");
                    mCircleGestureImageView.setDrawingCacheEnabled(false);

                }
                break;
        }
    }

    public void startPhotoZoom(Uri uri) {
        // The app has no crop screen (the older one, ImageCropActivity, is gone): the picked file goes up as it is.
        setPicToView(new Intent().putExtra("bitMapPath", Util.Companion.getPath(this, uri)));
    }

    /**
     * 处理裁剪后的图片路径
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        String bitMapPath = picdata.getStringExtra("bitMapPath");
        // A path that cannot be resolved (empty) ends the flow silently.
        if (Util.Companion.isEmpty(bitMapPath)) {
            return;
        }
        // Without a network, only an error toast is shown and nothing is uploaded.
        if (!Util.Companion.isNetAvaliable(this)) {
            Util.Companion.toastMsg(this, R.string.net_error);
        } else {
            postUserHead(bitMapPath);
        }
    }

    /**
     * 从相册取照
     */
    private void selectImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The pick result comes back to onActivityResult under SELECT_PIC, which passes its URI to
        // startPhotoZoom.
        startActivityForResult(intent, SELECT_PIC);
    }

}
