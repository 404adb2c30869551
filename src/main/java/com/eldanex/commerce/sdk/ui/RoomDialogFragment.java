/*
 * Builds room dialogs from a type code and message that newInstance stores in the fragment
 * arguments. onCreateDialog uses a platform AlertDialog with a password field for the two password
 * types, and a GAlertDialog for every other type, choosing buttons per type. Several types force
 * dismiss2Finish, so onDismiss finishes the host activity, and buttons wired by the helper methods
 * finish it directly when clicked. The host must be a RoomBaseActivity, because onCreate casts
 * getActivity() to it. roomActivity is set to null after finishing, so the click path and the
 * dismiss path never call finish twice.
 */
package com.eldanex.commerce.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LiveDialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.eldanex.commerce.lib.widget.ui.GAlertDialog;
import com.eldanex.commerce.lib.widget.ui.GButton;
import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.R;

/**
 * 直播间对话框
 */
public class RoomDialogFragment extends LiveDialogFragment {
    /**
     * 对话框类型
     **/
    public static final int DIALOG_NORMAL_TIP = 1;
    /**
     * Type values are not contiguous. A type that the switch in onCreateDialog does not name gets
     * a GAlertDialog with only the message and no button set by this class.
     */
    public static final int DIALOG_NEED_PASSWORD = 2;
    public static final int DIALOG_PASSWORD_ERROR = 3;
    public static final int DIALOG_BE_STRIKED_OUT_ROOM = 4;
    public static final int DIALOG_FORBIT_CHAT = 5;
    public static final int DIALOG_FORBIT_IP = 6;
    public static final int DIALOG_FORBID_ENTER_ROOM = 9;
    public static final int DIALOG_FORBID_ENTER_ROOM_GUEST = 10;
    public static final int DIALOG_CONCERT_CONFIRM = 13;
    public static final int DIALOG_UNSUPPORT_ROOM = 10001;
    public static final int DIALOG_LIVE_ERROR = 10002;
    public static final int DIALOG_3G_PROMT_SET_SAVE_FLOW = 11;
    public static final int DIALOG_OPEN_VIDEO_PROMT_COST_FLOW = 12;
    public static final int DIALOG_CONCERT_BUY_TICKET = 14;
    public static final int DIALOG_OPEN_VIDEO_IN_FLOW = 15;

    /**
     * Argument keys written by newInstance and read back in onCreateDialog.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_MSG = "msg";

    /**
     * Created in onCreate on the main thread, so delayed tasks posted to it run on that thread; it
     * is used to show the password prompt again.
     */
    private Handler handler;

    private RoomBaseActivity roomActivity;

    private EditText pwdEditText;

    /**
     * When true, any dismissal finishes the host activity. Callers set it with
     * setOnDismiss2Finish, and onCreateDialog forces it to true for the types that must end the
     * room.
     */
    private boolean dismiss2Finish = false;

    /**
     * 创建对话框实例
     *
     * @param msg        对话框内容
     */
    public static RoomDialogFragment newInstance(int dialogType, String msg) {
        // Type and message travel in the arguments Bundle rather than in fields, so onCreateDialog
        // can read them even if the fragment is recreated.
        RoomDialogFragment f = new RoomDialogFragment();

        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, dialogType);
        args.putString(EXTRA_MSG, msg);

        f.setArguments(args);

