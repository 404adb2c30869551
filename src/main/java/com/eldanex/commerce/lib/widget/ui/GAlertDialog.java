/*
 * Builds the app's alert dialog in code through the nested Builder. The Builder collects title,
 * message, button texts, one click listener, a dismiss callback and the outside-touch setting,
 * then create assembles a white vertical layout of title, message and a button row. Each button
 * passes its own DialogInterface constant to the shared listener and then dismisses the dialog.
 * The button fields are set by create, so getters return null on a dialog built with the
 * constructor alone.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.R;

/**
 * The app's alert dialog: the room dialog's look (width, animation, dismiss callback) with one
 * click listener for both buttons, told DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE before
 * the dialog closes.
 */
public class GAlertDialog extends com.eldanex.commerce.sdk.ui.room.GAlertDialog {

    private GButton positiveBtn;
    private GButton negativeBtn;

    public GAlertDialog(Context context) {
        // Every dialog uses the gAlertDialogTheme style from the package's resources.
        super(context, R.style.gAlertDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public GButton getPositiveBtn() {
        return positiveBtn;
    }

    public GButton getNegativeBtn() {
        return negativeBtn;
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener listener;
        private OnDialogDismissCallBack dismissCallBack;
        /**
         * Touching outside closes the dialog unless this is set to false.
         */
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Shows the positive button with the text. */
        public Builder setPositiveButton(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /** Shows the negative button with the text. */
        public Builder setNegativeButton(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDissmissCallBack(OnDialogDismissCallBack callBack) {
            this.dismissCallBack = callBack;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values, so one builder can make
         * several dialogs.
         */
        public GAlertDialog create() {
            final GAlertDialog dialog = new GAlertDialog(context);
            int padding = Utils.dip2px(context, 16);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            // A null title or message adds no view; an empty one still adds an empty padded row.
            if (title != null) {
                TextView titleView = createText(title, padding);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                content.addView(titleView);
            }
            if (message != null) {
                TextView messageView = createText(message, padding);
                // Giving the message the platform id android.R.id.message lets callers find it
                // with findViewById.
                messageView.setId(android.R.id.message);
                content.addView(messageView);
            }
            LinearLayout buttons = new LinearLayout(context);
            // The negative button is added first, so it sits on the left and the positive one on
            // the right.
            dialog.negativeBtn = createButton(dialog, negativeText, DialogInterface.BUTTON_NEGATIVE, buttons);
            dialog.positiveBtn = createButton(dialog, positiveText, DialogInterface.BUTTON_POSITIVE, buttons);
            content.addView(buttons);
            // The content fills the window's width and wraps its height.
            dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Passes the callback to the superclass, null included.
            dialog.onDismissCallBack(dismissCallBack);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        private TextView createText(CharSequence text, int padding) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.BLACK);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, 0);
            return view;
        }

        /** A button of the row, shown only when it has a text. */
        private GButton createButton(final GAlertDialog dialog, CharSequence text, final int which, LinearLayout row) {
            GButton button = new GButton(context);
            button.setText(text);
            // Only a null text hides the button; an empty text still shows it. With both texts
            // null the row is empty.
            button.setVisibility(text == null ? View.GONE : View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener runs while the dialog is still open, and the dialog is
                        // dismissed after it returns.
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
            // Width 0 with weight 1 splits the row equally between visible buttons, and a lone
            // button takes the whole row.
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return button;
        }

        public GAlertDialog show() {
            GAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /** Shows the dialog in the middle of the screen. */
        public GAlertDialog showCenter() {
            GAlertDialog dialog = create();
            // The gravity is set before show so the dialog first appears centered.
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();
            return dialog;
        }
    }
}
