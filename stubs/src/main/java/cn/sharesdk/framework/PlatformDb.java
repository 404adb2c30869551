// Stand-in for ShareSDK's per-platform account store: empty, since the stand-in never authorises.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return "";
	}

	public String getToken() {
		return "";
	}

	public long getExpiresIn() {
		return 0;
	}
}
