/*
 * Defines the constants the SDK's HTTP layer uses: base hosts, full endpoint addresses made by
 * appending a path to a host, request parameter keys, JSON field names read from responses, and
 * small status flags. Every field in an interface is implicitly public static final. Each endpoint
 * string is therefore a compile-time constant that gets inlined into the classes that use it, so
 * those classes must be recompiled when a host or path changes. Most endpoints are built on
 * KELE_DOMAIN. URL_ANCHOR_INFO uses QIQI_DOMAI, and a few endpoints carry their own complete host.
 */
package com.eldanex.commerce.sdk.http;

/**
 * 网络请求地址
 */
public interface SdkApiConstant {

    /**
     * LIVE_DOMAIN and KELE_DOMAIN hold the same string, but no endpoint in this interface is built
     * on LIVE_DOMAIN, so editing it alone moves none of them.
     */
    String LIVE_DOMAIN = "http://live.m.liveshow.example/";
    String KELE_DOMAIN = "http://live.m.liveshow.example/";
    /**
     * URL_ANCHOR_INFO is the only endpoint here built on this host.
     */
    String QIQI_DOMAI = "http://hall.m.showhall.example/";
    /**
     * guagua_id
     */
    String PARAM_UID = "guagua_id";

    /**
     * token
     */
    String PARAM_WEBTOKEN = "webToken";
    /**
     * 服务器请求返回状态码，200300表示token过期
     */
    int TOKEN_INVALID_CODE = 200300;

    /**
     * Two-valued favorite flag, 0 for not favorited and 1 for favorited, using the same numbers as
     * NO_ATTENTION and HAS_ATTENTION below.
     */
    int NO_FAVORITE = 0;

    int HAS_FAVORITE = 1;

    String PARAM_ANCHOR_ID = "anchorid";
    /**
     * Holds the same key string as PARAM_UID, so either constant names the same request parameter.
     */
    String PARAM_GUAGUA_ID = "guagua_id";
    String PARAM_ACCESS_TOKEN = "accesstoken";
    String PARAM_OPENID = "openid";
    String PARAM_APPID = "appid";
    String PARAM_SIGN = "sign";

    /**
     * Two paging key styles are defined, page/size and pageno/neednum, and each is a distinct
     * string.
     */
    String PARAM_PAGE = "page";
    String PARAM_SIZE = "size";
    String PARAM_MECK = "meck";
    String PARAM_PAGE_NO = "pageno";
    String PARAM_NEED_NUM = "neednum";

    String PARAM_USERID = "userid";
    String PARAM_ROOM_ID = "room_id";

    String PARAM_GUAGUA_IDS = "guagua_ids";
    String PARAM_REPORT_TYPE = "report_type";
    /**
     * The profile-edit keys differ from the keys read back from responses: the nickname is sent
     * under a key ending in _new, while JSON_FIELD_GUAGUA_NAME reads it without that suffix.
     */
    String PARAM_DESCRIPTION = "guagua_signature_new";
    String PARAM_NICKNAME = "guagua_name_new";
    String PARAM_TYPE = "type";
    String PARAM_PLACE = "place";

    /**
     * Field names for parsing paged list responses; JSON_FIELD_PAGE has the same string as
     * PARAM_PAGE.
     */
    String JSON_FIELD_CUR_PAGE = "curpage";
    String JSON_FIELD_PAGE = "page";
    String JSON_FIELD_TOTAL_PAGE = "totalpage";
    String JSON_FIELD_LIST = "list";

    String JSON_FIELD_FACE = "face";
    String JSON_FIELD_GUAGUA_NAME = "guagua_name";
    String JSON_FIELD_PROVINCE = "province";
    String JSON_FIELD_RELATION = "relation";
    String JSON_FIELD_USERINFO = "userinfo";

    /**
     * Holds the same string as PARAM_TYPE; one is read from responses and the other is sent as a
     * parameter.
     */
    String JSON_FIELD_ROOM_TYPE = "type";
    String JSON_FIELD_ROOM_DESC = "room_desc";
    String JSON_FIELD_ROOM_MICNUM = "mic_num";
    String JSON_FIELD_ROOM_CQS_LIST = "cqs_list";

    String JSON_FIELD_ROOM_ISLOCK = "is_lock";
    String JSON_FIELD_ROOM_ID = "room_id";
    String JSON_FIELD_ROOM_PROPERTY = "property";
    String JSON_FIELD_ROOM_FACE = "room_face";
    String JSON_FIELD_ROOM_ALERT = "alert";
    String JSON_FIELD_ROOM_STATE = "state";
    String JSON_FIELD_ROOM_NAME = "room_name";
    String JSON_FIELD_ROOM_CAS_ADDR = "cas_addr";
    String JSON_FIELD_ROOM_CAS_PORT = "cas_port";
    String JSON_FIELD_ROOM_SONG = "song";

    /**
     * Keys for a server entry. serverId and ispType are camel-case, unlike the other keys, and
     * JSON key lookups are case-sensitive.
     */
    String JSON_FIELD_CQS_ADDRESS = "address";
    String JSON_FIELD_CQS_PORT = "port";
    String JSON_FIELD_CQS_SERVERID = "serverId";
    String JSON_FIELD_CQS_ISPTYPE = "ispType";

    String PARAM_ANCHOR_ONLINE = "online";
    String MIC_CLIENT_UP = "up";
    String MIC_CLIENT_DOWN = "down";

    //服务器返回是否关注状态标志
    int HAS_ATTENTION = 1;
    int NO_ATTENTION = 0;

    //举报
    int TYPE_REPORT_LAW = 1;//非法
    int TYPE_REPORT_SEX = 2;//色情

