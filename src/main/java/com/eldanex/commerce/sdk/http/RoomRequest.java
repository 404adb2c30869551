/*
 * Collects request builders for user, follow, blacklist, gift, room, reporting, admin, exchange
 * and payment endpoints. Most methods fill a fresh HashMap with string values, pick the inherited
 * get or post, and pass a new parser bean for the response. The int from get or post is returned
 * by some methods and dropped by the void ones. Identity fields (uid, openid, web token) come from
 * the LiveSDKManager singleton at call time, and only some endpoints attach them. Several methods
 * differ only in the parser type or a log line, so the bean passed in is what tells their results
 * apart.
 */
package com.eldanex.commerce.sdk.http;

import android.text.TextUtils;

import com.eldanex.commerce.lib.eventbus.subscriber.http.IResultParser;
import com.eldanex.commerce.lib.net.http.BaseRequest;
import com.eldanex.commerce.lib.utils.DESUtil;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.AdminOperation;
import com.eldanex.commerce.sdk.bean.AgentID;
import com.eldanex.commerce.sdk.bean.BlackState;
import com.eldanex.commerce.sdk.bean.CanLiveResolve;
import com.eldanex.commerce.sdk.bean.CancelFollowRoom;
import com.eldanex.commerce.sdk.bean.CqsService;
import com.eldanex.commerce.sdk.bean.Follow;
import com.eldanex.commerce.sdk.bean.FollowList;
import com.eldanex.commerce.sdk.bean.FollowRoom;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.sdk.bean.FollowerList;
import com.eldanex.commerce.sdk.bean.GiftList;
import com.eldanex.commerce.sdk.bean.ISFollowRoom;
import com.eldanex.commerce.sdk.bean.LastLiveInfo;
import com.eldanex.commerce.sdk.bean.LiveNameUpload;
import com.eldanex.commerce.sdk.bean.OtherFollowList;
import com.eldanex.commerce.sdk.bean.OtherFollowerList;
import com.eldanex.commerce.sdk.bean.Praise;
import com.eldanex.commerce.sdk.bean.ReportMicClientResolve;
import com.eldanex.commerce.sdk.bean.RoomBaseBean;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.sdk.bean.StrangerResolve;
import com.eldanex.commerce.sdk.bean.ToBlack;
import com.eldanex.commerce.sdk.bean.UserBalance;
import com.eldanex.commerce.sdk.bean.UserListFace;
import com.eldanex.commerce.sdk.bean.UserReportResolve;
import com.eldanex.commerce.sdk.bean.WXPayOrder;
import com.eldanex.commerce.sdk.cmdHandler.bean.Anchor;
import com.eldanex.commerce.sdk.logic.Monitor;
import com.eldanex.commerce.sdk.ui.room.RoomGiftListInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关注
 *
 */
public class RoomRequest extends BaseRequest implements SdkApiConstant {

    /**
     * Tag for the LogUtils debug lines in this class.
     */
    private static final String LOG_TAG = "RoomRequest";

    /**
     * 查询账户余额
     * @param guagua_id 用户id
     */
    public int reqUserBalance(long guagua_id) {
        Map<String, String> formData = new HashMap<String, String>();
        // Concatenating with an empty string turns the numeric id into its decimal text.
        formData.put("guagua_id", "" + guagua_id);
        return this.get("http://live.m.app.example/user/fortune.do", formData, null, new UserBalance());
    }

    /**
     * 关注用户
     * @param targetUid 目标用户id
     */
    public int reqFollow(long targetUid) {
        // The target id is logged before the request is built.
        LogUtils.d(LOG_TAG, "CLASS RoomRequest,FUNC reqFollow(),targetUid:"+targetUid);
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("guagua_id", String.valueOf(targetUid));
        // The target id is preset on the Follow parser, so the parsed result object already holds
        // which user the call was for.
        Follow follow = new Follow();
        follow.guagua_id = String.valueOf(targetUid);
        return this.get("http://live.m.app.example/my/addfw.do", formData, null, follow);
    }

