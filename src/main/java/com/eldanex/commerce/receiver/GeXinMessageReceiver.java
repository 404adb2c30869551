/*
 * Turns push-service broadcasts into local notifications. onReceive reads the integer "action"
 * extra. Action 10001 carries a byte payload that goes to notifition. Action 10002 carries a
 * client ID, which is saved to preferences when needReport allows it. notifition parses the
 * payload into a PushModel, drops unparsed and filtered pushes, builds the notification and asks
 * getResultIntent for the tap action. compareVersion decides, for actionId 3, whether the pushed
 * version is newer than the installed one.
 */
package com.eldanex.commerce.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.R;
import com.eldanex.commerce.http.SystemRequest;
import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.service.NotifyOnClickAgentService;
import com.eldanex.commerce.utils.UIUtils;

import org.json.JSONObject;

public class GeXinMessageReceiver extends BroadcastReceiver {

    private SystemRequest systemRequest;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        Bundle bundle = intent.getExtras();

        // Action codes other than 10001 and 10002 fall to the default branch and are ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // The String(byte[]) constructor decodes with the platform default charset, so
                    // non-ASCII payload text only survives if it was encoded that way.
                    String data = new String(payload);

                    notifition(context, data);
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String clientid = bundle.getString("clientid");

                LogUtils.i("GeXinMessageReceiver", "GeXinMessageReceiver clientid=" + clientid);

                LiveApplication app = LiveApplication.getInstance();

                // The client ID is stored under key_clientid only when it is non-empty and
                // needReport returns true; an empty or null ID leaves any earlier stored value in
                // place.
                if (needReport(context) && !TextUtils.isEmpty(clientid)) {
                    LogUtils.d("clientId", clientid);
                    PreferencesUtils.putSharePref(app, "guagua",
                            "key_clientid", clientid);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Returns false only when the stored guagua_id preference equals the current user ID as text,
     * e.g. user ID 123 and stored "123"; a missing preference or any other value yields true.
     */
    private boolean needReport(Context context) {
        String guagua_id = PreferencesUtils.getSharePrefStr(context, "guagua",
                "guagua_id");
        if (String.valueOf(UserManager.getUserID()).equals(guagua_id)) {
            return false;
        }
        return true;
    }

    private void notifition(Context context, String data) {

        PushModel model = new PushModel(data);
        // A payload that does not parse leaves actionId at 0; it gets no notification.
        if (model.actionId == 0) {
            return;
        }

        // Bit mask for setDefaults: "1" in shake adds vibration, "1" in ring adds sound, both give
        // both bits, and any other value, including null, adds nothing.
        int defaults = 0;
        if ("1".equals(model.shake)) {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
        }
        if ("1".equals(model.ring)) {
            defaults = defaults | Notification.DEFAULT_SOUND;
        }


        // 未登录不上麦,跳过上麦通知
        if (!UserManager.isLogin() && model.actionId == 2 && TextUtils.isEmpty(model.activityId)) {
            return;
        }


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context).setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setTicker(model.content)
                .setContentText(model.content)
                .setAutoCancel(true)
                .setDefaults(defaults);
        // The actionId 3 branch returns null when no upgrade is needed, and then the push is
        // dropped before anything is posted.
        PendingIntent resultPendingIntent = getResultIntent(
                context, model);
        if (resultPendingIntent == null) {
            return;
        }

        mBuilder.setContentIntent(resultPendingIntent);
        // Using actionId as the notification ID means a new push with the same actionId replaces
        // the one already shown instead of adding another.
        NotificationManager mNotifyMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        mNotifyMgr.notify(model.actionId, mBuilder.build());

        // The arrival report is sent only for logged-in users, and only after the notification was
        // posted.
        if (UserManager.isLogin()) {
            sendArrivedPushRequest(model);
        }
    }

    public void sendArrivedPushRequest(PushModel model) {
        if (model == null) {
            return;
        }

        systemRequest = new SystemRequest(toString());
    }


