/*
 * Draws a button as an icon and a text label placed in a FrameLayout, both centered vertically.
 * The icon is inset by one spacing dimension and the label by a larger one, so the label sits to
 * the right of the icon. Text size, text color, text and icon come from the FunnyButton XML
 * attributes, with dimension and color defaults for size and color. The setters change text, color
 * and icon afterwards.
 */
package com.galreria.funny;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galreria.funny.lizard.R;
import com.galreria.util.ResourceUtils;

/**
 * Funny button view
 */
public class FunnyButton extends FrameLayout {

    private ImageView iconView;
    private TextView titleView;

    public FunnyButton(Context context) {
        this(context, null);
    }

    public FunnyButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("ResourceType")
    public FunnyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The child views must exist before the attributes are applied, because the code below
        // writes into titleView and iconView.
        initViews(context);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FunnyButton);
        // Without the attribute, the size falls back to the space_18 dimension, applied below in
        // raw pixels.
        int textSize = ta.getDimensionPixelSize(R.styleable.FunnyButton_buttonTextSize, ResourceUtils.getDimen(R.dimen.space_18));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int color = ta.getColor(R.styleable.FunnyButton_buttonTextColor, ResourceUtils.getColor(R.color.funny_button_text_color_start));
        titleView.setTextColor(color);

        // A missing text or icon attribute yields null, which leaves the label empty or the icon
        // blank.
        String text = ta.getString(R.styleable.FunnyButton_buttonText);
        titleView.setText(text);

        Drawable drawable = ta.getDrawable(R.styleable.FunnyButton_buttonIcon);
        iconView.setImageDrawable(drawable);

        // The TypedArray must be recycled once every value has been read; no reads may come after
        // this line.
        ta.recycle();
    }

    private void initViews(Context context) {
        // icon
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        // Both children start at the FrameLayout's left edge, so only their left margins keep them
        // apart.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = ResourceUtils.getDimen(R.dimen.space_20);
        addView(iconView, layoutParams);

        // title
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A space_60 left margin, against space_20 for the icon, places the label after the icon.
        layoutParams.leftMargin = ResourceUtils.getDimen(R.dimen.space_60);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(titleView, layoutParams);
    }

    /**
     * Takes a string resource id; the String overload sets literal text.
     */
    public void setButtonText(int id) {
        titleView.setText(id);
    }

    public void setButtonText(String text) {
        titleView.setText(text);
    }

    public void setButtonTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }
}
