// Stand-in for a ShareSDK platform: no client or network behind it, so every action ends in onError on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	/** Never authorised: the stand-in grants no sign-in. */
	public boolean isAuthValid() {
		return false;
	}

	public void removeAccount() {
	}

	public void authorize() {
		reportError(ACTION_AUTHORIZING);
	}

	public void showUser(String account) {
		reportError(ACTION_USER_INFOR);
	}

	public void share(ShareParams params) {
		reportError(ACTION_SHARE);
	}

	private void reportError(final int action) {
		final PlatformActionListener target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The error type is picked by name prefix here: Wechat names get
				// WechatClientNotExistException, names starting with Q get the QQ one, and others
				// get UnsupportedOperationException. Real ShareSDK reports the client errors only
				// when that app is missing.
				target.onError(Platform.this, action, name.startsWith("Wechat") ? new cn.sharesdk.wechat.utils.WechatClientNotExistException()
						: name.startsWith("Q") ? new cn.sharesdk.tencent.qq.QQClientNotExistException()
						: new UnsupportedOperationException(name + " is not available"));
			}
		});
	}

	/** What to share; the stand-in keeps it and sends it nowhere. */
	public static class ShareParams {
		String title;
		String titleUrl;
		String text;
		String imageUrl;
		Bitmap imageData;
		String url;
		int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
