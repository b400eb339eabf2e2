package com.galreria.funny;

import android.content.Context;

import com.galreria.gl.GLParams;
import com.galreria.gl.RendererConfig;

public class RenderEngineFactory {

    /**
     * The engine for the given type of item; this app has one, 3, the lizards.
     */
    public static RenderEngine create(Context context, RendererConfig config, int type) {
        return new RenderEngine(new LizardRenderer(context, new GLParams(config)));
    }
}
