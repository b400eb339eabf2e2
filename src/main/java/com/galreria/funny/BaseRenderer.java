package com.galreria.funny;

import android.content.Context;

import com.galreria.gl.GLParams;
import com.galreria.gl.RendererConfig;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one kind of item on the GL thread, with the surface config as screen and the quad
 * buffers of its GLParams.
 */
public abstract class BaseRenderer {
    protected final Context context;
    protected final RendererConfig screen;
    protected final GLParams buffers;
    protected final float[] texCoords = new float[8];

    public BaseRenderer(Context context, GLParams params) {
        this.context = context;
        this.screen = params.getConfig();
        this.buffers = params;
    }

    /**
     * Drops what the renderer holds; it draws nothing afterwards.
     */
    public void release() {
    }

    /**
     * Reads the settings again.
     */
    public void refresh() {
    }

    public abstract void draw(GL10 gl);
}
