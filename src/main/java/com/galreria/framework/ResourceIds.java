package com.galreria.framework;

import com.galreria.funny.lizard.R;

/**
 * The framework's names for the app's resources.
 */
public final class ResourceIds {
    public static final class dimen {
        public static final int setting_item_marginHorizontal = R.dimen.setting_item_marginHorizontal;
        public static final int setting_item_divider_margin = R.dimen.setting_item_divider_margin;
        public static final int setting_item_title_text = R.dimen.setting_item_title_text;
        public static final int setting_item_summery_text = R.dimen.setting_item_summery_text;
        public static final int setting_item_height = R.dimen.setting_item_height;
        public static final int group_radio_item_height = R.dimen.group_radio_item_height;
        public static final int group_marginHorizontal = R.dimen.group_marginHorizontal;
        public static final int group_title_textsize = R.dimen.group_title_textsize;
    }

    public static final class color {
        public static final int setting_item_bg_color = R.color.setting_item_bg_color;
        public static final int setting_item_bg_pressed_color = R.color.setting_item_bg_pressed_color;
        public static final int setting_item_title_color = R.color.setting_item_title_color;
        public static final int setting_item_subtitle_color = R.color.setting_item_subtitle_color;
        public static final int divider_color = R.color.divider_color;
        public static final int group_radio_item_text_selector = R.color.group_radio_item_text_selector;
        public static final int group_radio_item_bg_color = R.color.group_radio_item_bg_color;
        public static final int group_radio_item_checked_color = R.color.group_radio_item_checked_color;
    }

    public static final class drawable {
        public static final int checkbox_selector = R.drawable.checkbox_selector;
        public static final int single_checkbox_checked = R.drawable.single_checkbox_checked;
        public static final int single_checkbox_selector = R.drawable.single_checkbox_selector;
    }
}
