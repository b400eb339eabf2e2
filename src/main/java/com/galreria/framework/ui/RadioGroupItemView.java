/*
 * Builds a row of radio buttons inside a RadioGroup from parallel arrays of titles and ids. It
 * reports two kinds of events to a SelectionListener: checked changes through onSelected, and
 * every button click through onClicked. The group field is created in getContentView and must
 * exist before buildButtons runs from the constructor. setSelect checks a button from code with
 * callbackEnabled cleared, so onSelected stays silent, while user clicks still reach onClicked.
 */
package com.galreria.framework.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galreria.framework.R;
import com.galreria.util.DisplayInfo;
import com.galreria.util.ResourceUtils;
import com.galreria.util.StringUtils;

/**
 * Item view holding a group of radio buttons
 */
public class RadioGroupItemView extends BaseItemView implements View.OnClickListener {
    /**
     * Created by getContentView; buildButtons and the other methods call it directly.
     */
    private RadioGroup group;
    private SelectionListener selectionListener;
    /**
     * False only during setSelect, so that checks made from code skip onSelected.
     */
    private boolean callbackEnabled = true;

    public RadioGroupItemView(Context context, String[] titles, int[] ids, int orientation) {
        super(context);
        buildButtons(titles, ids, orientation);
    }

    @Override
    public View getContentView() {
        group = new RadioGroup(getContext());
        return group;
    }

    @SuppressWarnings("ResourceType")
    private void buildButtons(String[] titles, int[] ids, int orientation) {
        // If either array is null, no buttons and no checked-change listener are attached.
        if (ids == null || titles == null) {
            return;
        }
        group.setOrientation(orientation);

        final int itemHeight = ResourceUtils.getDimen(R.dimen.group_radio_item_height);
        int itemWidth = LinearLayout.LayoutParams.MATCH_PARENT;
        int marginHoriz = ResourceUtils.getDimen(R.dimen.group_marginHorizontal);
        if (orientation == RadioGroup.HORIZONTAL) {
            // Each slot gets an equal share of the width left after both side margins. With a 1080
            // px screen, a 30 px margin and 3 titles: (1080 - 60) / 3 = 340 px. Empty titles that
            // are skipped below still count in the divisor.
            itemWidth = (DisplayInfo.screenWidth - marginHoriz * 2) / titles.length;
        }

        for (int i = 0; i < titles.length; i++) {
            // ids[i] is read with the same index as titles[i], so ids must be at least as long as
            // titles.
            if (StringUtils.isEmpty(titles[i])) {
                continue;
            }

            RadioButton radioBtn = new RadioButton(getContext());
            radioBtn.setText(titles[i]);
            radioBtn.setId(ids[i]);
            // A transparent button drawable hides the radio circle, so the checked state shows
            // only through the background drawable set below.
            radioBtn.setButtonDrawable(android.R.color.transparent);
            radioBtn.setTextColor(ResourceUtils.getColorStateList(R.color.group_radio_item_text_selector));
            radioBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResourceUtils.getDimen(R.dimen.group_title_textsize));
            radioBtn.setBackgroundDrawable(ResourceUtils.createCheckedDrawable(R.color.group_radio_item_bg_color,
                    R.color.group_radio_item_checked_color));
            radioBtn.setOnClickListener(this);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            if (orientation == RadioGroup.VERTICAL) {
                radioBtn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                radioBtn.setPadding(marginHoriz, 0, 0, 0);
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            } else {
                radioBtn.setGravity(Gravity.CENTER);
                lp.gravity = Gravity.LEFT | Gravity.TOP;
            }
            group.addView(radioBtn, lp);
        }

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Runs for both user checks and checks made from code; setSelect suppresses it
                // through callbackEnabled.
                if (selectionListener != null && callbackEnabled) {
                    selectionListener.onSelected(checkedId);
                }
            }
        });
    }

    public void setRadioGroupListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setSelect(int id) {
        // The flag is cleared around check so the checked-change listener sees it false while the
        // check happens.
        callbackEnabled = false;
        group.check(id);
        callbackEnabled = true;
    }

    public int getCheckedId() {
        return group.getCheckedRadioButtonId();
    }

    @Override
    public void onClick(View v) {
        // Runs on every click, including a click on the button that is already checked, which
        // produces no checked change.
        if (selectionListener != null) {
            selectionListener.onClicked(v.getId());
        }
    }
}
