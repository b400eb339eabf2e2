package com.galreria.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A dialog with a message and buttons added one by one.
 */
public class GenericDialog extends BaseDialog {

    public GenericDialog(Context context) {
        super(context);
    }

    public void setMessageText(int resId) {
        TextView message = new TextView(getContext());
        message.setText(resId);
        setDialogContent(message, createContentParams());
    }

    /**
     * Marks the button of the given code as the one to press.
     */
    public void setDefaultButton(int code) {
        buttons.get(code).setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setButtonListener(final DialogListener listener) {
        setButtonListener(new DialogClickListener() {
            @Override
            public boolean onDialogButton(BaseDialog dialog, int code, Object result) {
                return listener.onButtonClick(dialog, code, result);
            }
        });
    }
}