    private PendingIntent getResultIntent(Context context,
                                          PushModel model) {
        PendingIntent resultPendingIntent = null;
        Intent intent;
        boolean isNeedUpgrade = false;
        // Every branch uses actionId as the PendingIntent request code with FLAG_UPDATE_CURRENT,
        // so a later push with the same actionId overwrites the extras of the earlier tap action.
        switch (model.actionId) {
            // Actions 1 and 4 build the same intent: the agent service receives the model plus
            // web-page parameters taken from params.
            case 1:// h5
            {
                intent = new Intent(context, NotifyOnClickAgentService.class);
                intent.putExtra("model", model);
                UIUtils.putEenterActionWebParams(intent, model.params);
                resultPendingIntent = PendingIntent.getService(context, model.actionId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            }
            // Actions 2 and 5 build the same room-entry intent from params and guagua_id, with
            // empty strings for the two middle arguments.
            case 2:// 上麦
            {
                intent = new Intent(context, NotifyOnClickAgentService.class);
                intent.putExtra("model", model);
                UIUtils.putEnterRoomParams(intent, model.params, "", "", model.guagua_id, "上麦通知（Push）");
                resultPendingIntent = PendingIntent.getService(context, model.actionId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            }
            case 3:// 升级及检查更新
            {

                PackageInfo pi = null;
                try {
                    pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String localVersion = pi.versionName;
                // A RuntimeException from compareVersion, such as NumberFormatException for a
                // non-numeric part or NullPointerException when upgradever is null, is logged and
                // leaves isNeedUpgrade false, so no notification appears.
                try {
                    if (compareVersion(model.upgradever, localVersion) > 0) {
                        isNeedUpgrade = true;
                    }
                } catch (RuntimeException e) {
                    LogUtils.printStackTrace(e);
                }


                if (isNeedUpgrade) {

                    // The tap opens params with the VIEW action, so for this action params is
                    // treated as a URI rather than as service parameters.
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri
                            .parse(model.params);
                    intent2.setData(content_url);
                    resultPendingIntent = PendingIntent.getActivity(context,
                            model.actionId, intent2,
                            PendingIntent.FLAG_UPDATE_CURRENT);


                }

                break;

            }
            case 4:
            {
                intent = new Intent(context, NotifyOnClickAgentService.class);
                intent.putExtra("model", model);
                UIUtils.putEenterActionWebParams(intent, model.params);
                resultPendingIntent = PendingIntent.getService(context, model.actionId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            }
            case 5:
            {
                intent = new Intent(context, NotifyOnClickAgentService.class);
                intent.putExtra("model", model);
                UIUtils.putEnterRoomParams(intent, model.params, "", "", model.guagua_id, "上麦通知（Push）");
                resultPendingIntent = PendingIntent.getService(context, model.actionId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            }
            // Actions 6 to 14 and any other ID fall through to the default, where the agent
            // service gets only the model and no extra parameters.
            case 6:
            case 12:
            case 13:


            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:


            default:
                intent = new Intent(context, NotifyOnClickAgentService.class);
                intent.putExtra("model", model);
                resultPendingIntent = PendingIntent.getService(context, model.actionId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;

        }
        return resultPendingIntent;
    }


    /**
     * Returns 1, 0 or -1 as sourceVersion is newer, equal or older. It compares dot-separated
     * parts as integers from left to right, and the first differing part decides, e.g. "1.2.10"
     * against "1.2.9" gives 1 because 10 - 9 > 0.
     */
    public static int compareVersion(String sourceVersion, String targetVersion) {
        if (sourceVersion.equals(targetVersion)) return 0;
        String[] source = sourceVersion.split("\\.");
        String[] target = targetVersion.split("\\.");
        int dif = 0, i = 0, length = Math.min(source.length, target.length);
        while (i < length) {
            // Each part must be a decimal integer; a part like "2b" throws NumberFormatException
            // to the caller.
            dif = Integer.parseInt(source[i]) - Integer.parseInt(target[i]);
            if (dif != 0) break;
            i++;
        }
        // With an equal common prefix, any non-zero extra part decides, so "1.2" against "1.2.1"
        // gives -1 while "1.2.0" against "1.2" gives 0.
        if (dif == 0) {
            for (int j = i; j < source.length; j++) {
                if (Integer.parseInt(source[j]) > 0) return 1;
            }
            for (int j = i; j < target.length; j++) {
                if (Integer.parseInt(target[j]) > 0) return -1;
            }
            return 0;
        } else {
            return dif > 0 ? 1 : -1;
        }
    }


    public static class PushModel extends BaseBean {
        private static final long serialVersionUID = 1L;

        public int actionId;
        public String params;
        public String pushId;
        public String guagua_id;
        public String content;
        public String shake;
        public String ring;
        public String activityId;
        public String upgradever;
        public String nickname;
        public String imgurl;
        public String act_id;

        public PushModel(String data) {
            try {
                // If the payload is not JSON or has no "guagua" object, the exception is thrown
                // before any field is set, so every field keeps its Java default.
                JSONObject jsonObject = new JSONObject(data);
                JSONObject pushObject = jsonObject
                        .getJSONObject("guagua");
                actionId = getInt(pushObject, "actionId", -1);

                params = getString(pushObject, "params");
                pushId = getString(pushObject, "pushId");
                guagua_id = getString(pushObject, "guagua_id");
                content = getString(pushObject, "content");
                shake = getString(pushObject, "shake");
                ring = getString(pushObject, "ring");
                // activityId is filled from the "act_id" key, which the logged-out check in
                // notifition reads for actionId 2.
                activityId = getString(pushObject, "act_id");

                upgradever = getString(pushObject, "upgradever");

                nickname = getString(pushObject, "nickname");
                imgurl = getString(pushObject, "imgurl");

            } catch (Exception e) {
                LogUtils.printStackTrace(e);
            }
        }

    }



}
