/*
 * Builds form maps for the messaging endpoints and passes each one, with a fresh result-parser
 * bean, to the inherited get or post, returning the int that call gives back. Most methods read
 * openid, access token and web token from the LiveSDKManager singleton at call time, so they send
 * whatever session it holds then. msgFeedBack sends only the web token and the message uuid.
 */
package com.eldanex.commerce.sdk.http;

import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.MSGFeedBack;
import com.eldanex.commerce.sdk.bean.OfflineMSG;
import com.eldanex.commerce.sdk.bean.SendMSG;
import com.eldanex.commerce.sdk.bean.UploadChinalID;

import java.util.HashMap;
import java.util.Map;

/**
 * 收发消息
 *
 */
public class MSGRequest extends BaseRequest implements SdkApiConstant {

    /**
     * 上传小米Token
     * @param openID 推送token
     */
    public int uploadChinalID(String openID) {
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("token", openID);
        formData.put("openid", LiveSDKManager.getInstance().getOpenId());
        formData.put("accesstoken", LiveSDKManager.getInstance().getAccessToken());
        formData.put("webToken", LiveSDKManager.getInstance().getWebToken());
        return this.get("http://live.m.app.example/message/reportToken", formData, null, new UploadChinalID());
    }
    /**
     * 上传信鸽Token
     * @param token 信鸽token
     */
    public int uploadXGToken(String token) {
        // Uses the same endpoint, fields and UploadChinalID parser as uploadChinalID. The order of
        // the puts makes no difference, because HashMap keeps no insertion order.
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("token", token);
        formData.put("openid", LiveSDKManager.getInstance().getOpenId());
        formData.put("webToken", LiveSDKManager.getInstance().getWebToken());
        formData.put("accesstoken", LiveSDKManager.getInstance().getAccessToken());
        return this.get("http://live.m.app.example/message/reportToken", formData, null, new UploadChinalID());
    }

    /**
     * 发送消息
     * @param targetUid 接收人UID
     * @param content 发送内容
     */
    public int sendMSG(String targetUid,String content,Object tag) {
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("targetUid", targetUid);
        formData.put("content", content);
        formData.put("openid", LiveSDKManager.getInstance().getOpenId());
        formData.put("accesstoken", LiveSDKManager.getInstance().getAccessToken());
        formData.put("webToken", LiveSDKManager.getInstance().getWebToken());
        SendMSG sendMSG = new SendMSG();
        // The caller's tag is set on the SendMSG parser object rather than placed in the form
        // data, so it is not sent to the server.
        sendMSG.setTag(tag);
        // Sending and acknowledging messages use POST, while the token uploads and the offline
        // fetch use GET.
        return this.post("http://live.m.app.example/message/sendMsg", formData, null, sendMSG);
    }

    /**
     * 获取离线消息: those the server holds for the user until each is acknowledged (msgFeedBack)
     */
    public int getOfflineMSG() {
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("openid", LiveSDKManager.getInstance().getOpenId());
        formData.put("accesstoken", LiveSDKManager.getInstance().getAccessToken());
        formData.put("webToken", LiveSDKManager.getInstance().getWebToken());
        return this.get("http://live.m.app.example/message/getOfflineMsg", formData, null, new OfflineMSG());
    }

    /**
     * 消息回执
     * @param uuid 服务器消息体uuid
     */
    public int msgFeedBack(String uuid) {
        Map<String, String> formData = new HashMap<>();
        formData.put("webToken", LiveSDKManager.getInstance().getWebToken());
        formData.put("uuid", uuid);
        return this.post("http://live.m.app.example/message/msgFeedback", formData, null, new MSGFeedBack());
    }
}
