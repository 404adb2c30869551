/*
 * Carries one room-management notice as public fields that callers read and write directly. The
 * enum_RoomManage_ constants give the int codes for each kind of notice, numbered 0 to 12 with no
 * gaps.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 房间管理通知结构体
 */
public class CL_CAS_MANAGER_ON_ROOM_ID implements Serializable {

    /**
     * An explicit serialVersionUID stops Java serialization from computing one from the class
     * shape, so adding a field does not by itself make older serialized objects unreadable.
     */
    private static final long serialVersionUID = 1L;

    // 房间管理类型
    public static final int enum_RoomManage_GetBlackUserList = 0; // 获取黑名单列表
    public static final int enum_RoomManage_CancelBlackUser = 1; // 取消黑名单列表
    public static final int enum_RoomManage_GetBlackIPList = 2; // 获取IP黑名单列表
    public static final int enum_RoomManage_CancelBlackIP = 3; // 取消IP黑名单列表
    public static final int enum_RoomManage_RoomNotify = 4; // 房间配置信息更新通知
    public static final int enum_RoomManage_ModifyState = 5; // 用户权限状态通知
    public static final int enum_RoomManage_PlugNotify = 6; // 插件状态通知
    public static final int enum_RoomManage_ChargeNotify = 7; // 房间计费设置通知
    public static final int enum_RoomManage_RebroaderList = 8; // 用户通话权限
    public static final int enum_RoomManage_ChatRoomGameNotify = 9; //房管干预游戏消息
    public static final int enum_RoomManage_NotifyAnser = 10; //通知答题
    public static final int enum_RoomManage_AwardNotify = 11; //通知获奖名单
    public static final int enum_RoomManage_AwardInfo = 12; //奖励信息
    
    public int m_lOtherParam;
    public byte m_byResult;
    /**
     * A byte, so each of the int codes 0 to 12 above fits here without loss.
     */
    public byte m_byOptType;
    public long m_i64ManagerId;
    public String m_szManagerNickName;
    public long m_i64DstUserId;
    public String m_szDescribe;
}
