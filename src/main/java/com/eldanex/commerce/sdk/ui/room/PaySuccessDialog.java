/*
 * A title-less dialog, closed by a tap outside, shown after a payment. The constructor flag picks
 * the layout: true inflates dialog_pay_success with a message text, false inflates
 * dialog_may_pay_success with a submit time text. Both buttons share onClickListener, which
 * forwards to the optional continue or finish listener and then dismisses. show styles the window
 * as a full-width, centered, transparent panel before showing it.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.R;

public class PaySuccessDialog extends Dialog {
    public static final String TAG = "PopupLoginDialog";
    private Context context;
    private TextView message;
    private TextView tv_submit_time;

    public PaySuccessDialog(Context context, boolean isSureSuccess) {
        super(context);
        // 这里使用对话框无标题的风格
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        this.context = context;
        if (isSureSuccess) {
            init1();
        } else {
            init2();
        }

    }

    private void init2() {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A throwaway RelativeLayout parent with attachToRoot false lets the root layout params
        // resolve without attaching the view.
        View view = layoutInflater.inflate(R.layout.dialog_may_pay_success, new RelativeLayout(context), false);

        Button btnContinue = (Button) view.findViewById(R.id.btnContinue);
        Button btnFinish = (Button) view.findViewById(R.id.btnFinish);
        // Set only on this path, so setSubmitTime works only when the dialog was built with false.
        tv_submit_time = (TextView) view.findViewById(R.id.tv_submit_time);
        btnContinue.setOnClickListener(onClickListener);
        btnFinish.setOnClickListener(onClickListener);
        setContentView(view);

    }

    private void init1() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_pay_success, new RelativeLayout(context), false);

        Button btnContinue = (Button) view.findViewById(R.id.btnContinue);
        Button btnFinish = (Button) view.findViewById(R.id.btnFinish);
        // Set only on this path, so setMessage works only when the dialog was built with true.
        message = (TextView) view.findViewById(R.id.tv_content);
        btnContinue.setOnClickListener(onClickListener);
        btnFinish.setOnClickListener(onClickListener);
        setContentView(view);
    }

    public void dismiss() {
        super.dismiss();
    }

    public void setMessage(String nessage) {
        // The text is parsed as HTML, so markup in it is styled rather than shown.
        message.setText(Html.fromHtml(nessage));
    }

    public void setSubmitTime(String submitTime) {
        tv_submit_time.setText(submitTime);
    }

    public void show() {
        // Any exception from the window setup or from showing is logged and swallowed, and the
        // dialog simply does not appear.
        try {
            Window dialogWindow = getWindow();
            dialogWindow.setWindowAnimations(R.style.bottomWindowAnim);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialogWindow.setAttributes(lp);
            super.show();
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }

    }

    /**
     * The listener fields are read at click time, so listeners assigned after construction still
     * take effect.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnContinue) {
                if (onContinueListener != null)
                    onContinueListener.onClick(PaySuccessDialog.this, v.getId());
            } else if (id == R.id.btnFinish) {
                if (onFinishListener != null)
                    onFinishListener.onClick(PaySuccessDialog.this, v.getId());
            }

            // Dismisses on every click, including the case where no listener is set.
            dismiss();
        }
    };
    public DialogInterface.OnClickListener onContinueListener;
    public DialogInterface.OnClickListener onFinishListener;

    {
        onContinueListener = null;
        onFinishListener = null;
    }

}
