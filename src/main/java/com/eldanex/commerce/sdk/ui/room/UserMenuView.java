/*
 * Builds a reusable popup with gift and message actions for one room user. The constructor builds
 * and measures the view once. Each show call rebinds the user ID, title and listener, and hides
 * the gift action when the ID equals the room ID. A tap dismisses the popup and passes the bound
 * user ID to the listener.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;

public class UserMenuView implements View.OnClickListener {

    public static final String TAG = "UserMenuView";

    private PopupWindow popupWindow;
    private Context context;
    private View popUpview;
    private TextView btnMsg;
    private TextView btnGift;
    private String userId;
    private UserMenuListener userMenuListener;

    public UserMenuView(Context context) {
        this.context = context;

        int popWidth = (int) context.getResources().getDimension(R.dimen.choose_user_pop_width);

        popUpview = LayoutInflater.from(context).inflate(R.layout.room_user_menu, null);

        popupWindow = new PopupWindow(popUpview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set because older PopupWindow versions need one for outside
        // touches and the back key to dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        btnGift = (TextView) popUpview.findViewById(R.id.user_menu_gift);
        btnMsg = (TextView) popUpview.findViewById(R.id.user_menu_msg);

        // Measured up front so that show can read getMeasuredHeight before the popup has been laid
        // out on screen.
        popUpview.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        btnGift.setOnClickListener(this);
        btnMsg.setOnClickListener(this);
    }

    /**
     * userId must not be null because equals is called on it. x and y are screen coordinates, and
     * the popup's top sits its measured height plus 5dp above y. For example, y=800, height 120px
     * and 5dp=10px place it at 670.
     */
    public void show(View targetView, String userId,String userName,int x,int y, UserMenuListener listener) {
        this.userId = userId;

        userMenuListener = listener;
        TextView title = (TextView) popUpview.findViewById(android.R.id.title);
        title.setText(userName);

        // The room ID is turned into a string for the comparison; for room 1234 this gives "1234".
        if(userId.equals(""+ LiveRoomManager.roomID)){
            btnGift.setVisibility(View.GONE);
        }else{
            btnGift.setVisibility(View.VISIBLE);
        }

        int dayHeight = y - popUpview.getMeasuredHeight() - Utils.dip2px(context, 5.0F);
        popupWindow.showAtLocation(targetView, Gravity.NO_GRAVITY, x, dayHeight);
        // Focus is set after showing, and update applies it to the window that is already
        // displayed.
        popupWindow.setFocusable(true);
        popupWindow.update();
    }

    public boolean isShow() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both actions dismiss first. With no listener a tap only closes the popup.
        if (id == R.id.user_menu_gift) {
            popupWindow.dismiss();
            if (userMenuListener != null) {
                userMenuListener.onSendGiftSelected(userId);
            }
        } else if (id == R.id.user_menu_msg) {
            popupWindow.dismiss();
            if (userMenuListener != null) {
                userMenuListener.onSendMsgSelected(userId);
            }
        }
    }

    /**
     * Callbacks receive the user ID bound by the latest show call.
     */
    public interface UserMenuListener {
        void onSendGiftSelected(String userId);
        void onSendMsgSelected(String userId);
    }
}
