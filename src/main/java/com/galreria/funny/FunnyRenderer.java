/*
 * Connects a GLRenderer to a RenderEngine. It registers itself as the renderer's listener and
 * passes each frame callback to the engine's draw while an engine exists. start builds the engine
 * from the renderer's config, and stop, pause and refresh pass through to it. Every forwarding
 * call checks for null, so calls made before start or after stop do nothing.
 */
package com.galreria.funny;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.galreria.gl.GLRenderer;
import com.galreria.gl.RendererConfig;

import javax.microedition.khronos.opengles.GL10;

public class FunnyRenderer implements GLRenderer.Listener {
    private GLRenderer renderer;
    private RenderEngine engine;
    private Context context;
    private RendererConfig rendererConfig;

    public FunnyRenderer(Context context) {
        this.context = context;
        renderer = new GLRenderer();
        renderer.setListener(this);
        rendererConfig = renderer.getConfig();
    }

    public void start() {
        int itemType = 3;
        engine = RenderEngineFactory.create(context, rendererConfig, itemType);
        engine.start();
    }

    public void stop() {
        if (engine != null) {
            engine.stop();
        }
        // Clearing the field makes onDrawFrame, pause and refresh no-ops until start builds a new
        // engine.
        engine = null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl) {

    }

    @Override
    public void onConfigChanged(GL10 gl, RendererConfig rc) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (engine != null) {
            engine.draw(gl);
        }
    }

    public GLSurfaceView.Renderer getRenderer() {
        return renderer;
    }

    public void pause() {
        if (engine != null) {
            engine.pause();
        }
    }

    public void refresh() {
        if (engine != null) {
            engine.refresh();
        }
    }
}
