/*
 * Dialog drawn with the app's CustomDialog style; the public constructor lets it close on back
 * press or on a touch outside its window.
 */
package com.eldanex.commerce.widget;

import android.app.Dialog;
import android.content.Context;

import com.eldanex.commerce.R;

public class UserDetailsDialog extends Dialog {
	public UserDetailsDialog(Context context) {
		super(context, R.style.CustomDialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	protected UserDetailsDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

}
