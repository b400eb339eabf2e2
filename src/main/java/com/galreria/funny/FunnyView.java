/*
 * A GLSurfaceView that owns a FunnyRenderer and ties its engine to window attachment: attaching
 * starts it and detaching stops it. By default the surface is translucent and drawn on top, with
 * an 8-bit RGBA config and a 16-bit depth buffer.
 */
package com.galreria.funny;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

public class FunnyView extends GLSurfaceView {
    private FunnyRenderer renderer;

    public FunnyView(Context context) {
        this(context, true);
    }

    public FunnyView(Context context, boolean translucent) {
        super(context);
        if (translucent) {
            setZOrderOnTop(true);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        renderer = new FunnyRenderer(getContext());
        // GLSurfaceView needs the config chooser set before setRenderer, so this call must stay
        // last.
        setRenderer(renderer.getRenderer());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        renderer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        renderer.stop();
    }

    public void pauseRenderer() {
        renderer.pause();
    }

    public void refresh() {
        renderer.refresh();
    }
}
