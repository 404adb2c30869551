/*
 * A chat message row persisted through SugarRecord, holding the text, the sender and receiver user
 * records, a timestamp and a state code from the constants below. New instances start with empty
 * content and ILLEGAL_STATE until a caller sets them.
 */
package com.eldanex.commerce.sdk.room.im;

import com.eldanex.commerce.sdk.bean.LiveUserInfo;
import com.orm.SugarRecord;

import java.util.Date;

/**
 * 消息实体类和数据库表结构描述
 */
public class MSG extends SugarRecord {

	public String content = "";//消息内容
	public LiveUserInfo sender;//消息发送者
	public LiveUserInfo receiver;//消息接受者
	public Date date;//消息的日期
	public int msgState = ILLEGAL_STATE;

	// 非法状态
	public static final int ILLEGAL_STATE = -1;
	// 发送失败
	public static final int SEND_ERRO = 1;
	//已阅
	public static final int HAVE_READ = 2;
	//未读
	public static final int NO_READ = 3;

	/**
	 * Sugar ORM needs an empty constructor to instantiate rows it loads.
	 */
	public MSG() {
	}

	@Override
	public String toString() {
		return "MSG{" +
				"content='" + content + '\'' +
				", sender=" + sender +
				", receiver=" + receiver +
				", date=" + date +
				", msgState=" + msgState +
				'}';
	}
}
