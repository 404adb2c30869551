// Stand-in for ShareSDK's error when no QQ client is installed (the case on this host).
package cn.sharesdk.tencent.qq;

public class QQClientNotExistException extends RuntimeException {
	public QQClientNotExistException() {
		super("QQ client is not installed");
	}
}
