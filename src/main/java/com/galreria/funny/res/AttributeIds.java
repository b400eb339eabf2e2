package com.galreria.funny.res;

import com.galreria.funny.lizard.R;

/**
 * The app's attributes, by the names its views read them with.
 */
public final class AttributeIds {
    public static final class styleable {
        /**
         * buttonText, buttonTextColor, buttonTextSize, buttonIcon: indices 0 to 3.
         */
        public static final int[] FunnyButton = R.styleable.FunnyButton;
    }
}
