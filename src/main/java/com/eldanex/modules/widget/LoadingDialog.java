/*
 * A message dialog built in code. A white, padded vertical layout takes, in call order, the title,
 * the message, a custom view and a row of buttons. The window background is made transparent so
 * only the white layout shows. A button calls its listener with the dialog and its which value,
 * then closes the dialog.
 */
package com.eldanex.modules.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.commerce.lib.utils.Utils;

/**
 * The modules framework's message dialog (built by DialogBuilder): optional title, message, custom
 * view, and up to two buttons; a button click calls its listener with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE and closes the dialog.
 */
public class LoadingDialog extends Dialog {

    private final LinearLayout content;
    private final LinearLayout buttons;

    public LoadingDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android throws when a window feature is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp turned into pixels by the lib helper, used as the padding on all four sides.
        int padding = Utils.dip2px(context, 16);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.WHITE);
        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        setContentView(content);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    void setTitleText(CharSequence title) {
        TextView view = new TextView(getContext());
        view.setText(title);
        view.setTextSize(18);
        view.setTextColor(Color.BLACK);
        content.addView(view);
    }

    void setMessageText(CharSequence message) {
        TextView view = new TextView(getContext());
        view.setText(message);
        view.setTextColor(Color.DKGRAY);
        content.addView(view);
    }

    void addCustomView(View view) {
        content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void addButton(CharSequence text, final int which, final DialogInterface.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(LoadingDialog.this, which);
                }
                // dismiss runs after the listener, even when none was given, so every button
                // closes the dialog.
                dismiss();
            }
        });
        // Only the first button adds the row. The row therefore sits below any parts added before
        // that call, and parts added later would go below the buttons.
        if (buttons.getParent() == null) {
            content.addView(buttons);
        }
        // The positive button stands right of the negative one.
        if (which == BUTTON_POSITIVE) {
            buttons.addView(button);
        } else {
            buttons.addView(button, 0);
        }
    }
}
