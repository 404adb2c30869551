/*
 * Serializable holder for one gift's catalog data and its send state; GiftList fills many of these
 * fields from one gift JSON object.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import java.io.Serializable;

public class Gift extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_MAX_COUNT = 6;

    public static final int PACKAGE_GIFT = 1;

    /**
     * Selection state for display, never read from JSON.
     */
    public boolean isSelected = false;
    public String giftDesc;
    /**
     * -1 marks a type not yet read; GiftList replaces it with the "type" value.
     */
    public int type = -1;
    public String name;//礼物名称
    public String giftId;//礼物ID
    public int giftPrice;
    public String unit;//单位名称
    public int giftNum;
    public int sendNumber;
    public int lastSendNumber; // 余额
    public int pack; // 是否为背包礼物 1表示背包礼物 0表示非背包取物
    public int exp = 0; // 经验值
    public String giftViewSrc;
    public int isSuper;
    public String greatGiftUrl;
    public String giftVersion;
    public String base_good_id;
    public int greateGiftAnimalEnable;
    public int giftType = 0;
    public boolean isShowVideoArea;
    public int typeId;
    public String typeName;
    public int is_super;
    public String giftSrc;
    public String succ_tips;
}
