/*
 * Shows the user's own page: a logged-in header with avatar, nickname, ID, level badge and
 * signature, or a logged-out panel, plus logout, help, VIP, bluetooth and settings entries.
 * onCreateView binds the views, wires the click listeners, registers a login broadcast receiver
 * and an event-bus listener, creates the two request objects and then renders. onResume and
 * becoming visible to the user repeat the profile request and re-render. Rendering runs
 * refreshUserData, then refreshUserView, which picks showUserInfo, showDefaultUser or
 * showUnverifiedUser from LoginStore and the loggingOut flag; each of these ends in
 * updateSignVisibility. Logout goes through a confirm dialog, then performLogout shows a blocking
 * dialog and posts LogoutTask.
 */
package com.eldanex.commerce.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.AppGlobals;
import com.eldanex.commerce.GuaGuaApplication;
import com.eldanex.commerce.util.LoginStore;
import com.eldanex.commerce.helper.ViewClickFilter;
import com.eldanex.commerce.model.BannerItem;
import com.eldanex.commerce.net.api.MineInfoRequest;
import com.eldanex.commerce.net.request.MissionRequest;
import com.eldanex.commerce.stat.PageStatistics;
import com.eldanex.guagua.widget.RemoteImageView;
import com.eldanex.modules.app.GuaGuaApp;
import com.eldanex.modules.event.bus.EventBusHolder;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.util.ScreenUtils;
import com.eldanex.modules.util.SharedPrefs;
import com.eldanex.modules.widget.DialogBuilder;
import com.eldanex.modules.widget.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class PersonalFragment extends Fragment {
  private Button logoutButton;

  private View helpView;

  private RelativeLayout vipLayout;

  private View vipDivider;

  /**
   * Set by markLoggingOut and cleared by performLogout; while it is set, a logged-in user without
   * an avatar is rendered by showUnverifiedUser instead of showDefaultUser.
   */
  boolean loggingOut = false;

  TextView newVersionTip;

  BroadcastReceiver loginReceiver;

  /**
   * Both loaders are null until onCreateView creates them with this fragment's toString() as the
   * argument, so any code that runs earlier must not touch them.
   */
  MineInfoRequest mineInfoLoader;

  MissionRequest balanceLoader;
  PersonalFragmentListener userInfoListener;
  ViewClickFilter viewGroupHelper;


// 加载图片 
  ImageLoader imageLoader;

  LoadingDialog loadingDialog;

  private View notLoggedInView;
  private ImageView avatarPlaceholder;
  ImageView vipIcon;
  private View loggedInView;
  private View infoContainer;
  private Button editButton;
  private RemoteImageView avatarImage;
  private TextView nicknameText;
  private TextView idText;
//   签名
  TextView signText;
  private TextView unverifiedText;
  private TextView verifiedText;
  private TextView signHintText;
  private Button loginButton;
  private ImageView settingsBadge;
  private View headerView;
  private View dividerView;
  /**
   * Rounded avatar display with memory and disk caching; one drawable is used for the loading,
   * empty-URI and failure states.
   */
  private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(2130837971)
      .showImageForEmptyUri(2130837971).showImageOnFail(2130837971)
      .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200)).build();

