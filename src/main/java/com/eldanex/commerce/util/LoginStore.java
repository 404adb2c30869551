package com.eldanex.commerce.util;

import android.content.Context;
import android.text.TextUtils;

import com.eldanex.commerce.bean.LoginInfo;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.modules.app.GuaGuaApp;
import com.eldanex.modules.util.LogUtils;
import com.eldanex.modules.util.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The other version's login state. Whether someone is signed in, the user id and the nickname are
 * logic.UserManager's; the account data of the sign-in (LoginInfo) and the last user info reply
 * are kept here, the LoginInfo in the "guagua" prefs.
 */
public class LoginStore {

    private static final String PREFS = "guagua";
    private static final String KEY_LOGIN_INFO = "login_info";

    /** The last user info reply and the coin balance. */
    public static class UserInfo {
        public String json;
        public String coinBalance;
    }

    private static LoginInfo loginInfo;
    private static final UserInfo userInfo = new UserInfo();

    public static boolean isLogin() {
        return UserManager.isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    /** The signed-in user's id, "" when nobody is signed in. */
    public static String getUserId() {
        return isLogin() ? String.valueOf(UserManager.getUserID()) : "";
    }

    public static String getNickname() {
        return isLogin() ? UserManager.getUserName() : getLoginInfo().nickname;
    }

    public static void setNickname(String nickname) {
        UserManager.updateUser(nickname);
        getLoginInfo().nickname = nickname;
        save();
    }

    /** The account data of the last sign-in; an empty LoginInfo when there was none. */
    public static synchronized LoginInfo getLoginInfo() {
        if (loginInfo == null) {
            loginInfo = load();
        }
        return loginInfo;
    }

    public static synchronized void setLogin(LoginInfo info) {
        loginInfo = info;
        save();
    }

    /** Keeps a user info reply and copies its name, avatar and level into the LoginInfo. */
    public static void saveUserInfo(String json) {
        userInfo.json = json;
        try {
            JSONObject user = new JSONObject(json);
            LoginInfo info = getLoginInfo();
            info.nickname = user.optString("guagua_name", info.nickname);
            info.face = user.optString("imgurl_mid", info.face);
            info.level = user.optString("user_level", info.level);
            save();
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /** Forgets the sign-in's account data and the user info (UserManager is cleared by the caller). */
    public static synchronized void clear() {
        loginInfo = null;
        userInfo.json = null;
        userInfo.coinBalance = null;
        SharedPrefs.putString(context(), PREFS, KEY_LOGIN_INFO, "");
    }


    private static Context context() {
        return GuaGuaApp.appContext;
    }

    private static synchronized void save() {
        LoginInfo info = getLoginInfo();
        JSONObject json = new JSONObject();
        try {
            json.put("account", info.account);
            json.put("password", info.password);
            json.put("authToken", info.authToken);
            json.put("guaguaAuthToken", info.guaguaAuthToken);
            json.put("loginClient", info.loginClient);
            json.put("nickname", info.nickname);
            json.put("userId", info.userId);
            json.put("face", info.face);
            json.put("level", info.level);
            json.put("coins", info.coins);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        SharedPrefs.putString(context(), PREFS, KEY_LOGIN_INFO, json.toString());
    }

    private static LoginInfo load() {
        LoginInfo info = new LoginInfo();
        String stored = SharedPrefs.getString(context(), PREFS, KEY_LOGIN_INFO);
        if (TextUtils.isEmpty(stored)) {
            // No sign-in yet: empty account and password, so screens can prefill them.
            info.account = "";
            info.password = "";
            return info;
        }
        try {
            JSONObject json = new JSONObject(stored);
            info.account = json.optString("account", "");
            info.password = json.optString("password", "");
            info.authToken = json.optString("authToken", null);
            info.guaguaAuthToken = json.optString("guaguaAuthToken", null);
            info.loginClient = json.optString("loginClient", null);
            info.nickname = json.optString("nickname", null);
            info.userId = json.optString("userId", null);
            info.face = json.optString("face", null);
            info.level = json.optString("level", null);
            info.coins = json.optString("coins", null);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return info;
    }
}
