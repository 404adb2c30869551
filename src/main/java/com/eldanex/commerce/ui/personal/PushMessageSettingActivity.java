/*
 * Edits four push notification switches that are stored together as one pipe-separated preference.
 * onCreate parses the preference into the selected state of four toggle images. click flips a
 * toggle and animates the settings panel open or shut. finish writes the states back, followed by
 * fixed times, and then asks the application to send the settings. A selected toggle is stored as
 * 0 and an unselected one as 1.
 */
package com.eldanex.commerce.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.eldanex.commerce.GuaGuaApplication;
import com.eldanex.modules.util.SharedPrefs;

public class PushMessageSettingActivity extends PersonBaseActivity implements Animation.AnimationListener{
	
	private View settingsPanel;
	ScaleAnimation showAnimation;
	ScaleAnimation hideAnimation;
	private ImageView vibrateToggle,soundToggle,notifyToggle,mainToggle;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903070);
		setTitle(getString(2131165453));
		
		settingsPanel = findViewById(2131361962);
		
		vibrateToggle = (ImageView) findViewById(2131361964);
		soundToggle = (ImageView) findViewById(2131361966);
		// Sound starts selected when no stored setting exists, while the other toggles start
		// unselected.
		soundToggle.setSelected(true);
		notifyToggle = (ImageView) findViewById(2131361968);
		mainToggle = (ImageView) findViewById(2131361961);
		
		String pushSetting = SharedPrefs.getString(this, "guagua", "key_push_setting");
		if(!TextUtils.isEmpty(pushSetting)){
			// Fields are read in the order push, sound, vibrate, notification, and a value other
			// than 0 or 1 leaves that toggle unchanged. Fewer than four fields, or a field that is
			// not a number, throws here.
			String[] settings = pushSetting.split("\\|");
			if(Integer.valueOf(settings[1]) == 0){//声音
				soundToggle.setSelected(true);
			}else if(Integer.valueOf(settings[1])  == 1){
				soundToggle.setSelected(false);
			}
			if(Integer.valueOf(settings[2]) == 0){//震动
				vibrateToggle.setSelected(true);
			}else if(Integer.valueOf(settings[2]) == 1){
				vibrateToggle.setSelected(false);
			}
			if(Integer.valueOf(settings[3]) == 0){//通知栏
				notifyToggle.setSelected(true);
			}else if(Integer.valueOf(settings[3]) == 1){
				notifyToggle.setSelected(false);
			}
			// With push on the panel is hidden, and with push off it is shown.
			if(Integer.valueOf(settings[0]) == 0){//接收推送
				mainToggle.setSelected(true);
				hideView(settingsPanel);
			}else if(Integer.valueOf(settings[0]) == 1){
				mainToggle.setSelected(false);
				showView(settingsPanel);
			}
		}
	}
	
	@Override
	public void click(View view) {
		switch (view.getId()) {
		case 2131361960:
			mainToggle.setSelected(!mainToggle.isSelected());
			// The direction comes from the panel's current visibility, not from mainToggle's
			// state.
			if(settingsPanel.getVisibility() == View.VISIBLE){
				// Scales Y from 1 to 0 about the pixel pivot (0, 1) over 300 ms; setFillAfter
				// holds the collapsed frame until onAnimationEnd calls hideView.
				hideAnimation = new ScaleAnimation(1,1,1,0,0,1);
				hideAnimation.setDuration(300);
				hideAnimation.setFillAfter(true);
				hideAnimation.setAnimationListener(this);
				settingsPanel.startAnimation(hideAnimation);
			}else{
				// The reverse grows Y from 0 to 1 about the top-left corner.
				showAnimation = new ScaleAnimation(1,1,0,1,0,0);
				showAnimation.setDuration(300);
				showAnimation.setFillAfter(true);
				showAnimation.setAnimationListener(this);
				settingsPanel.startAnimation(showAnimation);
			}
			break;
		case 2131361963:
			vibrateToggle.setSelected(!vibrateToggle.isSelected());
			break;
		case 2131361965:
			soundToggle.setSelected(!soundToggle.isSelected());
			break;
		case 2131361967:
			notifyToggle.setSelected(!notifyToggle.isSelected());
			break;

		default:
			break;
		}
	}
	
	@Override
	public void finish() {
		// Writes the flags in the same order onCreate reads them, so with all four selected the
		// value is 0|0|0|0|22:00|8:00.
		StringBuilder sb = new StringBuilder();
		if(mainToggle.isSelected()){
			sb.append("0|");
		}else{
			sb.append("1|");
		}
		if(soundToggle.isSelected()){
			sb.append("0|");
		}else{
			sb.append("1|");
		}
		if(vibrateToggle.isSelected()){
			sb.append("0|");
		}else{
			sb.append("1|");
		}
		if(notifyToggle.isSelected()){
			sb.append("0|");
		}else{
			sb.append("1|");
		}
		sb.append("22:00|8:00");
		// Saved before sendPushSettings is called and before the activity closes.
		SharedPrefs.putString(this, "guagua", "key_push_setting", sb.toString());
		((GuaGuaApplication)getApplicationContext()).sendPushSettings();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAnimationEnd(Animation a) {
		// Only the current showAnimation leads to showView; every other animation ends in
		// hideView.
		if(a == showAnimation){
			showView(settingsPanel);
		}else{
			hideView(settingsPanel);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
