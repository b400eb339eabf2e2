/*
 * Uploads a Bitmap to a new OpenGL ES texture with linear filtering and returns the texture name.
 */
package com.galreria.gl;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

public class TextureUtils {

    /**
     * Uploads the bitmap as a new RGBA texture and returns its id, 0 when GL gave none.
     */
    public static int loadTexture(GL10 gl, Bitmap bitmap) {
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        if (ids[0] > 0) {
            // Other configs are copied so the buffer holds 4 bytes per pixel, matching GL_RGBA
            // with GL_UNSIGNED_BYTE; a 64x64 bitmap gives 16384 bytes.
            Bitmap rgba = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
            ByteBuffer pixels = ByteBuffer.allocateDirect(rgba.getByteCount()).order(ByteOrder.nativeOrder());
            rgba.copyPixelsToBuffer(pixels);
            // copyPixelsToBuffer advances the position, so it is rewound for glTexImage2D to read
            // from the start.
            pixels.position(0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, rgba.getWidth(), rgba.getHeight(), 0,
                    GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        }
        return ids[0];
    }
}
