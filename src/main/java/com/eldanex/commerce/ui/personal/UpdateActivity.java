/*
 * Shows an app update prompt built from launch intent extras, and falls back to session values
 * when no description was passed. On confirmation it downloads the new package through the system
 * DownloadManager to a fixed file under FileManager.BASE_PATH. A static flag chooses whether an
 * existing copy at that path is handed to the installer or deleted first. A receiver registered on
 * the application context waits for that download to succeed, then opens the package installer
 * through getApkFileIntent.
 */
package com.eldanex.commerce.ui.personal;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.FileManager;
import com.eldanex.commerce.utils.GuaGuaUtils;
import com.eldanex.commerce.utils.Session;

import java.io.File;

public class UpdateActivity extends Activity implements View.OnClickListener {
	private TextView mUpdateLog;
	private TextView mUpdatelevel;
	private TextView mUpdateBtn;
	private TextView mCancel_tv;
	private String desc;
	private Intent mIntent = null;
	private int is_force;
	private  String app_id;
	private  String platform;
	private  String url;
	private String ver;
	/**
	 * Static and read in onClick; nothing in this class assigns it, so it stays false unless other
	 * code sets it.
	 */
	public static boolean downloadFinshed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);

		mIntent = this.getIntent();
		
		// Absent string extras come back null and is_force defaults to 0; a null desc selects the
		// session fallback in initView and skips the download in onClick.
		desc = mIntent.getStringExtra("desc");
		app_id = mIntent.getStringExtra("app_id");
		platform = mIntent.getStringExtra("platform");
		url = mIntent.getStringExtra("url");
		ver = mIntent.getStringExtra("ver");
		is_force = mIntent.getIntExtra("is_force", 0);
		
		initView();
	}

	void initView() {
		mUpdateLog = (TextView) findViewById(R.id.update_contents);
		mUpdatelevel = (TextView) findViewById(R.id.update_find_version);
		// A null desc means no update details came with the intent, so the text is read from the
		// session map under firewarelog and version instead.
		if(desc != null){
			mUpdateLog.setText(desc);
			mUpdatelevel.setText(String.format(getResources().getString(R.string.find_newversion),ver));
		}else{
			
			mUpdateLog.setText((String) Session.getSession().get("firewarelog"));
			mUpdatelevel.setText("V "+String.format(getResources().getString(R.string.find_newversion), Session.getSession().get("version")));
		}
		
		
		mUpdateBtn = (TextView) findViewById(R.id.update_btn);
		mCancel_tv = (TextView)findViewById(R.id.cancel_tv);
		mUpdateBtn.setOnClickListener(this);
		mCancel_tv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_tv:
			this.finish();
			break;
		case R.id.update_btn:
			String update_title="温馨提示";
			
			
			//如果有下载好的
			if(downloadFinshed){
				//判断是否存在
				boolean isExist = GuaGuaUtils.isExistFile(FileManager.BASE_PATH+"/guaguaUpdate.apk");
				// The installer starts only when the flag is set and the file exists; the download
				// below still follows if desc is non-null.
				if(isExist){
					Intent intentInstall = getApkFileIntent(FileManager.BASE_PATH+"/guaguaUpdate.apk");
					startActivity(intentInstall);//安装最新版本的app
				}
				
				
			}else{//如果没有下载好的
				boolean isExist = GuaGuaUtils.isExistFile(FileManager.BASE_PATH+"/guaguaUpdate.apk");
				// Without the flag, any file at the path is removed before a fresh download
				// targets that same path.
				if(isExist){//如果存在,删除了
					GuaGuaUtils.deleteFile(FileManager.BASE_PATH+"/guaguaUpdate.apk");
				}
				
			}
			
			
			// Either way the activity closes, while the download and its receiver carry on through
			// the application context.
			if(desc!=null){
				Toast.makeText(this, "下载更新", Toast.LENGTH_SHORT).show();
				download(update_title);
			}else{
				LogUtils.e("Download", "下载更新的UpdateInfo是空");
				String.valueOf(GuaGuaUtils.getVersionName(this));
			}
			this.finish();
			break;
		default:
			break;
		}
	}
	private void download( String update_title)  {
		DownloadManager downloadManager = null;
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);  
        // url comes straight from the intent extra, and Uri.parse throws on null, so callers must
        // supply it whenever desc is set.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));  
        File file=new File(FileManager.BASE_PATH+"/guaguaUpdate.apk");
        //保存名字
        request.setDestinationUri(Uri.fromFile(file));
        // The receiver matches on this id because DOWNLOAD_COMPLETE is broadcast for every
        // download, not just this one.
        final long downloadId = downloadManager.enqueue(request);  
        final String apkPath = file.getPath();
        // The application context keeps the receiver and the install launch usable after this
        // activity has finished.
        final Context appContext = getApplicationContext();
        
		//下载完成后安装app
		appContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Broadcasts for other downloads are ignored; -1 is the fallback when the extra is
				// missing.
				if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
					return;
				}
				// Unregistering on the first matching broadcast makes the install run at most once
				// per download.
				appContext.unregisterReceiver(this);
				DownloadManager dm = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
				Cursor c = dm.query(new DownloadManager.Query().setFilterById(downloadId));
				// A missing row or any status other than successful leaves ok false, so a failed
				// download does not open the installer.
				boolean ok = c != null && c.moveToFirst()
						&& c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
				if (c != null) {
					c.close();
				}
				if (ok) {
					appContext.startActivity(getApkFileIntent(apkPath));
				}
			}
		}, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }  
    /** 
     * 安装指定的APK文件 
     * @param savedFile 
     */  
    private void installAPK(File savedFile) {  
        Intent intent = new Intent();   
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(savedFile), "application/vnd.android.package-archive");  
        this.startActivity(intent);  
        finish();
    }  
    
	public static Intent getIntent(String url, String type) {
		Intent intent = new Intent();
		// The new-task flag is needed because the download receiver starts this intent from the
		// application context rather than an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The argument is a local file path, not a web address, and becomes a file URI such as
		// BASE_PATH/guaguaUpdate.apk.
		Uri uri = Uri.fromFile(new File(url));
		intent.setDataAndType(uri, type);

		return intent;
	}
	 /*
     * 获取安装apk文件的intent
     */
    public static Intent getApkFileIntent(String filePath) {
        return getIntent(filePath, "application/vnd.android.package-archive");
    }
}
