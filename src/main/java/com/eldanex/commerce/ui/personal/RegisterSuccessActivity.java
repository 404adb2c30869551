/*
 * Shows the screen reached after a successful registration. onCreate reads the LoginInfo passed as
 * the "user_info" extra and finishes at once if it is missing; otherwise it broadcasts the login
 * action, stores the login and shows a welcome line with the nickname. It then registers a
 * listener on the shared event bus and sends a BannerRequest. showBanners and showPopup take a
 * promotion list and fill a looping banner pager with dot indicators, or show a promotion dialog.
 * A static Handler and a static BannerLoopRunnable advance the banners every 5000 ms until finish
 * cancels them.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.AppState;
import com.eldanex.commerce.GuaGuaApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.adapter.BannerPagerAdapter;
import com.eldanex.commerce.bean.LoginInfo;
import com.eldanex.commerce.model.PromotionInfo;
import com.eldanex.commerce.http.listener.FeedbackListener;
import com.eldanex.commerce.net.request.BannerRequest;
import com.eldanex.commerce.ui.BaseActivity;
import com.eldanex.commerce.util.ActivityUtils;
import com.eldanex.commerce.util.LoginStore;
import com.eldanex.guagua.widget.ChildSlideListener;
import com.eldanex.commerce.widget.EnableChildSlideFrameLayout;
import com.eldanex.modules.event.bus.EventBusHolder;
import com.eldanex.modules.util.DisplayUtils;
import com.imbryk.viewPager.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册 成功
 */
public class RegisterSuccessActivity extends BaseActivity implements OnPageChangeListener, ChildSlideListener {

	LoopViewPager bannerPager;

	LinearLayout indicatorLayout;

	private LinearLayout contentLayout;

	private BannerRequest statusChecker;

	EnableChildSlideFrameLayout childSlideLayout;

	/**
	 * Static, so one Handler serves every instance of this activity and carries the delayed banner
	 * auto-scroll between them.
	 */
	static Handler handler = new Handler();

	/**
	 * Created lazily in showBanners with the banner count of that call and reused while non-null,
	 * so a later call with a different count keeps the first count until finish sets this back to
	 * null.
	 */
	static BannerLoopRunnable bannerRunnable;

	Dialog promptDialog;

	private FeedbackListener loginListener;

	private LoginInfo userInfo;

	int pendingCount;

