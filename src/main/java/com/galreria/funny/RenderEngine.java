package com.galreria.funny;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs a renderer: frames draw only between start and pause or stop, and stop releases it.
 */
public class RenderEngine {
    private final BaseRenderer renderer;
    private volatile boolean running;

    public RenderEngine(BaseRenderer renderer) {
        this.renderer = renderer;
    }

    public void start() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void stop() {
        running = false;
        renderer.release();
    }

    public void refresh() {
        renderer.refresh();
    }

    public void draw(GL10 gl) {
        if (running) {
            renderer.draw(gl);
        }
    }
}
