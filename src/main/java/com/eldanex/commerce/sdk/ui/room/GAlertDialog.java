/*
 * Builds and shows a styled alert dialog with up to two buttons. Callers fill a Builder with a
 * title, message, optional custom view, button texts, listeners and a dismiss callback. create()
 * inflates the layout, then fills or hides each part depending on which values were set, and wires
 * one shared click listener to both buttons. show() applies an animation style and widens the
 * window to 85% of the display, and dismiss() runs the stored callback after the normal dismissal.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.sdk.R;

/***
 * 通用提示dialog
 */
public class GAlertDialog extends Dialog {

	public GAlertDialog(Context context) {
		super(context);

	}

	public GAlertDialog(Context context, int theme) {
		super(context, theme);

	}

	/**
	 * Updates the view with the platform message id inside the current content view; if no view
	 * with that id is found, the call does nothing.
	 */
	public void setMessage(CharSequence message) {
		TextView textView = (TextView) this.findViewById(android.R.id.message);
		if (textView != null) {
			textView.setText(message);
		}
	}

	@Override
	public void show() {
		super.show();
		// These settings are applied after the base show() runs, so they replace what the theme
		// gave the window.
		getWindow().setWindowAnimations(R.style.AlertAnim);
		WindowManager wm = this.getWindow().getWindowManager();

		Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams pxl = getWindow()
				.getAttributes();
		// For example, a display 1080 pixels wide gives (int)(1080 * 0.85) = 918 pixels; the
		// height stays as the attributes already had it.
		pxl.width = (int) (d.getWidth() * 0.85); // 宽度为屏幕的0.85

		this.getWindow().setAttributes((android.view.WindowManager.LayoutParams) pxl);
	}

	/**
	 * Collects settings through chained setters that each return this; nothing is inflated until
	 * create() runs, so setters called later do not change a dialog that is already built.
	 */
	public static class Builder {

		private Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveButtonText;
		private CharSequence negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private OnDialogDismissCallBack m_DismissCallBack;
		/**
		 * By default the dialog is cancelable and shows its title.
		 */
		private boolean cancelable = true;
		private View view;
		private boolean isHaveTitle = true;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		/**
		 * 是否需要title
		 * 
		 * @param flage
		 * @return
		 */
		public Builder setIsHaveTitle(boolean flage) {
			isHaveTitle = flage;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			// Resource ids are resolved right away with the builder's context.
			this.message = context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setCancelable(boolean flag) {
			this.cancelable = flag;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getText(positiveButtonText),
					listener);
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(CharSequence positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getText(negativeButtonText),
					listener);
		}

		public Builder setDissMissCallBack(OnDialogDismissCallBack back) {
			this.m_DismissCallBack = back;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(CharSequence negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Inflates the layout, looks up its parts, then applies each setting in turn; later blocks
		 * can override earlier ones, so the order of the button blocks matters.
		 */
		public GAlertDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final GAlertDialog dialog = new GAlertDialog(context,
					R.style.gAlertDialogTheme);

			View layout = inflater.inflate(R.layout.gg_dialog_alert, null);

			dialog.setContentView(layout);

			View mid_view = layout.findViewById(R.id.mid_line);
			View hor_mid_line = layout.findViewById(R.id.hor_mid_line);
			TextView tv_title = (TextView) layout
					.findViewById(R.id.g_alert_dialog_title);
			tv_title.getPaint().setFakeBoldText(true);
			TextView tv_message = (TextView) layout
					.findViewById(R.id.g_alert_dialog_message);
			Button sbtn_p = (Button) layout.findViewById(R.id.button_ok);
			sbtn_p.getPaint().setFakeBoldText(true);
			Button sbtn_n = (Button) layout.findViewById(R.id.button_cancel);
			Button btn_temp = (Button) layout
					.findViewById(R.id.button_temp);
			View no_button_bg_View = layout
					.findViewById(R.id.no_button_dialog_bg_temp);
			LinearLayout content_layout = (LinearLayout) layout
					.findViewById(R.id.layout_dialog_content);
			FrameLayout frame_view = (FrameLayout) layout
					.findViewById(R.id.frame_view);

			tv_message.setMovementMethod(LinkMovementMethod.getInstance());
			// Shared by both buttons: the matching listener, if one is set, runs first with the
			// dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and the dialog is dismissed in every
			// case, which also fires the dismiss callback.
			View.OnClickListener btnListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = v.getId();
					if (id == R.id.button_ok) {
						if (positiveButtonClickListener != null) {
							positiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
							dialog.dismiss();
						} else {
							dialog.dismiss();
						}
					}
					if (id == R.id.button_cancel) {
						if (negativeButtonClickListener != null) {
							negativeButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
							dialog.dismiss();
						} else {
							dialog.dismiss();
						}
					}

				}
			};
			if (title != null) {
				tv_title.setText(title);
			}

