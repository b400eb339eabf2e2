package com.galreria.gl;

/**
 * Size of the GL surface in pixels, and how screen pixels (y down) map to the pixel projection
 * that GLRenderer sets up (y up).
 */
public class RendererConfig {
    private int width;
    private int height;

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float toGlX(float x) {
        return x;
    }

    public float toGlY(float y) {
        return height - y;
    }

    public float getDepth() {
        return 0;
    }
}