    /**
     * 取消关注
     * @param targetUid 目标用户id
     */
    public int cancelFollow(long targetUid) {
        LogUtils.d(LOG_TAG, "CLASS RoomRequest,FUNC reqFollow(),targetUid:"+targetUid);
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("guagua_id", String.valueOf(targetUid));
        // Cancel reuses the Follow parser type with the same preset id. Follow and unfollow
        // results therefore share one type and differ only by the endpoint that produced them.
        Follow follow = new Follow();
        follow.guagua_id = String.valueOf(targetUid);
        return this.get("http://live.m.app.example/my/cancelfw.do", formData, null, follow);
    }

    /**
     * 验证用户是否关注了当前坐席主
     */
    public int reqUserIsFollow(long targetUid) {
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("guagua_id", String.valueOf(targetUid));
        // FollowState is built with the target id. reqIsFollow calls the same endpoint but also
        // sets that id as the parser tag.
        return this.get("http://live.m.app.example/my/isfollow.do", formData, null, new FollowState(targetUid));
    }

    public int reqIsFollow(long targetUid) {
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("guagua_id", String.valueOf(targetUid));
        FollowState queryState = new FollowState(targetUid);
        // targetUid is autoboxed to a Long when stored as the tag.
        queryState.setTag(targetUid);
        return this.get("http://live.m.app.example/my/isfollow.do", formData, null, queryState);
    }

    /**
     * 获取当前用户的关注列表
     */
    public int reqUserFollowList(String guagua_id, String page, String pagesize, String viewtype) {
        Map<String, String> formData = new HashMap<String, String>();
        // page and guagua_id go through string concatenation, so a null becomes the text "null".
        // pagesize and viewtype are stored as given, including null.
        formData.put("page", "" + page);
        formData.put("guagua_id", "" + guagua_id);
        formData.put("pagesize", pagesize);
        formData.put("viewtype", viewtype);
        return this.get("http://live.m.app.example/my/followlist.do", formData, null, new FollowList());
    }

    /**
     * 获取当前用户的粉丝列表
     * @param guagua_id 用户id
     */
    public int reqUserFollowerList(String guagua_id, String page) {
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("page", "" + page);
        formData.put("guagua_id", "" + guagua_id);
        return this.get("http://live.m.app.example/my/fanslist.do", formData, null, new FollowerList());
    }

    /**
     * 查询其他用户的关注列表
     * @param targetUid 目标用户id
     */
    public int reqOtherUserFollowList(long targetUid, int page, int size) {
        Map<String, String> formData = new HashMap<String, String>();
        // Numeric page, size and target id are converted to decimal text, and the target id is
        // also passed to the parser constructor.
        formData.put("page", "" + page);
        formData.put("size", "" + size);
        formData.put("targetUid", "" + targetUid);
        return this.get("http://live.m.app.example/user/otherFollowList", formData, null, new OtherFollowList(targetUid));
    }

    /**
     * 查询其他用户的粉丝列表
     * @param targetUid 查询目标ID
     */
    public int reqOtherUserFollowerList(long targetUid, int page, int size) {
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("page", "" + page);
        formData.put("size", "" + size);
        formData.put("targetUid", "" + targetUid);
        return this.get("http://live.m.app.example/user/otherFollowerList", formData, null, new OtherFollowerList(targetUid));
    }

    public void reqRoomUserInfo(long guagua_id) {
        // Builds exactly the same request as reqUserInfo; the only difference is this debug line.
        LogUtils.d(LOG_TAG,"CLASS reqOtherUserInfo(),RUN...");
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("guagua_id", "" + guagua_id);
        this.get("http://live.m.app.example/user/getuserinfo.do", formData, null, new RoomUserInfo());
    }

    /**
     * The int returned by get is dropped here, as in every void method in this class.
     */
    public void reqUserInfo(long guagua_id) {
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("guagua_id", "" + guagua_id);
        this.get("http://live.m.app.example/user/getuserinfo.do", formData, null, new RoomUserInfo());
    }

    /**
     * 查询挑战队员上次开播信息
     */
    public void reqRoomLastLive(long guagua_id) {
        LogUtils.d(LOG_TAG,"CLASS reqOtherUserInfo(),RUN...");
        Map<String, String> formData = new HashMap<String, String>();
        // This endpoint takes the id under the key uid rather than guagua_id.
        formData.put("uid", "" + guagua_id);
        this.get("http://live.m.app.example/user/lastLive", formData, null, new LastLiveInfo(guagua_id));
    }