	void showBanners(ArrayList list) {
		// Only banner-type entries are kept; a null or empty result hides the pager entirely.
		List banners = PromotionInfo.filterBanners(list);
		if (banners != null && banners.size() > 0) {
			bannerPager.setVisibility(View.VISIBLE);
			bannerPager.setAdapter(new BannerPagerAdapter(banners, this));
		} else {
			bannerPager.setVisibility(View.GONE);
		}
		// count is 0 whenever the pager is hidden, so both the indicator branch and the
		// auto-scroll branch below take their else paths.
		int count;
		if (bannerPager.getVisibility() == View.VISIBLE) {
			count = bannerPager.getAdapter().getCount();
		} else {
			count = 0;
		}
		if (bannerPager.getVisibility() == View.VISIBLE && count > 1) {
			indicatorLayout.setVisibility(View.VISIBLE);
			// The current item decides which dot gets the highlighted drawable; onPageSelected
			// keeps the dots in step after that.
			int currentItem = bannerPager.getCurrentItem();
			indicatorLayout.removeAllViews();
			// 10 dp converted to pixels is used both as the row padding and as each dot's left
			// margin.
			int padding = DisplayUtils.dip2px(this, 10.0F);
			indicatorLayout.setPadding(padding, padding, padding, padding);
			for (int k = 0; k < count; k++) {
				ImageView imgv = new ImageView(this);
				if (k == currentItem) {
					imgv.setImageResource(R.drawable.cur_indicator_small_new);
				} else {
					imgv.setImageResource(R.drawable.indicator_small_new);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Equal weights spread the dots evenly across the row.
				params.weight = 1.0F;
				params.setMargins(padding, 0, 0, 0);
				indicatorLayout.addView(imgv, params);
			}
		} else {
			indicatorLayout.removeAllViews();
			indicatorLayout.setVisibility(View.GONE);
		}
		// auto scroll only when there is more than one banner
		if (bannerPager.getVisibility() == View.VISIBLE && count > 1) {
			if (bannerRunnable == null) {
				bannerRunnable = new BannerLoopRunnable(this, count);
			}
			// Removing before posting leaves at most one pending auto-scroll, so repeated calls do
			// not stack runnables; the first advance fires 5000 ms later.
			handler.removeCallbacks(bannerRunnable);
			handler.postDelayed(bannerRunnable, 5000L);
		} else {
			handler.removeCallbacks(bannerRunnable);
		}
	}

	/**
	 * Only the first popup-type entry is shown; the dialog is kept in promptDialog and its actions
	 * go to a PromotionDialogListener.
	 */
	void showPopup(ArrayList list) {
		List popups = PromotionInfo.filterPopups(list);
		if (popups != null && popups.size() > 0) {
			PromotionInfo info = (PromotionInfo) popups.get(0);
			promptDialog = ActivityUtils.showPromotionDialog(this, new PromotionDialogListener(this), info.title,
					info.imageUrl, info.linkUrl);
		}
	}

	@Override
	public void finish() {
		// bannerRunnable is static, so clearing it here affects every instance of this activity;
		// the static handler stays for the next instance.
		if (handler != null && bannerRunnable != null) {
			handler.removeCallbacks(bannerRunnable);
			bannerRunnable = null;
		}

		// The result is set before super.finish() so the caller receives RESULT_OK; the exit plays
		// zoom_exit with no enter animation.
		setResult(RESULT_OK);
		super.finish();
		overridePendingTransition(0, R.anim.zoom_exit);
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.id_btn_reg_finish:
			AppState.registerFinished = true;
			finish();
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_register_success_new);
		setTitle("注册成功");
		hideLeftButton();
		userInfo = (LoginInfo) getIntent().getSerializableExtra("user_info");
		// Without the LoginInfo extra there is nothing to store or show, so the activity closes
		// before touching any view.
		if (userInfo == null) {
			finish();
			return;
		}

		sendBroadcast(new Intent("com.eldanex.action.LOGINSECCESS"));
		LoginStore.setLogin(userInfo);

		((GuaGuaApplication) getApplicationContext()).sendClientId();

		contentLayout = (LinearLayout) findViewById(R.id.layout_register_success_content);
		bannerPager = (LoopViewPager) findViewById(R.id.id_vpager_new);

		if (bannerPager != null) {
			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			display.getMetrics(localDisplayMetrics);
			ViewGroup.LayoutParams layoutParam = bannerPager.getLayoutParams();
			layoutParam.width = localDisplayMetrics.widthPixels;
			// Height keeps a 720:338 ratio to the screen width with integer division, e.g. a
			// 1080-px-wide display gives 1080 * 338 / 720 = 507 px.
			layoutParam.height = layoutParam.width * 338 / 720;
			bannerPager.setLayoutParams(layoutParam);
		}
		bannerPager.setOnPageChangeListener(this);

		indicatorLayout = (LinearLayout) findViewById(R.id.id_indicators_new);
		childSlideLayout = (EnableChildSlideFrameLayout) findViewById(R.id.id_enable_child_layout);

		childSlideLayout.enableChildSlide();

		TextView tv = (TextView) findViewById(R.id.id_nickname_new);
		SpannableString s;
		// An empty or null nickname leaves the text view with null text.
		if (TextUtils.isEmpty(userInfo.nickname)) {
			s = null;
		} else {
			String text = getString(R.string.welcome_user_new) + userInfo.nickname;
			s = new SpannableString(text);
			// Only the text after the last non-breaking space is colored, so the welcome string or
			// nickname must contain U+00A0; otherwise lastIndexOf returns -1 as the span start.
			s.setSpan(new ForegroundColorSpan(0xFFFF349A), text.lastIndexOf("\u00A0"),
					text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(s);

		loginListener = new RegisterSuccessListener(this);
		// Stays registered until onDestroy unregisters it.
		EventBusHolder.getInstance().getBus().register(loginListener);

		statusChecker = new BannerRequest(this.toString());
		pendingCount = statusChecker.send();

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		if (indicatorLayout != null) {
			// indicator layout may be empty.
			int i = bannerPager.getCurrentItem();
			for (int k = 0; k < indicatorLayout.getChildCount(); k++) {
				ImageView imgv = (ImageView) indicatorLayout.getChildAt(k);
				if (imgv != null) {
					if (k == i) {
						imgv.setImageResource(R.drawable.cur_indicator_small_new);
					} else {
						imgv.setImageResource(R.drawable.indicator_small_new);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (loginListener != null) {
			EventBusHolder.getInstance().getBus().unregister(loginListener);
			loginListener = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any stop, such as switching away, closes the screen, and finish also clears the static
		// auto-scroll runnable.
		finish();
	}
}
