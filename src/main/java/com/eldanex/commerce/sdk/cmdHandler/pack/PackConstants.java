/*
 * Collects the int codes that tell packs apart on the room service, plus failure codes,
 * login-result and search-type codes, the enum_Room_Property_Type enum, and PACK_ENCODE, which
 * names the GB2312 charset. Most pack types are CAS_PACK_BASE plus an offset, so
 * PACK_CL_CAS_LOGIN_ROOM_RQ is 1001. Others are literals: 4010, 4023, 4024 and 20001, and also
 * 1157 and 1158, which sit inside the 1001 to 1185 block. Failure codes lie above MIN_FAIL,
 * 100000. Pack type values do not repeat, but nothing enforces that, so check each new constant
 * against every existing number.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

/**
 * Holds only static values and one nested enum, so every member is read through the class name,
 * e.g. PackConstants.PACK_CL_CAS_ALIVE_ID, which is 1035.
 */
public class PackConstants {

	/**********************************************错误码**************************************************************/
	public static final int MIN_FAIL = 100000;
	/**
	 * Derived from MIN_FAIL, so this is 100000 + 3 = 100003 and ON_ERROR is 100004. Changing
	 * MIN_FAIL moves these two but not the literal codes 100001 and 100005 to 100007 beside them.
	 */
	public static final int ON_DISCONNECT = MIN_FAIL + 3;
	public static final int ON_ERROR = MIN_FAIL + 4;
	/**
	 * A literal 100001, equal to MIN_FAIL + 1. The failure codes used here are therefore 100001
	 * and 100003 to 100007.
	 */
	public static final int PACK_ON_LOGIN_FAIL = 100001;
	public static final int ON_RE_LOGIN = 100005;
	public static final int ON_INPUT_ROOM_PWD = 100006;
	/**
	 * Every pack type in this class is at most 20001, so any code of 100000 or more here is a
	 * failure code, never a pack type.
	 */
	public static final int ON_CONNECTION_SERVER_UNKNOWN_ERROR = 100007;  //连接服务器网络未知错误