    /**
     * 黑名单
     * @param tid
     * @param isBye
     */
    public void reqToBlack(long tid,boolean isBye) {
        Map<String, String> formData = new HashMap<String, String>();
        // uid is the signed-in user from LiveSDKManager and tid is the other user. isBye is sent
        // as the text true or false.
        formData.put("uid", "" + LiveSDKManager.getInstance().getUid());
        formData.put("tid", ""+tid);
        formData.put("isBye", ""+isBye);
        formData.put("openid", LiveSDKManager.getInstance().getOpenId());
        formData.put("webToken", LiveSDKManager.getInstance().getWebToken());
        this.get("http://live.m.app.example/user/toBlack", formData, null, new ToBlack());
    }

    /**
     * 黑名单状态
     * @param tid
     */
    public void reqIsBlack(long tid) {
        // Unlike reqToBlack, the status query attaches no openid or web token.
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("uid", "" + LiveSDKManager.getInstance().getUid());
        formData.put("tid", ""+tid);
        this.get("http://live.m.app.example/user/isBlack", formData, null, new BlackState());
    }

    /**
     * 是否是陌生人
     * @param tid 对方ID
     */
    public void reqIsStranger(long tid){
        Map<String, String> formData = new HashMap<>();
        formData.put("uid", "" + LiveSDKManager.getInstance().getUid());
        formData.put("tid", ""+tid);
        // The other user's id goes into the StrangerResolve constructor as well as into the form.
        this.get("http://live.m.app.example/user/isStranger", formData, null, new StrangerResolve(tid));
    }

    /**
     * 重新获取礼物数据
     * @param type 礼物类型
     * @param timestamp 礼物时间戳
     */
    public void reqGiftList(String type, String timestamp) {
        // reqGiftList and reqLiveGiftList send identical requests to the same endpoint. They
        // differ only in parser: RoomGiftListInfo here and GiftList below.
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("type", type);
        formData.put("timestamp", timestamp);
        this.get("http://live.m.app.example/room/getgiftlist.do", formData, null, new RoomGiftListInfo());
    }
    /**
     * 重新获取礼物数据
     * @param type 礼物类型
     * @param timestamp 礼物时间戳
     */
    public void reqLiveGiftList(String type, String timestamp) {
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("type", type);
        formData.put("timestamp", timestamp);
        this.get("http://live.m.app.example/room/getgiftlist.do", formData, null, new GiftList());
    }

    /**
     * 点赞信息
     */
    public int praise(){
        // No form map is passed, and the URL is the service root with no path.
        return this.get("http://live.m.app.example/", null, null, new Praise());
    }

    /**
     * 查询是否可以开播
     */
    public void reqCanLive() {
        Monitor.log("RoomRequest::reqCanLive");
        Map<String, String> formData = new HashMap<String, String>();
        this.get("http://live.m.app.example/index/isreadymic.do", formData, null, new CanLiveResolve());
    }

    /**
     * 开播/下播日志
     * @param action 开播/下播标识
     * @param roomID 房间ID
     * @param place 本人关闭直播/后台逻辑关闭/其他,上报方式由客户端自己定义
     * @param liveName 开播/下播时本地房间标题
     */
    public void reqReportMicClient(String action,int roomID,String place,String liveName){
        Map<String, String> formData = new HashMap<>();
        formData.put("action",action);
        formData.put("place",place);
        formData.put("livename",liveName);
        // The int room id is sent as text under the key rid, while action, place and livename pass
        // through unchanged.
        formData.put("rid",""+roomID);
        formData.put("openid", LiveSDKManager.getInstance().getOpenId());
        formData.put("webToken", LiveSDKManager.getInstance().getWebToken());
        // Start/stop reports use POST and attach openid and the web token, but not the access
        // token.
        this.post("http://live.m.app.example/report/micClient", formData, null, new ReportMicClientResolve());
    }