    /**
     * 获取主播信息
     */
    String URL_ANCHOR_INFO = QIQI_DOMAI + "anchor/getanchor.do";

    /**
     * 是否可以直播
     */
    String URL_CAN_LIVE = KELE_DOMAIN + "index/isreadymic.do";

    /**
     * 上传直播名称
     */
    String URL_UPLOAD_LIVENAME = KELE_DOMAIN + "index/mobinfo.do";

    /**
     * 获取直播流服务器
     */
    String URL_GETSERVER = KELE_DOMAIN + "system/getserver.do";

    /**
     * 主播 上麦、下麦接口
     */
    String URL_REPORT_MIC_CLIENT = KELE_DOMAIN + "report/micClient";

    /**
     * 加收藏房间
     */
    String ROOM_ADDFWROOM = KELE_DOMAIN + "room/addfwroom.do";


    /**
     * 删除收藏房间
     */
    String CANCEL_FWROOM = KELE_DOMAIN + "room/cancelfwroom.do";


    /**
     * 查看是否收藏房间
     */
    String IS_FOLLOW_ROOM = KELE_DOMAIN + "room/isfwroom.do";

    /**
     * 获取房间代理ID
     */
    String URL_GET_AGENTID = "http://chat.liveshow.example/room!getAgentIdByRoomId.jspa";

    /**
     * 新增房间
     */
    String URL_ADD_ROOM = KELE_DOMAIN + "room/addroom.do";
    /**
     * 取消房间
     */
    String URL_CANCEL_ROOM = KELE_DOMAIN + "room/cancelroom.do";
    /**
     * 房间贡献榜接口
     */
    String UIL_GET_FANS = KELE_DOMAIN + "room/gettoppay.do";


    /**
     * 收藏,取消房间
     */
    String URL_FOLLOW = KELE_DOMAIN + "my/addfw.do";
    /**
     * URL_CANCEL pairs with URL_FOLLOW under the my/ path, separate from the room/ favorite
     * endpoints above.
     */
    String URL_CANCEL = KELE_DOMAIN + "my/cancelfw.do";

    //检查代理接口
    String URL_CHECK_DAILI_NUM = KELE_DOMAIN + "pay/agentvalid.do";
    //微信生成订单
    String URL_GET_WXPAY_ORDER = "http://order.liveshow.example/createHeePayMoneyMobileOrder.jspa";

    //金额兑换
    String URL_EXCHANGE_COINS = KELE_DOMAIN + "user/changepeas2coins.do";
    //升级VIP
    String redProperties = KELE_DOMAIN + "/pay/pay_viewvip.do";

    /**
     * 查看用户金额
     */
    String URL_USER_BALANCE = KELE_DOMAIN+"user/fortune.do";

    /**
     * 获取用户等级,vip
     */
    String URL_USER_INFO = KELE_DOMAIN+"user/getuserinfo.do";


    String URL_USERS_LIST = KELE_DOMAIN+"/user/getusercommoninfo.do";


    /**
     * 房间状态
     */
    String URL_GET_ROOM_STATE = KELE_DOMAIN+"room/getroomstate.do";
    String URL_GET_ROOMINFO = KELE_DOMAIN+"room/getroominfo.do";


    String URL_ATTENTION_STATE = KELE_DOMAIN+"my/getfollowstate.do";


    /**
     * 批量获取状态
     */
    String URL_GET_STATELIST = KELE_DOMAIN+"user/getmultiuserinfowithrelation.do";

    String URL_ADD_ATTENTION = KELE_DOMAIN+"my/addfollow.do";

    String URL_CANCLE_ATTENTION = KELE_DOMAIN+"my/cancelfollow.do";

    String URL_FOLLOWER_LIST = KELE_DOMAIN+"my/fanslist.do";

    String URL_FOLLOW_LIST = KELE_DOMAIN+"my/followlist.do";

    String URL_GET_NEW_FANS = KELE_DOMAIN+"/room/getfansrank.do";

    String URL_IS_FOLLOW = KELE_DOMAIN+"my/isfollow.do";

    /**
     * 最近直播
     */
    String URL_LAST_LIVE = KELE_DOMAIN+"user/lastLive";

    /**
     * 用户反馈
     */
    String URL_MSG_FEED_BACK = KELE_DOMAIN+"message/msgFeedback";

    /**
     * 举报
     */
    String URL_USER_REPORT = KELE_DOMAIN+"user/report";

    /**
     * 上报token
     */

    String URL_MSG_UPLOAD_CHINALID = KELE_DOMAIN+"message/reportToken";

    /**
     * 获取礼物列表
     */
    String URL_GIFT_LIST = KELE_DOMAIN+"room/getgiftlist.do";
    /**
     * 是否黑名单用户
     */
    String URL_IS_BLACK = KELE_DOMAIN+"user/isBlack";

    /**
     * 是否在关注列表中
     */
    String URL_IS_STRANGER = KELE_DOMAIN+"user/isStranger";

    /**
     * These message, admin and user endpoints have no .do suffix, unlike most earlier paths, and
     * each string is used exactly as written.
     */
    String URL_MSG_SEND = KELE_DOMAIN+"message/sendMsg";

    String URL_ROOMADMIN_OPERATION = KELE_DOMAIN+"admin/Operation";

    String URL_TO_BLACK = KELE_DOMAIN+"user/toBlack";

    String URL_REPORT_ROOM = KELE_DOMAIN+"room/reportroom.do";

    String URL_OTHER_FOLLOWER_LIST = KELE_DOMAIN+"user/otherFollowerList";

    String URL_OTHER_FOLLOW_LIST = KELE_DOMAIN+"user/otherFollowList";

    String URL_PRAISE = KELE_DOMAIN+"";
}
