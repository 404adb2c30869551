/*
 * Keeps a sensitive-word library in the app's files directory up to date, starting either directly
 * or from the repeating alarm that setHeartAlarm sets. On create it reads the saved timestamp on a
 * background thread and asks the server for changes since then, or for the full library when no
 * usable timestamp or library file exists. The reply arrives as an EventBus event on the main
 * thread. A worker thread appends the words to "illegal.lib", overwrites "illegal.time" with the
 * new timestamp and reloads SensitivewordFilter, then posts a message through mHandler so that
 * stopSelf runs on the main thread.
 */
package com.eldanex.commerce.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.bean.SensitiveLibResolve;
import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.lib.utils.CloseUtils;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.Utils;
import com.eldanex.commerce.utils.SensitivewordFilter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 敏感词更新服务
 */

public class SensitiveUpdateService extends Service implements Handler.Callback {

    private final static String TAG = "SensitiveUpdateService";// 日志tag
    private Thread mGetTimeStampThread;// 获取上次时间戳线程
    private Handler mHandler;

    /**
     * 1 × 60 × 60 × 1000 = 3,600,000 ms.
     */
    public static final long INTERVAL = 1 * 60 * 60 * 1000;// 1个小时
    public static final String FILE_NAME = "illegal.lib";
    private static final String TIMESTAMP_FILE_NAME = "illegal.time";// 时间戳文件名
    private static final int WHAT_STOP_SERVICE = 1;// 此次更新结束，停止服务
    /**
     * Static and set on the main thread by the event handler, then read by the writer thread.
     */
    private static long sdwIlledalUpdateTime;
    /**
     * Sentinel sent to the server to request the full library; it is also the fallback whenever no
     * stored timestamp can be used.
     */
    private static final long GET_ALL_LIB_TIMESTAMP = 1460685971450L;// 获取全量敏感词库请传1460685971450
    private static StringBuilder mIllegalWordsBuf;

    private File mIllegalFile;// 敏感词文件
    private File mIllegalTimeFile;// 时间戳文件
    private HomeRequest mSystemRequest;// 网络请求

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(TAG, "onCreate");
        // Registration comes before the request is sent, so the reply event cannot arrive before
        // this service listens for it.
        EventBusManager.getInstance().register(this);
        mHandler = new Handler(this);