    /**
     * 用户房间举报
     * @param anchorId
     * @param roomId
     */
    public void reqReport(long anchorId,int roomId){
        Map<String, String> formData = new HashMap<>();
        formData.put("aid",String.valueOf(anchorId));
        formData.put("rid",String.valueOf(roomId));
        formData.put("openid", LiveSDKManager.getInstance().getOpenId());
        formData.put("webToken", LiveSDKManager.getInstance().getWebToken());
        // The user report uses POST with openid and the web token. sendRoomReport below reports a
        // room through a different endpoint with GET.
        this.post("http://live.m.app.example/user/report", formData, null, new UserReportResolve());
    }

    public void roomOperationTiren(long userID,long anchorID){
        Map<String, String> formData = new HashMap<>();
        // Type 0 selects this operation and type 1 selects roomOperationSilence. The same number
        // is set as the AdminOperation tag, so the parsed result records which operation it
        // answers.
        formData.put("type",String.valueOf(0));
        formData.put("targetUid",String.valueOf(userID));
        // The roomId field is filled from the anchorID argument.
        formData.put("roomId",String.valueOf(anchorID));
        formData.put("openid", LiveSDKManager.getInstance().getOpenId());
        formData.put("webToken", LiveSDKManager.getInstance().getWebToken());
        // The parser is held through its IResultParser<JSONObject> interface, which provides
        // setTag.
        IResultParser<JSONObject> jsonObject = new AdminOperation();
        jsonObject.setTag(0);
        this.post("http://live.m.app.example/admin/Operation", formData, null, jsonObject);
    }

    public void roomOperationSilence(long userID,long anchorID){
        Map<String, String> formData = new HashMap<>();
        formData.put("type",String.valueOf(1));
        formData.put("targetUid",String.valueOf(userID));
        formData.put("roomId",String.valueOf(anchorID));
        formData.put("openid", LiveSDKManager.getInstance().getOpenId());
        formData.put("webToken", LiveSDKManager.getInstance().getWebToken());
        IResultParser<JSONObject> jsonObject = new AdminOperation();
        // Tag 1 matches the type value sent, marking a silence result.
        jsonObject.setTag(1);
        this.post("http://live.m.app.example/admin/Operation", formData, null, jsonObject);
    }

    /**
     * 上报直播间标题
     * @param room_id
     * @param title
     */
    public void upLoadLiveRoomTitle(int room_id,String title) {
        Map<String, String> formData = new HashMap<>();
        formData.put("room_id", String.valueOf(room_id));
        formData.put("title", title);
        // The title is posted with the room id as text, and no identity fields are attached.
        this.post("http://live.m.app.example/index/mobinfo.do", formData, null, new LiveNameUpload());
    }

    public void sendExchangeGold(String peas){
        Map<String, String> formData = new HashMap<>();
        // The amount string is sent unchanged under count. The response is parsed by UserBalance,
        // the same parser reqUserBalance uses.
        formData.put("count",peas);
        this.post("http://live.m.app.example/user/changepeas2coins.do", formData, null, new UserBalance());
    }
    // 请求经纪人ID
    public void sendAgentIDRequest(String roomid){
        Map<String, String> formData = new HashMap<>();
        formData.put("room_id",roomid);
        // This request goes to a separate chat host rather than the live API host.
        this.get("http://chat.app.example/room!getAgentIdByRoomId.jspa", formData, null, new AgentID());
    }
    // 获取微信支付信息
    public void sendWXPayOrderRequest(String used_uid,String agentId,String payType,String rmbAmount,String goodsId){
        Map<String, String> formData = new HashMap<>();

        // Each value sent is given the wxcheck suffix before DES encoding under one key literal.
        // For example, a used_uid of 123 is encoded from the text 123wxcheck.
        String strWXCheck = "wxcheck";
        formData.put("used_uid", DESUtil.encode("DES_KEY_PLACEHOLDER", used_uid+strWXCheck));
        formData.put("payType", DESUtil.encode("DES_KEY_PLACEHOLDER", payType+strWXCheck));
        formData.put("rmbAmount", DESUtil.encode("DES_KEY_PLACEHOLDER", rmbAmount+strWXCheck));
        // agentId is added only when TextUtils.isEmpty is false, meaning it is neither null nor
        // empty.
        if(!TextUtils.isEmpty(agentId)){
            formData.put("agentId", DESUtil.encode("DES_KEY_PLACEHOLDER", agentId+strWXCheck));
        }
        // The order request is sent with GET to a separate order host.
        this.get("http://order.app.example/createHeePayMoneyMobileOrder.jspa", formData, null, new WXPayOrder());
    }

