/*
 * Shows the logged-in user's profile (avatar, gender, name and signature) and lets each row open
 * its own editing screen. Name, signature and gender screens are started for a result, but only
 * the gender result is handled here: it sends a save request and shows a loading animation. Server
 * replies arrive as event bus events. A user-info event copies fields into the cached user from
 * UserManager and redraws the rows. A save event confirms the gender change. Events reach the
 * screen only between window attach and detach, where it registers and unregisters.
 */
package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.LiveUserInfo;
import com.eldanex.commerce.bean.ModifyUserInfo;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.logic.LogManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.ui.LiveBaseFragmentActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 
 * 编辑个人资料页面
 * 
 *
 */
public class PersonalInfoModifyActivity extends  LiveBaseFragmentActivity implements View.OnClickListener{
	private static final String TAG = "PersonalInfoModifyActivity";
	//编辑姓名request码
	public static final int EDIT_NAME_REQUEST = 1000;
	//编辑个性签名request码
	public static final int EDIT_SIGN_REQUEST = 1001;
	//用来传递编辑时的request
	public static final String REQUEST_ID = "req_id";
	//选择性别
	public static final int SELECT_SEX_REQUEST = 1002;
	//选择女，返回代码
	public static final int SELECT_GIRL_RESULT = 1003;
	//选择男，返回代码
	public static final int SELECT_BOY_RESULT = 1004;
	
	
	/**修改头像**/
	private RelativeLayout mModifyHeadLayout;
	
	/**选择性别**/
	private RelativeLayout mSelectSexLayout;
	
	/**姓名**/
	private RelativeLayout mNameLayout;
	
	/**个性签名**/
	private RelativeLayout mSignLayout;
	
	/**头像**/
	private SimpleDraweeView mUserHeadSDV;
	
	/**性别**/
	private TextView       mSexTV;
	
	/**姓名**/
	private TextView        mNameTV;
	
	/**个性签名**/
	private TextView        mSignTV;
	
	/**性别默认值**/
	private int sexSelectedRes = 0;
	/**
	 * Created in initView and used for user-info, push-status and save requests, so onResume
	 * depends on initView having run first in onCreate.
	 */
	private HomeRequest mHomeRequest;
	
