/*
 * Issues the home, login, search, profile, settings and system requests through the inherited get
 * and post, each with its parameter map and a freshly created result object. Most calls read the
 * current user id, open id or access token from UserManager at call time; reqSaveUserInfo takes
 * its open id and web token from LiveSDKManager instead. The anchor-list wrappers pick a list type
 * string and a matching HomeAnchorResolve subclass together. They pass both to one private
 * builder, reqAnchorList, or to its forced variant, which adds flush=true. Several requests send
 * null instead of a parameter map.
 */
package com.eldanex.commerce.http;

import android.text.TextUtils;

import com.eldanex.commerce.bean.BannerResolve;
import com.eldanex.commerce.bean.BlackList;
import com.eldanex.commerce.bean.InitBean;
import com.eldanex.commerce.bean.LiveUserInfo;
import com.eldanex.commerce.bean.LoginResolve;
import com.eldanex.commerce.bean.ModifyUserInfo;
import com.eldanex.commerce.bean.PushState;
import com.eldanex.commerce.bean.RoomModel;
import com.eldanex.commerce.bean.SearchPromptResolve;
import com.eldanex.commerce.bean.SearchResultResole;
import com.eldanex.commerce.bean.SensitiveLibResolve;
import com.eldanex.commerce.bean.UpdateDataInfo;
import com.eldanex.commerce.contant.ApiConstant;
import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.CqsService;

import java.util.HashMap;
import java.util.Map;

public class HomeRequest extends BaseRequest implements ApiConstant {

    private static final String TAG = "HomeRequest";

    /**
     * Posts the account and password under the keys guagua_id and password, and also writes the
     * account to the debug log.
     */
    public void accountLogin(String account, String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("guagua_id", account);
        params.put("password", pwd);
        LogUtils.d("LOGINCANSHUACCOUNT", account);
        post("https://live.m.livehost.example/user/login.do", params, null, new LoginResolve());
    }

    /**
     * Sends third-party login data: expires_in and platyId are stringified, so 7200 becomes
     * "7200", and oemid is always the string "74".
     */
    public void sendThridBindLogin(String access_token, long expires_in, String openid, int platyId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accessToken", access_token);
        params.put("tokenExpir", String.valueOf(expires_in));
        params.put("openId", openid);
        params.put("partyid", String.valueOf(platyId));
        params.put("oemid", String.valueOf(74));
        post("https://live.m.livehost.example/user/bindinfo.do", params, null, new LoginResolve());
    }

    /**
     * Passes an empty but non-null parameter map, unlike reqAnchorListRoom and the push-status
     * calls, which pass null.
     */
    public void requestInitialize() {
        Map<String, String> params = new HashMap<String, String>();
        get("http://live.m.livehost.example/system/init.do", params, null, new InitBean());
    }

