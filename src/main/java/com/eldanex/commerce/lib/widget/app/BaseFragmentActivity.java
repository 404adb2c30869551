/*
 * Base activity that registers itself in ActivityStack for its lifetime and tracks whether it is
 * between onResume and onPause. Unless hasCustomTitle returns false, both setContentView forms
 * wrap the given content in a vertical LinearLayout under a 48dp bar built in code. The bar's
 * buttons and title then take setters, title changes and click hooks for subclasses to override.
 * It also shows at most one AnimLoadingDialog at a time.
 */
package com.eldanex.commerce.lib.widget.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.AnimLoadingDialog;

/**
 * Base activity: keeps itself in ActivityStack and, unless hasCustomTitle() is false, puts a title
 * bar (left button, title, right button) above the content it is given.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Set in onResume and cleared in onPause; read through isVisible.
     */
    private boolean visible;
    private AnimLoadingDialog animLoadingDialog;
    /**
     * The three bar views are assigned only by createTitleBar, so they stay null on screens
     * without the bar, and every setter checks for that.
     */
    private ImageButton leftBtn;
    private ImageButton rightBtn;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    protected void onDestroy() {
        // Leaving the stack before super.onDestroy means getTopActivity no longer returns this
        // screen while it is being torn down.
        ActivityStack.remove(this);
        super.onDestroy();
    }

    /** Whether this screen brings its own title, so no title bar is added. */
    protected boolean hasCustomTitle() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // A false answer skips the title bar altogether and uses the platform's plain content
        // handling.
        if (!hasCustomTitle()) {
            super.setContentView(layoutResID);
            return;
        }
        // Inflating against a throwaway FrameLayout without attaching gives the root view layout
        // params from its XML, which the View overload below reads for the content's height.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, new FrameLayout(this), false));
    }

    @Override
    public void setContentView(View view) {
        if (!hasCustomTitle()) {
            super.setContentView(view);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bar is full width and 48dp high at the top.
        root.addView(createTitleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 48)));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no params, or with height 0 (0dp in XML), gets weight 1 and fills the space
        // below the bar; any other height is kept with weight 0.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.height, params == null || params.height == 0 ? 1 : 0));
        super.setContentView(root);
    }

    private View createTitleBar() {
        // Replaces the button and title fields each time it runs, so only the bar of the latest
        // setContentView call is reachable through them.
        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        int size = Utils.dip2px(this, 48);
        leftBtn = new ImageButton(this);
        leftBtn.setBackgroundColor(Color.TRANSPARENT);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftBtnClick(v);
            }
        });
        // The left button starts visible with no image until setLeftBtnDrawable gives it one.
        bar.addView(leftBtn, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        titleText = new TextView(this);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.BLACK);
        titleText.setSingleLine(true);
        // Starts with the activity's current title; onTitleChanged keeps it in step afterwards.
        titleText.setText(getTitle());
        bar.addView(titleText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightBtn = new ImageButton(this);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        // Invisible rather than gone, so it still takes up its place in the bar until
        // setRightBtnDrawable shows it.
        rightBtn.setVisibility(View.INVISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightBtnClick(v);
            }
        });
        bar.addView(rightBtn, new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        return bar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Title changes can arrive before any bar exists, or on screens without one, so a null
        // titleText is skipped.
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setLeftBtnDrawable(int resId) {
        if (leftBtn != null) {
            leftBtn.setImageResource(resId);
            leftBtn.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the right button with the drawable and returns it (null without a title bar). */
    public ImageButton setRightBtnDrawable(int resId) {
        if (rightBtn != null) {
            rightBtn.setImageResource(resId);
            rightBtn.setVisibility(View.VISIBLE);
        }
        return rightBtn;
    }

    public void hideLeftButton() {
        if (leftBtn != null) {
            leftBtn.setVisibility(View.INVISIBLE);
        }
    }

    public void hideRightButton() {
        if (rightBtn != null) {
            rightBtn.setVisibility(View.INVISIBLE);
        }
    }

    /** The left button goes back. */
    public void onLeftBtnClick(View v) {
        finish();
    }

    /**
     * Does nothing here; subclasses override it to handle the right button.
     */
    public void onRightBtnClick(View v) {
    }

    /** Whether the screen is between onResume and onPause. */
    protected boolean isVisible() {
        return visible;
    }

    protected void showAnimLoading(String alert, boolean canWatchOutsideTouch, boolean dimBehindEnabled) {
        // Closes any loading dialog already shown, so at most one is tracked and open.
        dismissAnimLoading();
        animLoadingDialog = new AnimLoadingDialog(this).setMessage(alert).setWatchOutsideTouch(canWatchOutsideTouch)
                .setDimBehindEnabled(dimBehindEnabled).setCentered(true);
        animLoadingDialog.show();
    }

    protected void dismissAnimLoading() {
        if (animLoadingDialog != null && animLoadingDialog.isShowing()) {
            animLoadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later call starts fresh.
        animLoadingDialog = null;
    }
}