	/**
	 * Created with the activity and used only to post the delayed no-network toast on the thread
	 * that built it.
	 */
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.li_activity_personal_info_modify);
		
		setTitle("编辑资料");
		setLeftBtnDrawable(R.drawable.li_icon_arrow_left);
		// Must follow setContentView, because initView looks up the views and would get null
		// before the layout is set.
		initView();
	
	}
	
	/**初始化UI**/
	private void initView(){
		LogUtils.d(TAG, "CLASS PersonalInfoModifyActivity"+"FUNC initView()" );
		mModifyHeadLayout = (RelativeLayout)findViewById(R.id.layout_personal_modify_head);
		mModifyHeadLayout.setOnClickListener(this);
		
		mSelectSexLayout = (RelativeLayout)findViewById(R.id.layout_personal_modify_sex);
		mSelectSexLayout.setOnClickListener(this);
		
		mNameLayout       = (RelativeLayout)findViewById(R.id.layout_personal_info_modify_name);
		mNameLayout.setOnClickListener(this);
		
		mSignLayout        = (RelativeLayout)findViewById(R.id.layout_personal_info_modify_sign);
		mSignLayout.setOnClickListener(this);
		
		

		mUserHeadSDV = (SimpleDraweeView)findViewById(R.id.sdv_personal_modify_head);
		mSexTV       = (TextView)findViewById(R.id.tv_personal_modify_sex);
		mNameTV      = (TextView)findViewById(R.id.tv_personal_modify_name);
		mSignTV      = (TextView)findViewById(R.id.tv_personal_modify_sign);
		
		// Built before the two requests below. Replies come back through onEventUserInfo rather
		// than as return values.
		mHomeRequest = new HomeRequest();
		
		//请求用户信息
		mHomeRequest.reqUserInfo(UserManager.getUserID());
		/**请求推送状态**/
	    mHomeRequest.reqGetPushStatus();
		
		//初始化用户信息
		initUserInfo();
		
	}
	
	/**
	 * Fills the rows from UserManager's cached user. It runs once at start and again after each
	 * successful user-info event. Gender 0 shows 男 and any other value shows 女, so 1, 2 or -1 all
	 * display 女.
	 */
	private void initUserInfo(){
		LogUtils.d(LogManager.PERSONAL_LOG,TAG, "CLASS PersonalInfoModifyActivity,FUNC initUserInfo(),RUN..." );
		/**性别 0：男；其他：女**/
		if(UserManager.getUser().gender == 0){
			mSexTV.setText("男");
		}else{
			mSexTV.setText("女");
		}
		
		//设置姓名
		mNameTV.setText(UserManager.getUserName());
		
		//设置签名
		mSignTV.setText(UserManager.getUser().signature);
		// The signature is set first and then replaced by the default text when it is null or
		// empty.
		if(TextUtils.isEmpty(UserManager.getUser().signature)){
			mSignTV.setText(R.string.li_sign_default);
		}
		
		//设置头像
		if(TextUtils.isEmpty(UserManager.getUser().face)){
			mUserHeadSDV.setImageResource(R.drawable.li_default_head);
		}else{
			// A non-empty face string is parsed as a URI for the drawee view. An empty one falls
			// back to the bundled default head.
			mUserHeadSDV.setImageURI(Uri.parse(UserManager.getUser().face));
		}
	}

	@Override
	public void onClick(View v) {
		// Name and signature both open PersonalInfoEditActivity. The REQUEST_ID extra tells them
		// apart, and the same value is used as the request code.
		switch(v.getId()){
		case R.id.layout_personal_modify_head:
			startActivity(new Intent(this,HeadImgModifyActivity.class));
			break;
		/**修改名字**/
		case R.id.layout_personal_info_modify_name:
			Intent intent2 = new Intent(this,PersonalInfoEditActivity.class);
			intent2.putExtra(REQUEST_ID, EDIT_NAME_REQUEST);
			intent2.putExtra("nameText", mNameTV.getText());
			startActivityForResult(intent2, EDIT_NAME_REQUEST);
			break;
		/**修改性别**/
		case R.id.layout_personal_modify_sex:
			Intent intent = new Intent(this,SexSelectActivity.class);
			startActivityForResult(intent, SELECT_SEX_REQUEST);
			break;
		/**修改个性签名**/
		case R.id.layout_personal_info_modify_sign:
			Intent intent3 = new Intent(this,PersonalInfoEditActivity.class);
			intent3.putExtra(REQUEST_ID, EDIT_SIGN_REQUEST);
			// The signature goes out under the same "nameText" key as the name. When no signature
			// is set, the text sent is the default string that initUserInfo placed in the row.
			intent3.putExtra("nameText", mSignTV.getText());
			startActivityForResult(intent3, EDIT_SIGN_REQUEST);
			break;
		}
		
	}
	
	
	/**
	 * Shows the network error toast after the given delay. Callers pass 1000 ms.
	 */
	private void showNotNetworkForDelay(long delayTime){
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ToastUtils.showToast(PersonalInfoModifyActivity.this,R.string.net_cut_error);
				
			}
		}, delayTime);
		
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the gender request is handled here. Name and signature results fall to default, and
		// those rows are refreshed by the user-info request that onResume sends when this screen
		// returns to the front.
		switch(requestCode){
		case SELECT_SEX_REQUEST:
			/**是否为女**/
			if(resultCode == SELECT_GIRL_RESULT){
				LogUtils.d(LogManager.PERSONAL_LOG,TAG, "CLASS PersonalInfoModifyActivity,FUNC onActivityResult()," +
						"SELECT_GIRL_RESULT" );
				if(mSexTV != null){
					// Offline is checked before anything changes. The label stays as it was, a
					// toast follows one second later, and no save request is sent.
					if(!Utils.isNetworkConnected(this)){
						showNotNetworkForDelay(1000);
						return;
					}
					// Remembered so onEventSaveUserInfo can write it into the cached user. It uses
					// 1 for female and 0 for male, which matches initUserInfo's rule that 0 means
					// 男.
					sexSelectedRes= 1;
					// The label changes right away, before the server confirms the choice.
					mSexTV.setText("女");
					/**修改用户资料**/
					mHomeRequest.reqSaveUserInfo("","","女");
					// The loading animation stays up until onEventSaveUserInfo dismisses it.
					showAnimLoading();
				}
			}
			/**是否为男**/
			if(resultCode == SELECT_BOY_RESULT){
				if(mSexTV != null){
					LogUtils.d(LogManager.PERSONAL_LOG,TAG, "CLASS PersonalInfoModifyActivity,FUNC onActivityResult()," +
							"SELECT_BOY_RESULT" );
					if(!Utils.isNetworkConnected(this)){
						showNotNetworkForDelay(1000);
						return;
					}else{
					/**设置性别**/
					sexSelectedRes = 0;
					mSexTV.setText("男");
					/**修改用户资料**/
					mHomeRequest.reqSaveUserInfo("","","男");
					showAnimLoading();
					}
				}
				
			}
			break;
		default:
			break;
		}
		
	}
	
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventUserInfo(LiveUserInfo userInfo) {
		// Failed replies are ignored. On success, the fields are written into the object that
		// UserManager.getUser() returns, so every later read of the cached user sees them.
		if (userInfo.isSuccess()) {
			LiveUserInfo info = UserManager.getUser();
			info.guagua_id = userInfo.guagua_id;
			// Image fields are overwritten only when the reply carries a value, so a blank image
			// in the reply keeps the cached one.
			if (!TextUtils.isEmpty(userInfo.headImgSmall)) {
				info.headImgSmall = userInfo.headImgSmall;
			}
			if (!TextUtils.isEmpty(userInfo.headImgMid)) {
				info.headImgMid = userInfo.headImgMid;
				// face follows the mid-size image, and initUserInfo loads the avatar from face.
				info.face = userInfo.headImgMid;
			}
			if (!TextUtils.isEmpty(userInfo.headImgBig)) {
				info.headImgBig = userInfo.headImgBig;
			}
			info.gender = userInfo.gender;
			info.room_id = userInfo.room_id;
			info.room_name = userInfo.room_name;
			info.coin = userInfo.coin;
			info.user_level = userInfo.user_level;
			info.follow_num = userInfo.follow_num;
			info.fans_num = userInfo.fans_num;
			// Copied even when empty, and initUserInfo then shows the default signature text.
			info.signature = userInfo.signature;
			info.province = userInfo.province;
			info.is_author = userInfo.is_author;
			LogUtils.d(TAG, "CLASS PersonalInfoModifyActivity,FUNC onEventUserInfo()," +
					"SUCCESS" );
			
			initUserInfo();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventSaveUserInfo(ModifyUserInfo result) {
		// Dismissed first, so the loading animation closes whatever the outcome.
		dismissAnimLoading();
		if (result.isSuccess()) {
			/**2：用户信息**/
			if(result.type == 2){
				/**设置性别**/
				LogUtils.d(LogManager.PERSONAL_LOG,TAG, "CLASS PersonalInfoModifyActivity,FUNC onEventSaveUserInfo()."+"SEX,RUN.,.." );
				ToastUtils.showToast(this, "修改成功");
				// Example: choosing 女 sets sexSelectedRes to 1, so cached gender becomes 1 and
				// initUserInfo keeps showing 女 on later redraws.
				UserManager.getUser().gender = sexSelectedRes;
				if (sexSelectedRes == 1) {
					mSexTV.setText("女");
				} else {
					mSexTV.setText("男");
				}
			}
			return;
		}
		else if(result.getErrorCodeID() == 200300){
			//退出登录
			if(LiveSDKManager.getInstance().getmRoomCallBack() != null){
				LiveSDKManager.getInstance().getmRoomCallBack().exitLogin();
			}
		}else if(result.type == 2){
			ToastUtils.showToast(this, result.getMessage());
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration follows the window, so replies that arrive while the window is detached are
		// not delivered here.
		EventBusManager.getInstance().register(this);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBusManager.getInstance().unregister(this);
	}
	/**
	 * 使用自定义标题
	 */
	@Override
	protected boolean hasCustomTitle() {
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.d(LogManager.PERSONAL_LOG,TAG, "CLASS PersonalInfoModifyActivity,FUNC onResume()," +
				"RUN.,.." );
		// Runs each time the screen comes to the front. On first open this adds to the request
		// already sent from initView, so two user-info replies may arrive.
		mHomeRequest.reqUserInfo(UserManager.getUserID());
	}
}