    /**
     * Sends the argument named meck under the key mcheck, with the same LoginResolve result type
     * as the two login calls.
     */
    public void loginPeriod(String meck) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mcheck", meck);
        get("https://live.m.livehost.example/user/loginperiod.do", params, null, new LoginResolve());
    }

    /**
     * Shared by the hot, new and follow wrappers: type selects the list, and the caller-built
     * resolver decides which HomeAnchorResolve subclass is handed to get.
     */
    private void reqAnchorList(String type, int page, HomeAnchorResolve anchorResolve) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("userid", UserManager.getUserID() + "");
        get("http://live.m.livehost.example/index/halllist.do", params, null, anchorResolve);
    }

    /**
     * Fetches followed rooms with a caller-supplied page-size string and the Follow resolver, the
     * same type reqAnchorListFollow uses, but it targets getfwroomlist.do instead of halllist.do.
     */
    public void reqAttentionList(String pagesize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("guagua_id", UserManager.getUserID() + "");
        params.put("pagesize", pagesize);
        get("http://live.m.livehost.example/room/getfwroomlist.do", params, null, new HomeAnchorResolve.Follow());
    }

    /**
     * Only "index" and "room" send a request, with the HotBanner and RoomBanner resolvers
     * respectively. Any other value sends nothing, and a null type throws NullPointerException
     * from equals.
     */
    public void reqBanner(String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        if (type.equals("index")) {
            get("http://live.m.livehost.example/activity/getbanner.do", params, null, new BannerResolve.HotBanner());
        } else if (type.equals("room")) {
            get("http://live.m.livehost.example/activity/getbanner.do", params, null, new BannerResolve.RoomBanner());
        }
    }

    /**
     * Identical to reqAnchorList except for the extra flush=true parameter.
     */
    private void reqForceAnchorList(String type, int page, HomeAnchorResolve anchorResolve) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("userid", UserManager.getUserID() + "");
        params.put("flush", "true");
        get("http://live.m.livehost.example/index/halllist.do", params, null, anchorResolve);
    }


    /**
     * Pairs the type string hot with the Hot resolver; reqAnchorListNew does the same with new and
     * New.
     */
    public void reqAnchorListHot(int page) {
        reqAnchorList("hot", page, new HomeAnchorResolve.Hot());
    }

    public void reqAnchorListNew(int page) {
        reqAnchorList("new", page, new HomeAnchorResolve.New());
    }

    /**
     * Passes null parameters, so no user id or page is sent with the room list.
     */
    public void reqAnchorListRoom() {
        get("http://live.m.livehost.example/index/roomlist.do", null, null, new RoomModel());
    }

    /**
     * When isAuto is true, the ordinary list request is used; when it is false, the forced one is
     * used. For example, reqAnchorListFollow(1, false) sends type=follow, page=1, the user id and
     * flush=true.
     */
    public void reqAnchorListFollow(int page, boolean isAuto) {
        if (isAuto) {
            reqAnchorList("follow", page, new HomeAnchorResolve.Follow());
        } else {
            reqForceAnchorList("follow", page, new HomeAnchorResolve.Follow());
        }
    }
    /**
     * Posts the current user id, open id and access token with the keyword; the keyword is also
     * given to the SearchPromptResolve constructor.
     */
    public void reqSearchAutoPrompt(String keyword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", String.valueOf(UserManager.getUserID()));
        params.put("openid", UserManager.getOpenId());
        params.put("accesstoken", UserManager.getAccessToken());
        params.put("key", keyword);
        post("https://live.m.livehost.example/index/autopop.do", params, null, new SearchPromptResolve(keyword));
    }

    /**
     * Sends the same identity fields as reqSearchAutoPrompt, plus the page number, with
     * SearchResultResole as the result type.
     */
    public void reqSearch(String keyword, int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", String.valueOf(UserManager.getUserID()));
        params.put("openid", UserManager.getOpenId());
        params.put("accesstoken", UserManager.getAccessToken());
        params.put("page", String.valueOf(page));
        params.put("key", keyword);
        post("https://live.m.livehost.example/index/resultlist.do", params, null, new SearchResultResole());
    }
    /**
     * Looks up the user whose id is passed in, not necessarily the current one, and sends it as
     * guagua_id.
     */
    public void reqUserInfo(long uid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("guagua_id", uid + "");
        get("http://live.m.livehost.example/user/getuserinfo.do", params, null, new LiveUserInfo());
    }
    /**
     * 修改用户信息
     */
    public void reqSaveUserInfo(String guagua_name_new, String guagua_signature_new, String guagua_gender_new) {
        LogUtils.d(TAG, "CLASS HomeRequest,FUNC reqSaveUserInfo(),RUN...");
        // The gender check runs last, so type ends as 2 whenever a gender is given and 1
        // otherwise. Name "A" with gender "1" sends both fields with type 2; a signature alone
        // gives 1; all-empty arguments send only r, openid and webToken with type 1.
        int type = 1;
        Map<String, String> params = new HashMap<String, String>();
        // r carries the current time in milliseconds, so successive requests carry different
        // parameter values.
        params.put("r", System.currentTimeMillis() + "");
        // openid and webToken come from LiveSDKManager here, not from UserManager as in the other
        // requests.
        params.put("openid", LiveSDKManager.getInstance().getOpenId());
        params.put("webToken", LiveSDKManager.getInstance().getWebToken());
        // TextUtils.isEmpty skips null and empty values, so only non-empty fields are sent.
        if (!TextUtils.isEmpty(guagua_name_new)) {
            params.put("guagua_name_new", guagua_name_new);
            type = 1;
        }
        if (!TextUtils.isEmpty(guagua_signature_new)) {
            params.put("guagua_signature_new", guagua_signature_new);
            type = 1;
        }
        if (!TextUtils.isEmpty(guagua_gender_new)) {
            params.put("guagua_gender_new", guagua_gender_new);
            type = 2;
        }
        post("https://live.m.livehost.example/user/modifyuserinfo.do", params, null, new ModifyUserInfo(type));
    }
    /**
     * 黑名单列表
     */
    public void reqBlackList(int page, int size) {
        LogUtils.d(TAG, "CLASS HomeRequest,FUNC reqBlackList(),RUN...");
        Map<String, String> params = new HashMap<String, String>();
        // page and size are sent as given, with no range check in this method.
        params.put("userid", UserManager.getUserID() + "");
        params.put("page", page + "");
        params.put("size", size + "");
        get("http://live.m.livehost.example/user/getMyBlackList", params, null, new BlackList());
    }

    /**
     * 获取敏感词库
     *
     * @param timestamp
     */
    public void reqGetSensitiveLib(long timestamp) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the caller's timestamp is sent; no user id is attached.
        params.put("timestamp", String.valueOf(timestamp));
        get("http://live.m.livehost.example/setting/badWords", params, null, new SensitiveLibResolve());
    }

    /**
     * 更新订阅信息
     */
    public void reqUpdatePushStatus() {
        get("http://live.m.livehost.example/message/updatePushStatus", null, null, new PushState.SET());
    }

    /**
     * Like reqUpdatePushStatus, this passes null parameters; the two differ only in endpoint and
     * PushState subclass.
     */
    public void reqGetPushStatus() {
        get("http://live.m.livehost.example/message/getUserPushStatus", null, null, new PushState.GET());
    }

    //检查版本更新
    public void doUpdate(String platform, String ver) {
        // Forwards platform and ver unchanged to the version check, with UpdateDataInfo as the
        // result type.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("platform", platform);
        requestParams.put("ver", ver);
        get("http://live.m.livehost.example/system/checkversion.do", requestParams, null, new UpdateDataInfo());
    }

    public void getServerList(String servertype) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("servertype", servertype);
        // Uses post, and unlike the other calls in this class its result type, CqsService, comes
        // from the sdk bean package.
        post("http://live.m.livehost.example/system/getserver.do", requestParams, null, new CqsService());
    }

}
