/*
 * Builds a title-less dialog entirely in code: a vertical root holding a title bar of icon and
 * text, a container with at most one content view, and an end-aligned bar of buttons. Buttons
 * added through addButton are stored by code for subclasses. The pair from setButtons is not
 * stored and reports codes derived from dialogId at click time. Every click goes through onButton,
 * which passes a null result to the listener.
 */
package com.galreria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog of an icon and a title, a content view and a row of buttons. Each button reports its
 * code to the listener, and the dialog closes unless the listener returns true.
 */
public class BaseDialog extends Dialog {
    /**
     * Root of the whole layout, protected so subclasses can reach the title bar, content container
     * and button bar by child index.
     */
    protected final LinearLayout contentView;
    private final ImageView iconView;
    private final TextView titleView;
    private final LinearLayout contentContainer;
    private final LinearLayout buttonBar;
    /**
     * Keyed by button code. A second addButton with the same code replaces the map entry, but the
     * older button stays in the bar.
     */
    protected final SparseArray<Button> buttons = new SparseArray<>();
    /**
     * While null, every button simply dismisses the dialog.
     */
    private DialogClickListener listener;
    /**
     * Defaults to 0, so the setButtons pair reports 1 and 2 until an id is set; with id 100 they
     * report 101 and 102.
     */
    private int dialogId;

    public BaseDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, which is why setContentView
        // comes last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        titleBar.addView(iconView);
        titleView = new TextView(context);
        titleBar.addView(titleView);
        contentView.addView(titleBar);

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(contentContainer);

        buttonBar = new LinearLayout(context);
        // END aligns the buttons to the trailing side, the right in a left-to-right locale.
        buttonBar.setGravity(Gravity.END);
        contentView.addView(buttonBar);
        setContentView(contentView);
    }

    public void setDialogId(int id) {
        dialogId = id;
    }

    public void setDialogTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Wrap-content on both axes; callers can adjust the params before passing them to
     * setDialogContent.
     */
    public LinearLayout.LayoutParams createContentParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setDialogContent(View view, LinearLayout.LayoutParams lp) {
        // Clearing first keeps at most one content view, so a later call replaces the content
        // instead of stacking it.
        contentContainer.removeAllViews();
        contentContainer.addView(view, lp);
    }

    public void setButtonListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void addButton(final int code, int textId) {
        // The button is stored only after addButtonView has already placed it in the bar.
        buttons.put(code, addButtonView(textId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(code);
            }
        }));
    }

    /**
     * A positive and a negative button, whose codes are the dialog id plus 1 and plus 2.
     */
    public void setButtons(int positiveTextId, int negativeTextId) {
        addButtonView(positiveTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogId is read when the click happens, so setDialogId still takes effect after
                // setButtons.
                onButton(dialogId + 1);
            }
        });
        addButtonView(negativeTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(dialogId + 2);
            }
        });
    }

    /**
     * Buttons are appended in call order, so the first one added sits first in the bar.
     */
    private Button addButtonView(int textId, View.OnClickListener clickListener) {
        Button button = new Button(getContext());
        button.setText(textId);
        button.setOnClickListener(clickListener);
        buttonBar.addView(button);
        return button;
    }

    private void onButton(int code) {
        // The listener is asked first and the dialog stays open only when it returns true. Without
        // a listener the check short-circuits and the dialog closes.
        if (listener == null || !listener.onDialogButton(this, code, null)) {
            dismiss();
        }
    }
}