	/*********************************************包类型******************************************/
	public static final int CAS_PACK_BASE = 1000;
	/**
	 * Offset 1 from CAS_PACK_BASE, so 1001. Changing CAS_PACK_BASE renumbers every derived type at
	 * once, while literal types such as PACK_CL_CAS_KING_KICK_RS (1157) keep their value and could
	 * then collide with a derived one.
	 */
	public static final int PACK_CL_CAS_LOGIN_ROOM_RQ = CAS_PACK_BASE + 1; // CL_CAS_LOGIN_ROOM_RQ	客户端注册房间请求结构
	public static final int PACK_CL_CAS_LOGIN_ROOM_RS = CAS_PACK_BASE + 2; // CL_CAS_LOGIN_ROOM_RS	客户端注册房间应答结构
	public static final int PACK_CL_CAS_SERVER_INFO_RQ = CAS_PACK_BASE + 3; // CL_CAS_SERVER_INFO_RQ	服务器地址信息请求结构
	public static final int PACK_CL_CAS_USER_INFO_LIST_ID_V1 = CAS_PACK_BASE + 4; // CL_CAS_USER_INFO_LIST_ID_V1	用户信息列表V1版本
	public static final int PACK_CL_CAS_ENTRY_NEWUSER_ID = CAS_PACK_BASE + 5; // CL_CAS_ENTRY_NEWUSER_ID	新加入房间用户
	public static final int PACK_CL_CAS_LEAVE_USER_ID = CAS_PACK_BASE + 6; // CL_CAS_LEAVE_USER_ID	其他用户离开房间
	public static final int PACK_CL_CAS_MESSAGE_DATA_ID = CAS_PACK_BASE + 7; // CL_CAS_MESSAGE_DATA_ID	其他用户发送的消息结构
	public static final int PACK_CL_CAS_GENERAL_DATA_ID = CAS_PACK_BASE + 8; // CL_CAS_GENERAL_DATA_ID	描述其他用户信息数据包
	public static final int PACK_CL_CAS_MEDIA_CONFIG_ID = CAS_PACK_BASE + 9; // CL_CAS_MEDIA_CONFIG_ID	呼叫媒体配置信息
	public static final int PACK_CL_CAS_MANAGER_ON_USER_RQ = CAS_PACK_BASE + 10; // CL_CAS_MANAGER_ON_USER_RQ	房间管理员管理某个用户消息请求
	public static final int PACK_CL_CAS_MANAGER_ON_USER_ID = CAS_PACK_BASE + 11; // CL_CAS_MANAGER_ON_USER_ID	房间管理通知结构
	public static final int PACK_CL_CAS_RTP_DATA_ID = CAS_PACK_BASE + 12; // CL_CAS_RTP_DATA_ID	RTP音频数据包
	public static final int PACK_CL_CAS_USER_INFO_CHG_ID = CAS_PACK_BASE + 13; // CL_CAS_USER_INFO_CHG_ID	用户信息变化结构
	/**
	 * Offset 15, value 1015, follows 1013 directly, and no constant here takes 1014, so the
	 * numbers need not be contiguous.
	 */
	public static final int PACK_CL_CAS_USER_STATE_CHG_ID = CAS_PACK_BASE + 15; // CL_CAS_USER_STATE_CHG_ID	房间管理权限状态变化通知结构
	public static final int PACK_CL_CAS_ROOM_PROPERTY_ID = CAS_PACK_BASE + 16; // CL_CAS_ROOM_PROPERTY_ID	房间属性变更恢复消息
	/**
	 * Placed among the low offsets but valued 1060, and 1061 for the next one. Position in the
	 * file says nothing about the number, so check values, not placement, when adding types.
	 */
	public static final int PACK_CL_CAS_USER_FAMILY_INFO_CHG_ID = CAS_PACK_BASE + 60; //CL_CAS_USER_FAMILY_INFO_CHG_ID 家族信息变化结构
	public static final int PACK_CL_CAS_USER_FAMILY_INFO_ID = CAS_PACK_BASE + 61; //CL_CAS_USER_FAMILY_INFO_ID 家族信息结构
	public static final int PACK_CL_CAS_CHANGE_PROPERTY_RQ = CAS_PACK_BASE + 17; // CL_CAS_CHANGE_PROPERTY_RQ	用户属性修改
	public static final int PACK_CL_CAS_LOGINOUT_ID = CAS_PACK_BASE + 18; // CL_CAS_LOGINOUT_ID	用户下线通知
	public static final int PACK_CL_CAS_LOGINOUT_ROOM_ID = CAS_PACK_BASE + 19; // CL_CAS_LOGINOUT_ROOM_ID	用户退出房间
	public static final int PACK_CL_CAS_MANAGE_MIC_RQ = CAS_PACK_BASE + 22; // CL_CAS_MANAGE_MIC_RQ	堵麦事件控制请求
	public static final int PACK_CL_CAS_MANAGE_MIC_ID = CAS_PACK_BASE + 23; // CL_CAS_MANAGE_MIC_ID	堵麦事件通知
	public static final int PACK_CL_CAS_MIC_ORDER_ID = CAS_PACK_BASE + 24; // CL_CAS_MIC_ORDER_ID	排麦序列信息
	public static final int PACK_CL_CAS_MIC_STATE_ID = CAS_PACK_BASE + 25; // CL_CAS_MIC_STATE_ID	麦克风状态通知
	public static final int PACK_CL_CAS_SPEAKER_CHANNEL_ID = CAS_PACK_BASE + 26; // CL_CAS_SPEAKER_CHANNEL_ID	发言通道信息
	public static final int PACK_CL_CAS_RES_REQUEST_RQ = CAS_PACK_BASE + 27; // CL_CAS_RES_REQUEST_RQ	资源抢占申请
	public static final int PACK_CL_CAS_RES_REQUEST_RS = CAS_PACK_BASE + 28; // CL_CAS_RES_REQUEST_RS	资源抢占应答
	public static final int PACK_CL_CAS_ASK_ACTION_RQ = CAS_PACK_BASE + 29; // CL_CAS_ASK_ACTION_RQ	信道抢占申请
	public static final int PACK_CL_CAS_ASK_ACTION_RS = CAS_PACK_BASE + 30; // CL_CAS_ASK_ACTION_RS	信道抢占应答
	public static final int PACK_CL_CAS_SERVER_ADDR_ID = CAS_PACK_BASE + 31; // CL_CAS_SERVER_ADDR_ID	服务器地址信息
	public static final int PACK_CL_CAS_MANAGER_ON_ROOM_RQ = CAS_PACK_BASE + 32; // CL_CAS_MANAGER_ON_ROOM_RQ	客户端请求
	/**
	 * 1000 + 33 = 1033, the pack type named like the CL_CAS_MANAGER_ON_ROOM_ID class; its request
	 * above is 1032.
	 */
	public static final int PACK_CL_CAS_MANAGER_ON_ROOM_ID = CAS_PACK_BASE + 33; // CL_CAS_MANAGER_ON_ROOM_ID	服务器更新指令