        mIllegalFile = new File(getIllegalFilePath());
        mSystemRequest = new HomeRequest();
        getLastTimestamp(new GetIllegalTimestampCallBack() {

            @Override
            public void getTimestamp(long timestamp) {
                LogUtils.d(TAG, "getTimestamp : " + timestamp);
                // Words are appended to the existing file, so a full download must start from an
                // empty file: when the sentinel comes back, the old library is deleted first. A
                // missing library file always triggers a full request, whatever the timestamp file
                // holds.
                if (mIllegalFile.exists()) {
                	if (timestamp == GET_ALL_LIB_TIMESTAMP) {
						mIllegalFile.delete();
					} 
                    mSystemRequest.reqGetSensitiveLib(timestamp);
                } else {
                    mSystemRequest.reqGetSensitiveLib(GET_ALL_LIB_TIMESTAMP);
                }
            }
        });
    }

    /**
     * A negative interval does nothing. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for
     * this service, so only one alarm remains; RTC fires first now and does not wake a sleeping
     * device.
     */
    public static void setHeartAlarm(long interval) {
        LogUtils.d(TAG, "setForegroundAlarm");
        if (interval >= 0) {
            Context context = LiveApplication.getInstance();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, SensitiveUpdateService.class);
            PendingIntent padingIntent = PendingIntent.getService(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 0, interval, padingIntent);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
        LogUtils.d(TAG, "onDestroy");
    }

    public String getIllegalFilePath() {
        return getFilesDir() + File.separator + FILE_NAME;
    }

    public String getIllegalTimeFilePath() {
        return getFilesDir() + File.separator + TIMESTAMP_FILE_NAME;
    }

    private interface GetIllegalTimestampCallBack {
        void getTimestamp(long timestamp);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case WHAT_STOP_SERVICE:// 此次更新结束，停止服务
                stopSelf();
                break;
            default:
                break;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetSensitiveLib(SensitiveLibResolve libResolve) {
        // An empty library means there is nothing new, and the service stops without touching
        // either file; a failed request also just stops.
        if (libResolve.isSuccess()) {
            LogUtils.d(TAG, "onGetIllegalLibFinish");
            if (TextUtils.isEmpty(libResolve.lib)) {
                stopSelf();
            } else {
                mIllegalWordsBuf = libResolve.lib;
                sdwIlledalUpdateTime = libResolve.timestamp;
                // A new writer is made for each event, so its isRunning flag only guards repeated
                // calls on that one instance.
                new SaveSentiveWordToFile().writeSentiveWord();
            }
        } else {
            LogUtils.d(TAG, "onGetIllegalLibFail");
            stopSelf();
        }
    }

    private class SaveSentiveWordToFile implements Runnable {

        private Thread thread;
        private boolean isRunning;

        public void writeSentiveWord() {
            LogUtils.d(TAG, "writeSentiveWord");
            if (!isRunning) {
                isRunning = true;
                thread = new Thread(this);
                thread.start();
            }
        }

        @Override
        public void run() {
            LogUtils.d(TAG, "thread start");
            String logDir = getIllegalFilePath();
            File file = new File(logDir);
            Utils.createDirs(file.getParentFile());
            FileOutputStream fos = null;
            BufferedWriter writer = null;
            boolean written = false;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Append mode true adds an incremental update to the end of the existing words; a
                // full reload depends on the delete done in onCreate.
                fos = new FileOutputStream(file, true);
                writer = new BufferedWriter(new OutputStreamWriter(fos));
                writer.write(mIllegalWordsBuf.toString());
                writer.flush();
                written = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                CloseUtils.close(writer);
                CloseUtils.close(fos);
            }
            LogUtils.d(TAG, "thread write data over");
            File timestampFile = new File(getIllegalTimeFilePath());
            BufferedWriter bw = null;
            FileOutputStream fo = null;
            try {
                if (!timestampFile.exists()) {
                    timestampFile.createNewFile();
                }
                // Append false replaces the old timestamp instead of adding to it.
                fo = new FileOutputStream(timestampFile, false);
                bw = new BufferedWriter(new OutputStreamWriter(fo));
                // If the word write failed, the sentinel is stored, so the next run deletes the
                // library and downloads the full set again.
                String time = String.valueOf(written ? sdwIlledalUpdateTime : GET_ALL_LIB_TIMESTAMP);
                bw.write(time);
                bw.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseUtils.close(bw);
                CloseUtils.close(fo);
            }
            // Reloaded only after both files have been written, so the filter reads the new words.
            SensitivewordFilter.getInstance().initWords();
            isRunning = false;
            thread = null;
            mHandler.sendEmptyMessage(WHAT_STOP_SERVICE);
        }
    }

    /**
     * Only one reader thread runs at a time; a call made while an earlier reader is still alive
     * starts nothing and never invokes its callback.
     */
    private void getLastTimestamp(final GetIllegalTimestampCallBack timeCallBack) {
        if (mIllegalTimeFile == null) {
            mIllegalTimeFile = new File(getIllegalTimeFilePath());
        }
        if (mGetTimeStampThread == null || !mGetTimeStampThread.isAlive()) {
            mGetTimeStampThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!mIllegalTimeFile.exists()) {
                        timeCallBack.getTimestamp(GET_ALL_LIB_TIMESTAMP);
                    } else {
                        String readString = null;
                        BufferedReader br = null;
                        try {
                            br = new BufferedReader(new FileReader(mIllegalTimeFile));
                            readString = br.readLine();
                        } catch (FileNotFoundException e2) {
                            e2.printStackTrace();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        } finally {
                            CloseUtils.close(br);
                        }
                        // An empty first line or a failed read falls back to a full request.
                        if (TextUtils.isEmpty(readString)) {
                            timeCallBack.getTimestamp(GET_ALL_LIB_TIMESTAMP);
                        } else {
                            try {
                                LogUtils.d(TAG, "Before time :" + readString);
                                long timestamp = Utils.parseStr2Long(readString.trim());
                                LogUtils.d(TAG, "After time :" + timestamp);
                                timeCallBack.getTimestamp(timestamp);
                            } catch (NumberFormatException e) {
                                timeCallBack.getTimestamp(GET_ALL_LIB_TIMESTAMP);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
            mGetTimeStampThread.start();
        }
    }

}
