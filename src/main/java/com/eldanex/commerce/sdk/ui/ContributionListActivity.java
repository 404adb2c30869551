/*
 * Shows a contribution ranking by loading a web page into a WebView. onCreate fills placeholders
 * in the page address with the current user id and room id from LiveSDKManager. It then configures
 * caching, JavaScript and layout on the WebView and requests hardware acceleration for the window.
 * Finally it attaches a WebChromeClient and loads the resulting address.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.widget.app.BaseFragmentActivity;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.adapter.ContributionListAdapter;
import com.eldanex.commerce.sdk.bean.ContributionRank;
import com.eldanex.commerce.sdk.http.RoomRequest;

import java.util.ArrayList;
import java.util.List;

public class ContributionListActivity extends BaseFragmentActivity {
	private WebView mWebView;
	private String uri;
	public static final String TAG = "ContributionListActivity";
	public static final String USER_ID = "UID";
	public static final String TYPE = "TYPE";
	public long uid;

	public static final int MINE = 0;

	public static final int THEIRS = 1;
	private ListEmptyView mEmptyLEV;

	private SimpleDraweeView mHeadSDV1;
	private SimpleDraweeView mHeadSDV2;
	private SimpleDraweeView mHeadSDV3;
	private ImageView mSexIV1;
	private ImageView mSexIV2;
	private ImageView mSexIV3;
	private LevelLayout mLevelIV1;
	private LevelLayout mLevelIV2;
	private LevelLayout mLevelIV3;
	private ImageView mStateIV1;
	private ImageView mStateIV2;
	private ImageView mStateIV3;
	private TextView mNameTV1;
	private TextView mNameTV2;
	private TextView mNameTV3;
	private TextView mBeanTV1;
	private TextView mBeanTV2;
	private TextView mBeanTV3;
	private RelativeLayout mContributionLayout1;
	private RelativeLayout mContributionLayout2;
	private RelativeLayout mContributionLayout3;

	private RecyclerView mRecyclerView;
	private List<ContributionRank.RankBean> mUserBeanList = new ArrayList<ContributionRank.RankBean>();
	private ContributionRank.RankBean mBean1;
	private ContributionRank.RankBean mBean2;
	private ContributionRank.RankBean mBean3;
	private ContributionListAdapter mContributionAdapter;
	private int type = MINE;
	private RoomRequest mRoomRequest;
	private Dialog loadingDialog;

	private View mHeaderView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.li_activity_contribution_list);
		setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
		setTitle("贡献榜");
		//  初始化
		mWebView = (WebView) findViewById(R.id.mwebview);

		//  需要加载的地址
		 String url = "http://service.mobile.example/static/userswr/pslist.html?recv_uid=guagua_id&oemid=roomid";
		// The substituted uri is built only when url contains "uid".
		if (url.contains("uid")) {
			// Replaces the two placeholder tokens with the SDK's current uid and room id. For
			// example, uid 1001 and room 42 give recv_uid=1001&oemid=42.
			uri = url.replace("guagua_id", LiveSDKManager.getInstance().getUid() + "");
			uri = uri.replace("roomid",LiveSDKManager.getInstance().getRoomId() + "");

		}

		// Appending "" logs the text "null" rather than failing if uri was never built.
		LogUtils.d("UUUUUUU", uri + "");

		//  设置
		WebSettings webSettings = mWebView.getSettings();

		//  缓存
		webSettings.setAppCacheEnabled(true);

		// LOAD_DEFAULT reuses cached responses according to their HTTP cache headers.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		//  支持JS这行要加上
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// A wide viewport makes the WebView honour the page's viewport meta tag.
		webSettings.setUseWideViewPort(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


		// The acceleration flag is requested only on Honeycomb or later. Any exception is printed
		// and loading continues.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The custom client only forwards progress to the base class, so no progress indicator is
		// shown.
		mWebView.setWebChromeClient(new MyWebChromeClient());

		// The page loads from uri, which carries the substituted user and room ids.
		mWebView.loadUrl(uri);

		// Logs the template address, not the substituted uri that was actually loaded.
		LogUtils.d(TAG, url);

	}

	/**
	 * 定制WebChromeClient
	 */
	private class MyWebChromeClient extends WebChromeClient {
		/**
		 * Progress updates are passed to the base class with no further handling.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}
}