	/********最新包v3*********/
	public static final int PACK_CL_CAS_BLACK_USER_LIST_ID = CAS_PACK_BASE + 34; // 房间黑名单列表
	public static final int PACK_CL_CAS_ALIVE_ID = CAS_PACK_BASE + 35; // 心跳包
	/**
	 * Value 1036. The login request variants here are 1001, 1036, 1039 (V3), 1161 (self-created
	 * room V3) and 1173 (V7), not one evenly spaced series.
	 */
	public static final int PACK_CL_CAS_LOGIN_ROOM_RQ_06_B4 = CAS_PACK_BASE + 36;
	public static final int PACK_CL_CAS_USER_INFO_LIST_ID_V2 = CAS_PACK_BASE + 37; // 用户信息列表V2版本
	public static final int PACK_CL_CAS_USER_INFO_LIST_ID_V3 = CAS_PACK_BASE + 38; // 用户信息列表V3版本
	public static final int PACK_CL_CAS_LOGIN_ROOM_RQ_V3 = CAS_PACK_BASE + 39;

	/********最新包v4*********/
	public static final int PACK_CL_CAS_USER_INFO_LIST_ID_V4 = CAS_PACK_BASE + 40; // 用户信息列表
	
	/******** 最新包V5*********/
	public static final int PACK_CL_CAS_USER_INFO_LIST_ID_V5 = CAS_PACK_BASE + 41; // 用户信息列表

	/*******最新包V6*********/
	public static final int PACK_CL_CAS_PHONE_CHANNEL_ID = CAS_PACK_BASE + 44;
	/**
	 * Offset 43 is declared after offset 44 above it. The values 1043 and 1044 are still distinct,
	 * and 1042 is not used in this class.
	 */
	public static final int PACK_CL_CAS_USER_EQUIP_CHG_ID = CAS_PACK_BASE + 43; // 用户装备状态更新通知

	//赠送礼物
	public static final int PACK_CL_CAS_PRESENT_GOODS_RQ = CAS_PACK_BASE + 45;
	/**
	 * Gift request, response and notice are 1045, 1046 and 1047. The same RQ, RS, ID order gives
	 * 1065 to 1067 for world goods and 1154 to 1156 for group gifts.
	 */
	public static final int PACK_CL_CAS_PRESENT_GOODS_RS = CAS_PACK_BASE + 46;
	public static final int PACK_CL_CAS_PRESENT_GOODS_ID = CAS_PACK_BASE + 47;
	//赠送喇叭
	public static final int PACK_CL_CAS_SEND_BUGLE_RQ = CAS_PACK_BASE + 48;
	/**
	 * Bugle request and response are 1048 and 1049; the V2 request is 1153.
	 */
	public static final int PACK_CL_CAS_SEND_BUGLE_RS = CAS_PACK_BASE + 49;
	//购买商品赠送
	public static final int PACK_CL_CAS_PRESENT_WORLD_GOODS_RQ = CAS_PACK_BASE + 65;
	public static final int PACK_CL_CAS_PRESENT_WORLD_GOODS_RS = CAS_PACK_BASE + 66;
	public static final int PACK_CL_CAS_PRESENT_WORLD_GOODS_ID = CAS_PACK_BASE + 67;

