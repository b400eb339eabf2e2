/*
 * A vertical LinearLayout that puts a padded, styled title TextView above the view from
 * getContentView, which the constructor calls and adds once. SelectionListener gives subclasses
 * callbacks keyed by item index.
 */
package com.galreria.framework.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.framework.R;
import com.galreria.util.ResourceUtils;

/**
 * An item with a title above the content view that its subclass gives.
 */
public abstract class BaseItemView extends LinearLayout {
    /**
     * Told of the selections in an item; onClicked need not be overridden.
     */
    public static abstract class SelectionListener {
        public abstract void onSelected(int item);

        public abstract void onUnselected(int item);

        public void onClicked(int item) {
        }
    }

    private TextView titleView;

    public BaseItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(ResourceUtils.getColor(R.color.setting_item_title_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.setting_item_title_text));
        int margin = ResourceUtils.getDimen(R.dimen.group_marginHorizontal);
        titleView.setPadding(margin, 0, margin, 0);
        addView(titleView);
        // getContentView runs inside the superclass constructor, before the subclass's own field
        // initializers, so it must not rely on those fields.
        addView(getContentView());
    }

    public abstract View getContentView();

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
