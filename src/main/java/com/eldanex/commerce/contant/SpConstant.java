/*
 * Holds six string constants: two names, SP_NAME_COMMERCE and SP_LIVE_NAME, and four identifiers,
 * each with its own distinct value.
 */
package com.eldanex.commerce.contant;

public interface SpConstant {

    String SP_NAME_COMMERCE = "commerce";

    String SP_LIVE_NAME = "jufan";

    //    房间更换按钮url
    String CAR_DRIFT = "car_drift_url";
    //    web页面token 判断使用
    String SP_WEB_TOKEN = "jufan_web_token";
    String SP_FIRST_BOOT = "first_boot";
    //  活动id
    String ACTIVITY_ID = "activity_id";

}