	/***********启动插件业务*************/
	public static final int PACK_CL_PLUG_CAS_RQ = CAS_PACK_BASE + 151;
	/**
	 * The plugin notice, 1150, is one below its request, 1151, the reverse of the RQ-then-ID order
	 * used for gifts.
	 */
	public static final int PACK_CL_PLUG_CAS_ID = CAS_PACK_BASE + 150;

	//组合送礼物
	public static final int PACK_CL_CAS_PRESENT_GOODS_GROUP_USER_RQ = CAS_PACK_BASE + 154;
	public static final int PACK_CL_CAS_PRESENT_GOODS_GROUP_USER_RS = CAS_PACK_BASE + 155;
	public static final int PACK_CL_CAS_PRESENT_GOODS_GROUP_USER_ID = CAS_PACK_BASE + 156;

	//房间前10排行榜
	public static final int PACK_CL_CAS_TOP_ID = CAS_PACK_BASE + 159;

	//新麦克风状态
	public static final int PACK_CL_CAS_MIC_STATE_ID_V2 = CAS_PACK_BASE + 163;

	//MPAAS登入房间
	public static final int PACK_PROXY_CAS_TOP_LEVEL_PACK = CAS_PACK_BASE + 162;
	/**
	 * 1160. The self-created room login V3 request is 1161, and the top-level proxy pack declared
	 * above is 1162.
	 */
	public static final int PACK_PROXY_CAS_USER_LOGIN_SELFCREATE_ROOM_RQ = CAS_PACK_BASE + 160;
	public static final int PACK_CL_CAS_LOGIN_SELFCREATE_ROOM_RQ_V3 = CAS_PACK_BASE + 161;

	/*****************断开连接*********************/
	public static final int PACK_PROXY_CAS_DISCONNECT_PACK = CAS_PACK_BASE + 165;

	/*****************  用户分组   *********************/
	public static final int PACK_PROXY_CAS_USER_GROUPING_PACK = CAS_PACK_BASE + 164;

	/*********登入包类型**********/
	public static final int PACK_PROXY_CAS_LOGIN_RQ = CAS_PACK_BASE + 166;
	public static final int PACK_PROXY_CAS_LOGIN_RS = CAS_PACK_BASE + 167;

	/*****************移动端礼物消耗接口*********************/
	public static final int PACK_CL_CAS_MOBILE_RES_REQUEST_RQ = CAS_PACK_BASE + 168;
	public static final int PACK_CL_CAS_MOBILE_DEPLETE_GOODS_RQ = CAS_PACK_BASE + 169;
	public static final int PACK_CL_CAS_MOBILR_DEPLETE_GOODS_RS = CAS_PACK_BASE + 170;
	/**
	 * 1171, distinct from the other mic state types 1025 (PACK_CL_CAS_MIC_STATE_ID) and 1163 (V2).
	 */
	public static final int PACK_CL_CAS_MOBILE_MIC_STATE_ID = CAS_PACK_BASE + 171;

	/*******最新包V7*********/
	public static final int PACK_CL_CAS_LOGIN_ROOM_RQ_V7 = CAS_PACK_BASE + 173;
	/**
	 * The V7 user list, 1172, is one below the V7 login request, 1173, which is declared first.
	 */
	public static final int PACK_CL_CAS_USER_INFO_LIST_ID_V7 = CAS_PACK_BASE + 172; // 用户信息列表

	/*****************信道抢占接口V2*********************/
	public static final int PACK_CL_CAS_ASK_ACTION_RQ_V2 = CAS_PACK_BASE + 175;
	/**
	 * The V2 pair is 1175 and 1176, the V3 pair below is 1183 and 1184, and the first version is
	 * 1029 and 1030.
	 */
	public static final int PACK_CL_CAS_ASK_ACTION_RS_V2 = CAS_PACK_BASE + 176;

	/**************搜索接口**************/
	public static final int PACK_CL_CAS_USER_SEARCH_RQ = CAS_PACK_BASE + 177;
	/**
	 * Search request and response are 1177 and 1178.
	 */
	public static final int PACK_CL_CAS_USER_SEARCH_RS = CAS_PACK_BASE + 178;

