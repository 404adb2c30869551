/*
 * Loading dialog built in code that shows a ProgressBar above an optional white message, on a
 * transparent window background. Its chained setters only store flags and text. onCreate reads
 * them once, when the dialog is first shown, to set the window's gravity, dimming and touch flags,
 * so every setter must be called before show().
 */
package com.eldanex.commerce.lib.widget.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A loading dialog: a spinning progress indicator with an optional message. */
public class AnimLoadingDialog extends Dialog {

    private boolean watchOutsideTouch;
    /**
     * Dimming is on unless turned off; the other flags start false.
     */
    private boolean dimBehindEnabled = true;
    private boolean centered;
    private CharSequence message;

    public AnimLoadingDialog(Context context) {
        super(context);
        // The no-title feature must be requested before any content is set, which is why it sits
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Whether touches outside the dialog still reach the screen behind it. */
    public AnimLoadingDialog setWatchOutsideTouch(boolean watchOutsideTouch) {
        this.watchOutsideTouch = watchOutsideTouch;
        return this;
    }

    public AnimLoadingDialog setDimBehindEnabled(boolean dimBehindEnabled) {
        this.dimBehindEnabled = dimBehindEnabled;
        return this;
    }

    public AnimLoadingDialog setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    public AnimLoadingDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Runs at the first show, so setter calls made after that have no effect on the dialog already
     * built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.addView(new ProgressBar(getContext()));
        // With a null or empty message only the spinner is shown.
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(getContext());
            text.setText(message);
            text.setTextColor(Color.WHITE);
            content.addView(text);
        }
        setContentView(content);
        Window window = getWindow();
        // A transparent background leaves only the spinner and text visible instead of a dialog
        // frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (centered) {
            window.setGravity(Gravity.CENTER);
        }
        if (!dimBehindEnabled) {
            // Clearing FLAG_DIM_BEHIND keeps the screen behind at full brightness.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (watchOutsideTouch) {
            // NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, and
            // WATCH_OUTSIDE_TOUCH also sends the dialog an ACTION_OUTSIDE event for them.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
    }
}
