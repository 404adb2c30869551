package com.eldanex.commerce;

import android.content.Context;

import com.eldanex.commerce.contant.ApiConstant;
import com.eldanex.modules.app.GuaGuaApp;

import java.util.ArrayList;
import java.util.Arrays;

/** App-wide state of the other version's screens; init() runs once at start (GuaGuaApplication.onInit). */
public class AppGlobals {

    public static Context appContext;

    public static boolean guaguaLoginClosed;
    public static boolean loginCompleted;
    public static boolean showNewMissionTip = true;
    public static boolean bluetoothEnabled;
    public static boolean vipEnabled;

    /** Amount grades (yuan) offered per payment kind; at most nine each (RechargeOrderActivity has nine buttons). */
    public static ArrayList<String> telecomCardGrades = new ArrayList<String>();
    public static ArrayList<String> unionCardGrades = new ArrayList<String>();
    public static ArrayList<String> mobileCardGrades = new ArrayList<String>();
    public static ArrayList<String> uniPayGrades = new ArrayList<String>();
    public static ArrayList<String> payTypeOneGrades = new ArrayList<String>();
    public static ArrayList<String> defaultGrades = new ArrayList<String>();
    /** Red-diamond goods as "goodsId::amount::label::(note)". */
    public static ArrayList<String> redDiamondGoods = new ArrayList<String>();

    /** Default page of the bank-card web recharge. */
    public static String rechargeUrl = ApiConstant.BILLING_DOMAIN;

    /** Room watching time in ms, summed when a room is left; watchStartTime is when watching began. */
    public static long watchDuration;
    public static long watchStartTime;

    public static void init() {
        appContext = GuaGuaApp.appContext;
        telecomCardGrades = grades("10", "20", "30", "50", "100", "300");
        unionCardGrades = grades("20", "30", "50", "100", "300", "500");
        mobileCardGrades = grades("10", "20", "30", "50", "100", "300", "500");
        uniPayGrades = grades("10", "20", "50", "100", "200", "500", "1000", "2000", "5000");
        payTypeOneGrades = grades("10", "20", "50", "100", "200", "500", "1000", "2000", "5000");
        defaultGrades = grades("10", "20", "50", "100", "200", "500", "1000", "2000", "5000");
    }

    private static ArrayList<String> grades(String... values) {
        return new ArrayList<String>(Arrays.asList(values));
    }
}
