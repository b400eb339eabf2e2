/*
 * Builds one settings row: a title with an optional subtitle on the left, a one-pixel divider
 * along the bottom and, unless the type is 4, a checkbox on the right. A type 4 row acts as a
 * plain button and reports true to the ItemListener on each click. Other rows toggle the checkbox
 * when tapped and report its new state. Both paths pass the row's position and type, so one
 * listener can serve many rows. setValue(boolean) changes the checkbox with callbackEnabled
 * cleared, so only changes the user makes are reported; applyTheme then sets colors, sizes and a
 * checkbox look chosen by type.
 */
package com.galreria.framework.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galreria.framework.R;
import com.galreria.util.ResourceUtils;
import com.galreria.util.StringUtils;

/**
 * The setting item view
 */
public class SettingItemView extends RelativeLayout {
    /**
     * Receives the row position, its type and a Boolean: true for a type 4 click, otherwise the
     * checkbox's new state.
     */
    public interface ItemListener {
        void onItemChanged(int pos, int type, Object obj);
    }

    private int type;
    private int position;
    private TextView titleView;
    private TextView subtitleView;
    private RadioGroup radioGroup;
    private CheckBox checkBox;
    private View dividerView;

    private ItemListener listener;
    /**
     * Cleared only inside setValue(boolean), so changes made from code are not reported.
     */
    private boolean callbackEnabled = true;

    /**
     * Stores type and position first because buildViews reads type to choose the layout, and the
     * listeners capture both values.
     */
    private SettingItemView(Context context, int pos, int type) {
        super(context);
        this.type = type;
        this.position = pos;
    }

    public SettingItemView(Context context, int pos, int type, String title, String summery) {
        this(context, pos, type);
        buildViews(title, summery);
        applyTheme();
    }

    private void buildViews(String title, String summery) {
        final int sidePadding = ResourceUtils.getDimen(R.dimen.setting_item_marginHorizontal);
        LinearLayout labels = new LinearLayout(getContext());
        labels.setOrientation(LinearLayout.VERTICAL);
        // The label column is pinned to the left and centered vertically, inset by the side
        // padding.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        lp.leftMargin = sidePadding;
        addView(labels, lp);

        // Both branches create a title view. The subtitle view is added only for a non-empty
        // summary, which is why applyTheme checks it for null.
        if (StringUtils.isEmpty(summery)) {
            titleView = new TextView(getContext());
            titleView.setText(title);
            labels.addView(titleView);
        } else {
            titleView = new TextView(getContext());
            titleView.setText(title);
            labels.addView(titleView);

            subtitleView = new TextView(getContext());
            subtitleView.setText(summery);
            labels.addView(subtitleView);
        }

        // Type 4 gets no checkbox, so checkBox stays null and setValue(boolean) and getValue must
        // not be called on such rows.
        if (type == 4) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemChanged(position, type, true);
                    }
                }
            });

            // common divider
            dividerView = new View(getContext());
            // One pixel high, anchored to the bottom, with equal side margins taken from the
            // divider margin dimension.
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            lp.leftMargin = ResourceUtils.getDimen(R.dimen.setting_item_divider_margin);
            lp.rightMargin = lp.leftMargin;
            lp.addRule(ALIGN_PARENT_BOTTOM);
            addView(dividerView, lp);
        } else {
            // The transparent button drawable hides the default box; applyTheme supplies the look
            // as a background for types 1 and 2.
            checkBox = new CheckBox(getContext());
            checkBox.setButtonDrawable(android.R.color.transparent);
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(CENTER_VERTICAL);
            lp.rightMargin = sidePadding;
            addView(checkBox, lp);

            // common divider
            dividerView = new View(getContext());
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            lp.leftMargin = ResourceUtils.getDimen(R.dimen.setting_item_divider_margin);
            lp.rightMargin = lp.leftMargin;
            lp.addRule(ALIGN_PARENT_BOTTOM);
            addView(dividerView, lp);

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the checkbox fires its change listener below, so a tap on the row
                    // and a tap on the checkbox are reported the same way.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (callbackEnabled && listener != null) {
                        listener.onItemChanged(position, type, checkBox.isChecked());
                    }
                }
            });
        }
    }

    private void applyTheme() {
        // The background switches between the normal and pressed colors, so the whole row shows
        // feedback when tapped.
        setBackgroundDrawable(ResourceUtils.createPressedDrawable(R.color.setting_item_bg_color,
                R.color.setting_item_bg_pressed_color));
        if (titleView != null) {
            titleView.setTextColor(ResourceUtils.getColor(R.color.setting_item_title_color));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResourceUtils.getDimen(R.dimen.setting_item_title_text));
        }
        if (subtitleView != null) {
            subtitleView.setTextColor(ResourceUtils.getColor(R.color.setting_item_subtitle_color));
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResourceUtils.getDimen(R.dimen.setting_item_summery_text));
        }
        if (dividerView != null) {
            dividerView.setBackgroundColor(ResourceUtils.getColor(R.color.divider_color));
        }

        if (checkBox != null) {
            if (type == 1) {
                checkBox.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.checkbox_selector));
            } else if (type == 2) {
                // For type 2 the checkbox becomes a square whose side is the intrinsic width of
                // the checked drawable, so the selector background draws at its natural size; the
                // layout params edited are those set in buildViews.
                final int chkSize = ResourceUtils.getDrawable(R.drawable.single_checkbox_checked)
                        .getIntrinsicWidth();
                LayoutParams lp = (LayoutParams) checkBox.getLayoutParams();
                lp.width = chkSize;
                lp.height = chkSize;
                checkBox.setLayoutParams(lp);
                checkBox.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.single_checkbox_selector));
            }
        }
    }

    /**
     * set check box value without fired notify callback
     */
    public void setValue(boolean val) {
        // The flag must be cleared before setChecked because the change listener runs during that
        // call and reads the flag.
        callbackEnabled = false;
        checkBox.setChecked(val);
        callbackEnabled = true;
    }

    public void setValue(int id) {
        // Acts only on type 3 rows that have a radioGroup; otherwise the call does nothing.
        if (type == 3 && radioGroup != null) {
            radioGroup.check(id);
        }
    }

    /**
     * Needs the checkbox, so it applies only to rows of a type other than 4.
     */
    public boolean getValue() {
        return checkBox.isChecked();
    }

    public int getType() {
        return type;
    }

    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleTextSize(int px) {
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    public void setListener(ItemListener l) {
        this.listener = l;
    }

    /**
     * helper method: clear dividerView left and right margins
     */
    public void clearDividerMargins() {
        // Zeroes the side margins set in buildViews so the divider spans the full width; every
        // type creates a divider.
        LayoutParams lp = (LayoutParams) dividerView.getLayoutParams();
        lp.leftMargin = lp.rightMargin = 0;
        dividerView.setLayoutParams(lp);
    }

    public void setEnableDivider(boolean enable) {
        // GONE rather than INVISIBLE, so a hidden divider also takes up no layout space.
        dividerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
