/*
 * Main home screen of the app. It builds a four-tab fragment host, driven by a radio group or by
 * action-bar tabs. In onCreate it registers a download receiver and the event bus, sends the
 * update-check and user-info requests, sets up the live SDK, and registers itself as the SDK's
 * room callback. Answers come back on the main thread as event-bus events: update info opens an
 * update popup, user info is merged into the cached user and initializes the SDK, and the can-live
 * answer creates a room. An APK saved by DownloadManager to a fixed path is installed only when
 * its package name and signatures match this app.
 */
package com.eldanex.commerce.ui.home;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LiveUserInfo;
import com.eldanex.commerce.bean.UpdateDataInfo;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.app.ActivityStack;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.LogManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.RoomParams;
import com.eldanex.commerce.sdk.bean.CanLiveResolve;
import com.eldanex.commerce.sdk.bean.RoomUser;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.http.RoomRequest;
import com.eldanex.commerce.sdk.logic.Monitor;
import com.eldanex.commerce.sdk.room.RoomProxyHandler;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.commerce.sdk.ui.PersonalMainActivity;
import com.eldanex.commerce.sdk.ui.RoomActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.service.SensitiveUpdateService;
import com.eldanex.commerce.service.UpdateService;
import com.eldanex.commerce.service.XGManager;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;
import com.eldanex.commerce.ui.personal.HeadImgModifyActivity;
import com.eldanex.commerce.utils.GuaGuaUtils;
import com.eldanex.commerce.utils.SensitivewordFilter;
import com.eldanex.commerce.utils.Session;
import com.eldanex.commerce.utils.SmartBarUtils;
import com.eldanex.commerce.utils.UIUtils;
import com.eldanex.commerce.wxapi.OpenVipActivity;
import com.eldanex.commerce.wxapi.WXPayEntryActivity;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class MainActivity extends LiveBaseFragmentActivity implements
        TabHost.OnTabChangeListener,
        RadioGroup.OnCheckedChangeListener,
        LiveSDKManager.RoomCallBack,
        View.OnClickListener {
    public static String INTENT_URL = "url";
    /**
     * Used both as the constant name for an intent action and as the tag of the fourth tab created
     * in initView.
     */
    public static final String TAB_ACTION = "action";

    /**
     * Key of the string extra that onNewIntent reads to choose which tab to show.
     */
    public static final String SHOW_TAB = "tab";
    private static final String TAG = "MainActivity";
    /**
     * Set to false in onCreate before initView runs. When true, action-bar tabs replace the tab
     * widget and radio group, and backPressed selects the home tab through the action bar instead
     * of the radio group.
     */
    private boolean hasSmartbar;

    private HomeRequest mHomeRequest;
    private RoomRequest mRoomRequest;
    private RadioGroup mRadioGroup;
    private LiveFragmentTabHost mFragmentTabHost;
    private LayoutInflater mLayoutInflater;
    private DisplayMetrics mDisplayMetrics;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
     * unregisterReceiver throws.
     */
    private DownLoadCompleteReceiver receiver;
    /**
     * Rebuilt by initPopu every time a successful update answer carries a non-empty url, and
     * dismissed by the two popup buttons in onClick.
     */
    private PopupWindow moreWindow;
    /**
     * Download URL from the last successful update answer; it is passed to UpdateService and used
     * by download(). openGamePage declares a local variable with the same name that hides this
     * field.
     */
    private String url;

    public static final String TAB_HOME = "home";
    public static final String TAB_PERSONAL = "personal";
    public static final String TAB_GAME = "game";
    /**
     * Filled from the update event. A null desc makes initViewDialog show an empty log and take
     * the version from Session instead of ver.
     */
    private String desc, app_id, platform, ver;
    private TextView mUpdateLog;
    private TextView mUpdatelevel;
    private TextView mUpdateBtn;
    private TextView mCancel_tv;
    private int is_force;
    /**
     * Also serves as the anchor view for showing the update popup, so it must be looked up before
     * any update event arrives.
     */
    private View mNewMsgTipLayout;
    /**
     * Shown when the can-live request is sent and dismissed first thing in onEventCanLive.
     */
    private Dialog mLoadingDialog;
    /**
     * Math.random() returns a value in [0, 1), so after scaling by 10000 and casting the result is
     * an int from 0 to 9999.
     */
    private int random;
    private ProgressDialog pd;

    /**
     * 生命周期oncreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "oncreate");
        setContentView(R.layout.li_activity_main);
        random = (int) (Math.random() * 10000);
        receiver = new DownLoadCompleteReceiver();
        IntentFilter filter = new IntentFilter();
        // These strings equal DownloadManager.ACTION_DOWNLOAD_COMPLETE and
        // ACTION_NOTIFICATION_CLICKED, the constants the receiver compares against.
        filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        filter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");

        registerReceiver(receiver, filter);
        // Deletes an APK left at the same fixed path that download() writes to. The receiver
        // treats the file's existence as a finished download, so a stale file must not remain.
        if (GuaGuaUtils.isExistFile("/mnt/sdcard/GuaGuaApk.apk")) {
            GuaGuaUtils.deleteFile("/mnt/sdcard/GuaGuaApk.apk");
        }
        mHomeRequest = new HomeRequest();
        String version = String.valueOf(GuaGuaUtils.getVersionName(this));

        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The versionName of the installed package is the version that is sent with the update
        // check below.
        String version2 = packInfo.versionName;
        // 判断是否有Smartbar
        hasSmartbar = false;
        if (hasSmartbar) {
            setTheme(R.style.tab_smartbar_theme);
        }

        // 初始化视图
        initView();
        /* 注册EventBus */
        EventBusManager.getInstance().register(this);
        // initView, called above, creates the anchor view and tab host that the update handler
        // uses, so it has to run before the event bus registration that precedes this request.
        mHomeRequest.doUpdate("Android", version2); // sent once registered, so a quick answer is not lost
        // 获取用户信息
        mHomeRequest = new HomeRequest();
        // Used only by the create-room click in onClick; its answer arrives as a CanLiveResolve in
        // onEventCanLive.
        mRoomRequest = new RoomRequest();
        // Its answer arrives as a LiveUserInfo in onEventUserInfo, which finishes the SDK setup.
        mHomeRequest.reqUserInfo(UserManager.getUserID());
        LiveSDKManager.getInstance().setUid(UserManager.getUserID()); // 设置用户ID
        // The token is read from preference file "jufan", key "jufan_web_token"; onEventUserInfo
        // reads the same key again after the user info returns.
        LiveSDKManager.getInstance().setWebToken(PreferencesUtils.getSharePrefStr(this, "jufan", "jufan_web_token"));
        LiveSDKManager.getInstance().setApplication(getApplication());
        /* 设置回调, */
        LiveSDKManager.getInstance().setmRoomCallBack(this);
        /* 定义敏感词汇更新的策略 */
        initIllegalWordUpdateAlarm(); /* 更新禁用词汇 目前是60分钟更新一次 */
        MSGMananger.getInstance().getOfflineMSG(); /* 获取离线消息 */
        // 初始化信鸽
        XGManager.initialize(this);
        RoomProxyHandler.getInstance().reqLogicServer();

        /*
         * 如果传入了房间参数，就直接进入房间
         */
        RoomParams roomParams = (RoomParams) getIntent().getSerializableExtra(
                "room_params");
        // A launch intent that carries room_params opens RoomActivity on top of this screen right
        // away; onNewIntent repeats this for later intents.
        if (roomParams != null) {
            Intent intent = new Intent(MainActivity.this, RoomActivity.class);
            intent.putExtra("room_params", roomParams);
            startActivity(intent);
        }
    }

    /**
     * Each call inflates a new update layout and PopupWindow and dims the activity window to alpha
     * 0.7. The dismiss listener sets alpha back to 1, so the dimming always ends with the popup.
     */
    private void initPopu() {
        Context mContext = MainActivity.this;

        // 初始化更新弹窗
        View moreLayout = LayoutInflater.from(mContext).inflate(
                R.layout.activity_update, null);
        // Width wraps the content, height is fixed at 600 pixels, and focusable is true so the
        // popup takes touches and the back key.
        moreWindow = new PopupWindow(moreLayout, WindowManager.LayoutParams.WRAP_CONTENT, 600, true);
        // Runs on every dismissal, including back and outside touches, not only the two buttons.
        moreWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams restore = getWindow().getAttributes();
                restore.alpha = 1f;
                getWindow().setAttributes(restore);
            }
        });
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // 获取更新内容控件
        mUpdateLog = (TextView) moreLayout
                .findViewById(R.id.update_contents);
        // 获取新版本提示控件
        mUpdatelevel = (TextView) moreLayout.findViewById(R.id.update_find_version);
        mUpdateBtn = (TextView) moreLayout.findViewById(R.id.update_btn);

        mCancel_tv = (TextView) moreLayout
                .findViewById(R.id.cancel_tv);
        // 设置文字和按钮监听
        initViewDialog();
    }

    /**
     * Needs the views that initPopu looked up. With desc set, it shows desc and ver formatted into
     * find_newversion. With desc null, it shows an empty log and the Session "version" value,
     * prefixed with "V ". Both buttons send their clicks to onClick.
     */
    void initViewDialog() {
        if (desc != null) {
            mUpdateLog.setText(desc);
            mUpdatelevel
                    .setText(String.format(getResources().getString(R.string.find_newversion), ver));
        } else {
            mUpdateLog.setText("");
            mUpdatelevel.setText("V " + String.format(getResources().getString(R.string.find_newversion), Session.getSession().get("version")));
        }
        mUpdateBtn.setOnClickListener(this);
        mCancel_tv.setOnClickListener(this);
    }

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    protected void onPause() {
        LogUtils.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResumeFragments() {
        LogUtils.d(TAG, "onResumeFragments");
        super.onResumeFragments();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        pd = new ProgressDialog(MainActivity.this);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        // 创建每个标签页
        createTabSpec(TAB_HOME, getResources().getString(R.string.live_maintab_home), HomeTabFragment.class);
        createTabSpec(TAB_PERSONAL, getResources().getString(R.string.live_maintab_personal), PersonalFragment.class);
        createTabSpec(TAB_GAME, getResources().getString(R.string.live_maintab_game), PersonalFragment.class);
        createTabSpec(TAB_ACTION, getResources().getString(R.string.live_maintab_action), PersonalFragment.class);

        // 设置标签选择监听
        mFragmentTabHost.setOnTabChangedListener(this);

        // 获取标签选择控件
        mRadioGroup = (RadioGroup) findViewById(R.id.main_tab);
        // Checking a radio button switches the tab host through onCheckedChanged.
        mRadioGroup.setOnCheckedChangeListener(this);

        // 如果有Smartbar，设置Smartbar
        if (hasSmartbar) {
            // In Smartbar mode both bottom controls are hidden and action-bar tabs drive the tab
            // host instead.
            mFragmentTabHost.getTabWidget().setVisibility(View.GONE);
            mRadioGroup.setVisibility(View.GONE);
            initSmartbar();
        }

        mNewMsgTipLayout = findViewById(R.id.main_new_msg_tip_layout);
    }

    /**
     * Sets up the host on first use, then adds a tab whose indicator is a freshly inflated
     * TextView. The host creates the fragment class with null arguments.
     */
    private void createTabSpec(String tag, String show, Class<? extends Fragment> c) {
        checkFragmentTabHost();
        TabHost.TabSpec tabSpec = mFragmentTabHost.newTabSpec(tag);
        TextView indicator = (TextView) mLayoutInflater.inflate(
                R.layout.li_activity_tabmain_indicator, null);
        indicator.setText(show);
        tabSpec.setIndicator(indicator);
        mFragmentTabHost.addTab(tabSpec, c, null);
    }

    /**
     * 敏感词汇定时更新
     */
    private void initIllegalWordUpdateAlarm() {
        // 3600000 ms is 60 minutes.
        SensitiveUpdateService.setHeartAlarm(3600000);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The first call finds the host by android.R.id.tabhost and binds it to the support fragment
     * manager, with R.id.real_content as the container; later calls do nothing.
     */
    private void checkFragmentTabHost() {
        if (mFragmentTabHost == null) {
            mFragmentTabHost = (LiveFragmentTabHost) findViewById(android.R.id.tabhost);
            mFragmentTabHost.setOnTabChangedListener(null);
            mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.real_content);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.d(TAG, "onNewIntent");
        String tab = intent.getStringExtra(SHOW_TAB);
        setCurrentTab(tab);
        super.onNewIntent(intent);
		/*
		 * 如果传入了房间参数，就直接进入房间
		 */
        RoomParams roomParams = (RoomParams) intent.getSerializableExtra(
                "room_params");
        if (roomParams != null) {
            Intent intent1 = new Intent(MainActivity.this, RoomActivity.class);
            intent1.putExtra("room_params", roomParams);
            startActivity(intent1);
        }
    }

    /**
     * Only "home" and "personal" are acted on; null and any other value leave the tab unchanged.
     * For example, "personal" checks main_tab_personal, which makes onCheckedChanged call
     * setCurrentTabByTag(TAB_PERSONAL).
     */
    public void setCurrentTab(String tab) {
        if (tab != null) {
            if (tab.equals(TAB_HOME)) {
                mRadioGroup.check(R.id.main_tab_home);
            } else if (tab.equals(TAB_PERSONAL)) {
                mRadioGroup.check(R.id.main_tab_personal);
            }
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        LogUtils.d(TAG, "ontabchanged " + tabId);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps the radio id to a tab tag; any other id is ignored.
        switch (checkedId) {
            case R.id.main_tab_home:
                mFragmentTabHost.setCurrentTabByTag(TAB_HOME);
                break;
            case R.id.main_tab_personal:
                mFragmentTabHost.setCurrentTabByTag(TAB_PERSONAL);
                break;
            default:
                break;
        }
    }

    /**
     * 检查这次更新和本地的版本，返回软件更新的信息
     *
     * @param updateDataInfo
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
            if (!TextUtils.isEmpty(url)) {
                initPopu();
                moreWindow.showAtLocation(mNewMsgTipLayout, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * DownloadManager writes the file to the fixed path that the receiver later checks. The
     * download is shown in the Downloads UI and can be scanned by the media scanner. Completion
     * arrives as a broadcast to DownLoadCompleteReceiver.
     */
    private void download(final String update_title) {

        File file = new File("/mnt/sdcard/" + "GuaGuaApk.apk");

        DownloadManager downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(file));
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        downloadManager.enqueue(request);

    }

    private void installAPK(File savedFile) {
        getApkFileIntent("/mnt/sdcard/GuaGuaApk.apk");
    }

    /**
     * Returns false when the archive cannot be parsed or its package name differs from this app's.
     * Otherwise it compares the installed signature array with the archive's by Arrays.equals,
     * which checks length, order and each element. Null or empty installed signatures, or a
     * NameNotFoundException, also return false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null && archive.signatures != null
                    && own.signatures.length > 0
                    && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses the standard MIME type for Android package archives, so the system installer handles
     * the view intent.
     */
    public static Intent getApkFileIntent(String param) {
        return getIntent(param, "application/vnd.android.package-archive");
    }

    public static Intent getIntent(String param, String mimeType) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, mimeType);
        return intent;
    }


    /**
     * 更新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(LiveUserInfo userInfo) {
        if (userInfo.isSuccess()) {
            // 初始化个人信息
            LiveUserInfo __userInfo = UserManager.getUser();
            if (!TextUtils.isEmpty(userInfo.headImgSmall)) {
                __userInfo.headImgSmall = userInfo.headImgSmall;
            }
            if (!TextUtils.isEmpty(userInfo.headImgMid)) {
                __userInfo.headImgMid = userInfo.headImgMid;
                __userInfo.face = userInfo.headImgMid;

            }
            if (!TextUtils.isEmpty(userInfo.headImgBig)) {
                __userInfo.headImgBig = userInfo.headImgBig;
            }
            // From here on the fields are copied without any emptiness check, so an empty or zero
            // value from the server replaces the cached one.
            __userInfo.level = userInfo.level;
            if (!TextUtils.isEmpty(userInfo.guagua_name)) {
                __userInfo.guagua_name = userInfo.guagua_name;
            }
            __userInfo.idiograph = userInfo.idiograph;
            __userInfo.gender = userInfo.gender;
            __userInfo.place = userInfo.place;
            __userInfo.follow = userInfo.follow;
            __userInfo.follower = userInfo.follower;
            LogUtils
                    .d(TAG, "CLASS MainActivity,FUNC onEventUserInfo(),SUCCESS");

            /* 初始化RoomSDK中 */
            RoomUser user = new RoomUser();// 赋初值
            user.faceUrl = userInfo.headImgSmall;
            // faceUrl falls back from small to mid to big. For example, small "" and mid "m" give
            // "m", and the big image is never consulted.
            if (TextUtils.isEmpty(user.faceUrl))
                user.faceUrl
                        = userInfo.headImgMid;
            if (TextUtils.isEmpty(user.faceUrl))
                user.faceUrl
                        = userInfo.headImgBig;

            user.province = userInfo.province;
            // With an empty name, user.name keeps whatever RoomUser sets by default.
            if (!TextUtils.isEmpty(userInfo.guagua_name))
                user.name
                        = userInfo.guagua_name;

            // Initializes the SDK with the stored login credentials and the RoomUser built above;
            // the head image, word filter and web token are set afterwards.
            LiveSDKManager
                    .getInstance()
                    .init(UserManager.getUserID(), UserManager.getMeck(),
                            UserManager.getUserName(), UserManager.getOpenId(),
                            UserManager.getAccessToken(), user);
            LiveSDKManager
                    .getInstance()
                    .setUserHead(userInfo.headImgSmall);
            LiveSDKManager.getInstance().setSensitivewordFilter(
                    SensitivewordFilter.getInstance());
            LiveSDKManager.getInstance().setWebToken(
                    PreferencesUtils.getSharePrefStr(
                            LiveApplication.getInstance(), "jufan",
                            "jufan_web_token"));
        }
    }

    /**
     * 能否开播的结果返回后，按网络状态创建房间
     *
     * @param canLiveResolve
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCanLive(CanLiveResolve canLiveResolve) {
        // The loading dialog is dismissed before checking success, so a failed answer also ends
        // the spinner.
        UIUtils.dismissAnimLoading(mLoadingDialog);
        if (canLiveResolve.isSuccess()) {
            String is_anchor = canLiveResolve.is_anchor;
            String room_name = canLiveResolve.room_name;
            String room_id = canLiveResolve.room_id;
            // Integer.parseInt throws on a null or non-numeric room_id.
            LiveSDKManager.getInstance().setRoomId(Integer.parseInt(room_id));
            Monitor.log("MainActivity::onEventCanLive able ，"
                    + "canLiveResolve.micKey ：" + canLiveResolve.micKey);
            LiveRoomManager.getInstance().isUpLoad = true;
            // 1.判断网络是wifi或者2/3g，分别处理
            boolean isWifi = PreferencesUtils.isWifi(this);
            SharedPrefUtil pref = new SharedPrefUtil(this, "network_flow");
            boolean openOrClose = pref.getBoolean("network_flow_state",
                    false);
            if (isWifi) {// wifi直接
                LiveSDKManager.getInstance().createRoom(this);
            } else {
                if (openOrClose) {
                    LiveSDKManager.getInstance().createRoom(this);
                } else {
                    Toast.makeText(this, "您当前在非wifi情况下，请打开非wifi开播开关", 0).show();
                }
            }
        }
    }

    /**
     * OnTabListener
     */
    @TargetApi(VERSION_CODES.HONEYCOMB)
    private class SmartbarListener implements ActionBar.TabListener {

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            if (tab != null) {
                mFragmentTabHost.setCurrentTab(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

    }

    /**
     * 初始化Smartbar
     */
    @TargetApi(VERSION_CODES.HONEYCOMB)
    private void initSmartbar() {
        final ActionBar actionBar = this.getActionBar();
        SmartbarListener smartbarListener = new SmartbarListener();
        actionBar.addTab(actionBar.newTab()
                .setIcon(R.drawable.li_maintab_home_smartbar_pic_selector)
                .setTabListener(smartbarListener), 0, true);
        actionBar.addTab(actionBar.newTab()
                .setIcon(R.drawable.li_maintab_party_smartbar_pic_selector)
                .setTabListener(smartbarListener), false);
        actionBar
                .addTab(actionBar
                        .newTab()
                        .setIcon(R.drawable.li_maintab_personal_smartbar_pic_selector)
                        .setTabListener(smartbarListener), false);

        SmartBarUtils.setActionBarTabsShowAtBottom(actionBar, true);
		/* 隐藏ActionBar的LOGO */
        actionBar.setDisplayOptions(0);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }

    /**
     * 打开个人主页
     */
    @Override
    public void openPersonalMainPage(long uid) {
        Intent pintent = new Intent(MainActivity.this,
                PersonalMainActivity.class);
        pintent.putExtra("userId", uid);
        startActivity(pintent);
    }

    /**
     * 打开贡献榜
     */
    @Override
    public void openContributionRank(long uid) {
        LogUtils.d(LogManager.PM_LOG, TAG,
                "CLASS MainActivity,FUNC openContributionRank(),RUN...");
        Intent cintent = new Intent(MainActivity.this,
                WebViewActivity.class);
        final String URL = "http://service.mobile.example/static/userswr/pslist.html?recv_uid=guagua_id&oemid=roomid";
        String sfmid = null;
        String sedit = null;
        if (URL.contains("guagua_id") && URL.contains("roomid")) {
            sfmid = URL.replace("guagua_id", uid + "");
            sedit = sfmid.replace("roomid", LiveRoomManager.getInstance().m_lOemID + "");
        }
        cintent.putExtra("url", sedit);
        startActivity(cintent);
    }

    /**
     * 打开聊天列表
     */
    @Override
    public void openPrivateChatSelect() {
        LogUtils.d(TAG,
                "CLASS MainActivity,FUNC openPrivateChatSelect(),RUN...");
        UIUtils.startChatSelectActivity(MainActivity.this);
    }

    /**
     * 打开私聊聊天
     */
    @Override
    public void openPrivateChat(long uid) {
        UIUtils.startChatActivity(MainActivity.this, String.valueOf(uid));
    }

    @Override
    public void openWXPayActivity() {
        Intent intent = new Intent(this, WXPayEntryActivity.class);
        startActivity(intent);
    }

    @Override
    public void openWXPayActivity(int roomId) {
        Intent intent = new Intent(this, WXPayEntryActivity.class);
        intent.putExtra("roomId", roomId);
        startActivity(intent);
    }

    @Override
    public void exitLogin() {
        UserManager.clearUser();
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mTencent.logout(this);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        ActivityStack.finishProgram();
    }

    @Override
    public void openVip(int roomId) {
        Intent intent = new Intent(this, OpenVipActivity.class);
        intent.putExtra("roomId", roomId);
        startActivity(intent);
    }

    @Override
    public void openGamePage() {
        String url = PreferencesUtils.getSharePrefStr(MainActivity.this, "commerce", "car_drift_url");
        if (!TextUtils.isEmpty(url)) {
            String urlss = url;
            String strsf = null;
            String strs = urlss;
            if (url.contains("guagua_id") && url.contains("meck")) {
                strsf = urlss.replace("guagua_id", UserManager.getUserID() + "");
                strs = strsf.replace("meck", UserManager.getMeck());
            }
            String activityid = PreferencesUtils.getSharePrefStr(MainActivity.this, "commerce", "activity_id");
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.URL, strs);
            intent.putExtra(WebViewActivity.ACTIVITYID, activityid);
            startActivity(intent);
        }
    }

    @Override
    public void openHeadModify() {
        LogUtils.d(LogManager.PM_LOG, TAG,
                "CLASS MainActivity,FUNC openHeadModify(),RUN...");

        Intent modify = new Intent(MainActivity.this,
                HeadImgModifyActivity.class);
        startActivity(modify);
    }

    /**
     * 选择首页标签
     */
    @TargetApi(VERSION_CODES.HONEYCOMB)
    private void selectHomeTab() {
        final ActionBar actionBar = this.getActionBar();
        actionBar.selectTab(actionBar.getTabAt(0));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Returns true after switching to home whenever the current tab is not home, so the first back
     * press from another tab only changes the tab.
     */
    private boolean backPressed() {
        boolean backPressed = false;
        String tabTag = mFragmentTabHost.getCurrentTabTag();
        if (!tabTag.equals(TAB_HOME)) {
            if (!hasSmartbar) {
                mRadioGroup.check(R.id.main_tab_home);
            } else {
                selectHomeTab();
            }
            backPressed = true;
        }
        return backPressed;
    }

    @Override
    public void onBackPressed() {
        if (backPressed()) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                TAB_HOME);
        if (fragment != null && fragment instanceof HomeTabFragment) {
            if (!((HomeTabFragment) fragment).onBackPressed()) {
                return;
            }
        }

        String msg = getString(R.string.live_home_quit_app_confirm);
        String cancel = getString(R.string.btn_cancel);
        String ok = getString(R.string.btn_ok);
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        LiveApplication.getInstance().exitApp();
                        break;
                    default:
                        break;
                }
            }
        };
        // Only the positive button exits the app; cancel and dismissal do nothing.
        UIUtils.showDialog(this, null, msg, ok, cancel, listener, null, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /* 注销EventBus */
        EventBusManager.getInstance().unregister(this);
        unregisterReceiver(receiver);
        ActivityStack.remove(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv: {
                android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                // Dismissing the popup also triggers its dismiss listener, which restores alpha 1
                // as well.
                moreWindow.dismiss();
                getWindow().setAttributes(params);
            }
            break;

            case R.id.update_btn: {
                Intent updateIntent = new Intent(MainActivity.this, UpdateService.class);

                // The extra is the int resource id of the app name, not the string itself.
                updateIntent.putExtra("app_name", R.string.app_name);
                updateIntent.putExtra("downurl", url);
                startService(updateIntent);
                moreWindow.dismiss();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
            break;

            // 开播
            case R.id.btn_main_create_room:
                if (!Utils.isNetworkConnected(getApplicationContext())) {
                    ToastUtils.showToast(getApplicationContext(),
                            getString(R.string.sdk_create_room_network_error));
                    return;
                }
                if (TextUtils.isEmpty(UserManager.getUser().headImgBig)) {
                    Intent intent = new Intent(this, HeadImgModifyActivity.class);
                    intent.putExtra("clickActivity", "createRoomActivity");
                    startActivity(intent);
                } else {
                    Monitor.log("MainActivity::onClick reqLive", true);
                    mRoomRequest.reqCanLive();
                    mLoadingDialog = UIUtils.showAnimLoading(this, "", false, false);
                }
                break;

        }
    }

    /**
     * Registered in onCreate for both DownloadManager broadcasts. Only completion is acted on, and
     * notification clicks are ignored.
     */
    private class DownLoadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The installer starts only when the APK exists at the fixed path and
            // isSignedLikeThisApp accepts it, which requires the same package name and identical
            // signatures.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                if (GuaGuaUtils.isExistFile("/mnt/sdcard/GuaGuaApk.apk")
                        && isSignedLikeThisApp("/mnt/sdcard/GuaGuaApk.apk")) {
                    Intent intentInstall = getApkFileIntent("/mnt/sdcard/GuaGuaApk.apk");
                    startActivity(intentInstall);
                }

            } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            }
        }
    }
}