// 判断view 是否已经 被创建好
  private boolean viewCreated;

  public static final PersonalFragment newInstance() {
    PersonalFragment infoFragment = new PersonalFragment();
    return infoFragment;
  }
  /**
   * Starts empty and is sent as the userinfo extra by openPersonalInfo.
   */
  String userInfoJson = "";
  
  int loginCheckCount = 0;
  int maxRetry = 3;

  /**
   * Logs the statistic first; the negative button only closes the dialog, and the positive button
   * hands control to LogoutConfirmListener with this fragment.
   */
  void showLogoutDialog() {
    PageStatistics.onEvent(getActivity(), "mineFunction", "\u9000\u51fa\u767b\u5f55");
    new DialogBuilder(getActivity()).setMessage(getResources().getString(2131165405))
        .setNegativeButton(getResources().getString(2131165328), null)
        .setPositiveButton(getResources().getString(2131165329), new LogoutConfirmListener(this)).create().show();
  }

  /**
   * Opens LoginActivity with request code 1000 after logging the statistic.
   */
  void startLogin() {
    PageStatistics.onEvent(getActivity(), "mineFunction", "\u767b\u5f55");
    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1000);
  }

  /**
   * Needs the three views bound by onCreateView; called before that, it throws a
   * NullPointerException.
   */
  final void updateLoginVisibility() {
      if (LoginStore.isLoggedIn()) {
// 登陆
          notLoggedInView.setVisibility(View.GONE);
          loggedInView.setVisibility(View.VISIBLE);
          infoContainer.setVisibility(View.VISIBLE);
      } else {
// 没有登陆
          notLoggedInView.setVisibility(View.VISIBLE);
          loggedInView.setVisibility(View.GONE);
          infoContainer.setVisibility(View.GONE);
      }
  }

  void openPersonalInfo() {
    PageStatistics.onEvent(getActivity(), "mineFunction", "\u4e2a\u4eba\u8d44\u6599");
    // checkLogin prompts for login and returns false when logged out, so the info screen opens
    // only for a logged-in user.
    if (checkLogin()) {
      Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
      intent.putExtra("userinfo", userInfoJson);
      startActivity(intent);
    }
  }

  /**
   * When logged in, this starts mineInfoLoader and renders the cached data at once. When logged
   * out, it clears the three texts, and refreshUserView then leaves the rest unchanged.
   */
  final void refreshUserData() {
      // 已经登陆我的数据
      if (LoginStore.isLoggedIn()) {
          mineInfoLoader.request();
      }
// 没登录 设置用户昵称 id sigin 为空
      else {
          nicknameText.setText("");
          idText.setText("");
          signText.setText("");
      }
      refreshUserView();
  }

  /**
   * Empty means face is null or the empty string; assumes getLoginInfo() returns an object. This
   * check decides between the full header and the fallback layouts.
   */
  private static boolean isAvatarEmpty() {
      return LoginStore.getLoginInfo().face == null || LoginStore.getLoginInfo().face.equals("");
  }

  /**
   * Branches: logged out changes nothing; avatar set fills nickname, ID and avatar, then
   * showUserInfo; no avatar and not logging out calls showDefaultUser and starts balanceLoader; no
   * avatar while logging out calls showUnverifiedUser. Example: logged in, face "", loggingOut
   * false takes the third branch.
   */
  final void refreshUserView() {
    if (LoginStore.isLoggedIn()) {
        if (!isAvatarEmpty()) {
          // 4 dp of padding around a loaded avatar; both fallback methods reset it to 0.
          int avatarPadding = ScreenUtils.dpToPx(GuaGuaApplication.getInstance(), 4.0F);
          avatarImage.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding);
          nicknameText.setText(LoginStore.getNickname());
          // For example, user id 12345 is shown as "ID:12345".
          idText.setText("ID:" + LoginStore.getUserId());
          imageLoader.displayImage(LoginStore.getLoginInfo().face, avatarImage, displayOptions);
          showUserInfo();
        }else if (!loggingOut) {
          showDefaultUser();
          balanceLoader.request();
        }else {
          showUnverifiedUser();
        }
    }
  }
