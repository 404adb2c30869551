/*
 * Models one room user as a serializable record identified by uid. equals and hashCode look only
 * at uid, and compareTo orders users by sortIndex, highest first. Per-user switches are packed as
 * bits into m_userState at the positions named in UserStateEnum, and isForbidText, isHideInRoom
 * and toOnLineState read those bits. getOemID extracts an 8-bit field from m_i64EquipState2, and
 * the static meck32Bit turns a hex string into a 32-byte array.
 */
package com.eldanex.commerce.sdk.cmdHandler.bean;

import java.io.Serializable;

public class RoomUser implements Comparable<RoomUser>, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Role codes; Pop and Sop are written in hex and equal 254 and 255.
	 */
	public static final int UserRule_User = 0;
	public static final int UserRule_Top = 30;
	public static final int UserRule_Op = 50;
	public static final int UserRule_Judge = 10;
	public static final int UserRule_Mop = 100;
	public static final int UserRule_Dop = 95;
	public static final int UserRule_Cop = 120;
	public static final int UserRule_Pop = 0xFE;
	public static final int UserRule_Sop = 0xFF;

	public int level = -1;
	public long uid = 0l;
	public String name = "";
	public String face;
	public long userSortPower = 0;//用户排位值
	public String m_szFaceUrl;
	public int micIndex = -1;
	public String mesk = "";
	public short m_wPhotoNum = 0;
	public int m_byUserRule = 0;
	public String m_szCity;
	public long m_i64EquipState = 0;
	public long m_i64EquipState2 = 0;
	public int m_lHitEggTimes;
	public int m_userState = 0;
	public short m_wTuyaImage = 0;
	public long m_speakId = 0;
	public long enterTime;
	/**
	 * Allocated with a fixed length of 19 bytes for every new instance.
	 */
	public byte[] m_Media = new byte[19];
	public long m_i64ComeinRoomTime;
	public String comeinTip;

	public int packType = 0;
	// 双链表数据结构
	public int prev;
	/**
	 * The list links are held as ints rather than object references.
	 */
	public int next;


	/**
	 * The only key compareTo uses; a larger value sorts earlier.
	 */
	public long sortIndex = 0;

	//用户状态位枚举
	public class UserStateEnum {

		/**
		 * Each value is a bit position in m_userState, tested by shifting right by it and masking
		 * with 1, as isHideInRoom does.
		 */
		public static final int user_text_state = 0;  //公聊禁言
		public static final int user_audio_state = 1;//语音被禁止
		public static final int video_dev_state = 2;//视频权限
		public static final int allow_record_state = 3;//是否允许观众端录制视频
		public static final int pub_msg_recv_state = 4;//公聊屏蔽
		public static final int priv_msg_recv_state = 5;//私聊屏蔽
		public static final int loud_msg_recv_state = 6;//喇叭屏蔽
		public static final int hide_in_room_state = 7;//隐身
		public static final int flower_msg_recv_state = 8;//鲜花
		public static final int font_size_pass_state = 9;//字体加大14
		public static final int auto_recv_video_state = 10;//自动视频聊天
		public static final int auto_open_video_state = 11;//自动开启视频广播
		public static final int refuse_speak_state = 12;//拒绝语音聊天
		public static final int show_inout_msg_state = 13;//显示入场消息
		public static final int show_back_pic_state = 14;//显示背景图片
		public static final int visitor_state = 15;//是否允许为游客
		public static final int family_state = 16;//是否允许加入家族
		public static final int sys_msg_recv_state = 17;//是否允许接收系统公告
		public static final int auto_res_state = 18;//自动加入同频视频
		public static final int video_phone_state = 19;//允许电话视频
		public static final int refuse_phone_state = 20;//拒绝电话视频
		public static final int luckcard_failmsg_recv_state = 21;//拒绝开启全服捕获者
		public static final int	visitor_msg_recv_state = 22;//游客信息
		public static final int	normal_user_msg_recv_state = 23;//普通用户消息
		public static final int	yellow_vip_msg_recv_state = 24;//黄钻消息
		public static final int	red_vip_msg_recv_state = 25;//红钻消息
		public static final int	auto_pop_private_mic = 26;//报麦优先
		public static final int family_msg_recv_state = 27;//家族消息
		public static final int nobility_msg_recv_state = 28;//贵族消息
		public static final int forbid_marriagetask_state = 29;//禁止红娘任务
		public static final int new_register_user_state = 30;//新用户状态
		public static final int	gift_effect_msg_recv_state=31; 	//礼物特效
	}

	//是否被禁止公聊
	public boolean isForbidText() {
		// Tests bit 0 and reports forbidden when that bit is clear: m_userState 0 gives true and 1
		// gives false, so a set bit means public text is allowed.
		int bit = (int) (m_userState & 1);
		return (bit != 1);
	}

	//是否再隐身状态
	public boolean isHideInRoom() {
		// Shifts bit 7 down and masks it; an m_userState of 0x80 yields 1, so the user is reported
		// hidden.
		int bitHide = (int) (m_userState >> UserStateEnum.hide_in_room_state) & 1;
		return (bitHide == 1);
	}

	//取得完整的显示用的用户状态
	public int toOnLineState() {
		// The mask has only bit 7 clear, so 0x81 becomes 0x01: every state bit survives except the
		// hidden flag.
		int bit = ~(1 << UserStateEnum.hide_in_room_state);
		return (int) (m_userState & bit);
	}

	/**
	 * Guard, Compere and Nobility hold only constant codes, which Java allows in these non-static
	 * inner classes because they are compile-time constants.
	 */
	public class Guard {
		/**
		 * 1:黄金守护
		 */
		public static final int guard_gold = 1;
		/**
		 * 2:白银守护
		 */
		public static final int guard_silver = 2;
	}

	public class Compere {
		/**
		 * 1:星级黄金主播
		 */
		public static final int compere_star_1 = 1;
		/**
		 *     2:星级白银主播
		 */
		public static final int compere_star_2 = 2;
		/**
		 *     3:星级钻石主播
		 */
		public static final int compere_star_3 = 3;
		/**
		 *     4:星级皇冠主播
		 */
		public static final int compere_star_4 = 4;
		/**
		 *     5:星级Svip主播
		 */
		public static final int compere_star_5 = 5;
		/**
		 *     6:超级钻石(进入屏幕滚动特效)
		 */
		public static final int compere_star_6 = 6;
		/**
		 *     7:超級皇冠（進入屏幕显示并滚屏）
		 */
		public static final int compere_star_7 = 7;
	}

	public class Nobility {

		/**
		 * 1:黄贵族
		 */
		public static final int nobility_yellow_vip = 1;
		/**
		 * 2:紫贵族
		 */
		public static final int nobility_vip = 2;
		/**
		 * 6:富商
		 */
		public static final int nobility_fushang = 6;
		/**
		 * 7:大亨(没有进入滚屏特效)
		 */
		public static final int nobility_daheng = 7;
		/**
		 * 8:大亨(有滚屏特效)
		 */
		public static final int nobility_super_daheng = 8;
		/**
		 * 9:财神(没有进入滚屏特效)
		 */
		public static final int nobility_caizhu = 9;
		/**
		 * 10:财神(有滚屏特效)
		 */
		public static final int nobility_super_caizhu = 10;
		/**
		 * 11:超级富豪(有进入滚屏特效)
		 */
		public static final int nobility_super_fuhao = 11;
		/**
		 * 12:守护(没有进入滚屏特效)
		 */
		public static final int nobility_shoufu = 12;
		/**
		 * 13:至尊(没有进入滚屏特效)
		 */
		public static final int nobility_zhizun = 13;
	}

	public RoomUser() {
	}

	public RoomUser(long uid, String name) {
		this.uid = uid;
		this.name = name;
	}

	@Override
	public int hashCode() {
		// Truncates uid to its low 32 bits; uids that differ only in the high bits share a hash
		// but stay unequal, which still satisfies the equals/hashCode contract.
		return (int) uid;
	}

	public long getOemID() {
		// Shifts right by 23 and keeps 8 bits, so it reads bits 23 to 30; a value of 5L << 23
		// yields 5.
		return (m_i64EquipState2 >> 23) & 0x000000ffl;
	}

	@Override
	public boolean equals(Object o) {
		// Only uid is compared, so two instances with different names or states but the same uid
		// count as equal in sets and maps.
		RoomUser temp = (RoomUser) o;
		return (uid == temp.uid);
	}

	@Override
	public int compareTo(RoomUser arg0) {
		// The comparison is reversed to give descending order: sortIndex 10 against 3 returns -1,
		// so 10 comes first after sorting.
		if (sortIndex > arg0.sortIndex)
			return -1;
		else if (sortIndex < arg0.sortIndex)
			return 1;
		else
			return 0;
	}

	public static byte[] meck32Bit(String _meck) {

		// The output is always 32 bytes; shorter input leaves trailing zero bytes.
		byte[] bty = new byte[32];
		int it = 0;
		// Each pass consumes two hex characters. An odd-length string makes charAt read past the
		// end, more than 64 characters overrun the array, and non-hex characters make parseInt
		// throw NumberFormatException.
		for (int i = 0; i < _meck.length(); i += 2) {
			int src = Integer.parseInt(_meck.charAt(i) + ""
					+ _meck.charAt(i + 1) + "", 16);
			// The cast keeps the low 8 bits, so "ff" parses to 255 and is stored as -1.
			bty[it] = (byte) src;
			it++;
		}

		return bty;
	}
}
