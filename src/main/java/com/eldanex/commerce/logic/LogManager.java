package com.eldanex.commerce.logic;

/**
 * Names of the log files a log line can go to (first argument of LogUtils.d(file, tag, msg)).
 */
public final class LogManager {

	public static final String LOGIN_LOG = "login_log";

	public static final String PM_LOG = "pm_log";

	public static final String PERSONAL_LOG = "personal_log";

	private LogManager() {
	}
}
