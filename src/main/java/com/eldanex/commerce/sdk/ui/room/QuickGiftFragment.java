/*
 * Shows a one-tap button for the gift the user sent last, with its icon and count. onCreate loads
 * the saved gift through QuickGiftHelper and registers this fragment as the helper's only
 * listener, so each later save or read re-renders the view through onQuickGiftUpdate. updateView
 * draws straight from the helper's static lastGift and lastGiftNum, so no copy of the gift lives
 * here. A custom touch handler brightens the icon while pressed and fires the click listener only
 * on a release that stays inside the view. The view is returned invisible, so it stays hidden
 * until some other code shows it.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.commerce.sdk.R;

@SuppressLint("NewApi")
public class QuickGiftFragment extends Fragment implements QuickGiftHelper.UpdateListener {

    private TextView tvGiftNum;
    private ImageView ivGiftIcon;
    private View view;
    /**
     * Called from ACTION_UP only, and may be null, in which case a tap just updates the pressed
     * state and alpha.
     */
    private View.OnClickListener onClickListener;
    private static final float ALPHA_NORMAL = 0.5f;
    private static final float ALPHA_PRESSED = 1.0f;
    /**
     * ImageView.setAlpha(float) exists only from API 11, so alpha changes are skipped on older
     * devices; this is set in onCreate before any view exists.
     */
    private boolean isSupportAlpha = false;
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuickGiftHelper.readSendedGift(getActivity());
        // The read above runs before this listener is set, so its callback does not reach this
        // fragment; onCreateView draws the loaded values itself through updateView.
        QuickGiftHelper.setUpdateListener(this);
        if (Build.VERSION.SDK_INT >= 11) {
            isSupportAlpha = true;
        } else {
            isSupportAlpha = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quick_gift, null);
        ivGiftIcon = (ImageView) view.findViewById(R.id.ivQuickGiftIcon);
        tvGiftNum = (TextView) view.findViewById(R.id.txtQuickGiftNum);

        setGiftIconAlpha(ALPHA_NORMAL);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true on DOWN is what makes the view receive the MOVE, UP and
                        // CANCEL events of the same gesture.
                        setGiftIconAlpha(ALPHA_PRESSED);
                        view.setPressed(true);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        view.setPressed(false);
                        setGiftIconAlpha(ALPHA_NORMAL);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getX();
                        float y = event.getY();
                        float left = 0;
                        float top = 0;
                        // Bounds are in view-local coordinates, 0 to width and 0 to height; with a
                        // width of 100, a finger at x = 120 counts as outside and clears the
                        // pressed state.
                        float right = left + view.getWidth();
                        float bottom = top + view.getHeight();

                        if (x < left || x > right || y < top || y > bottom) {
                            view.setPressed(false);
                            setGiftIconAlpha(ALPHA_NORMAL);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A finger that left the view during MOVE has already cleared pressed, so
                        // the release does nothing and no click fires.
                        if (!view.isPressed()) {
                            return false;
                        }
                        setGiftIconAlpha(ALPHA_NORMAL);
                        view.setPressed(false);
                        boolean isDefaultOnTouch = false;
                        // As with the platform's default handling, the first tap on a view that
                        // can take focus in touch mode only takes focus, and the click is skipped
                        // when requestFocus succeeds.
                        if (view.isFocusable() && view.isFocusableInTouchMode() && !view.isFocused()) {
                            isDefaultOnTouch = view.requestFocus();
                        }
                        if (!isDefaultOnTouch && onClickListener != null) {
                            onClickListener.onClick(view);
                        }
                        break;
                }
                return false;
            }
        });

        updateView();
        view.setVisibility(View.INVISIBLE);
        return view;
    }

    private void setGiftIconAlpha(float alpha) {
        if (isSupportAlpha) {
            ivGiftIcon.setAlpha(alpha);
        }
    }

    private void updateView() {
        if (view != null) {
            // Both a gift and a count above zero are needed; a stored count of 0 still gives the
            // gray background with the icon and number hidden.
            if (QuickGiftHelper.lastGift != null && QuickGiftHelper.lastGiftNum > 0) {
                view.setBackgroundResource(R.drawable.room_quick_gift_bg_selector);
                ivGiftIcon.setVisibility(View.VISIBLE);
                tvGiftNum.setVisibility(View.VISIBLE);
                ivGiftIcon.setImageURI(Uri.parse(QuickGiftHelper.lastGift.giftViewSrc));
                tvGiftNum.setText(String.valueOf(QuickGiftHelper.lastGiftNum));
            } else {
                view.setBackgroundResource(R.drawable.room_quick_gift_bg_gray);
                ivGiftIcon.setVisibility(View.GONE);
                tvGiftNum.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the helper's single static listener so the helper stops calling back into this
        // fragment once it is destroyed.
        QuickGiftHelper.setUpdateListener(null);
    }

    @Override
    public void onQuickGiftUpdate() {
        updateView();
    }
}
