/*
 * Implements GLSurfaceView.Renderer for 2D sprites. When the surface is created it clears to
 * transparent, turns off depth and turns on alpha blending, 2D textures and the vertex and
 * texture-coordinate arrays. On each size change it sets a pixel-unit orthographic projection,
 * stores the size in its RendererConfig and passes that on. The Listener must be set before the
 * surface exists, because every callback calls it without a null check.
 */
package com.galreria.gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Sets up blended 2D texture drawing with one unit per pixel, and calls its Listener.
 */
public class GLRenderer implements GLSurfaceView.Renderer {
    public interface Listener {
        void onSurfaceCreated(GL10 gl);

        void onConfigChanged(GL10 gl, RendererConfig rc);

        void onDrawFrame(GL10 gl);
    }

    private final RendererConfig config = new RendererConfig();
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public RendererConfig getConfig() {
        return config;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        gl.glClearColor(0, 0, 0, 0);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        listener.onSurfaceCreated(gl);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // With this projection one unit is one pixel and y grows upward from the bottom-left,
        // which is why RendererConfig.toGlY flips screen y.
        gl.glOrthof(0, width, 0, height, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        config.setSize(width, height);
        listener.onConfigChanged(gl, config);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        listener.onDrawFrame(gl);
    }
}