	//房间管理通知V2
	public static final int PACK_CL_CAS_MANAGER_ON_USER_ID_V2 = CAS_PACK_BASE + 179;

	/*********************************** 登录反馈结果 ***********************************/
	public static final int enum_rls_ret_sucess = 0; // 登录反馈成功
	/**
	 * Login result codes 0 to 3 reuse the same numbers as the search type codes at the end of this
	 * class, so a bare value tells nothing; the pack it arrived in decides which set applies.
	 */
	public static final int enum_rls_ret_failed = 1; // 登录反馈失败
	public static final int enum_rls_ret_svr_busy = 2; // 服务器繁忙
	public static final int enum_rls_ret_not_reg_room = 3; // 房间未注册

	/**************麦序控制接口（升级）**********/
	public static final int PACK_CL_CAS_ASK_ACTION_RQ_V3 = CAS_PACK_BASE + 183;
	public static final int PACK_CL_CAS_ASK_ACTION_RS_V3 = CAS_PACK_BASE + 184;

	//新送礼物底层文档id
	public static final int PACK_CL_CAS_PRESENT_GOODS_ID_V5 = CAS_PACK_BASE + 185;

	//发布通知V2
	public static final int PACK_CL_CAS_SEND_NOTIFY_ID_V2 = CAS_PACK_BASE + 180;

	//送礼物V4
	public static final int PACK_CL_CAS_PRESENT_GOODS_ID_V4 = CAS_PACK_BASE + 174;

	//普通包赠送接口
	public static final int PACK_CL_CAS_PACKAGE_PRESENT_RQ = CAS_PACK_BASE + 182;
	/**
	 * Unlike its request PACK_CL_CAS_PACKAGE_PRESENT_RQ, 1000 + 182 = 1182, this response is the
	 * literal 20001, so it does not move with CAS_PACK_BASE.
	 */
	public static final int PACK_CL_CAS_PACKAGE_PRESENT_RS = 20001;

	public static final int PACK_CL_CAS_DTT_DATA_ID = CAS_PACK_BASE + 181; //对讲跳跳虎游戏数据

	/// 私人房间媒体配置信息
	public static final int PACK_CL_CAS_PRIVATE_MEDIA_CONFIG_ID = CAS_PACK_BASE + 58;

	/// 获取私人房间麦序信息
	public static final int PACK_CL_CAS_PRIVATE_MIC_STATE_ID = CAS_PACK_BASE + 59;

	//// 用户游戏开始
	public static final int PACK_CL_CAS_USER_GAME_BEGIN_RQ = CAS_PACK_BASE + 100; //请求开始游戏
	/**
	 * Game start request and response are 1100 and 1101.
	 */
	public static final int PACK_CL_CAS_USER_GAME_BEGIN_RS = CAS_PACK_BASE + 101; //开始游戏应答

	/// 跑马灯
	public static final int PACK_CQS_RUN_WAY = 4010;

	/// 世界礼物
	public static final int PACK_CL_CQS_WORLD_GIFT_ID = 4024;

	//上报当前场景信息
	public static final int PACK_CL_CAS_USER_CURRENT_ACTION_ID = CAS_PACK_BASE + 152;

	/// 房间列表V3
	public static final int PACK_CL_CQS_ROOM_LIST_ID_V3 = 4023;

	/// 发送喇叭V2
	public static final int PACK_CL_CAS_SEND_BUGLE_RQ_V2 = CAS_PACK_BASE + 153;
	
	/// 麦序控制
	public static final int PACK_CL_CAS_MIC_ORDER_CTRL_RS = 1158;  //排麦
	
	///国王踢人
	public static final int PACK_CL_CAS_KING_KICK_RS= 1157; 
	
	//发布通知
	public static final int PACK_CL_CAS_SEND_NOTIFY_RQ = CAS_PACK_BASE + 51;
	/**
	 * Notify request 1051 and response 1052 are consecutive, while the notice is 1063 and its V2
	 * form 1180.
	 */
	public static final int PACK_CL_CAS_SEND_NOTIFY_RS = CAS_PACK_BASE + 52;
	public static final int PACK_CL_CAS_SEND_NOTIFY_ID = CAS_PACK_BASE + 63;

