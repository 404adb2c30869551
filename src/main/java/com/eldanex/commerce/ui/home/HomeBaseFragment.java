/*
 * Abstract base that makes home-side fragments implement View.OnClickListener. It gives them a
 * network-unreachable toast and helpers that set a view GONE or VISIBLE.
 */
package com.eldanex.commerce.ui.home;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.eldanex.commerce.R;

/**
 * Base of the home-side pages: click handling and small view helpers.
 */
public abstract class HomeBaseFragment extends Fragment implements View.OnClickListener {

	protected void showNoNetwork() {
		Toast.makeText(getActivity(), R.string.network_unreachable, Toast.LENGTH_SHORT).show();
	}

	protected void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	protected void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}
}
