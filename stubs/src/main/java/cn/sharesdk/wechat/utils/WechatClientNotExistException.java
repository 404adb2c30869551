// Stand-in for ShareSDK's error when no WeChat client is installed (the case on this host).
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends RuntimeException {
	public WechatClientNotExistException() {
		super("WeChat client is not installed");
	}
}
