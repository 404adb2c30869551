/*
 * Lets the user replace their profile picture from the gallery or the camera, then crops and
 * uploads it. Taking a photo and picking from the gallery both lead to a crop step. The crop
 * output is uploaded through UploadUserHeadUtils, and uploadResult parses the JSON reply into the
 * user's small, mid and big head URLs and refreshes the preview. Upload callbacks are posted
 * through mHandler before they touch the UI. mPicPath and mCropPath carry file paths between
 * launching an external screen and handling its result in onActivityResult. When opened with
 * clickActivity "createRoomActivity", a successful upload also sends a can-live request, and the
 * CanLiveResolve event may create a room before the activity finishes.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.UploadImg;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.CanLiveResolve;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.logic.Monitor;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.utils.MediaUtils;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.utils.UploadUserHeadUtils;
import com.eldanex.commerce.utils.camera.CameraActivity;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置头像 Activity
 *
 */
public class HeadImgModifyActivity extends LiveBaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "HeadImgModifyActivity";


    private Button mSelectImgFileBtn;
    private Button mSelectImgCameraBtn;
    private SimpleDraweeView mUserHeadSDV;

    /**
     * Built once in initView and reused for every upload; filePath is overwritten with the crop
     * output path just before each upload.
     */
    private UploadImg mUploadParams;

    /**
     * Created in onCreate on the main thread, so runnables posted from the upload callbacks run on
     * the main thread.
     */
    private Handler mHandler;

    /**
     * Where the system camera is told to save the photo; set before the camera launches and read
     * when the capture result returns.
     */
    private String mPicPath;
    /**
     * Destination of the current crop, recorded before the crop screen opens because the crop
     * result is read from this path, not from the returned Intent.
     */
    private String mCropPath;
    private Uri mUri;
    /**
     * Shown while the can-live request is pending and dismissed in onEventCanLive.
     */
    private Dialog mLoadingDialog;
    /**
     * Value of the "clickActivity" extra; only "createRoomActivity" changes behaviour, in
     * uploadResult.
     */
    String fromActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "CLASS HeadImgModifyActivityFUNC onCreate() RUN...");
        super.onCreate(savedInstanceState);
        // Restores the camera target path so a capture result can still be processed if the
        // activity was recreated while the camera was in front.
        if (savedInstanceState != null) {
            mPicPath = savedInstanceState.getString("picPath");
        }
        setContentView(R.layout.li_activity_head_img_modify);
        // Paired with the unregister in onDestroy; without it onEventCanLive never receives
        // CanLiveResolve.
        EventBusManager.getInstance().register(this);
        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
        setTitle("设置头像");
        fromActivity=getIntent().getStringExtra("clickActivity");
        // Created before initView, so it exists before any upload can start and call back.
        mHandler = new Handler();
        initView();


    }

    private void initView() {
        mSelectImgFileBtn = (Button) findViewById(R.id.btn_headmodify_set_head_file);
        mSelectImgFileBtn.setOnClickListener(this);
        mSelectImgCameraBtn = (Button) findViewById(R.id.btn_headmodify_set_head_camera);
        mSelectImgCameraBtn.setOnClickListener(this);

        mUserHeadSDV = (SimpleDraweeView) findViewById(R.id.sdv_headmodify_user_head);
        mUploadParams = new UploadImg();
        mUploadParams.uploadType = "imgBig";
        mUploadParams.userId = UserManager.getUserID();
        // Both callbacks route toasts, dialog dismissal and view updates through mHandler instead
        // of running them on the callback's own thread.
        mUploadParams.callback = new UploadUserHeadUtils.OnUploadImgCallback() {
            @Override
            public void onUploadResult(final String result) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadResult(result);
                    }
                });
            }

            @Override
            public void onUploadError(int code) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissAnimLoading();
                        ToastUtils.showToast(HeadImgModifyActivity.this, R.string.li_modify_user_head_fail);
                    }
                });
                // For error code 200300 the SDK room callback's exitLogin is also called, if one
                // is registered; this part runs directly on the callback's thread.
                if (code == 200300) {
                    if (LiveSDKManager.getInstance().getmRoomCallBack() != null) {
                        LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
                    }
                }
            }
        };

        // Prefers the stored face URL and falls back to headImgMid; when both are empty the view
        // keeps its layout default.
        if (!TextUtils.isEmpty(UserManager.getUserFace())) {
            mUserHeadSDV.setImageURI(Uri.parse(UserManager.getUserFace()));
        } else if (!TextUtils.isEmpty(UserManager.getUser().headImgMid)) {
            mUserHeadSDV.setImageURI(Uri.parse(UserManager.getUser().headImgMid));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_headmodify_set_head_file:
                // The existing comments mark 101 as the gallery branch of onActivityResult.
                MediaUtils.pickFromGallery(HeadImgModifyActivity.this);
                break;
            case R.id.btn_headmodify_set_head_camera:
                startTakePhoto();
                break;
            default:
                break;
        }
    }


    /**
     * Expects a reply like
     * {"state":0,"content":{"imgurl_min":...,"imgurl_mid":...,"imgurl_max":...}}. The loading
     * animation is dismissed first on every path. A reply without "state" shows nothing, a
     * non-zero state shows the failure toast, and malformed JSON only prints a stack trace.
     */
    private void uploadResult(String result) {
        LogUtils.d(TAG, "CLASS HeadImgModifyActivity,FUNC uploadResult(),result:" + result);
        dismissAnimLoading();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject resObj = new JSONObject(result);
                if (resObj.has("state")) {
                    int retcode = resObj.getInt("state");
                    if (retcode == 0) {
                        ToastUtils.showToast(HeadImgModifyActivity.this, R.string.li_modify_user_head_success);


                        // Each size is applied only when its key is present and non-empty, so a
                        // missing size keeps the user's previous URL.
                        if (resObj.has("content")) {
                            JSONObject retObj = resObj.getJSONObject("content");
                            if (retObj.has("imgurl_min")) {
                                String small = retObj.getString("imgurl_min");
                                if (!TextUtils.isEmpty(small)) {
                                    UserManager.getUser().headImgSmall = small;

                                    LiveSDKManager.getInstance().setUserHead(small);

                                }
                            }

                            if (retObj.has("imgurl_mid")) {
                                String mid = retObj.getString("imgurl_mid");
                                if (!TextUtils.isEmpty(mid)) {
                                    // The mid URL also becomes the face and is persisted through
                                    // updateUserFace, which initView reads first the next time
                                    // this screen opens.
                                    UserManager.getUser().headImgMid = mid;
                                    UserManager.getUser().face = mid;
                                    UserManager.updateUserFace(mid);
                                }
                            }

                            if (retObj.has("imgurl_max")) {
                                String big = retObj.getString("imgurl_max");
                                if (!TextUtils.isEmpty(big)) {
                                    UserManager.getUser().headImgBig = big;
                                }
                            }

                            LogUtils.d(TAG, "CLASS HeadImgModifyActivity,FUNC uploadResult(),UserManager:headImgMid:" + UserManager.getUser().headImgMid);

                                // Shows headImgMid, which still holds the old URL if the reply
                                // carried no usable mid size.
                                mUserHeadSDV.setImageURI(Uri.parse(UserManager.getUser().headImgMid));

                            // Only the create-room entry point continues into the can-live check;
                            // other callers just stay on this screen.
                            if(fromActivity!=null&&fromActivity.equals("createRoomActivity")){
                                startCreatRoomActivity();
                            }

                        }


                    } else {
                        ToastUtils.showToast(HeadImgModifyActivity.this, R.string.li_modify_user_head_fail);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the can-live request whose answer arrives as a CanLiveResolve event in onEventCanLive.
     * When offline it shows a toast and opens no loading dialog.
     */
    public void startCreatRoomActivity() {
        if (!Utils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.sdk_create_room_network_error));
            return;
        } else {
            RoomRequest request = new RoomRequest();
            request.reqCanLive();
            mLoadingDialog = UIUtils.showAnimLoading(this, "", false, false);
        }

    }

    @Override
    protected boolean hasCustomTitle() {
        return true;
    }


    /**
     * 相册选图、拍照及裁剪返回
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LogUtils.d(TAG, "CLASS HeadImgModifyActivity,FUNC onActivityResult(),resultCode:" + resultCode);
        // Cancelled or failed results are ignored, leaving mPicPath and mCropPath as they were.
        if (resultCode == RESULT_OK) {
            File file;
            Uri srcUri;
            switch (requestCode) {
                case 101:// 从相册选择图片返回
                    LogUtils.d(TAG, "CLASS HeadImgModifyActivity,FUNC onActivityResult(),requestCode:" + requestCode + ",从相册选择图片返回！");
                    if (data == null || data.getData() == null) {
                        ToastUtils.showToast(HeadImgModifyActivity.this, "Get Photo failed.");
                    } else {
                        srcUri = data.getData();
                        // A timestamped name gives each crop its own file; for example, at time
                        // 1700000000000 the crop is written to KELE_PHOTOS_DIR/1700000000000.png.
                        String cropName = System.currentTimeMillis() + ".png";//裁剪后的文件名
                        mCropPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + cropName;
                        try {
                            MediaUtils.startPhotoCrop(HeadImgModifyActivity.this, srcUri, 1, 1, 640, 640, MediaUtils.KELE_PHOTOS_DIR, cropName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 102://拍照返回
                    LogUtils.d(TAG, "CLASS HeadImgModifyActivity,FUNC onActivityResult(),case MediaUtils.REQUESTCODE_CAPTURE RUN...");
                    String path = null;
                    // Must give the same answer here as in startTakePhoto, because the custom
                    // camera returns its photo in the Intent while the system camera writes to
                    // mPicPath.
                    if (isStartLocalCamera()) {
                        if (data != null && data.getData() != null) {
                            Uri photoUri = data.getData();
                            path = photoUri.toString().replace("file://", "");
                            mUploadParams.filePath = path;
                            mUploadParams.userId = UserManager.getUserID();
                            LogUtils.d(TAG, "CLASS HeadImgModifyActivity,FUNC onActivityResult(), case MediaUtils.REQUESTCODE_CAPTURE,isStartLocalCamera(),path:" + path);
                            file = new File(path);
                        } else {
                            ToastUtils.showToast(HeadImgModifyActivity.this, "拍照异常，请重试！");
                            // Leaves the switch without opening the crop screen.
                            break;
                        }
                    } else {
                        // If the saved photo reports a non-zero rotation, a rotated copy is
                        // written to a new timestamped PNG so that the crop receives the rotated
                        // image. Otherwise the original file is used.
                        int degree = MediaUtils.readPictureDegree(mPicPath);
                        if (degree != 0) {
                            Bitmap bitmap = MediaUtils.rotateBitmap(mPicPath, degree);
                            String fileNamePng = System.currentTimeMillis() + ".png";
                            path = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileNamePng;
                            MediaUtils.writeBitmapToPath(bitmap, MediaUtils.KELE_PHOTOS_DIR, fileNamePng);
                            file = new File(path);
                        } else {
                            path = mPicPath;
                            file = new File(mPicPath);
                        }
                    }
                    // Both capture paths end up here and go into the same crop call as the gallery
                    // branch.
                    srcUri = Uri.fromFile(file);
                    String cropName = System.currentTimeMillis() + ".png";//裁剪后的文件名
                    mCropPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + cropName;
                    try {
                        MediaUtils.startPhotoCrop(HeadImgModifyActivity.this, srcUri, 1, 1, 640, 640, MediaUtils.KELE_PHOTOS_DIR, cropName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 103:// 裁剪返回
                    LogUtils.d(TAG, "CLASS HeadImgModifyActivity,FUNC onActivityResult(),requestCode:" + requestCode + ",裁剪返回！,data:" + data);
                    // Takes the path recorded when the crop was launched and ignores the returned
                    // data. The upload starts only when a network is available, and the loading
                    // animation is closed in uploadResult or onUploadError.
                    mUploadParams.filePath = mCropPath;
                    if (!Utils.isNetworkConnected(HeadImgModifyActivity.this)) {
                        ToastUtils.showToast(HeadImgModifyActivity.this, R.string.net_cut_error);
                    } else {
                        UploadUserHeadUtils.uploadUserImg(mUploadParams);
                        showAnimLoading();
                    }
                    break;
            }
        }
    }

    /**
     * The custom camera is started with request code 102, the code onActivityResult handles as a
     * capture. For the system camera, mPicPath is set before launch so the capture branch knows
     * which file to read.
     */
    public void startTakePhoto() {
        if (isStartLocalCamera()) {
            Intent startCustomCameraIntent = new Intent(HeadImgModifyActivity.this, CameraActivity.class);
            startActivityForResult(startCustomCameraIntent, 102);
        } else {
            String fileNamePng = System.currentTimeMillis() + ".png";
            mPicPath = MediaUtils.KELE_PHOTOS_DIR + File.separator + fileNamePng;
            mUri = MediaUtils.startTakePhoto(HeadImgModifyActivity.this, MediaUtils.KELE_PHOTOS_DIR, fileNamePng);
        }
    }


    private boolean isStartLocalCamera() {
        LogUtils.d(TAG, "CLASS HeadImgModifyActivity,FUNC isStartLocalCamera(),RUN");
        // Exact, case-sensitive Build.MODEL matches; only these two models use CameraActivity
        // instead of the system camera.
        return Build.MODEL.equals("HM 1SW") ||
                Build.MODEL.equals("HONOR H30-L02");
    }

    /**
     * Delivered on the main thread. Only a successful result is handled; otherwise the dialog
     * closes and the activity stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCanLive(CanLiveResolve canLiveResolve) {
        UIUtils.dismissAnimLoading(mLoadingDialog);
        if (canLiveResolve.isSuccess()) {
            //canLive=true,能开播,可跳转到创建直播间界面
            String is_anchor = canLiveResolve.is_anchor;
            String room_name = canLiveResolve.room_name;
            String room_id = canLiveResolve.room_id;

            // room_id must be a decimal integer string, since Integer.parseInt throws on null or
            // non-numeric text.
            LiveSDKManager.getInstance().setRoomId(Integer.parseInt(room_id));

            Monitor.log("MainActivity::onEventCanLive able ，canLiveResolve.micKey ：" + canLiveResolve.micKey);

            LiveRoomManager.getInstance().isUpLoad = true;
            // On Wi-Fi the room is always created. Off Wi-Fi it is created only if
            // "network_flow_state" in the "network_flow" preferences is true (default false);
            // otherwise a toast asks the user to enable it.
            boolean isWifi = PreferencesUtils.isWifi(this);
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, "network_flow");
            boolean openOrClose = sharedPrefUtil.getBoolean("network_flow_state", false);
            if (isWifi) {
                LiveSDKManager.getInstance().createRoom(this);
            } else {
                if (openOrClose) {
                    LiveSDKManager.getInstance().createRoom(this);
                } else {
                    Toast.makeText(this, "您当前在非wifi情况下，请打开非wifi开播开关", Toast.LENGTH_SHORT).show();
                }
            }
            // Runs after any successful can-live result, including the case where only the toast
            // was shown.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target path for the restore in onCreate.
        outState.putString("picPath", mPicPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops CanLiveResolve delivery once the activity is gone.
        EventBusManager.getInstance().unregister(this);
    }
}