        return f;
    }

    public void setOnDismiss2Finish(boolean dismiss2Finish) {
        this.dismiss2Finish = dismiss2Finish;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        // Throws ClassCastException if the hosting activity is not a RoomBaseActivity.
        this.roomActivity = (RoomBaseActivity) this.getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;

        Bundle args = this.getArguments();
        int dialogType = args.getInt(EXTRA_TYPE);
        // The message must be non-null for the password types, DIALOG_LIVE_ERROR and
        // DIALOG_NORMAL_TIP, because those paths call toString on it.
        CharSequence msg = args.getString(EXTRA_MSG);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this.getActivity());
        if (DIALOG_NEED_PASSWORD == dialogType
                || DIALOG_PASSWORD_ERROR == dialogType) {
            buildPwdInputDialog(builder, dialogType, msg.toString());
            // The message is shown above the EditText that buildPwdInputDialog set as the content
            // view.
            builder.setMessage(msg);
            dialog = builder.create();
            ((AlertDialog) dialog).setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button btn = ((AlertDialog) dialog)
                            .getButton(DialogInterface.BUTTON_POSITIVE);
                    if (btn != null) {
                        btn.setSingleLine(true);
                    }
                }
            });
        } else
        {
            GAlertDialog.Builder qiqiBuilder = new GAlertDialog.Builder(
                    this.getActivity());
            switch (dialogType) {
                // The forbid-entry style types get one positive button that finishes the room.
                // Forcing dismiss2Finish makes back-press or cancel end the room as well. The
                // guest variant differs only in its button label.
                case DIALOG_UNSUPPORT_ROOM:
                    buildForbidEnterRoomDialog(qiqiBuilder, R.string.btn_ok);

                    this.dismiss2Finish = true;
                    break;
                case DIALOG_FORBID_ENTER_ROOM:
                    buildForbidEnterRoomDialog(qiqiBuilder, R.string.btn_ok);

                    this.dismiss2Finish = true;
                    break;
                case DIALOG_FORBID_ENTER_ROOM_GUEST:
                    buildForbidEnterRoomDialog(qiqiBuilder, R.string.sdk_text_login);

                    this.dismiss2Finish = true;
                    break;
                case DIALOG_CONCERT_CONFIRM:
                    buildForbidEnterRoomDialog(qiqiBuilder, R.string.btn_confirm);

                    this.dismiss2Finish = true;

                    break;
                // Drops every full-width '！' and renders the rest as HTML, so a message ending in
                // that mark shows without it and any tags are applied.
                case DIALOG_LIVE_ERROR:
                    qiqiBuilder.setPositiveButton(this.getActivity()
                            .getString(R.string.btn_ok));
                    msg = msg.toString().replace("！", "");
                    msg = Html.fromHtml(msg.toString());
                    this.dismiss2Finish = true;
                    break;
                // Both types get a single negative button that finishes the room, and dismissal
                // also finishes it.
                case DIALOG_BE_STRIKED_OUT_ROOM:
                case DIALOG_FORBIT_IP: {
                    setDialogNegativeButtonFinishBtn(qiqiBuilder, R.string.btn_ok);

                    this.dismiss2Finish = true;
                }
                break;
                // Only an OK button is shown, and dismiss2Finish is left as the caller set it, so
                // by default the room stays open.
                case DIALOG_FORBIT_CHAT: {
                    qiqiBuilder.setPositiveButton(this.getActivity().getString(
                            R.string.btn_ok));
                }
                break;
                case DIALOG_NORMAL_TIP:
                    qiqiBuilder.setPositiveButton(this.getActivity().getString(
                            R.string.btn_ok));
                    String txt = msg.toString();
                    final String str_sdk_msg_send_fail_30_second = LiveSDKManager
                            .getInstance().getApplication()
                            .getString(R.string.sdk_msg_send_fail_30_second);
                    final String str_sdk_msg_send_fast = LiveSDKManager
                            .getInstance().getApplication()
                            .getString(R.string.sdk_msg_send_fast);
                    if (txt.equals(str_sdk_msg_send_fail_30_second)) {
                        final String temp = LiveSDKManager.getInstance()
                                .getApplication()
                                .getString(R.string.sdk_msg_send_fail)
                                + " "
                                + LiveSDKManager
                                .getInstance()
                                .getApplication()
                                .getString(
                                        R.string.sdk_msg_send_fail_30_second);
                    } else if (txt.equals(str_sdk_msg_send_fast)) {
                        final String temp = LiveSDKManager.getInstance()
                                .getApplication()
                                .getString(R.string.sdk_msg_send_fail)
                                + " "
                                + LiveSDKManager
                                .getInstance()
                                .getApplication()
                                .getString(
                                        R.string.sdk_msg_send_fast);
                    }

                    // The displayed text is the original txt with '！' removed and HTML tags
                    // rendered.
                    msg = Html.fromHtml(txt.toString().replace("！", ""));
                    break;
                default:
                    break;
            }// ~switch
            // msg here may already be a Spanned produced by Html.fromHtml in the cases above.
            qiqiBuilder.setMessage(msg);
            final GAlertDialog d = qiqiBuilder.create();
            dialog = d;
            d.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Same single-line treatment as the password dialog, reading the button
                    // through GAlertDialog once it is shown.
                    GButton btn = (GButton) (d.getPositiveBtn());
                    if (btn != null) {
                        btn.setSingleLine(true);
                    }
                }
            });
        }

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Runs on every dismissal, so with the flag set, closing the dialog by any means finishes
        // the activity once.
        if (this.dismiss2Finish) {
            if (roomActivity != null) {
                roomActivity.finish();
                roomActivity = null;
            }
        }
    }

    /**
     * Puts a fresh EditText in the dialog. OK with a non-empty password calls loginRoomWithPwd,
     * and Cancel finishes the room.
     */
    private void buildPwdInputDialog(AlertDialog.Builder builder,
                                     final int pwdDialogType, final String msg) {
        pwdEditText = new EditText(getActivity());
        builder.setView(pwdEditText);
        builder.setPositiveButton(R.string.btn_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String pwd = pwdEditText.getText().toString();
                        if (!TextUtils.isEmpty(pwd)) {
                            roomActivity.loginRoomWithPwd(pwd);
                        } else {
                            ToastUtils.showToast(getActivity(),
                                    R.string.qiqi_room_pwd_not_be_empty, true);
                            // 稍后重新弹出密码输入框
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Passes the same type and message so the prompt comes back
                                    // unchanged. The 100 ms delay runs after this click has closed
                                    // the current dialog.
                                    roomActivity.showFragmentDialog(
                                            pwdDialogType, msg);
                                }
                            }, 100);
                        }
                    }
                });

        setDialogNegativeButtonFinishBtn(builder, R.string.btn_cancel);
    }

    private void setDialogNegativeButtonFinishBtn(AlertDialog.Builder builder,
                                                  int btnTextResId) {
        builder.setNegativeButton(btnTextResId,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For the password types, dismiss2Finish is false unless the caller set
                        // it, so this button is what ends the room on cancel.
                        if (roomActivity != null) {
                            roomActivity.finish();
                            roomActivity = null;
                        }
                    }
                });
    }

    /**
     * 禁止进入房间对话框
     */
    private void buildForbidEnterRoomDialog(GAlertDialog.Builder builder,
                                            int btnTextResId) {
        // The builder gets one listener that receives the button code; only BUTTON_POSITIVE
        // finishes and releases the activity, and other codes are ignored.
        builder.setPositiveButton(this.getActivity().getString(btnTextResId));
        builder.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        if (roomActivity != null) {
                            roomActivity.finish();
                            roomActivity = null;
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * 设置点击后关闭直播间的取消按钮
     */
    private void setDialogNegativeButtonFinishBtn(
            GAlertDialog.Builder builder, int btnTextResId) {
        // Same pattern as the positive variant, acting only on BUTTON_NEGATIVE.
        builder.setNegativeButton(this.getActivity().getString(btnTextResId));
        builder.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE: {
                        if (roomActivity != null) {
                            roomActivity.finish();
                            roomActivity = null;
                        }
                    }
                    break;
                }
            }
        });
    }
}