	/*********************************** 投票状态 ***********************************/
	public final static int PACK_CL_CAS_VOTE_STATUS_RQ = CAS_PACK_BASE + 68;
	public final static int PACK_CAS_CL_VOTE_STATUS_ID = CAS_PACK_BASE + 69;

	/*********************************** CMS信息 ***********************************/
	public final static int PACK_CL_CAS_CMS_INFO_ID = CAS_PACK_BASE + 57;

	/*********************************** 用户亲密关系 ***********************************/
	public final static int PACK_CL_CAS_MARRIAGE_RELATION_ID = CAS_PACK_BASE + 64;
	
	/**
	 * Each constant carries its own int code, 0 to 15, which getValue returns. The codes follow
	 * declaration order today, so they equal ordinal(), but only getValue keeps the number fixed
	 * if constants are reordered or inserted.
	 */
	public static enum enum_Room_Property_Type //房间属性枚举
	{
		enum_Room_Property_Name(0), //房间名称
		enum_Room_Property_General(1), //房间描述

		enum_Room_Property_Topic(2), //房间主题
		enum_Room_Property_Welcome(3), //房间欢迎词
		enum_Room_Property_RoomPwd(4), //房间访问密码

		enum_Room_Property_State(5), //房间状态
		enum_Room_Property_MicCount(6), //房间麦克风数目
		enum_Room_Property_AudioConf(7), //语音通道配置信息
		enum_Room_Property_VideoConf(8), //视频通道配置信息

		enum_Room_Property_BbsUrl(9), //论坛地址
		enum_Room_Property_BkPicUrl(10), //房间背景图地址
		enum_Room_Property_FiltWord(11), //房间屏蔽关键字

		enum_Room_Property_CurPlugID(12), //房间插件设置
		enum_Room_Property_Charge(13), //房间计费设置
		
		enum_Room_Property_PlugInfo(14), //房间针对不同插件的一些设置

		/**
		 * The semicolon after the last constant closes the constant list, which Java requires
		 * before the field, constructor and method that follow.
		 */
		enum_Room_Property_JobID(15); //房间JOBID

		// 定义私有变量
		private int nCode;

		// 构造函数，枚举类型只能为私有  
		private enum_Room_Property_Type(int _nCode) {
			// Runs once for each constant when the enum is initialized, storing the code given in
			// that constant's declaration.
			this.nCode = _nCode;
		}

		public int getValue() {
			// Returns the stored code, e.g. enum_Room_Property_Charge.getValue() gives 13.
			return this.nCode;
		}
	}

	/*********************************** 包编码 ***********************************/
	public static final String PACK_ENCODE = "GB2312";

	/**
	 * The user property notice is 1053 and the change request below is 1054, separate from
	 * PACK_CL_CAS_CHANGE_PROPERTY_RQ at 1017.
	 */
	public final static int PACK_CL_CAS_USER_PROPERTY_ID = CAS_PACK_BASE + 53; //用户修改的属性
	public final static int PACK_CL_CAS_USER_PROPERTY_CHG_RQ = CAS_PACK_BASE + 54; //用户属性修改请求

	/*********************************** 排行榜 ***********************************/
	public final static int PACK_CL_CAS_ROOM_RANK_ID = CAS_PACK_BASE + 50; //房间排行榜

	// 代理用户登录房间
	public final static int PACK_PROXY_CAS_USER_LOGIN_ROOM_RQ = CAS_PACK_BASE + 62;

	// 查找类型（按照id和按照name）
	public final static int e_cl_Cqs_Search_Type_ID = 0;
	/**
	 * These four search codes run 0 to 3 with no gap, so a range check of 0 to 3 accepts every
	 * search type defined here.
	 */
	public final static int e_cl_Cqs_Search_Type_Name = 1;
	public final static int e_cl_Cqs_Search_Type_ID_List = 2;
	public final static int e_cl_cqs_Search_Type_Cate_ID = 3; //按照子分类的ID查找

}
