package com.galreria.funny;

import android.graphics.Bitmap;

/**
 * A texture shared by sprites: its bitmap, its GL id and how far it has come.
 */
public class TextureItem {
    public static final int LOADING = 0;
    public static final int LOADED = 1;
    public static final int FAILED = 2;
    public static final int BOUND = 3;

    public volatile Bitmap bitmap;
    public volatile int state;
    public int textureId;
}
