/*
 * Collects a dialog's title, message, custom view and two buttons through chained setters. create
 * then builds a LoadingDialog and adds only the parts that were set. Each setter returns the
 * builder. The resource-id overloads turn the id into text through the context before storing it.
 * show calls create and then shows the dialog it got.
 */
package com.eldanex.modules.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Builds a LoadingDialog; the parts are laid out in the order title, message, custom view, buttons. */
public class DialogBuilder {

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private View view;
    /**
     * setView alone shows nothing: the view is added only when useCustomView was also called.
     */
    private boolean customView;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setMessage(int resId) {
        // The resource is read when this is called, not at create. A later setMessage call
        // replaces the stored text.
        return setMessage(context.getString(resId));
    }

    public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getString(resId), listener);
    }

    public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getString(resId), listener);
    }

    /** The dialog shows the view given with setView. */
    public DialogBuilder useCustomView() {
        customView = true;
        return this;
    }

    public DialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public LoadingDialog create() {
        LoadingDialog dialog = new LoadingDialog(context);
        // A null field means the part was never set, so it is left out rather than shown empty.
        if (title != null) {
            dialog.setTitleText(title);
        }
        if (message != null) {
            dialog.setMessageText(message);
        }
        if (customView && view != null) {
            dialog.addCustomView(view);
        }
        // The negative button is added first, but LoadingDialog places each button by its which
        // value, so the order of these two calls does not change the result.
        if (negativeText != null) {
            dialog.addButton(negativeText, DialogInterface.BUTTON_NEGATIVE, negativeListener);
        }
        if (positiveText != null) {
            dialog.addButton(positiveText, DialogInterface.BUTTON_POSITIVE, positiveListener);
        }
        return dialog;
    }

    public LoadingDialog show() {
        LoadingDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
