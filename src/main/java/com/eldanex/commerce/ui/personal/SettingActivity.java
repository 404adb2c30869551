/*
 * Settings screen. onCreate restores two toggle states from separate SharedPreferences files,
 * paints their buttons and wires the rows; onClick serves both those rows and the buttons of an
 * update popup that is built later. Checking for updates sends the installed versionName through
 * HomeRequest.doUpdate. The reply arrives as an UpdateDataInfo event on the main thread in
 * CheckUpDateVersion, which stores its fields and opens the popup when a download url is present.
 * The popup's update button passes that url to UpdateService. Logout asks for confirmation, then
 * after two delays clears the user, reports the device token, logs out of QQ, opens LoginActivity
 * and calls ActivityStack.finishProgram.
 */
package com.eldanex.commerce.ui.personal;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.UpdateDataInfo;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.FastClickChecker;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.service.UpdateService;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.utils.GuaGuaUtils;
import com.eldanex.commerce.utils.Session;
import com.eldanex.commerce.utils.UIUtils;
import com.tencent.tauth.Tencent;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends LiveBaseFragmentActivity implements View.OnClickListener {


    private Button mExitBtn;

    private static final String TAG = "SettingActivity";
    private FastClickChecker mFastClickChecker = new FastClickChecker();
    private HomeRequest mHomeRequest;
    private GAlertDialog dialog;
    private RelativeLayout mAboutLayout;
    private RelativeLayout mBlackListLayout;
    private RelativeLayout mFeedbackLayout;
    private ImageView mPushmanagerIV;
    private boolean setting_push;

    private ImageButton ib_notive;
    private ImageButton network_flow;
    private RelativeLayout check_updates;
    private RelativeLayout about_us;
    private boolean sp_ib_notive;
    private boolean sp_net;

    public static boolean downloadFinshed = false;
    private boolean mIsOpenPush_iv_setting_push_manager = true;
    /**
     * Live state of the notification toggle. It is seeded in onCreate from the stored value and
     * flipped on each tap.
     */
    private boolean mIsOpenPush_ib_notive = true;
    /**
     * Live state of the network-flow toggle, seeded and flipped the same way as the notification
     * toggle.
     */
    private boolean mIsOpenPush_network_flow = false;

    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_setting);
        random = (int) (Math.random() * 10000);
        pd = new ProgressDialog(this);
        setting_push = new SharedPrefUtil(this, "setting_push_manager").getBoolean("setting_push_manager_state", true);
        // Each toggle lives in its own preferences file under its own key. When nothing has been
        // saved, notifications default to on and network flow to off.
        sp_ib_notive = new SharedPrefUtil(this, "ib_notive").getBoolean("ib_notive_state", true);
        sp_net = new SharedPrefUtil(this, "network_flow").getBoolean("network_flow_state", false);
        mIsOpenPush_ib_notive = sp_ib_notive;
        mIsOpenPush_network_flow = sp_net;

        setTitle("设置");
        setLeftBtnDrawable(R.drawable.li_icon_arrow_left);

        ib_notive = (ImageButton) findViewById(R.id.ib_notive);
        network_flow = (ImageButton) findViewById(R.id.network_flow);
        check_updates = (RelativeLayout) findViewById(R.id.check_updates);
        about_us = (RelativeLayout) findViewById(R.id.about_us);
        mExitBtn = (Button) findViewById(R.id.btn_setting_exit);
        mBlackListLayout = (RelativeLayout) findViewById(R.id.layout_setting_black_list);
        mBlackListLayout.setOnClickListener(this);

        mExitBtn.setOnClickListener(this);
        ib_notive.setOnClickListener(this);
        network_flow.setOnClickListener(this);
        check_updates.setOnClickListener(this);
        about_us.setOnClickListener(this);

        // Painting the drawables from the restored values makes the screen match the stored state
        // before the first tap.
        if (sp_ib_notive) {
            ib_notive.setBackgroundResource(R.drawable.li_toggle_btn_checked);
        } else {
            ib_notive.setBackgroundResource(R.drawable.li_toggle_btn_unchecked);
        }

        if (sp_net) {
            network_flow.setBackgroundResource(R.drawable.li_toggle_btn_checked);
        } else {
            network_flow.setBackgroundResource(R.drawable.li_toggle_btn_unchecked);
        }

        // The update check and both push-status requests in onClick go through this instance.
        mHomeRequest = new HomeRequest();
    }
    private TextView mCancel_tv;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // cancel_tv and update_btn live inside the popup; they reach this handler because
            // initView sets this activity as their listener. moreWindow exists by then, because
            // initPopu runs before those buttons can be shown. Setting alpha back to 1 undoes the
            // 0.7 dim that initPopu applied.
            case R.id.cancel_tv:
                WindowManager.LayoutParams params10 = getWindow().getAttributes();
                params10.alpha = 1f;
                moreWindow.dismiss();
                getWindow().setAttributes(params10);
                break;
            // url holds the value from the most recent successful UpdateDataInfo event. The
            // "app_name" extra carries the string resource id, an int, not the text itself.
            case R.id.update_btn:
                Intent updateIntent =
                        new Intent(SettingActivity.this, UpdateService.class);
                updateIntent.putExtra("app_name", R.string.app_name);
                updateIntent.putExtra("downurl", url);
                startService(updateIntent);
                moreWindow.dismiss();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                break;
            case R.id.ib_notive:
                // Each tap flips the in-memory flag, repaints the button, commits the new value to
                // its own preferences file right away, and then reports the status to the server
                // through reqUpdatePushStatus.
                if (mIsOpenPush_ib_notive) {
                    mIsOpenPush_ib_notive = false;
                    ib_notive.setBackgroundResource(R.drawable.li_toggle_btn_unchecked);
                    SharedPrefUtil sp = new SharedPrefUtil(this, "ib_notive");
                    sp.putBoolean("ib_notive_state", false);
                    sp.commit();
                } else {
                    mIsOpenPush_ib_notive = true;
                    ib_notive.setBackgroundResource(R.drawable.li_toggle_btn_checked);
                    SharedPrefUtil sp = new SharedPrefUtil(this, "ib_notive");
                    sp.putBoolean("ib_notive_state", true);
                    sp.commit();
                }
                if (mHomeRequest != null)
                    mHomeRequest.reqUpdatePushStatus();
                break;
            case R.id.network_flow:
                // Same flip, repaint and commit sequence as the notification toggle, under the
                // "network_flow" file and key; it sends the same reqUpdatePushStatus request.
                if (mIsOpenPush_network_flow) {
                    mIsOpenPush_network_flow = false;
                    network_flow.setBackgroundResource(R.drawable.li_toggle_btn_unchecked);
                    SharedPrefUtil sp = new SharedPrefUtil(this, "network_flow");
                    sp.putBoolean("network_flow_state", false);
                    sp.commit();
                } else {
                    mIsOpenPush_network_flow = true;
                    network_flow.setBackgroundResource(R.drawable.li_toggle_btn_checked);
                    SharedPrefUtil sp = new SharedPrefUtil(this, "network_flow");
                    sp.putBoolean("network_flow_state", true);
                    sp.commit();
                }
                if (mHomeRequest != null)
                    mHomeRequest.reqUpdatePushStatus();
                break;
            case R.id.check_updates:
                String.valueOf(GuaGuaUtils.getVersionName(SettingActivity.this));
                PackageManager packageManager = getPackageManager();
                PackageInfo packInfo = null;
                try {
                    packInfo = packageManager.getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // The installed versionName is sent with platform "Android". The answer does not
                // come back here; it arrives later as an event handled by CheckUpDateVersion.
                String version = packInfo.versionName;
                mHomeRequest.doUpdate("Android", version);
                break;
            case R.id.about_us:
                Intent intent1 = new Intent(this, AboutUsActivity.class);
                startActivity(intent1);
                break;
            case R.id.layout_setting_black_list:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.btn_setting_exit:
                UIUtils.showDialog(this, null, getString(R.string.live_home_quit_app_confirm),
                        getString(R.string.live_confirm), getResources().getString(R.string.live_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // Only the positive button proceeds. Logout starts 200 ms
                                    // later, and logoutDelayed waits another 600 ms, so about 800
                                    // ms pass before the user is cleared.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                logoutDelayed();
                                            }
                                        }, 200);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, null, true);
                break;
        }
    }

    private String url;
    private String desc;
    private String app_id;
    private String platform;
    private String ver;
    private int is_force;
    private int random;

    /**
     * Receives the update reply on the main thread because of ThreadMode.MAIN, and only while this
     * activity is registered, which is between window attach and detach. An unsuccessful reply is
     * ignored without any message. A null or empty url means there is no newer build.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CheckUpDateVersion(UpdateDataInfo updateDataInfo) {


        if (updateDataInfo.isSuccess()) {
            desc = updateDataInfo.desc;
            app_id = updateDataInfo.app_id;
            platform = updateDataInfo.platform;
            url = updateDataInfo.url;
            ver = updateDataInfo.ver;
            is_force = updateDataInfo.is_force;
            if (TextUtils.isEmpty(url)) {
                // A duration of 1 equals Toast.LENGTH_LONG.
                Toast.makeText(this, "当前版本为最高版本", 1).show();

            } else {
                // Each reply with a url builds a new popup and replaces the previous moreWindow
                // reference.
                initPopu();
                moreWindow.showAtLocation(check_updates, Gravity.CENTER, 0, 0);
            }
        }

    }

    private TextView mUpdateLog;
    private TextView mUpdatelevel;
    private PopupWindow moreWindow;
    private TextView mUpdateBtn;

    /**
     * The popup is wrap-content wide and 600 px tall, and it is focusable because the third
     * argument is true. Opening it dims the window to 0.7; the dismiss listener restores 1, so
     * every way of closing it, including a tap outside or back, removes the dim.
     */
    private void initPopu() {//下载更新
        View moreLayout = LayoutInflater.from(this).inflate(R.layout.activity_update, null);
        moreWindow = new PopupWindow(moreLayout,
                LinearLayout.LayoutParams.WRAP_CONTENT, 600, true);
        moreWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        mUpdateLog = (TextView) moreLayout.findViewById(R.id.update_contents);
        mUpdatelevel = (TextView) moreLayout.findViewById(R.id.update_find_version);
        mUpdateBtn = (TextView) moreLayout.findViewById(R.id.update_btn);
        mCancel_tv = (TextView) moreLayout.findViewById(R.id.cancel_tv);
        initView();

    }

    /**
     * When desc is null, the version heading falls back to "V " plus the session's "version" value
     * instead of ver, and the log text is cleared.
     */
    void initView() {
        if (desc != null) {
            mUpdateLog.setText(desc);
            mUpdatelevel.setText(String.format(getResources().getString(R.string.find_newversion), ver));
        } else {
            mUpdateLog.setText("");
            mUpdatelevel.setText("V " + String.format(getResources().getString(R.string.find_newversion), Session.getSession().get("version")));
        }
        mUpdateBtn.setOnClickListener(this);
        mCancel_tv.setOnClickListener(this);
    }

    /**
     * Queues the url from the last update reply with the system DownloadManager, writing to a
     * fixed file path. enqueue returns at once, and the transfer then runs in the system service.
     */
    private void download(String update_title) {
        String apkPath = "/mnt/sdcard/GuaGuaApk.apk";
        File file = new File(apkPath);
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //呼出下载uri对应的文件，保存到目标uri对应的文件，即下面的设置
        request.setDestinationUri(Uri.fromFile(file));
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);

        downloadManager.enqueue(request);

    }

    /**
     * Opens the given file with the APK MIME type so the system package installer handles it, then
     * finishes this screen.
     */
    private void installAPK(File savedFile) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(savedFile), "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
    }

    /**
     * Builds a VIEW intent for a local file path with the given MIME type. NEW_TASK allows it to
     * be started from a context that is not an activity.
     */
    public static Intent getIntent(String param, String mimeType) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 在新的任务栈中启动
        intent.setAction(android.content.Intent.ACTION_VIEW);// 动作，查看


        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, mimeType);
        return intent;
    }

    /**
     * 安装apk文件
     */
    public static Intent getApkFileIntent(String param) {

        return SettingActivity.getIntent(param, "application/vnd.android.package-archive");
    }

    /**
     * 返回登录界面
     */
    private void logoutDelayed() {
        // A dialog with a title only, no buttons and cancelling turned off, so the user cannot
        // interrupt the 600 ms wait.
        dialog = UIUtils.showDialog(this, getString(R.string.live_exiting_login),
                "", "", "", null, null, false);

        dialog.getNegativeBtn().setVisibility(View.GONE);
        dialog.getPositiveBtn().setVisibility(View.GONE);
        dialog.setCancelable(false);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();

                // Steps run in order: clear the stored user, report the device token, log out of
                // QQ, start LoginActivity, then call ActivityStack.finishProgram last.
                UserManager.clearUser();
                // 上传devicetoken
                LiveApplication application = (LiveApplication) getApplicationContext();
                application.reportDeviceToken();

                //退出qq登陆
                final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                        SettingActivity.this);
                mTencent.logout(SettingActivity.this);

                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                ActivityStack.finishProgram();
            }
        }, 600);
    }

    @Override
    protected boolean hasCustomTitle() {
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the window lifecycle, so update replies posted before attach or
        // after detach are not delivered to this screen.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }
}
