/*
 * Fills in missing avatars for a room user list. The constructor subscribes to the event bus and
 * installs a scroll listener. onResume checks whether any row near the visible range lacks a face;
 * if one does, it sends a single request naming every uid without a face within five rows on
 * either side. The reply arrives as a UserListFace event on the main thread, its faces are copied
 * onto the matching RoomUser items, and then the adapter is refreshed. onDestroy must be called to
 * unregister from the bus.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;

import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.adapter.UserListAdapter;
import com.eldanex.commerce.sdk.bean.UserListFace;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.http.RoomRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserImageLoader {
	public static final String TAG = "UserImageLoader ";
	private Context context;
	ListView listView;
	UserListAdapter adapter;
	RoomRequest request;

	public UserImageLoader(Context context,ListView listview,UserListAdapter adapter){
		this.context = context;
		listView = listview;
		this.adapter = adapter;
		// Paired with the unregister in onDestroy; until then the bus holds a reference to this
		// object.
		EventBusManager.getInstance().register(this);
		request = new RoomRequest();
		listView.setOnScrollListener(new PauseOnScrollListener(this,true, true,null));
	}
	/**
	 * 请求可见范围前后各5条中缺少头像的用户
	 */
	public void onResume(){
		int firstVisiblePostion = listView.getFirstVisiblePosition();
		int lastVisiblePostion = listView.getLastVisiblePosition()-listView.getHeaderViewsCount();
		LogUtils.i(TAG,TAG+" onResume position firstVisible:"+firstVisiblePostion+" lastVisible:"+lastVisiblePostion);
		// Example: visible rows 12 to 20 in a list of 40 give first 7 and end 25, so items 7 to 24
		// are scanned. A last visible row of 35 or more makes end the full count, 40.
		int first =  (firstVisiblePostion>=5)?firstVisiblePostion-5:0;
		int end = (lastVisiblePostion>=adapter.getCount()-5)?adapter.getCount():lastVisiblePostion + 5;
		LogUtils.i(TAG,TAG+" onResume cache first:"+first+" end:"+end);
		if(isNeedLoad(firstVisiblePostion,lastVisiblePostion)){
			StringBuffer sb = new StringBuffer();
	        for(int i = first;i<end;i++){
	        	RoomUser user = (RoomUser) adapter.getItem(i);
	        	if(TextUtils.isEmpty(user.face)){
	        		sb.append(user.uid+",");
	        	}
	        }
	        String id = sb.toString();
	        if(id.length()>0){
	        	// Drops the trailing comma, so uids 11, 12 and 13 become 11,12,13.
	        	id = id.substring(0, id.length() -1);
	        	request.sendUserList(id,"room");
	        }
		}
	}
	
	/**
	 * 是否需要加载
	 * @param firstVisible 当前可见第一条记录
	 * @param lastVisible 当前可见最后一条记录
	 * @return
	 */
	private boolean isNeedLoad(int firstVisible,int lastVisible) {
		//可见的第一条记录前一条mFirstVisiblePostion
		int mFirstVisiblePostion;
		//可见的最后一条记录的下一条mLastVisbilePostion
		int mLastVisbilePostion;
		boolean flag = false;
		// Out-of-range input returns false without scanning any rows.
		if(firstVisible<0||lastVisible>adapter.getCount()){
			return flag;
		}else{
			//得到可见第一条userBean前一条记录的值
			if(firstVisible==0){
				mFirstVisiblePostion = 0;
			}else{
				mFirstVisiblePostion = firstVisible - 1;
			}
			//得到可见最后一条userBean后一条记录的值
			if(lastVisible==adapter.getCount()){
				mLastVisbilePostion = lastVisible - 1;
			}else if(lastVisible==adapter.getCount()-1){
				mLastVisbilePostion = lastVisible;
			}
			else{
				mLastVisbilePostion = lastVisible + 1;
			}
			// Scans the visible rows plus one neighbour on each side, clamped to the list ends,
			// and stops at the first user with an empty face. Example: visible rows 0 to 9 in 30
			// items scan 0 to 10. A lastVisible equal to the count is pulled back to the last
			// index.
			for(int i = mFirstVisiblePostion;i<=mLastVisbilePostion;i++){
				RoomUser user = (RoomUser) adapter.getItem(i);
				if(TextUtils.isEmpty(user.face)){
					flag = true;
					return flag;
				}
			}
		}
		return flag;
	}

	public void onPause(){
		LogUtils.i(TAG,TAG+" onPause");
	}
	
	public void onDestroy() {
		LogUtils.i(TAG,TAG+" onDestroy");
		EventBusManager.getInstance().unregister(this);
	}
	
	/**
	 * 获取用户头像成功
	 * @param userListFace
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetUserListSuccess(UserListFace userListFace) {
		if(userListFace.isSuccess()) {
			for (int i = 0; i < userListFace.list.size(); i++) {
				UserListFace.UserFace userInfo = userListFace.list.get(i);
				// Matches by comparing the uid as a string with guagua_id. Each reply entry stops
				// at its first match, and entries with no matching row are ignored.
				for (int j = 0; j < adapter.getCount(); j++) {
					RoomUser roomUser = (RoomUser) adapter.getItem(j);
					if (String.valueOf(roomUser.uid).equals(userInfo.guagua_id)) {
						roomUser.face = userInfo.face;
						break;
					}
				}
			}
			// One refresh after all faces are copied, and only when the reply reports success.
			adapter.notifyDataSetChanged();
		}
	}
}
