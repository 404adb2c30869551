/*
 * Static holder for the signed-in account and the QQ login session. Account data comes from an
 * account DAO opened once when the class loads and is cached in mUserInfo. setLogin,
 * setLoginPeriod, updateUser, deleteUser and clearUser reset that cache, so the next getUser()
 * reloads from the DAO. QQ session fields are rebuilt from the SP_NAME shared preferences by
 * restoreQQUserInfo and cached in mQQUserInfo until setQQuser or clearUser replaces it. Getters
 * return "" or -1 when nothing is stored.
 */
package com.eldanex.commerce.logic;

import android.content.Context;
import android.text.TextUtils;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.bean.LiveUserInfo;
import com.eldanex.commerce.bean.QQUserInfo;
import com.eldanex.commerce.db.QiQiAccountDao;
import com.eldanex.commerce.db.QiQiDao;
import com.eldanex.commerce.db.QiQiDb;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.LiveSDKManager;

public final class UserManager {
    /**
     * Cached account; null means getUser() queries the DAO again on its next call.
     */
    private static LiveUserInfo mUserInfo;
    private static QQUserInfo mQQUserInfo;
    private static QiQiAccountDao mQiQiAccountDao;
    public static final String SP_NAME = "QQUserInfo";

    static {
        // Runs once at class load, before any method here; every method checks the DAO for null
        // and falls back to its default.
        mQiQiAccountDao = (QiQiAccountDao)QiQiDb.getInstance().open(QiQiDao.Dao.ACCOUNT);
    }

    /**
     * get the current user's ID.
     * 
     * @return the current user's ID.
     */
    public static long getUserID() {
        LiveUserInfo user = getUser();
        return user != null ? user.guagua_id : -1;
    }

    /**
     * get the current user's name.
     * 
     * @return the current user's name.
     */
    public static String getUserName() {
        LiveUserInfo user = getUser();
        return user == null ? "" : user.guagua_name;
    }

    /**
     * get the current user's meck.
     * 
     * @return the current user's meck.
     */
    public static String getMeck() {
        LiveUserInfo user = getUser();
        return user == null ? "" : user.meck;
    }

    /**
     * get the current user's authtoken.
     * 
     * @return the current user's authtoken.
     */
    public static String getAuthToken() {
        LiveUserInfo user = getUser();
        return user == null ? "" : user.authtoken;
    }

    /**
     * user is qq login or not.
     * 
     * @return the current user is qq login or not.
     */
    public static boolean isQQLogin() {
        // getExpiresIn() reads the seconds left that restoreQQUserInfo computed at restore time,
        // so a positive value means the token had not yet expired when it was restored.
        return !TextUtils.isEmpty(getOpenId()) && !TextUtils.isEmpty(getAccessToken()) && getExpiresIn() > 0;
    }

    /**
     * user is login or not.
     * 
     * @return the current user is login or not.
     */
    public static boolean isLogin() {
        LiveUserInfo user = getUser();
        // String.valueOf of the numeric id is never empty, so the result depends on a stored user
        // existing with non-empty meck and authtoken.
        return user != null
                && !TextUtils.isEmpty(String.valueOf(user.guagua_id))
                && !TextUtils.isEmpty(user.meck)
                && !TextUtils.isEmpty(user.authtoken);

    }

    /**
     * set the current user login.
     */
    public static void setLogin(LiveUserInfo user) {
        if (mQiQiAccountDao != null) {
            mQiQiAccountDao.saveUser(user);
        }
        // Dropping the cache makes the next getUser() return the record just saved.
        mUserInfo = null;
        // Only an isAdmin value of 1 sets the SDK admin flag; any other value clears it.
        if (user.isAdmin ==1) {
            LiveSDKManager.getInstance().setIsAdmin(true);
    	
        }else {
            LiveSDKManager.getInstance().setIsAdmin(false);
        }

    }
    
    /**
     * set the current user login.
     */
    public static void setLoginPeriod(LiveUserInfo user) {
        if (mQiQiAccountDao != null) {
            mQiQiAccountDao.saveUserForPeriod(user);
        }
        // Unlike setLogin, this leaves the SDK admin flag unchanged.
        mUserInfo = null;
    }

    /**
     * get the current user info.
     * 
     * @return the current user info.
     */
    public static LiveUserInfo getUser() {
        // If the DAO returns null, the cache stays null and the next call queries again.
        if (mUserInfo == null && mQiQiAccountDao != null) {
            mUserInfo = mQiQiAccountDao.getUser();
        }
        return mUserInfo;
    }

