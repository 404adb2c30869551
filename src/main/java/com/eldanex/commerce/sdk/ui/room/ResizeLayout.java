/*
 * Relative layout that reports size changes to one listener and watches touches on their way to
 * the child views. onSizeChanged defers the callback through a Handler, so the listener runs in a
 * later message instead of during the size change itself. The first dispatched touch looks up
 * child views by id and sets isInitView. Every touch still goes on to the normal RelativeLayout
 * dispatch, and any exception in that bookkeeping is logged and swallowed.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.R;

public class ResizeLayout extends RelativeLayout {
    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private MessageView messageView;
    private ViewGroup layout_speak_content;
    private AlphaAnimation anim;
    private ViewGroup contentViewPager;
    private View cancel_voice_iv;
    public boolean isInitView = false;
    private Button speak_btn;

    private void initView() {
        messageView = (MessageView) findViewById(R.id.messageView);
        layout_speak_content = (ViewGroup) findViewById(R.id.layout_speak_content);
        cancel_voice_iv = findViewById(R.id.cancel_voice_iv);
        contentViewPager = (ViewGroup) findViewById(R.id.contentViewPager);
        if (getContext() instanceof RoomActivity) {
        }
        isInitView = true;
    }

    /**
     * Created together with the layout, so it posts to the looper of the thread that built the
     * view.
     */
    private Handler handler = new Handler();

    public interface OnResizeListener {
        public void onResize(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener mListener;

    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posting instead of calling directly keeps the listener out of onSizeChanged. The four
        // sizes are final so the Runnable can capture them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onResize(w, h, oldw, oldh);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Lookup is lazy and runs on the first touch. Because initView sets isInitView last, a
            // lookup that throws leaves the flag false, and the next touch retries it.
            if (!isInitView) {
                initView();
            }
            final int action = ev.getAction();
            // Masking strips the pointer-index bits, so a second finger shows up as
            // ACTION_POINTER_DOWN rather than as a combined value.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (isOutOfView(contentViewPager, ev)) {
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (messageView != null) {
                        boolean speak_btn_down = messageView.speak_btn_down;
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        // Reached on every path, including after a caught exception, so children always receive
        // the event.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when the event's action pointer lies outside view. The view's screen top is
     * shifted by the top of the visible display frame and compared with the event's own
     * coordinates. Edges are exclusive, so a point exactly on a border counts as outside. Example:
     * a view at screen y 300 with frame top 50 and height 400 gives top 250 and bottom 650, so y
     * 260 is inside if x is also in range.
     */
    private boolean isOutOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        Rect frame = new Rect();
        this.getWindowVisibleDisplayFrame(frame);

        boolean inbox = true;
        // top relative to the visible window frame
        int top = location[1] - frame.top;
        int bottom = top + view.getHeight();
        int left = location[0];
        int right = left + view.getWidth();
        // getActionIndex gives the index of the pointer that changed, which getX and getY take
        // directly.
        int pointerId = ev.getActionIndex();
        if (ev.getX(pointerId) > left && ev.getX(pointerId) < right && ev.getY(pointerId) > top && ev.getY(pointerId) < bottom) {
            inbox = false;
        }
        return inbox;
    }

}
