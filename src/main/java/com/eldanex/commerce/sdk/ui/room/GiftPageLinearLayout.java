/*
 * Shows one GiftPage as two rows of up to four gift views each. setParam stores the page and
 * listener and runs init, which builds a RoomGiftAdapter over the page's list and computes the
 * shared item width. createView must come after setParam because it reads the adapter and the gift
 * count. Tapping a gift reports it to the listener and marks it selected in the adapter, and
 * removing a gift rebuilds the rows from the shortened list.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.adapter.RoomGiftAdapter;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.ui.GiftDialog;

/**
 * 礼物一页
 */
public class GiftPageLinearLayout extends LinearLayout {

	private final String TAG = "GiftPageLinearLayout";
	/**
	 * Gift id for which a tap hides and stops the item's animation icon when both BannerModel
	 * checks pass.
	 */
	private static final String APPLEID = "3821";

	private Context context;
	private GiftPage giftPage;
	private int giftCount;
	private RoomGiftAdapter giftAdapter;
	/**
	 * Static, so the first instance to run init fixes the width for every page: display width / 4
	 * - 4, for example 1080 / 4 - 4 = 266 pixels.
	 */
	private static int itemWidth = 0;
	private GiftDialog.GiftSelectListener giftSelectListener;

	public GiftPageLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public GiftPageLinearLayout(Context context) {
		super(context);
		this.context = context;

	}

	boolean isCreate = false;

	public void setParam(GiftPage giftPage,
			GiftDialog.GiftSelectListener giftSelectListener) {
		this.giftPage = giftPage;
		this.giftCount = giftPage.giftList.size();
		this.giftSelectListener = giftSelectListener;
		init();
	}

	public void init() {
		giftAdapter = new RoomGiftAdapter(getContext());
		giftAdapter.setList(giftPage.giftList);

		giftAdapter
				.setOnGiftClickCallBack(new RoomGiftAdapter.OnGiftClickCallBack() {

					@Override
					public void onGiftClick(Gift gift, View view,
							ImageButton caiDaichuangzuo) {

						RoomGiftAdapter.Holder h = (RoomGiftAdapter.Holder) view
								.getTag();
						// The icon's drawable must be an AnimationDrawable, or the cast throws.
						if (gift.giftId.equals(APPLEID)
								&& BannerModel.isDoSendAppleMission()
								&& BannerModel.isNewMissionQualify()) {

							if (caiDaichuangzuo != null) {
								caiDaichuangzuo.setVisibility(View.GONE);
								AnimationDrawable animationDrawable = (AnimationDrawable) caiDaichuangzuo
										.getDrawable();
								if (animationDrawable.isRunning()) {
									animationDrawable.stop();
								}
							}

						}

						// The listener is told first, then the adapter marks this view as
						// selected.
						if (giftSelectListener != null) {
							giftSelectListener.onItemSelect(gift);
						}
						RoomGiftAdapter.setSelectedItem(view);

					}
				});

		if (itemWidth == 0)

		{
			itemWidth = ((WindowManager) this.getContext()
					.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
					.getWidth() / 4 - 4;// 4 列
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	/***
	 * generate View
	 */
	public void createView() {
		// Builds the views once; later calls return without rebuilding unless a removal resets the flag.
		if (!isCreate) {
			isCreate = true;
		} else {
			return;
		}
		// Clears the old rows, since a rebuild after a removal would otherwise add a second page
		// view.
		this.removeAllViews();
		LayoutInflater inflate = LayoutInflater.from(getContext());
		View viewGroup = inflate.inflate(
				R.layout.gift_page, null);
		LinearLayout linearLayout1 = (LinearLayout) viewGroup
				.findViewById(R.id.ll_gift_line1);
		LinearLayout linearLayout2 = (LinearLayout) viewGroup
				.findViewById(R.id.ll_gift_line2);

		// Row one takes gifts 0 to 3 and row two takes gifts 4 to 7; gifts past index 7 are not
		// shown. For example, 6 gifts fill row one and put gifts 4 and 5 in row two.
		for (int i = 0; i < 4; i++) {
			if (giftCount > i) {
				insertView(linearLayout1, giftAdapter.getView(i, null, null));
			} else {
				break;
			}
		}
		for (int i = 0; i < 4; i++) {
			if (giftCount > i + 4) {
				insertView(linearLayout2, giftAdapter.getView(i + 4, null,
						null));
			} else {
				break;
			}
		}
		this.addView(viewGroup, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	private void insertView(LinearLayout linearLayout, View view) {
		linearLayout.addView(view, itemWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 从当前页中移除礼物
	 * 
	 * @param gift
	 */
	public void remoreViewPageGift(Gift gift) {
		// Removes the gift from the page's list, updates the count, and resets the flag so that
		// createView rebuilds.
		giftPage.giftList.remove(gift);
		giftCount = giftPage.giftList.size();
		isCreate = false;
		createView();

	}

}
