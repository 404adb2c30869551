/*
 * Holds compile-time constants for the client: third-party login app ids, HTTP endpoint URLs
 * spread over several hosts, room-list type values and a recharge rate. The withdraw and pay URLs
 * are built by joining BILLING_DOMAIN, a section prefix and an action path, so their host is set
 * in one place. Every field is a constant expression, so javac copies its value into each class
 * that reads it, and an edit here reaches those classes only when they are recompiled.
 */
package com.eldanex.commerce.contant;

import com.eldanex.commerce.sdk.http.SdkApiConstant;

/**
 * Extending SdkApiConstant makes its constants reachable through ApiConstant too.
 */
public interface ApiConstant extends SdkApiConstant {
    //第三方登录
    String QQ_APP_ID = "YOUR_QQ_APP_ID";// QQ第三方登录上申请的appId
    String WCHAT_APPID = "YOUR_WECHAT_APP_ID";

    int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    /**
     * 获取微信支付的预订单
     */
    String URL_GET_WXPAY_ORDER = "http://order.commerceapp.example/createHeePayMoneyMobileOrder.jspa";

    String URL_ROOMLIST = "http://live.m.commerceapp.example/index/roomlist.do";//搜索结果房间list
    String URL_SEARCH_AUTO_PROMPT = "http://live.m.commerceapp.example/index/autopop.do";

    /**
     * 获取VIP微信支付的预订单
     */
    String URL_GET_WXPAY_VIPORDER = "http://order.commerceapp.example/createMobileOrder.jspa";

    /**
     * 提现确定
     */
    String URL_TIXIAN_CONFIRM = "http://staruser.commerceapp.example/starPoint!insert.jspa";

    String URL_UPLOAD_HEAD_IMAGE = "http://live.m.commerceapp.example/user/avatarupload.do";//上传头像
    String URL_BANNER = "http://live.m.commerceapp.example/activity/getbanner.do";//获取banner
    String BILLING_DOMAIN="http://order.liveapp.example/";
    String MCH_ID = "YOUR_WECHAT_MCH_ID";
    String UPDATE_DATE = "http://live.m.commerceapp.example/system/checkversion.do";//更新数据

    String URL_TIXIAN_HISTORY = "http://staruser.commerceapp.example/point_changejson!pointExchangeListJson.jspa";//提现记录
    /**
     * 我的关注
     */
    String URL_FOLLOWLIST = "http://live.m.commerceapp.example/room/getfwroomlist.do";

    /**
     * 退出运行周期-- * 需要同时请求系统接口的登录接口
     */
    String URL_LOGINPERIOD = "http://live.m.commerceapp.example/user/loginperiod.do";

    String URL_SEARCH = "http://live.m.commerceapp.example/index/resultlist.do";



    /**
     * AppConstant declares a RECHARGE_RATE with the same value, 2000; a type inheriting both
     * interfaces has to qualify the name, since an unqualified reference is ambiguous to the
     * compiler.
     */
    int RECHARGE_RATE = 2000;//1RSB=2000婆表

    String URL_SYSTEM_INIT = "http://live.m.commerceapp.example/system/init.do";//系统初始化
    String URL_REPORTTOKEN = "http://live.m.commerceapp.example/system/reporttoken.do";//上报token
    String URL_GETSERVER = "http://live.m.commerceapp.example/system/getserver.do";//服务器地址
    String URL_LOGIN = "http://live.m.commerceapp.example/login";
    String URL_ACCOUNTLOGIN = "http://live.m.commerceapp.example/user/login.do";//登录
    String URL_USERINFO = "http://live.m.commerceapp.example/user/getuserinfo.do";//获取用户信息
    String URL_SAVE_USER_INFO = "http://live.m.commerceapp.example/user/modifyuserinfo.do";//更新用户信息

    /**
     * 获取屏蔽词
     */
    String URL_SENSITIVE_LIB = "http://live.m.commerceapp.example/setting/badWords";

    /**
     * 第三方平台登录
     */
    String URL_THIRDPLAT_LOGIN = "http://live.m.commerceapp.example/user/bindinfo.do";

    /**
     * 根据房间分类获取房间列表
     */
    String URL_HALL = "http://live.m.commerceapp.example/index/halllist.do";

    /**
     * 根据类型获取房间列表
     */
    String HALL_TYPE_HOT = "hot";
    String HALL_TYPE_NEW = "new";
    String HALL_TYPE_FOLLOW = "follow";
    String HALL_TYPE_ROOM = "room";

    /**
     * 提现
     */
    String URL_WITHDRAW_DOMAIN = BILLING_DOMAIN + "withdraw/";
    String URL_WITHDRAW_BINDING = URL_WITHDRAW_DOMAIN + "bindingAcc"; // 绑定提现账号
    String URL_WITHDRAW_DETAIL_LIST = URL_WITHDRAW_DOMAIN + "detailList"; // 明细
    String URL_WITHDRAW_APPLY = URL_WITHDRAW_DOMAIN + "apply"; // 申请提现
    String URL_WITHDRAW_CONFIRM = URL_WITHDRAW_DOMAIN + "confirm"; // 确认提现
    String URL_WITHDRAW_GET_BALANCE = URL_WITHDRAW_DOMAIN + "getBalance"; // 获取剩余金额

    /**
     * 支付
     */
    String URL_PAY_DOMAIN = BILLING_DOMAIN + "pay/";
    String URL_PAY_CREATE_ORDER = URL_PAY_DOMAIN + "wechat/android/create_order"; // 创建订单
    String URL_PAY_ORDER_VERIFY = URL_PAY_DOMAIN + "wechat/android/verify"; // 校验订单

    /**
     * A different path from URL_USERINFO, in camel case and without the .do suffix, so the two
     * constants name different endpoints.
     */
    String URL_USER_INFO = "http://live.m.commerceapp.example/user/getUserInfo";

    /**
     * 获取黑名单
     */
    String URL_GET_BLACK_LIST = "http://live.m.commerceapp.example/user/getMyBlackList";

    /**
     *推送开关状态获取和修改
     */
    String URL_GET_PUSHSTATUS = "http://live.m.commerceapp.example/message/getUserPushStatus";
    String URL_UPDATE_PUSHSTATUS = "http://live.m.commerceapp.example/message/updatePushStatus";
}