			// With both texts set, both buttons show with the divider between them. If only one is
			// set, the other button and the divider are hidden, and the remaining button is
			// stretched to full width using the template button's background.
			if (positiveButtonText != null) {
				sbtn_p.setText(positiveButtonText);
				sbtn_p.setOnClickListener(btnListener);
			} else {
				// Neither button text is set: the horizontal line is hidden and the content area
				// takes the background of the no-button template view.
				if (negativeButtonText == null) {
					hor_mid_line.setVisibility(View.GONE);
					content_layout.setBackgroundDrawable(no_button_bg_View
							.getBackground());
				}
				// The negative button is stretched here; if its text is also null, the next block
				// hides it.
				mid_view.setVisibility(View.GONE);
				sbtn_p.setVisibility(View.GONE);
				sbtn_p.getPaint().setFakeBoldText(false);
				sbtn_n.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				sbtn_n.setBackgroundDrawable(btn_temp.getBackground());
			}

			if (negativeButtonText != null) {
				sbtn_n.setText(negativeButtonText);
				sbtn_n.setOnClickListener(btnListener);
			} else {
				mid_view.setVisibility(View.GONE);
				sbtn_n.setVisibility(View.GONE);
				// The positive button's fake bold is turned off whenever it ends up alone or
				// hidden.
				sbtn_p.getPaint().setFakeBoldText(false);
				sbtn_p.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				sbtn_p.setBackgroundDrawable(btn_temp.getBackground());
			}
			if (message != null) {
				tv_message.setText(message);
			} else {
				// A null message hides the message view instead of leaving it empty.
				tv_message.setVisibility(View.GONE);
			}
			// The frame is made visible only when a custom view is given. That view must not
			// already have a parent, because addView throws if it does.
			if (view != null) {
				frame_view.setVisibility(View.VISIBLE);
				frame_view.addView(view);
			}

			if (!isHaveTitle) {
				tv_title.setVisibility(View.GONE);
				// With no title, the message takes the remaining weight and gets a 35-pixel top
				// margin and a 5-pixel bottom margin.
				LinearLayout.LayoutParams messageView_params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
						1f);
				messageView_params.setMargins(0, 35, 0, 5);
				tv_message.setLayoutParams(messageView_params);
			}

			// Stored on the dialog so that its dismiss() override can call it.
			dialog.onDismissCallBack(m_DismissCallBack);

			dialog.setContentView(layout);

			dialog.setCancelable(cancelable);

			return dialog;
		}

		/**
		 * Builds a new dialog on every call, so calling this twice shows two dialogs.
		 */
		public GAlertDialog show() {
			GAlertDialog dialog = create();
			dialog.show();
			return dialog;

		}

	}

	/**
	 * 对话框关闭回调
	 * 
	 */
	public interface OnDialogDismissCallBack {

		public void dismiss();
	}

	public void onDismissCallBack(OnDialogDismissCallBack dismissCallBack) {
		this.m_DismissCallBack = dismissCallBack;
	}

	private OnDialogDismissCallBack m_DismissCallBack;

	@Override
	public void dismiss() {
		// The base dismissal runs first, then the callback, so the callback sees a dialog that is
		// already dismissed.
		super.dismiss();
		if (m_DismissCallBack != null) {
			m_DismissCallBack.dismiss();
		}
	}

}
