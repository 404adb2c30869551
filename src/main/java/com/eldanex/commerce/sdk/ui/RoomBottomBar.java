package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.NumberDotView;
import com.eldanex.commerce.sdk.event.RoomEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical column of menu buttons with a sub-menu column on its left. Clicks are posted as
 * RoomEvent.BottomBarItemClick carrying the item's view id.
 */
public class RoomBottomBar extends LinearLayout implements android.view.View.OnClickListener {
	/** Item */
	public static class Item {
		public int viewId;
		public int resourceId;
		public List<Item> subItems = null;

		public Item(int viewId, int resourceId) {
			super();
			this.viewId = viewId;
			this.resourceId = resourceId;
		}

		public Item(int viewId, int resourceId, List<Item> subItems) {
			this(viewId, resourceId);
			this.subItems = subItems;
		}
	}

	private Context mContext;
	private LinearLayout mSubMenuContainer;
	private LinearLayout mMenuContainer;
	private static final String TAG = "RoomBottomBar";
	private NumberDotView mChatDotView;

	public RoomBottomBar(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		setOrientation(HORIZONTAL);
		setGravity(Gravity.BOTTOM);

		// 子菜单视图
		mSubMenuContainer = new LinearLayout(mContext);
		mSubMenuContainer.setOrientation(VERTICAL);
		// Added first, so the sub-menu sits to the left of the main menu; both are aligned to the
		// bottom.
		addView(mSubMenuContainer, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// 菜单视图
		mMenuContainer = new LinearLayout(mContext);
		mMenuContainer.setOrientation(VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = Utils.dip2px(mContext, 10.f);
		addView(mMenuContainer, lp);
	}

	/**
	 * Adds buttons after any existing ones. Only the first button has no top margin. A null list
	 * adds nothing.
	 */
	public void init(ArrayList<Item> itemList) {

		if (itemList != null) {
			for (int i = 0; i < itemList.size(); i++) {
				Item item = itemList.get(i);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if (i > 0) {
					layoutParams.topMargin = Utils.dip2px(getContext(), 10);
				}

				ImageButton imageButton = new ImageButton(getContext());
				imageButton.setLayoutParams(layoutParams);
				imageButton.setId(item.viewId);
				imageButton.setBackgroundResource(item.resourceId);
				imageButton.setOnClickListener(this);
				// onClick reads the Item back from this tag.
				imageButton.setTag(item);
				// 聊天按钮带未读数角标
				if(item.viewId == 3) {
					FrameLayout frameLayout = new FrameLayout(getContext());
					frameLayout.setLayoutParams(layoutParams);
					mMenuContainer.addView(frameLayout);
					frameLayout.addView(imageButton);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(com.eldanex.commerce.lib.widget.utils.Utils.convertDpToPixel(getContext(), 14),
							com.eldanex.commerce.lib.widget.utils.Utils.convertDpToPixel(getContext(), 14));
					params.gravity = Gravity.RIGHT | Gravity.TOP;
					mChatDotView = new NumberDotView(getContext());
					frameLayout.addView(mChatDotView, params);
				} else
					mMenuContainer.addView(imageButton);
			}
		}
	}
	/**
	 * 提示未读数
	 * @param number
	 */
	public void setChatWeiduNumber(int number){
			if(null != mChatDotView){
				mChatDotView.setText(number + "");
			}
	}

	/**
	 * Whether the sub-menu is open depends only on whether the container has children; no separate
	 * flag is kept.
	 */
	public boolean isSubMenuShown() {
		return mSubMenuContainer.getChildCount() > 0;
	}

	/**
	 * Appends to the container, so callers open it only when it is empty.
	 */
	private void showSubMenu(List<Item> itemList) {
		if (itemList != null) {
			
			// Lists of three or fewer get 40dp of bottom padding; longer lists get none.
			mSubMenuContainer.setPadding(0, 0, 0, itemList.size() <= 3 ? Utils.dip2px(getContext(), 40) : 0);
			
			for (int i = 0; i < itemList.size(); i++) {
				Item item = itemList.get(i);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if (i > 0) {
					layoutParams.topMargin = Utils.dip2px(getContext(), 10);
				}

				ImageButton imageButton = new ImageButton(getContext());
				imageButton.setLayoutParams(layoutParams);
				imageButton.setId(item.viewId);
				imageButton.setBackgroundResource(item.resourceId);
				imageButton.setOnClickListener(this);
				imageButton.setTag(item);
				mSubMenuContainer.addView(imageButton);
			}
		}
	}

	public void closeSubMenu() {
		mSubMenuContainer.removeAllViews();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Object object = v.getTag();
		if (object instanceof Item) {
			Item item = (Item) object;
			// Items with sub-items only toggle the sub-menu and post no event. Any other item
			// first closes an open sub-menu and then posts its id.
			if (item.subItems != null && item.subItems.size() > 0) {
				if (mSubMenuContainer.getChildCount() > 0) {
					closeSubMenu();
				} else {
					showSubMenu(item.subItems);
				}
				return;
			} else if (mSubMenuContainer.getChildCount() > 0) {
				closeSubMenu();
			}
		}
		EventBusManager.getInstance().post(new RoomEvent.BottomBarItemClick(id));
	}

	/**
	 * 点击的是否底部菜单按钮
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isClickBottonBar(int x, int y) {
		// x and y must be in the same window-global space that getGlobalVisibleRect uses.
		Rect messageViewRect = new Rect();
		this.getGlobalVisibleRect(messageViewRect);
		return messageViewRect.contains(x,y);
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		LogUtils.d(TAG, "CLASS RoomBottomBar,FUNC onAttachedToWindow(),RUN...");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LogUtils.d(TAG, "CLASS RoomBottomBar,FUNC onDetachedFromWindow(),RUN...");
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		LogUtils.d(TAG, "CLASS RoomBottomBar,FUNC onVisibilityChanged(),visibility:" + visibility);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		LogUtils.d(TAG, "CLASS RoomBottomBar,FUNC onWindowVisibilityChanged(),visibility:" + visibility);
	}

}
