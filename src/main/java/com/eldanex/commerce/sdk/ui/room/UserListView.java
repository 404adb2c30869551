/*
 * Shows a room header (face, name, ID, follow and report buttons) above a list of the room's
 * online users, and must be hosted in a RoomActivity. On construction it registers on the event
 * bus and requests the room detail. Results come back through the @Subscribe methods on the main
 * thread, which update the header, the activity title and the shared RoomLoader state. The user
 * rows are copied from LiveRoomManager by setUserListData, capped at MAX_DISPLAY_USER_COUNT, and
 * single users are then changed in place or removed. The follow button sends a follow or unfollow
 * request depending on isAdd and stays disabled until the matching result event arrives.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.statistics.UmengAgent;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.ui.GPopupMenu;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.R;
import com.eldanex.commerce.sdk.adapter.UserListAdapter;
import com.eldanex.commerce.sdk.bean.RoomBaseBean;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.http.RoomRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserListView extends RelativeLayout implements android.view.View.OnClickListener{
	
	/**
	 * Cap on rows copied into the adapter. For example, with 450 users online the first 300 are
	 * shown, while setUserListData still returns 450.
	 */
	public static final int MAX_DISPLAY_USER_COUNT = 300;
	
    private static final String TAG = "MoreFragment";
    private static final int FAILSTATE_VIPLIMIT_NOT_NOBLE = 202;
    private static final int FAILSTATE_VIPLIMIT_NOBLE = 203;

    private UserListAdapter userListadapter;

    private ListView onlineUserListView;

    private View headerView;

    private TextView textRoomID;
    
    private SimpleDraweeView imageUserFace;
   
    public TextView btnFavorite;
    public TextView btnReport;
    
    private View emptyView;
    private TextView txtRoomName;

    public UserImageLoader userImageLoader;
    RoomDetailInfo room;
    private RoomRequest roomRequest;
    private View fragment_more;

    /**
     * Handed to the adapter in init. It is only cleared, refilled or shrunk, never reassigned, so
     * the adapter keeps the same instance.
     */
    private ArrayList<RoomUser> onLineUserList = new ArrayList<RoomUser>();
    /**
     * Re-pointed at LiveRoomManager's list on every setUserListData call and only read here.
     */
    private List<RoomUser> onLineUserAllList = new ArrayList<RoomUser>();

    /**
     * Whether this view believes the room is followed. It starts false, changes only on a
     * successful follow or unfollow event, and chooses which request the button sends.
     */
    private boolean isAdd = false;
    private RoomActivity roomActivity;

    public UserListView(Context context) {
       super(context);
       // The cast means the view can only be built with a RoomActivity context; any other Context
       // throws ClassCastException. room keeps the detail known at this moment and is later used
       // as a fallback name.
       roomActivity = (RoomActivity) context;
       room = roomActivity.roomDetail;
       init();
    }


    private void init() {
        // Inflating with this as root attaches the layout to this view, so emptyView can be found
        // directly. The header is inflated without a parent, so its widgets are looked up on
        // headerView.
        fragment_more = LayoutInflater.from(getContext()).inflate(R.layout.fragment_more, this);
        onlineUserListView = (ListView) fragment_more.findViewById(R.id.onlineUserListView);
        headerView = View.inflate(getContext(), R.layout.fragment_more_header, null);
        emptyView = findViewById(R.id.emptyView);
        btnFavorite = (TextView) headerView.findViewById(R.id.btnFavorite);
        btnReport = (TextView) headerView.findViewById(R.id.btnReport);
        imageUserFace = (SimpleDraweeView) headerView.findViewById(R.id.imageUserFace);
        textRoomID = (TextView) headerView.findViewById(R.id.txtRoomID);
        txtRoomName = (TextView) headerView.findViewById(R.id.txtRoomName);
        btnFavorite.setOnClickListener(this);
        btnReport.setOnClickListener(this);
        // The header is added before setAdapter, which older ListView versions require.
        onlineUserListView.addHeaderView(headerView);

        userListadapter = new UserListAdapter(roomActivity, onlineUserListView);
        userListadapter.setList(onLineUserList);
        onlineUserListView.setAdapter(userListadapter);

        // Registration comes before the detail request so that the RoomDetailInfo result can reach
        // onRoomDetailFinish.
        EventBusManager.getInstance().register(this);
        roomRequest = new RoomRequest();
        sendRoomDetail();
        userImageLoader = new UserImageLoader( roomActivity, onlineUserListView, userListadapter);
    }

    public void sendRoomDetail() {
        // Recreates the request helper if it is missing, so this method is safe to call again from
        // outside init.
        if(roomRequest==null){
            roomRequest = new RoomRequest();
        }
        roomRequest.sendRoomDetail(roomActivity.roomId);
    }
    
    public void sendFavoriteStateRequest() {
    }
    
    /**
     * reportType is 1 or 2, chosen in showReportDialog. The thank-you toast appears right after
     * sending, without waiting for any response.
     */
    private void sendReportRequest(int reportType) {
        roomRequest.sendRoomReport(roomActivity.roomId, reportType);
        ToastUtils.showToast(getContext(), "感谢您的举报，我们会马上处理");
    }

    /**
     * 初始化room详情
     * @param roomInfo
     */
    public void initRoomDetail(RoomDetailInfo roomInfo) {
        // A null detail is ignored. An empty face URL keeps the image already shown.
        if (roomInfo != null) {
            if (!TextUtils.isEmpty(roomInfo.room_face)) {
                imageUserFace.setImageURI(Uri.parse(roomInfo.room_face));
            }
            // String concatenation renders a null name as the text null instead of throwing.
            txtRoomName.setText("" + roomInfo.room_name);
            textRoomID.setText("ID:" + roomInfo.room_id);
        }
    }

    /**
     * Rebuilds the displayed rows from LiveRoomManager and returns the full online count, not the
     * number of rows shown.
     */
    public int setUserListData() {
        onLineUserList.clear();
        onLineUserAllList = LiveRoomManager.getInstance().getUserList();
        int userCount = onLineUserAllList.size();
        // Locks the manager's list instance so the copy does not overlap with other code holding
        // the same monitor.
        synchronized (onLineUserAllList) {
            if (onLineUserAllList != null) {
                // addAll copies the elements, including those from a subList view, into
                // onLineUserList.
                onLineUserList.addAll(onLineUserAllList.size() > MAX_DISPLAY_USER_COUNT ?
                        onLineUserAllList.subList(0, MAX_DISPLAY_USER_COUNT) :
                        onLineUserAllList);
            }
        }
        userListadapter.notifyDataSetChanged();
        // The empty view is only ever hidden here. A count of 0 leaves it as it was.
        if (userCount > 0) {
            emptyView.setVisibility(View.GONE);
        }
        return userCount;
    }

    /**
     * Matches on uid and updates only the first matching row, in place. A user who is not in the
     * adapter is ignored.
     */
    public void changeRoomUserState(RoomUser changedUser) {
        //已经在人数列表中找到了该用户，修改状态
        for (int i = 0; i < userListadapter.getCount(); i++) {
            RoomUser user = (RoomUser) userListadapter.getItem(i);
            if (user.uid == changedUser.uid) {
                user.m_userState = changedUser.m_userState;
                userListadapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The loop resets user to null after each miss, so after it user is non-null only on a uid
     * match. If nothing matches, the last row checked is cleared as well.
     */
    public void strikeOutRoom(long strikeOutUserId) {
        RoomUser user = null;
        for (int i = 0; i < userListadapter.getCount(); i++) {
            user = (RoomUser) userListadapter.getItem(i);
            if (user.uid == strikeOutUserId) {
                break;
            }
            user = null;
        }
        if(user != null) {
            // Removing from the adapter's list and then notifying refreshes the rows. The log runs
            // only if something was removed.
            if (onLineUserList.remove(user)) {
                userListadapter.notifyDataSetChanged();
                LogUtils.i(TAG, "strikeOutRoom user:"+ user.name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        LogUtils.i(TAG, "onClick "+v.getId());
        int id = v.getId();
        // Reporting needs a network connection; without one only a toast is shown. The popup is
        // kept on the RoomLoader singleton.
        if (id == R.id.btnReport) {
            if(!Utils.isNetworkConnected(getContext())){
                ToastUtils.showToast(getContext(), R.string.network_unreachable);
                return;
            }

            RoomLoader.getInstance().dialog = showReportDialog();
        } else if (id == R.id.btnFavorite) {
            // A non-null tag marks a click from the other entry point for analytics. It is cleared
            // below, so later clicks are logged as list clicks unless the tag is set again.
            if(btnFavorite.getTag()!=null){
                UmengAgent.onEvent(roomActivity,"addFavorite","主播呼出收藏按扭");
            }else{
                UmengAgent.onEvent(roomActivity,"addFavorite","房间用户列表收藏");
            }
            // Stays disabled until onFavoriteFinish or onFavoriteStateFinish turns it back on, so
            // repeated taps cannot send overlapping requests.
            btnFavorite.setEnabled(false);
            if (isAdd) {
                roomRequest.sendCancleFavorite(roomActivity.roomId);
            } else {
                roomRequest.sendFavorite(roomActivity.roomId);
            }

            btnFavorite.setTag(null);
        }
    }



    /**
     * Builds a two-item menu: the first item sends report type 1 and the second type 2, each also
     * logging an analytics event.
     */
    private GPopupMenu showReportDialog() {
        GPopupMenu.Builder builder = new GPopupMenu.Builder(getContext());

        builder.appendMenuItem("法律擦边", null, new GPopupMenu.GPopupMenuListener() {
            @Override
            public void onMenuSelected(GPopupMenu.MenuItem menuItem) {
                UmengAgent.onEvent(roomActivity, "reportRoom", "法律擦边");
                sendReportRequest(1);
            }
        });
        builder.appendMenuItem("色情", null, new GPopupMenu.GPopupMenuListener() {
            @Override
            public void onMenuSelected(GPopupMenu.MenuItem menuItem) {
                sendReportRequest(2);
                UmengAgent.onEvent(roomActivity, "reportRoom", "色情");
            }
        });
        builder.setTitle("举报信息");
        GPopupMenu menu = builder.show();
        return menu;
    }

    /**
     * On success it marks the room followed and relabels the button. On failure it only re-enables
     * the button and shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteFinish(RoomBaseBean.Favorite favorite) {
        if (favorite.isSuccess()) {
            btnFavorite.setEnabled(true);
            ToastUtils.showToast(getContext(), "关注成功");
            isAdd = true;
            updateViewText();
        } else {
            btnFavorite.setEnabled(true);
            ToastUtils.showToast(getContext(), "关注失败");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteStateFinish(RoomBaseBean.CancleFavorite cancleFavorite) {
        // Mirrors onFavoriteFinish for unfollow results and clears isAdd on success.
        if (cancleFavorite.isSuccess()) {
            btnFavorite.setEnabled(true);
            ToastUtils.showToast(getContext(), "取消关注成功");
            isAdd = false;
            updateViewText();
        }else {
            btnFavorite.setEnabled(true);
            ToastUtils.showToast(getContext(), "取消关注失败");
        }
    }


    protected void addHistory(RoomDetailInfo info) {

    }


    /**
     * Only successful details are applied. A blank name falls back to the detail captured at
     * construction, and the new detail becomes the current one in both RoomLoader and the
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomDetailFinish(RoomDetailInfo newRoom) {
        if (newRoom.isSuccess()) {
            RoomLoader.getInstance().roomInfo = newRoom;
            if (TextUtils.isEmpty(newRoom.room_name) && room != null) {
                newRoom.room_name = room.room_name;
            }
            roomActivity.roomDetail = newRoom;
            LogUtils.i(TAG, "onRoomDetailFinish ");
            if (newRoom != null) {
                addHistory(newRoom);
                LogUtils.d("roomFace", "url " + newRoom.room_face);
            }
            // Keeps the activity title in step with the header.
            roomActivity.titleView.setText(newRoom.room_name);
            initRoomDetail(newRoom);
        }
    }

    // 更新view文字
    private void updateViewText() {
        // The label offers the opposite action to the current state: unfollow while followed,
        // follow otherwise.
        if (isAdd) {
            btnFavorite.setText("取消关注");
        } else {
            btnFavorite.setText("关注");
        }
    }
}