/**
 * 展示默认头像 隐藏昵称和ID
 */
  final void showDefaultUser() {
// 设置了头像
      if (!isAvatarEmpty()) {
          // If an avatar exists by now, this renders the full header instead. refreshUserView with
          // an avatar never calls back here, so the two methods cannot loop.
          refreshUserView();
      }
      else {
          avatarImage.setPadding(0, 0, 0, 0);
          // The fallback image replaces any avatar loaded earlier.
          avatarImage.setImageResource(2130837991);

          nicknameText.setVisibility(View.GONE);
          idText.setVisibility(View.GONE);
          // This path shows unverifiedText and hides verifiedText; showUnverifiedUser does the
          // reverse.
          unverifiedText.setVisibility(View.VISIBLE);
          verifiedText.setVisibility(View.GONE);
      }
      updateSignVisibility();
  }

  /**
   * Same fallback as showDefaultUser, except that verifiedText is shown and unverifiedText hidden;
   * refreshUserView calls it only while loggingOut is set.
   */
  final void showUnverifiedUser() {
    if (!isAvatarEmpty()) {
      refreshUserView();
    }else {
        nicknameText.setVisibility(View.GONE);
        idText.setVisibility(View.GONE);
        unverifiedText.setVisibility(View.GONE);
        verifiedText.setVisibility(View.VISIBLE);
        avatarImage.setPadding(0, 0, 0, 0);
        avatarImage.setImageResource(2130837991);
    }
    updateSignVisibility();
  }

  final void showUserInfo() {
    nicknameText.setVisibility(View.VISIBLE);
    idText.setVisibility(View.VISIBLE);

    // level is compared as a string. Only the ten listed values set a badge; any other value
    // leaves the nickname's previous left drawable in place.
    if(!TextUtils.isEmpty(LoginStore.getLoginInfo().level)){
        Drawable drawable = null;
        switch (LoginStore.getLoginInfo().level) {
        case "1":
            drawable = getActivity().getApplicationContext().getResources().getDrawable(2130838025);
            break;
        case "2":
            drawable = getActivity().getApplicationContext().getResources().getDrawable(2130838019);
            break;
        case "6":
            drawable = getActivity().getApplicationContext().getResources().getDrawable(2130837949);
            break;
        case "7":
            drawable = getActivity().getApplicationContext().getResources().getDrawable(2130837936);
            break;
        case "8":
            drawable = getActivity().getApplicationContext().getResources().getDrawable(2130838011);
            break;
        case "9":
            drawable = getActivity().getApplicationContext().getResources().getDrawable(2130837927);
            break;
        case "10":
            drawable = getActivity().getApplicationContext().getResources().getDrawable(2130838010);
            break;
        case "11":
            drawable = getActivity().getApplicationContext().getResources().getDrawable(2130838012);
            break;
        case "12":
            drawable = getActivity().getApplicationContext().getResources().getDrawable(2130838007);
            break;
        case "13":
            drawable = getActivity().getApplicationContext().getResources().getDrawable(2130838026);
            break;
        default:
            break;
        }
        if(drawable!=null){
            // setCompoundDrawables draws with the drawable's own bounds, which stay empty until
            // set, so the intrinsic minimum size is applied first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nicknameText.setCompoundDrawables(drawable, null, null, null);
            nicknameText.setCompoundDrawablePadding(6);
        }
    }

    unverifiedText.setVisibility(View.GONE);
    verifiedText.setVisibility(View.GONE);

    updateSignVisibility();
  }

  final void updateSignVisibility() {
      // With no avatar, both sign views are hidden. With an avatar, the signature shows if its
      // text is non-empty and the hint shows otherwise; for example, an empty signText shows the
      // hint. This reads signText, so call it after the text is set.
      if (isAvatarEmpty()) {
          signText.setVisibility(View.GONE);
          signHintText.setVisibility(View.GONE);
      } else {
          if (signText.getText().toString().equals("")) {
              signText.setVisibility(View.GONE);
              signHintText.setVisibility(View.VISIBLE);
          } else {
              signText.setVisibility(View.VISIBLE);
              signHintText.setVisibility(View.GONE);
          }
      }
  }

  /**
   * Only sets the flag; refreshUserView reads it on the next render.
   */
  void markLoggingOut() {
    loggingOut = true;
  }

  void performLogout() {
    // Cleared before anything else, so the next render of a user without an avatar goes back to
    // showDefaultUser.
    loggingOut = false;
    loadingDialog = new DialogBuilder(getActivity()).setMessage("\u6b63\u5728\u9000\u51fa\u767b\u5f55").show();
    loadingDialog.setCancelable(false);
    // The Handler uses the calling thread's looper, so LogoutTask runs on that thread 600 ms
    // later, while the non-cancelable dialog is showing.
    new Handler().postDelayed(new LogoutTask(this), 600L);
  }

  public final void setLogoutVisible(boolean visible) {
      // Does nothing until onCreateView has bound the button; the help and badge setters below
      // follow the same rule.
      if (logoutButton != null) {
          if (visible) {
              logoutButton.setVisibility(View.VISIBLE);
          } else {
              logoutButton.setVisibility(View.GONE);
          }
      }
  }

  public final void setHelpVisible(boolean visible) {
    if (helpView != null) {
      if (visible) {
        helpView.setVisibility(View.VISIBLE);
      } else {
        helpView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Returns true when logged in. Otherwise it shows a prompt whose positive button leads to
   * LoginConfirmListener and returns false at once, without waiting for the user's choice.
   */
  final boolean checkLogin() {
    if (!LoginStore.isLoggedIn()) {
            new DialogBuilder(getActivity()).setMessage(getResources().getString(2131165326))
            .setPositiveButton(getResources().getString(2131165307), new LoginConfirmListener(this))
            .setNegativeButton(getResources().getString(2131165328), null).create()
            .show();

      return false;
    }
    return true;
  }

  public final void setSettingsBadgeVisible(boolean visible) {
    if (settingsBadge != null) {
      if (visible) {
        settingsBadge.setVisibility(View.VISIBLE);
      } else {
        settingsBadge.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    getActivity();
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with a null parent, so the root's layout parameters from the XML are not applied.
    View view = inflater.inflate(2130903121, null);

    logoutButton = (Button)view.findViewById(2131362253);
    // The logout button gets its own listener instance; the other clickable views below share one.
    logoutButton.setOnClickListener(new PersonalClickListener(this));

    notLoggedInView = view.findViewById(2131362238);
    avatarPlaceholder = (ImageView)view.findViewById(2131362239);
    vipIcon = (ImageView)view.findViewById(2131362245);
    loggedInView = view.findViewById(2131362242);
    editButton = (Button)view.findViewById(2131362241);
    avatarImage = (RemoteImageView)view.findViewById(2131361898);
    nicknameText = (TextView)view.findViewById(2131362246);
    idText = (TextView)view.findViewById(2131362247);
    signText = (TextView)view.findViewById(2131362251);
    loginButton = (Button)view.findViewById(2131362268);
    newVersionTip = (TextView)view.findViewById(2131362106);

    unverifiedText = (TextView)view.findViewById(2131362248);
    verifiedText = (TextView)view.findViewById(2131362249);
    signHintText = (TextView)view.findViewById(2131362250);
    infoContainer = view.findViewById(2131362267);

    headerView = view.findViewById(2131362243);
    View bluetooth = view.findViewById(2131362263);
    dividerView = view.findViewById(2131362265);
    settingsBadge = (ImageView)view.findViewById(2131362258);
    helpView = view.findViewById(2131362254);

      // 点击事件
      headerView.setOnTouchListener(new HeaderTouchListener(this));
    PersonalClickListener personalClickListener = new PersonalClickListener(this);
    verifiedText.setOnClickListener(personalClickListener);
    signHintText.setOnClickListener(personalClickListener);
    headerView.setOnClickListener(personalClickListener);
    loginButton.setOnClickListener(personalClickListener);
    editButton.setOnClickListener(personalClickListener);
    view.findViewById(2131362261).setOnClickListener(personalClickListener);
    view.findViewById(2131362266).setOnClickListener(personalClickListener);
      vipLayout = (RelativeLayout)view.findViewById(2131362256);
      vipLayout.setOnClickListener(personalClickListener);
      vipDivider = view.findViewById(2131362260);
      bluetooth.setOnClickListener(personalClickListener);

      // The bluetooth entry stays visible when the global flag is on or getStatus returns -1; in
      // every other case it is hidden.
      if (AppGlobals.bluetoothEnabled || ScreenUtils.getStatus(GuaGuaApp.appContext) == -1) {

      }else{
          bluetooth.setVisibility(View.GONE);
      }

      // The VIP row and its divider are hidden unless AppGlobals.vipEnabled is set.
      if (AppGlobals.vipEnabled) {

      } else {
          vipLayout.setVisibility(View.GONE);
          vipDivider.setVisibility(View.GONE);
      }

    imageLoader = ImageLoader.getInstance();

    newVersionTip = (TextView)view.findViewById(2131362106);
    // The tip shows only when the service holder reports a new version and the stored
    // "new_version_tip" value for this class name is 0; otherwise its visibility is left as the
    // layout sets it.
    boolean ifShowNewVersionTip = ((GuaGuaApplication)getActivity().getApplicationContext())
        .getServiceHolder().hasNewVersion()
        && SharedPrefs.getInt(getActivity(), "new_version_tip", this.getClass()
            .getSimpleName()) == 0 ? true : false;

    if (ifShowNewVersionTip) {
      newVersionTip.setVisibility(View.VISIBLE);
    }

    viewGroupHelper = new ViewClickFilter();
    viewGroupHelper.setViewIds(2131362243, 2131362261, 2131362266, 2131362241);

    //注册登录监听广播
    if (loginReceiver == null) {
      loginReceiver = new LoginReceiver(this);
      getActivity().registerReceiver(loginReceiver, new IntentFilter("com.eldanex.action.LOGINSECCESS"));
    }

    // Same guard for the event-bus listener, which stays registered until onDestroy.
    if (userInfoListener == null) {
      userInfoListener = new PersonalFragmentListener(this);
      EventBusHolder.getInstance().getBus().register(userInfoListener);
    }

    // New loaders are made on every onCreateView, replacing any from an earlier view.
    mineInfoLoader = new MineInfoRequest(toString());
    balanceLoader = new MissionRequest(toString());

    // Runs after the loaders exist, because refreshUserData starts mineInfoLoader and
    // refreshUserView may start balanceLoader.
    updateLoginVisibility();
    refreshUserData();

    viewCreated = true;
    return view;
  }

  @Override
  public void onDestroy() {
      try {
      // An IllegalArgumentException whose message mentions an unregistered receiver is ignored;
      // any other one is rethrown.
      getActivity().unregisterReceiver(loginReceiver);
      } catch (IllegalArgumentException e) {
        if (e.getMessage().contains("Receiver not registered")) {

        } else {
          throw e;
        }
      }
    EventBusHolder.getInstance().getBus().unregister(userInfoListener);
    super.onDestroy();
  }

  @Override
    public void onResume() {
      super.onResume();
        // Each resume refetches the profile when logged in, renders the cached data at once, and
        // sets the settings badge from BannerItem.isBadgeRead().
        if (LoginStore.isLoggedIn()) {
            mineInfoLoader.request();
        }
        refreshUserView();
      if (!BannerItem.isBadgeRead()) {
        setSettingsBadgeVisible(true);
      } else {
        setSettingsBadgeVisible(false);
      }
    }


  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // Pagers call this as the fragment gains or loses focus, possibly before onCreateView. The
    // logout button follows BannerItem.showLogout only while logged in, and rendering waits for
    // viewCreated.
    super.setUserVisibleHint(isVisibleToUser);
    LogUtils.info("personal", " isVisibleToUser " + isVisibleToUser);
    try {
        if (isVisibleToUser) {
            if (LoginStore.isLoggedIn()) {
              mineInfoLoader.request();
              setLogoutVisible(BannerItem.showLogout);
          }
            if (viewCreated)
                refreshUserView();
        if (!BannerItem.isBadgeRead()) {
          setSettingsBadgeVisible(true);
        } else {
          setSettingsBadgeVisible(false);
        }
        }
    } catch (Exception e) {
    }
  }
}
