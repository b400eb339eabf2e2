/*
 * Draws animated sprites from one sprite-sheet texture, each crossing the screen on a random
 * straight path. Each draw call, under a shared lock, spawns a sprite when enough time has passed,
 * draws the live ones and removes those marked finished. A sprite loads its bitmap on a background
 * thread and uploads it to GL on a later frame. It then picks a path and angle once, advances its
 * sheet cell on a timer and interpolates its position over 14 seconds. Textures are cached by path
 * and shared, and refresh and release change the spawn rate or clear all state under the same
 * lock.
 */
package com.galreria.funny;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.galreria.funny.lizard.R;
import com.galreria.gl.GLParams;
import com.galreria.gl.TextureUtils;
import com.galreria.util.ResourceUtils;
import com.galreria.utils.ThreadManager;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class LizardRenderer extends BaseRenderer {
    /**
     * Static, so all renderer instances share one lock. It guards the lists, the texture map and
     * the spawn rate between draw, refresh and release.
     */
    private static final Object lock = new Object();

    private Random random = new Random();

    private long lastSpawnTime;
    private ArrayList<String> texturePaths = new ArrayList<>();
    private HashMap<String, TextureItem> textures = new HashMap<>();
    private ArrayList<LizardSprite> lizards = new ArrayList<>();

    /**
     * The configured item width divided by the 250 px sheet cell, applied as the GL scale. For
     * example, a 125 px item width gives 0.5.
     */
    private float scale = 1;

    /**
     * The spawn gap is 14000 / spawnRate ms. For example, 7 gives one new sprite every 2000 ms.
     */
    private int spawnRate;

    public LizardRenderer(Context context, GLParams params) {
        super(context, params);
        scale = ResourceUtils.getDimension(R.dimen.funny_item_width) / 250.0F;
        texturePaths.add("funny/lizard_frame.png");
        spawnRate = DelayPreference.getItemNum(context);
    }

    @Override
    public void release() {
        super.release();
        synchronized (lock) {
            texturePaths.clear();
            textures.clear();
            lizards.clear();
        }
    }

    @Override
    public void refresh() {
        synchronized (lock) {
            spawnRate = DelayPreference.getItemNum(context);
        }
    }

    private void spawnLizard() {
        // Uses uptime, not the wall clock. lastSpawnTime starts at 0, so the first draw spawns as
        // soon as uptime exceeds the gap.
        long interval = Math.abs(SystemClock.uptimeMillis() - lastSpawnTime);
        if (interval >= 14000/spawnRate) {
            LizardSprite lizard = new LizardSprite();
            // Every sprite uses the single path added in the constructor.
            lizard.texturePath = texturePaths.get(0);

            lizards.add(lizard);
            lastSpawnTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void draw(GL10 gl) {
        synchronized (lock) {
            spawnLizard();
            // Iterates a shallow copy so finished sprites can be removed from the live list inside
            // the loop without a ConcurrentModificationException.
            ArrayList<LizardSprite> tmp = (ArrayList<LizardSprite>) lizards.clone();
            for (LizardSprite lizard : tmp) {
                // A sprite that sets finished during its own draw is removed on the following
                // frame.
                if (!lizard.finished) {
                    lizard.draw(gl);
                } else {
                    lizards.remove(lizard);
                }
            }
        }
    }

    /**
     * Per-sprite state: the sheet layout, the chosen path and angle, the current cell and the
     * timing of frames and movement.
     */
    private class LizardSprite {
        String texturePath;
        TextureItem texture;
        boolean started = false;
        int fps = 10;
        long lastFrameTime;
        /**
         * This starting value is replaced in prepareMovement by 1000 / fps, which is 100 ms at 10
         * fps.
         */
        int frameIntervalMs = 50;
        int column;
        int row;
        int columns;
        int rows;
        int imageWidth;
        int imageHeight;

        int startX;
        int startY;
        int endX;
        int endY;
        int durationMs = 14000;
        float angle;
        long startTime;
        int currentX;
        int currentY;
        boolean finished = false;

        private void loadTexture(final TextureItem item) {
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs off the GL thread, so it only fills in the bitmap and the state. The GL
                    // upload happens later in bindTexture, inside draw.
                    Bitmap bitmap = FunnyUtils.loadBitmap(context, texturePath, true);
                    if (bitmap != null) {
                        item.bitmap = bitmap;
                        item.state = TextureItem.LOADED;
                    } else {
                        item.state = TextureItem.FAILED;
                    }
                }
            });
        }

        /**
         * Textures are cached per path and shared by all sprites. A missing entry becomes LOADING
         * and starts a load, LOADED is uploaded and becomes BOUND or FAILED, and BOUND is reused.
         * A sprite whose texture FAILED is finished, so draw removes it.
         */
        private void bindTexture(GL10 gl) {
            TextureItem item = textures.get(texturePath);
            if (item == null) {
                item = new TextureItem();
                textures.put(texturePath, item);
                item.state = TextureItem.LOADING;
                loadTexture(item);
            } else if (item.state == TextureItem.LOADED) {
                if (item.bitmap != null) {
                    int id = TextureUtils.loadTexture(gl, item.bitmap);
                    if (id > 0) {
                        item.textureId = id;
                        item.state = TextureItem.BOUND;
                        texture = item;
                    } else {
                        item.state = TextureItem.FAILED;
                    }
                } else {
                    item.state = TextureItem.FAILED;
                }
            } else if (item.state == TextureItem.BOUND) {
                texture = item;
            } else if (item.state == TextureItem.FAILED) {
                finished = true;
            }
        }

        public void prepareMovement() {
            // Runs once, after the texture is bound, because the sheet size is needed. Columns and
            // rows are counted in 248 x 98 steps. For example, a 992 x 392 sheet gives 4 columns
            // and 4 rows.
            if (!started && texture != null && texture.bitmap != null && texture.state == TextureItem.BOUND) {
                imageWidth = texture.bitmap.getWidth();
                imageHeight = texture.bitmap.getHeight();
                columns = imageWidth / 248;
                rows = imageHeight / 98;
                frameIntervalMs = 1000/fps;

                // nextInt(9) yields 0..8, and five of those values are even, so this branch is
                // taken with odds 5/9.
                if (random.nextInt(9)%2 == 0) {
                    // Horizontal crossing: the start row is in the middle two thirds of the
                    // height, the end row is anywhere, and X starts and ends 250 px beyond
                    // opposite edges.
                    int range = screen.getHeight()/6;
                    startY = range + random.nextInt(screen.getHeight() - range * 2);
                    endY = random.nextInt(screen.getHeight());
                    if (random.nextInt(9)%2 == 0) {
                        startX = -250;
                        endX = screen.getWidth() + 250;
                    } else {
                        startX = screen.getWidth() + 250;
                        endX = -250;
                    }
                    int ydiff = startY - endY;
                    int xdiff = startX - endX;
                    // atan of |dy/dx| gives 0 to 90 degrees, and the branches below turn it into a
                    // heading. For example, start (-250, 300) and end (1330, 600) give a negative
                    // xdiff and a ydiff of -300, so the angle becomes -atan(300/1580), about
                    // -10.7.
                    angle = (float) Math.toDegrees(Math.atan(Math.abs(ydiff*1d/xdiff)));

                    if (xdiff > 0) {
                        if (ydiff < 0) {
                            angle = -180 + angle;
                        } else {
                            angle = -180 - angle;
                        }
                    } else {
                        if (ydiff < 0) {
                            angle = -angle;
                        }
                    }

                } else {
                    // Vertical crossing: the start column is in the middle half of the width, the
                    // end column is anywhere, and Y starts and ends 100 px beyond the top or
                    // bottom.
                    int range = screen.getWidth()/4;
                    startX = range + random.nextInt(screen.getWidth() - range * 2);
                    endX = random.nextInt(screen.getWidth());
                    if (random.nextInt(9)%2 == 0) {
                        startY = -100;
                        endY = screen.getHeight() + 100;
                    } else {
                        startY = screen.getHeight() + 100;
                        endY = -100;
                    }
                    int ydiff = startY - endY;
                    int xdiff = startX - endX;
                    // Here the ratio is |dx/dy|, the tilt from vertical, so the results sit around
                    // +90 or -90 degrees.
                    angle = (float) Math.toDegrees(Math.atan(Math.abs(xdiff*1d/ydiff)));

                    if (ydiff > 0) {
                        if (xdiff < 0) {
                            angle = 90 - angle;
                        } else {
                            angle = angle + 90;
                        }
                    } else {
                        if (xdiff < 0) {
                            angle = -90 + angle;
                        } else {
                            angle = -90 - angle;
                        }
                    }
                }
                started = true;
            }
        }

        public int getOffsetX() {
            // Sheet cells are stepped at 250 x 100 px. For example, column 2, row 1 starts at
            // (500, 100).
            return column * 250;
        }

        public int getOffsetY() {
            return row * 100;
        }

        private void updatePosition() {
            // Linear interpolation over durationMs from startTime. The long cast keeps (end -
            // start) * time from overflowing int. For example, startX -250, endX 1330 and time
            // 7000 of 14000 give 540.
            long time = Math.abs(SystemClock.uptimeMillis() - startTime);
            if (time > durationMs) {
                currentX = endX;
                currentY = endY;
                finished = true;
            } else {
                currentX = (int) (startX + ((long)(endX - startX) * time / durationMs));
                currentY = (int) (startY + ((long)(endY - startY) * time / durationMs));
            }
        }

        private void updateFrame() {
            // The first call records the start time, resets to the first cell and places the
            // sprite. Later calls advance one cell per frameIntervalMs and move the sprite only at
            // those steps.
            if (lastFrameTime <= 0) {
                lastFrameTime = SystemClock.uptimeMillis();
                startTime = lastFrameTime;
                column = 0;
                row = 0;
                updatePosition();
            } else {
                if (Math.abs(SystemClock.uptimeMillis() - lastFrameTime) >= frameIntervalMs) {
                    column ++;
                    // With 4 columns and 4 rows, (3, 1) moves to (0, 2), and (3, 3) wraps around
                    // to (0, 0).
                    column %= columns;
                    if (column == 0) {
                        row++;
                    }
                    row %= rows;
                    lastFrameTime = SystemClock.uptimeMillis();
                    updatePosition();
                }
            }
        }

        public void draw(GL10 gl) {
            // Binding is retried on each frame until the texture is BOUND, so the sprite is not
            // drawn while its bitmap loads. A FAILED texture marks the sprite finished instead.
            if (texture == null) {
                bindTexture(gl);
            }
            if (texture != null && texture.state == TextureItem.BOUND) {
                if (!started) {
                    prepareMovement();
                }
                updateFrame();

                gl.glPushMatrix();
                gl.glLoadIdentity();

                // Adds half of the 250 x 100 cell so that translation, rotation and scale all act
                // about the sprite's centre.
                float x = currentX + 125;
                float y = currentY + 50;

                gl.glTranslatef(screen.toGlX(x), screen.toGlY(y), screen.getDepth());
                gl.glRotatef(angle, 0, 0, 1);
                gl.glScalef(scale, scale, 1);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
                // A 250 x 100 quad from the base class's buffers, drawn as a four-vertex triangle
                // fan.
                gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffers.getVertexBuffer(250, 100));
                FloatBuffer textureBuffer = buffers.getTextureBuffer();
                updateTexCoords(textureBuffer);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
                gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
                gl.glPopMatrix();
            }
        }

        private void updateTexCoords(FloatBuffer textureBuffer) {
            int offsetX = getOffsetX();
            int offsetY = getOffsetY();
            int cellEndX = offsetX + 250;
            int cellEndY = offsetY + 100;
            // Divides each cell corner by the full sheet size to get 0..1 coordinates. The corners
            // go in this order: (offsetX, offsetY), (offsetX, cellEndY), (cellEndX, cellEndY),
            // (cellEndX, offsetY). For example, offset 500 on a 1000 px wide sheet gives 0.5.
            texCoords[0] = offsetX * 1f/imageWidth;
            texCoords[1] = offsetY * 1f/imageHeight;
            texCoords[2] = offsetX * 1f/imageWidth;
            texCoords[3] = cellEndY * 1f/imageHeight;
            texCoords[4] = cellEndX * 1f/imageWidth;
            texCoords[5] = cellEndY * 1f/imageHeight;
            texCoords[6] = cellEndX * 1f/imageWidth;
            texCoords[7] = offsetY * 1f/imageHeight;
            textureBuffer.clear();
            textureBuffer.put(texCoords);
            // Rewinds to 0 so glTexCoordPointer reads from the first coordinate.
            textureBuffer.position(0);
        }
    }
}