    public static QQUserInfo getQQuser() {
        if (mQQUserInfo == null) {
            mQQUserInfo = restoreQQUserInfo();
        }
        // Fills in the name and avatar from preferences when the cached object has no name, for
        // example one passed to setQQuser.
        if (TextUtils.isEmpty(mQQUserInfo.qq_name)) {
            mQQUserInfo.qq_head_img = PreferencesUtils.getSharePrefStr(LiveApplication.getInstance(), SP_NAME, "qq_head_img");
            mQQUserInfo.qq_name = PreferencesUtils.getSharePrefStr(LiveApplication.getInstance(), SP_NAME, "qq_name");
        }
        return mQQUserInfo;
    }

    public static void setQQuser(QQUserInfo userinfo) {
        // Replaces only the in-memory copy; nothing is written to preferences, so isQQLogin uses
        // this object's expires_in exactly as given.
        mQQUserInfo = userinfo;
    }

    /**
     * delete the current user.
     */
    public static void deleteUser() {
        if (mQiQiAccountDao != null) {
            // Deletes by the id the DAO reports, not by the cached user's id.
            mQiQiAccountDao.deleteUser(mQiQiAccountDao.getUserID());
        }
        mUserInfo = null;
    }

    public static void clearUser() {
        if (mQiQiAccountDao != null) {
            mQiQiAccountDao.clearUser();
        }
        // The QQ preferences are wiped before both caches are nulled, so the next getQQuser()
        // restores the emptied values.
        deleteUser();
        clearQQUserInfo();
        mUserInfo = null;
        mQQUserInfo = null;
    }

    public static void updateUser(String guagua_name) {
        if (mQiQiAccountDao != null) {
            // getUserID() may fill the cache before the update; the cache is cleared afterwards so
            // the new name is read back.
            mQiQiAccountDao.updateUser(guagua_name, getUserID());
        }
        mUserInfo = null;
    }

    public static String getOpenId() {
        QQUserInfo QQuser = getQQuser();
        return QQuser != null ? QQuser.openid : "";
    }

    public static String getAccessToken() {
        QQUserInfo QQuser = getQQuser();
        return QQuser != null ? QQuser.access_token : "";
    }

    public static long getExpiresIn() {
        QQUserInfo QQuser = getQQuser();
        return QQuser != null ? Utils.parseStr2Long(QQuser.expires_in) : -1;
    }

    public static QQUserInfo restoreQQUserInfo() {
        String expires_in_str = PreferencesUtils.getSharePrefStr(LiveApplication.getInstance(), SP_NAME, "expires_in");
        // The stored value is treated as an absolute expiry time in epoch milliseconds. For
        // example, a value of now + 7,200,000 gives 7200 seconds left, and a past time gives a
        // negative count.
        long cur_expires_in = (Utils.parseStr2Long(expires_in_str) - System.currentTimeMillis()) / 1000;
        Context context = LiveApplication.getInstance();
        QQUserInfo restoreInfo = new QQUserInfo();
        restoreInfo.expires_in = cur_expires_in + "";
        restoreInfo.openid = PreferencesUtils.getSharePrefStr(context, SP_NAME, "openid");
        restoreInfo.access_token = PreferencesUtils.getSharePrefStr(context, SP_NAME, "access_token");
        restoreInfo.pay_token = PreferencesUtils.getSharePrefStr(context, SP_NAME, "pay_token");
        restoreInfo.pfkey = PreferencesUtils.getSharePrefStr(context, SP_NAME, "pfkey");
        restoreInfo.pf = PreferencesUtils.getSharePrefStr(context, SP_NAME, "pf");
        restoreInfo.qq_head_img = PreferencesUtils.getSharePrefStr(context, SP_NAME, "qq_head_img");
        restoreInfo.qq_name = PreferencesUtils.getSharePrefStr(context, SP_NAME, "qq_name");
        return restoreInfo;
    }

    public static void clearQQUserInfo() {
        Context context = LiveApplication.getInstance();
        PreferencesUtils.putSharePref(context, SP_NAME, "openid", "");
        // A stored "0" restores as a negative expiry, so isQQLogin() returns false after clearing.
        PreferencesUtils.putSharePref(context, SP_NAME, "expires_in", String.valueOf(0));
        PreferencesUtils.putSharePref(context, SP_NAME, "access_token", "");
        PreferencesUtils.putSharePref(context, SP_NAME, "pay_token", "");
        PreferencesUtils.putSharePref(context, SP_NAME, "pfkey", "");
        PreferencesUtils.putSharePref(context, SP_NAME, "qq_head_img", "");
        PreferencesUtils.putSharePref(context, SP_NAME, "qq_name", "");
        PreferencesUtils.putSharePref(context, SP_NAME, "pf", "");
    }

    public static void updateUserFace(String face) {
        if (mQiQiAccountDao != null) {
            // The cached user is not reset here; getUserFace reads the face straight from the DAO.
            mQiQiAccountDao.updateUserFace(face, getUserID());
        }
    }

    public static String getUserFace() {
        // Queried on every call rather than taken from the cached user.
        return mQiQiAccountDao != null ? mQiQiAccountDao.getUserFace(getUserID()) : "";
    }
}