    /**
     * 获取关注或房间内的用户信息
     * @param guagua_ids 用户id
     * @param type 房间内：1，取其中非在线用户信息 关注：2，取全部用户信息
     */
    public void sendUserList(String guagua_ids,String type){
        Map<String, String> formData = new HashMap<>();
        formData.put("type",type);
        // guagua_ids is sent as one string, exactly as the caller formats it.
        formData.put("guagua_ids",guagua_ids);
        this.get("http://live.m.app.example/user/getusercommoninfo.do", formData, null, new UserListFace());
    }

    /**
     * 获取开播列表用户信息
     * @param guagua_ids
     * @param type 1房间内 2关注列表 3个人信息
     */
    public void sendAnchorList(String guagua_ids,String type){
        Map<String, String> formData = new HashMap<>();
        formData.put("type",type);
        formData.put("guagua_ids",guagua_ids);
        // Sends the same id-and-type form as sendUserList, but to the relation endpoint, and the
        // response is parsed by the Anchor bean.
        this.get("http://live.m.app.example/user/getmultiuserinfowithrelation.do", formData, null, new Anchor());
    }

    /**
     * 获取房间详细信息
     * @param room_id
     */
    public void sendRoomDetail(int room_id){
        Map<String, String> formData = new HashMap<>();
        formData.put("room_id",String.valueOf(room_id));
        this.get("http://live.m.app.example/room/getroominfo.do", formData, null, new RoomDetailInfo());
    }

    /**
     * 房间举报
     * @param roomId 房间号
     * @param reportType 1:pornography, 2:advertisement,3:private,4: others
     */
    public void sendRoomReport(int roomId,int reportType){
        Map<String, String> formData = new HashMap<>();
        formData.put("room_id",String.valueOf(roomId));
        // reportType is sent as its decimal value, 1 to 4 for the listed kinds.
        formData.put("report_type",String.valueOf(reportType));
        // No parser is passed for this report, so no result bean is supplied for the response.
        this.get("http://live.m.app.example/room/reportroom.do", formData, null, null);
    }

    /**
     * 房间收藏
     * @param roomId 房间号
     */
    public void sendFavorite(int roomId){
        Map<String, String> formData = new HashMap<>();
        formData.put("room_id",String.valueOf(roomId));
        // Favorite and cancel use nested RoomBaseBean parser types and take the room id as an int
        // converted to text.
        this.get("http://live.m.app.example/room/addroom.do", formData, null, new RoomBaseBean.Favorite());
    }

    /**
     * 取消房间收藏
     * @param roomId 房间号
     */
    public void sendCancleFavorite(int roomId){
        Map<String, String> formData = new HashMap<>();
        formData.put("room_id",String.valueOf(roomId));
        this.get("http://live.m.app.example/room/cancelroom.do", formData, null, new RoomBaseBean.CancleFavorite());
    }

    /**
     * 获取web服务器列表
     * @param servertype
     */
    public void getServerList(String servertype){
        Map<String, String> formData = new HashMap<>();
        formData.put("servertype",servertype);
        // The server list is fetched with POST and parsed by CqsService.
        this.post("http://live.m.app.example/system/getserver.do", formData , null, new CqsService());
    }

    // 关注房间
    public void followRoom(String room_id){
        // The three room-follow calls take room_id already as a String and all use POST.
        // sendFavorite and sendCancleFavorite instead convert an int and use GET.
        Map<String, String> formData = new HashMap<>();
        formData.put("room_id",room_id);
        this.post("http://live.m.app.example/room/addfwroom.do",formData,null,new FollowRoom());
    }

    // 查看是否关注房间
    public void isFollowRoom(String room_id){
        Map<String, String> formData = new HashMap<>();
        formData.put("room_id",room_id);
        this.post("http://live.m.app.example/room/isfwroom.do",formData,null,new ISFollowRoom());
    }

    // 取关房间
    public void cencelFwRoom(String room_id){
        Map<String, String> formData = new HashMap<>();
        formData.put("room_id",room_id);
        this.post("http://live.m.app.example/room/cancelfwroom.do",formData,null,new CancelFollowRoom());
    }

}
