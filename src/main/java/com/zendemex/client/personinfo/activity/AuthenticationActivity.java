/*
 * Lets the user pick a photo of either of two licence documents, preview it, and upload it, and
 * shows the review status of each document from the app's user info. A tap on one of the two add
 * images opens a camera-or-album dialog and sets isDriveSelected, which later decides whether
 * onActivityResult fills the drive or the move path, name and bitmap fields. submitAuthentication
 * compresses whichever of driveBitmap and moveBitmap is still usable to JPEG and uploads them with
 * the user's uId. A success code saves the returned user info and calls refreshAuthState, which
 * redraws both status panels from app.getUserInfo(). authReceiver, registered in initAndRefresh
 * and unregistered in onDestroy, drops both bitmaps and redraws the panels when its broadcast
 * arrives.
 */
package com.zendemex.client.personinfo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback2.DialogChoiceListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.uploadimage.UploadFile;
import com.zendemex.client.framework.uploadimage.UploadManager;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.personinfo.response.AuthenticationResponse;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.PhotoHelper;
import com.zendemex.client.util.ImageUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.GetPhotoBean;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import com.zendemex.client.personinfo.parser.AuthenticationParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：认证界面
 */
public class AuthenticationActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView;

    @ViewInject(R.id.rl_driver)
    private RelativeLayout driveLayout;

    @ViewInject(R.id.rl_move)
    private RelativeLayout moveLayout;

    @ViewInject(R.id.tv_drive_auth)
    private TextView driveAuthText;

    @ViewInject(R.id.tv_move_auth)
    private TextView moveAuthText;

    //驾驶证部分
    @ViewInject(R.id.tv_drive_license_text)
    private TextView driveLicenseText;

    @ViewInject(R.id.rl_helf)
    private RelativeLayout driveHelfLayout;

    @ViewInject(R.id.tv_helf)
    private TextView driveHelfText;

    @ViewInject(R.id.iv_add01)
    private ImageView driveAddImage;

    @ViewInject(R.id.nwiv_imageview01)
    private NetWorkImageView driveImageView;

    @ViewInject(R.id.tv_driving_license)
    private TextView drivingLicenseText;

    @ViewInject(R.id.ll_add01)
    private LinearLayout driveAddLayout;

    @ViewInject(R.id.ll_driving_license)
    private LinearLayout drivingLicenseLayout;

    //行驶证部分
    @ViewInject(R.id.rl_xsz_helf)
    private RelativeLayout moveHelfLayout;

    @ViewInject(R.id.tv_xsz_helf)
    private TextView moveHelfText;

    @ViewInject(R.id.iv_add02)
    private ImageView moveAddImage;

    @ViewInject(R.id.nwiv_imageview02)
    private NetWorkImageView moveImageView;

    @ViewInject(R.id.ll_add02)
    private LinearLayout moveAddLayout;

    @ViewInject(R.id.tv_xsz)
    private TextView moveLicenseText;

    @ViewInject(R.id.ll_linearlayout)
    private LinearLayout bottomLayout;


    @ViewInject(R.id.btn_authentication)
    private Button authButton;

    /**
     * Each bitmap is uploaded by submitAuthentication only while it is non-null and not recycled,
     * so setting it to null or recycling it removes that document from the next upload.
     */
    private Bitmap moveBitmap;  //行驶证
    private Bitmap driveBitmap; //驾驶证
    /**
     * The path is where the bitmap is loaded from. The name is sent as the upload file name: from
     * the photo bean for camera results, and a millisecond timestamp plus ".png" for album
     * results.
     */
    private String driveImagePath = null;
    private String driveImageName = null;
    private String moveImagePath = null;
    private String moveImageName = null;
    /**
     * It is set on the add-image tap and read when the photo result returns, so the result is
     * stored in the drive fields when true and the move fields when false.
     */
    private boolean isDriveSelected;   //是否是驾驶证

    /**
     * This bean is restored from saved state in onCreate. The camera branch prefers it to
     * PhotoHelper's own bean, and it is cleared before each new camera capture.
     */
    private GetPhotoBean photoBean;
    /**
     * Despite its name, this holds the album URI for either document type.
     */
    private Uri driveImageUri;

    /**
     * This is a snapshot taken by refreshAuthState and holds the validate codes, image URLs and
     * fail texts that the panels are drawn from.
     */
    private UserInfoBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bean is only present when the activity is recreated after a save. It lets a camera
        // result that arrives after recreation still find the photo's file path and name.
        if (savedInstanceState != null) {
            photoBean = (GetPhotoBean) savedInstanceState.getSerializable("EXTRA_RESTORE_PHOTO");
        }

    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_authentication);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        // Injection must run before any annotated view field is used. Every view reference below
        // would be null without it.
        ViewUtils.inject(this);

        titleView.setTitleLeft(true);
        titleView.setTitle(R.string.mine_authentication);

        // Only the two add images and the submit button are routed to onClickEvent.
        driveAddImage.setOnClickListener(this);
        moveAddImage.setOnClickListener(this);
        authButton.setOnClickListener(this);
    }

    @Override
    public void initAndRefresh() {
        //刷新认证状态
        refreshAuthState();

        // The receiver is registered here and unregistered in onDestroy. Each broadcast with this
        // action triggers a status refresh.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zendemex.client.activities.authentication.jpush");
        registerReceiver(authReceiver,intentFilter);
    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.iv_add01://驾驶证加号
                // The dialog only opens here and the photo result arrives later in
                // onActivityResult, so setting the flag after this call still happens before the
                // flag is read.
                showPhotoDialog();
                isDriveSelected = true;
                break;
            case R.id.iv_add02://行驶证加号
                showPhotoDialog();
                isDriveSelected = false;
                break;
            case R.id.btn_authentication://认证提交
                clickUtil.filter(v);
                // The uploaded documents are those whose bitmaps are currently held. A document
                // not re-picked is sent only if its bitmap is still in memory.
                submitAuthentication();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This pairs with registerReceiver in initAndRefresh. The null check is a guard, since the
        // field is assigned at construction.
        if (authReceiver != null) {
            unregisterReceiver(authReceiver);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 保存
        PhotoHelper.getInstance().saveInstanceState(outState);
    }

    /**
     * 说明：显示拍照或从图库选取图片对话框
     */
    private void showPhotoDialog() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showPhotoDialog();
        dialogUtil.setPhotoListener(new DialogChoiceListener() {

            @Override
            public void onChoice(int index) {
                // The dialog is dismissed before the camera or album screen is started. Indices
                // other than 0 and 1 only dismiss it.
                dialogUtil.dismissDialog();
                switch (index) {
                    case 0:// 拍照
                        // Clearing the bean makes the camera result use PhotoHelper's fresh bean
                        // and not a photo restored from an earlier state.
                        photoBean = null;
                        PhotoHelper.getInstance().takePhoto(AuthenticationActivity.this);
                        break;
                    case 1:// 从图库选取
                        PhotoHelper.getInstance().selectFromAlbum(AuthenticationActivity.this);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick returns here and leaves every field and view unchanged.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 100:// 拍照
                try {
                    // A bean restored after recreation takes priority. Otherwise PhotoHelper's
                    // current bean supplies the photo's file path and name.
                    GetPhotoBean bean = photoBean != null ? photoBean : PhotoHelper.getInstance().getPhotoBean();
                    if (isDriveSelected) {  //驾驶证
                        // A camera result carries no useful intent data. The file path and name
                        // come from the restored or PhotoHelper's photo bean.
                        driveImagePath = bean.photoFilePath;
                        driveImageName = bean.photoName;

                        // The old bitmap is detached from the view before it is recycled, so the
                        // view never draws a recycled bitmap. It is then replaced by the newly
                        // loaded one.
                        if (driveBitmap != null && !driveBitmap.isRecycled()) {  //不为空且未被回收,先回收
                            driveImageView.setImageBitmap(null);
                            driveBitmap.recycle();
                            System.gc();
                        }
                        // If loading throws, the catch below shows a failure toast. The field
                        // still holds the recycled old bitmap, which submitAuthentication then
                        // skips.
                        driveBitmap = ImageUtil.loadBitmap(app, driveImagePath, driveImageName);

                        driveImageView.setImageBitmap(driveBitmap);

                        // Either document's preview is shown in driveImageView inside driveLayout.
                        // moveLayout and the add controls are hidden, and driveLicenseText's
                        // wording tells which document the preview is.
                        driveHelfLayout.setVisibility(View.GONE);
                        driveLayout.setVisibility(View.VISIBLE);
                        moveLayout.setVisibility(View.INVISIBLE);
                        driveAddLayout.setVisibility(View.GONE);
                        drivingLicenseLayout.setVisibility(View.GONE);
                        drivingLicenseText.setVisibility(View.GONE);
                        moveLicenseText.setVisibility(View.GONE);
                        driveLicenseText.setText(R.string.authentication_drive_license_text);

                    } else {   //行驶证

                        moveImagePath = bean.photoFilePath;
                        moveImageName = bean.photoName;

                        if (moveBitmap != null && !moveBitmap.isRecycled()) {  //不为空且未被回收,先回收
                            // The move bitmap is also previewed through driveImageView, so that
                            // view is detached before recycling.
                            driveImageView.setImageBitmap(null);
                            moveBitmap.recycle();
                            System.gc();
                        }
                        moveBitmap = ImageUtil.loadBitmap(app, moveImagePath, moveImageName);

                        driveImageView.setImageBitmap(moveBitmap);

                        driveHelfLayout.setVisibility(View.GONE);
                        driveLayout.setVisibility(View.VISIBLE);
                        moveLayout.setVisibility(View.INVISIBLE);
                        driveAddLayout.setVisibility(View.GONE);
                        drivingLicenseLayout.setVisibility(View.GONE);
                        drivingLicenseText.setVisibility(View.GONE);
                        moveLicenseText.setVisibility(View.GONE);
                        driveLicenseText.setText(R.string.authentication_xsz_text);

                    }
                    // The submit button appears only after a photo has been taken or chosen.
                    authButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.modify_fail);
                }
                break;
            case 101:// 从图库中选取
                // The album result carries the picked image's URI in the intent data. A null URI
                // skips all handling.
                driveImageUri = data.getData();

                if (driveImageUri != null) {

                    // 获取图片的绝对路径
                    if (!TextUtils.isEmpty(driveImageUri.getAuthority())) {
                        Cursor cursor = null;

                        try {
                            cursor = getContentResolver().query(driveImageUri,
                                    new String[]{MediaStore.Images.Media.DATA},
                                    null, null, null);
                            if (null != cursor) {
                                // An empty cursor shows nothing and leaves the previous picks in
                                // place.
                                if (cursor.moveToFirst()) {

                                    if (isDriveSelected) {//驾驶证
                                        driveImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                        // The album gives no photo name, so a timestamp name is
                                        // made, for example 1234567890123.png, and later used as
                                        // the upload file name.
                                        driveImageName = System.currentTimeMillis() + ".png";

                                        if (driveBitmap != null && !driveBitmap.isRecycled()) {  //不为空且未被回收,先回收
                                            driveImageView.setImageBitmap(null);
                                            driveBitmap.recycle();
                                            System.gc();
                                        }
                                        driveBitmap = ImageUtil.loadBitmap(app, driveImagePath, driveImageName);

                                        driveImageView.setImageBitmap(driveBitmap);

                                        driveHelfLayout.setVisibility(View.GONE);
                                        driveLayout.setVisibility(View.VISIBLE);
                                        moveLayout.setVisibility(View.INVISIBLE);
                                        driveAddLayout.setVisibility(View.GONE);
                                        drivingLicenseLayout.setVisibility(View.GONE);
                                        drivingLicenseText.setVisibility(View.GONE);
                                        moveLicenseText.setVisibility(View.GONE);
                                        driveLicenseText.setText(R.string.authentication_drive_license_text);

                                    } else { //行驶证
                                        moveImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                        moveImageName = System.currentTimeMillis() + ".png";

                                        if (moveBitmap != null && !moveBitmap.isRecycled()) {  //不为空且未被回收,先回收
                                            driveImageView.setImageBitmap(null);
                                            moveBitmap.recycle();
                                            System.gc();
                                        }
                                        moveBitmap = ImageUtil.loadBitmap(app, moveImagePath, moveImageName);

                                        driveImageView.setImageBitmap(moveBitmap);

                                        driveHelfLayout.setVisibility(View.GONE);
                                        driveLayout.setVisibility(View.VISIBLE);
                                        moveLayout.setVisibility(View.INVISIBLE);
                                        driveAddLayout.setVisibility(View.GONE);
                                        drivingLicenseLayout.setVisibility(View.GONE);
                                        drivingLicenseText.setVisibility(View.GONE);
                                        moveLicenseText.setVisibility(View.GONE);
                                        driveLicenseText.setText(R.string.authentication_xsz_text);

                                    }
                                    authButton.setVisibility(View.VISIBLE);
                                    // The finally block also closes the cursor, so this earlier
                                    // close is followed by a second close.
                                    cursor.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(R.string.modify_fail);
                        } finally {
                            if (null != cursor) {
                                // The cursor is released on every path, including when loading or
                                // the query throws.
                                cursor.close();
                            }
                        }
                    } else {
                        if (isDriveSelected) { //驾驶证
                            // This branch handles URIs without an authority, such as file URIs, by
                            // loading straight from the URI's path.
                            driveImageName = System.currentTimeMillis() + ".png";

                            try {
                                if (driveBitmap != null && !driveBitmap.isRecycled()) {  //不为空且未被回收,先回收
                                    driveBitmap.recycle();
                                    // The field is nulled after recycling, so a failed load leaves
                                    // it null. The preview is then cleared by
                                    // setImageBitmap(null), and the document is left out of the
                                    // upload.
                                    driveBitmap = null;
                                    System.gc();
                                }
                                // Only FileNotFoundException is caught here. Any other exception
                                // from loading propagates out of onActivityResult.
                                driveBitmap = ImageUtil.loadBitmap(app, driveImageUri.getPath(), driveImageName);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                showToast(R.string.modify_fail);
                            }
                            driveImageView.setImageBitmap(driveBitmap);

                            driveHelfLayout.setVisibility(View.GONE);
                            driveLayout.setVisibility(View.VISIBLE);
                            moveLayout.setVisibility(View.INVISIBLE);
                            driveAddLayout.setVisibility(View.GONE);
                            drivingLicenseLayout.setVisibility(View.GONE);
                            drivingLicenseText.setVisibility(View.GONE);
                            moveLicenseText.setVisibility(View.GONE);
                            driveLicenseText.setText(R.string.authentication_drive_license_text);
                        } else {  //行驶证
                            moveImageName = System.currentTimeMillis() + ".png";

                            try {
                                if (moveBitmap != null && !moveBitmap.isRecycled()) {  //不为空且未被回收,先回收
                                    moveBitmap.recycle();
                                    moveBitmap = null;
                                    System.gc();
                                }
                                moveBitmap = ImageUtil.loadBitmap(app, driveImageUri.getPath(), moveImageName);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                showToast(R.string.modify_fail);
                            }
                            driveImageView.setImageBitmap(moveBitmap);

                            driveHelfLayout.setVisibility(View.GONE);
                            driveLayout.setVisibility(View.VISIBLE);
                            moveLayout.setVisibility(View.INVISIBLE);
                            driveAddLayout.setVisibility(View.GONE);
                            drivingLicenseLayout.setVisibility(View.GONE);
                            drivingLicenseText.setVisibility(View.GONE);
                            moveLicenseText.setVisibility(View.GONE);
                            driveLicenseText.setText(R.string.authentication_xsz_text);
                        }
                        // The button is shown even when loading failed above, and submitting then
                        // reports the empty-upload toast if no bitmap remains.
                        authButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

    }

    /**
     * 说明：认证提交
     */
    private void submitAuthentication() {
        // Without a network nothing is built or sent and only a toast is shown.
        if (!NetUtil.isNetworkAvailable(AuthenticationActivity.this)) {
            showToast(R.string.network_is_not_available);
        } else {
            // The current user's uId is the only form field and is sent under the key "id".
            String vipCard = app.getUserInfo().uId;

            // 请求参数封装
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", vipCard);

            List<UploadFile> files = new ArrayList<>();

            // The bitmap is re-encoded as JPEG at quality 100 into memory. The logged size uses
            // integer division, so 153600 bytes logs as 150 KB and anything under 1024 bytes logs
            // as 0.
            if (null != driveBitmap && !driveBitmap.isRecycled()) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                driveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                FileLogger.log("AuthenticationActivity",
                        Log.INFO, "head_bitmap的大小" + baos.size() / 1024 + "kb");
                InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                // The part names "driveImage" and "moveImage" tell the two documents apart in the
                // upload.
                files.add(new UploadFile("driveImage", isBm, driveImageName));
            }

            if (null != moveBitmap && !moveBitmap.isRecycled()) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                moveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                FileLogger.log("AuthenticationActivity",
                        Log.INFO, "head_bitmap的大小" + baos.size() / 1024 + "kb");
                InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                files.add(new UploadFile("moveImage", isBm, moveImageName));
            }

            // If neither bitmap is usable, a toast is shown and no request is sent.
            if (StringChecks.isListEmpty(files)) {
                showToast(R.string.authentication_empty);
                return;
            }

            // The parser turns the upload's reply into an AuthenticationResponse for the callback
            // below.
            RequestData requestData = RequestFactory.getInstance().buildRequest(map,
                    new AuthenticationParser(), ServerInterfaceDefinition.OPT_UPDATE_VALIDATE);

            UploadManager.getInstance(this).uploadImages(requestData, files,
                    new UploadManager.ListUploadCallback<AuthenticationResponse>() {

                        @Override
                        public void onSuccess(AuthenticationResponse response) {
                            if (response != null) {
                                showToast(response.msg);
                                // The button is hidden after any non-null response, whatever its
                                // code, so a new photo must be picked to show it again.
                                authButton.setVisibility(View.INVISIBLE);
                                //认证成功返回
                                if (response.code == 0) {
                                    UserInfoDao mUserInfodao = UserInfoDao.getInstance(getApplicationContext());
                                    try {
                                        mUserInfodao.saveUserInfo(response.userInfoBean);
                                    } catch (DbException e) {
                                        // A failed database save is only printed. The cache is
                                        // still cleared and the panels are still refreshed.
                                        e.printStackTrace();
                                    }

                                    // The static cached user info is cleared before
                                    // refreshAuthState calls app.getUserInfo() again.
                                    SoftApplication.userInfo = null;
                                    //刷新认证状态
                                    refreshAuthState();

                                } else {
                                    FileLogger.log("AuthenticationActivity", Log.INFO,
                                            getString(R.string.network_request_code) + response.code);
                                    FileLogger.log("AuthenticationActivity", Log.INFO,
                                            getString(R.string.network_request_msg) + response.msg);
                                }
                            } else {
                                FileLogger.log("AuthenticationActivity", Log.INFO,
                                        getString(R.string.network_request_error));
                            }
                        }

                        @Override
                        public void onFailure() {
                            // The failure toast is posted through runOnUiThread, whereas onSuccess
                            // touches views directly.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(R.string.modify_fail);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * 说明：刷新认证状态
     */
    private void refreshAuthState() {

        // This reads the user info without a null check. driveValidate and moveValidate must be
        // decimal strings, or Integer.valueOf throws NumberFormatException.
        userInfo = app.getUserInfo();

        driveLayout.setVisibility(View.VISIBLE);
        moveLayout.setVisibility(View.VISIBLE);

        // Both hint layouts must have a GradientDrawable background, or these casts throw
        // ClassCastException. Their colour is set per status below.
        GradientDrawable drawDrive = (GradientDrawable) driveHelfLayout.getBackground();
        GradientDrawable drawXsz = (GradientDrawable) moveHelfLayout.getBackground();

        // Codes -1, 0, 1 and 2 are handled. Code 0 shows the under-review hint, 1 the approved
        // text and 2 the not-approved text with driveFail. Any other value leaves the drive views
        // as they were.
        switch (Integer.valueOf(userInfo.driveValidate)) {
            case -1:
                // For -1 the add controls and hint are shown, and no server image is loaded.
                driveAddLayout.setVisibility(View.VISIBLE);
                drivingLicenseLayout.setVisibility(View.VISIBLE);
                drivingLicenseText.setVisibility(View.GONE);
                driveHelfLayout.setVisibility(View.VISIBLE);
                drawDrive.setColor(getResources().getColor(R.color.mm_authentication_10));
                break;
            case 0:
                driveAddLayout.setVisibility(View.GONE);
                drivingLicenseLayout.setVisibility(View.GONE);
                drivingLicenseText.setVisibility(View.VISIBLE);
                drivingLicenseText.setText(R.string.authentication_drive_license);
                driveHelfLayout.setVisibility(View.VISIBLE);
                drawDrive.setColor(getResources().getColor(R.color.mm_authentication_8));
                driveHelfText.setText("审核中,悦行官方将在30分钟内通知结果");
                // For 0 the add controls are hidden, so no new drive photo can be picked while the
                // review is pending.
                driveImageView.setImageUrl(userInfo.driveImage, R.drawable.default_empty);
                break;
            case 1:
                // For 1 the add controls stay visible, so the user can re-submit, and the server
                // image is shown with the default_empty placeholder.
                driveAuthText.setText("重新认证");
                driveAuthText.setTextColor(getResources().getColor(R.color.white));
                driveAddLayout.setVisibility(View.VISIBLE);
                drivingLicenseLayout.setVisibility(View.VISIBLE);
                drivingLicenseText.setVisibility(View.VISIBLE);
                drivingLicenseText.setText("审核通过");
                driveImageView.setImageUrl(userInfo.driveImage, R.drawable.default_empty);
                driveHelfLayout.setVisibility(View.GONE);
                drawDrive.setColor(getResources().getColor(R.color.mm_authentication_5));
                break;
            case 2:
                // For 2 the server's failure text replaces the label, so a null driveFail shows an
                // empty label.
                driveAuthText.setText(userInfo.driveFail);
                driveAuthText.setTextColor(getResources().getColor(R.color.white));
                driveAddLayout.setVisibility(View.VISIBLE);
                drivingLicenseLayout.setVisibility(View.VISIBLE);
                drivingLicenseText.setVisibility(View.VISIBLE);
                drivingLicenseText.setText("审核未通过");
                driveImageView.setImageUrl(userInfo.driveImage, R.drawable.default_empty);
                driveHelfLayout.setVisibility(View.GONE);
                drawDrive.setColor(getResources().getColor(R.color.mm_authentication_8));
                break;
        }

        // The move panel uses the same code scheme as the drive panel. bottomLayout's visibility
        // follows only the move status and is hidden only for code 0.
        switch (Integer.valueOf(userInfo.moveValidate)) {
            case -1:
                moveAddLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                moveLicenseText.setVisibility(View.GONE);
                moveHelfLayout.setVisibility(View.VISIBLE);
                drawXsz.setColor(getResources().getColor(R.color.mm_authentication_10));
                break;
            case 0:
                moveAddLayout.setVisibility(View.GONE);
                // While the move document is under review, bottomLayout is hidden, whatever the
                // drive status.
                bottomLayout.setVisibility(View.GONE);
                moveLicenseText.setVisibility(View.VISIBLE);
                moveLicenseText.setText(R.string.authentication_xsz);
                moveImageView.setImageUrl(userInfo.moveImage, R.drawable.default_empty);
                moveHelfLayout.setVisibility(View.VISIBLE);
                drawXsz.setColor(getResources().getColor(R.color.mm_authentication_8));
                moveHelfText.setText("审核中,悦行官方将在30分钟内通知结果");
                break;
            case 1:
                moveAuthText.setText("重新认证");
                moveAuthText.setTextColor(getResources().getColor(R.color.white));
                moveAddLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                moveLicenseText.setVisibility(View.VISIBLE);
                moveLicenseText.setText("审核通过");
                moveImageView.setImageUrl(userInfo.moveImage, R.drawable.default_empty);
                moveHelfLayout.setVisibility(View.GONE);
                drawXsz.setColor(getResources().getColor(R.color.mm_authentication_5));
                break;
            case 2:
                moveAuthText.setText(userInfo.moveFail);
                moveAuthText.setTextColor(getResources().getColor(R.color.white));
                moveAddLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                moveLicenseText.setVisibility(View.VISIBLE);
                moveLicenseText.setText("审核未通过");
                moveImageView.setImageUrl(userInfo.moveImage, R.drawable.default_empty);
                moveHelfLayout.setVisibility(View.GONE);
                drawXsz.setColor(getResources().getColor(R.color.mm_authentication_8));
                break;
        }
    }

    /**
     * 说明：注册广播接收器,刷新审核
     */
    BroadcastReceiver authReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The bitmaps are dropped without recycling. Until new photos are picked, a submit
            // finds nothing to upload and shows the empty toast.
            driveBitmap = null;
            moveBitmap = null;

            //刷新认证状态
            refreshAuthState();
        }
    };

}
