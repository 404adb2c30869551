/*
 * Holds app-wide constants: OEMID, a recharge rate, the DESKEY string, broadcast action and extra
 * names, setting keys, payment and order codes, login type codes and page URLs.
 */
package com.eldanex.commerce.contant;

public interface AppConstant {

    int OEMID = 74;//正式

    int RECHARGE_RATE = 2000;//1RSB=2000婆表
    String DESKEY = "YOUR_DES_KEY";

    /**
     * 自定义广播`intent-action`
     */
    String IB_NOTIVE = "ib_notive";
    /**
     * 发布悬浮信息广播接受Intent-extra
     */
    String IB_NOTIVE_STATE = "ib_notive_state";
    /**
     * 网络流量节省模式
     */
    String NETWORK_FLOW = "network_flow";
    /**
     * 网络流量模式值
     */
    String NETWORK_FLOW_STATE = "network_flow_state";
    /**
     * 消息管理
     */
    String SETTING_PUSH_MANAGER = "setting_push_manager";
    /**
     * 设置消息管理状态
     */
    String SETTING_PUSH_MANAGER_STATE = "setting_push_manager_state";

    /**
     * The pay, order and goods codes are strings while the LOGINTYPE codes below are ints, so
     * these must be compared with equals rather than ==.
     */
    String PAY_TYPE_WXPAY = "51";
    String VIP_PAY_TYPE_WXPAY = "54";

    //标识微信key
    String WXKEY = "wxcheck";

    String VIP_ORDERTYPE = "10";
    String VIP_GOODSID = "3517";

    int LOGINTYPE_WX_LOGIN = 2240;
    int LOGINTYPE_WEIBO_LOGIN = 2229;
    int LOGINTYPE_QQ_LOGIN = 2230;


    String PAGE_ABOUT = "http://page.liveapp.example/app/about.html";//关于


    String PAGE_FEEDBACK = "http://page.liveapp.example/app/feedback.html";//反馈意见URL


    String PAGE_LEVEL = "http://page.liveapp.example/app/level.html";

}
