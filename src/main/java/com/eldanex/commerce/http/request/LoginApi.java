package com.eldanex.commerce.http.request;

import com.eldanex.commerce.bean.LiveUserInfo;
import com.eldanex.commerce.bean.LoginInfo;
import com.eldanex.commerce.bean.LoginResolve;
import com.eldanex.commerce.contant.AppConstant;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.net.module.UserModule;
import com.eldanex.modules.net.http.ApiRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Sign-in requests; the replies (the /user/login.do content) come back as ResponseEvents. */
public class LoginApi extends ApiRequest {

    public LoginApi(String tag) {
        super(tag);
    }

    public int login(String account, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("guagua_id", account);
        params.put("password", password);
        return send(UserModule.LOGIN, params);
    }

    /** Creates an account; the reply is that of a login. */
    public int register(String account, String password, String nickname) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("guagua_id", account);
        params.put("password", password);
        params.put("guagua_name", nickname);
        return send(UserModule.REGISTER, params);
    }

    /** Sign-in with a third party's (QQ's) token, as HomeRequest.sendThridBindLogin sends it. */
    public int thirdLogin(String accessToken, long expiresIn, String openId, int partyId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accessToken", accessToken);
        params.put("tokenExpir", String.valueOf(expiresIn));
        params.put("openId", openId);
        params.put("partyid", String.valueOf(partyId));
        params.put("oemid", String.valueOf(AppConstant.OEMID));
        return send(UserModule.THIRD_LOGIN, params);
    }

    /**
     * Signs the user of a login reply in (UserManager, as the home login screen does) and returns
     * the sign-in's account data for LoginStore.
     */
    public static LoginInfo applyLogin(String content, String account) throws Exception {
        LoginResolve result = new LoginResolve();
        result.parse(new JSONObject(content));
        LiveUserInfo user = new LiveUserInfo();
        user.guagua_id = result.uid;
        user.meck = result.meck;
        user.guagua_name = result.nickName;
        user.isNP = result.isNew;
        user.isAdmin = result.isAdmin;
        user.authtoken = result.webToken;
        user.guagua_authtoken = result.guagua_authtoken;
        UserManager.setLogin(user);

        LoginInfo info = new LoginInfo();
        info.account = account;
        info.userId = String.valueOf(result.uid);
        info.nickname = result.nickName;
        info.authToken = result.webToken;
        info.guaguaAuthToken = result.guagua_authtoken;
        return info;
    }
}
