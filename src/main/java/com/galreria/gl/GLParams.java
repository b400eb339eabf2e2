package com.galreria.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * What a renderer draws with: the surface config and the buffers of one quad.
 */
public class GLParams {
    private final RendererConfig config;
    private final FloatBuffer vertexBuffer = createBuffer();
    private final FloatBuffer textureBuffer = createBuffer();

    public GLParams(RendererConfig config) {
        this.config = config;
    }

    private static FloatBuffer createBuffer() {
        return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public RendererConfig getConfig() {
        return config;
    }

    /**
     * A width x height quad centred on the origin: left-top, left-bottom, right-bottom, right-top.
     */
    public FloatBuffer getVertexBuffer(float width, float height) {
        float x = width / 2;
        float y = height / 2;
        vertexBuffer.put(0, -x).put(1, y).put(2, -x).put(3, -y).put(4, x).put(5, -y).put(6, x).put(7, y);
        return vertexBuffer;
    }

    public FloatBuffer getTextureBuffer() {
        return textureBuffer;
    }
}
