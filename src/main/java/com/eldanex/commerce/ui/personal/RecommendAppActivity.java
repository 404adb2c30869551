/*
 * Shows a umeng exchange app list: an ExchangeDataService for one slot id feeds an
 * ExchangeViewManager, which fills the parent layout and list view of account_umeng_parent.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.BaseActivity;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;

public class RecommendAppActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_umeng_parent);
		ViewGroup parentLayout = (ViewGroup) findViewById(R.id.parent_layout);
		ListView listView = (ListView) findViewById(android.R.id.list);
		ExchangeDataService exdService = new ExchangeDataService("UMENG_SLOT_ID");
		ExchangeViewManager exchangeViewManager = new ExchangeViewManager(this,
				exdService);
		// Both views come from the layout set just above, so setContentView must run first.
		exchangeViewManager.addView(parentLayout, listView);
		setTitle(R.string.user_page_recommend);
	}
}
