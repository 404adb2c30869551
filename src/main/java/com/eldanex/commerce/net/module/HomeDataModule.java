/*
 * Maps each home-data action name to an HTTP method and address, all in the constructor. Banners
 * use a cached GET; missions, lottery info and records use GET; claiming a reward and drawing use
 * POST. Requests and listeners refer to the actions by these constants.
 */
package com.eldanex.commerce.net.module;

import com.eldanex.modules.net.module.NetModule;

/** Serves the home data requests: banners (kept in the cache), missions and the lottery. */
public class HomeDataModule extends NetModule {

    public static final String BANNERS = "home.banners";
    public static final String MISSIONS = "home.missions";
    public static final String MISSION_CLAIM = "home.missionClaim";
    public static final String LOTTERY_INFO = "home.lotteryInfo";
    public static final String LOTTERY_RECORDS = "home.lotteryRecords";
    public static final String LOTTERY_DRAW = "home.lotteryDraw";

    public HomeDataModule() {
        // The BANNERS key is also the one PromotionInfo.loadCache reads from the cache.
        cachedGet(BANNERS, "http://live.m.livehost.example/activity/getbanner.do");
        get(MISSIONS, "http://live.m.livehost.example/activity/missions.do");
        post(MISSION_CLAIM, "http://live.m.livehost.example/activity/missionclaim.do");
        get(LOTTERY_INFO, "http://live.m.livehost.example/activity/lotteryinfo.do");
        get(LOTTERY_RECORDS, "http://live.m.livehost.example/activity/lotteryrecords.do");
        post(LOTTERY_DRAW, "http://live.m.livehost.example/activity/lotterydraw.do");
    }
}
