/*
 * Renders the lizard overlay against a recording GL10 proxy. The service is started and the
 * FunnyView's renderer is pulled out by reflection and driven by hand: surface created, surface
 * changed and frames drawn. Tests then inspect which GL calls each frame made. The calls list is
 * cleared by each frame, so it holds only the latest frame's calls.
 */
package com.galreria.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;

import com.galreria.funny.lizard.R;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class RenderTest extends FunnyTestBase {
    /**
     * The GL calls of the frames drawn, each as its name and arguments.
     */
    private final List<Object[]> calls = new ArrayList<>();
    /**
     * The proxy records every call, hands back 0 from calls returning int and null from all
     * others. It writes 7 into the array passed to glGenTextures, so 7 is the texture name the
     * renderer gets.
     */
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> {
                // The array is the second argument of glGenTextures, hence args[1].
                if (method.getName().equals("glGenTextures")) {
                    ((int[]) args[1])[0] = 7;
                }
                calls.add(new Object[]{method.getName(), args == null ? null : Arrays.asList(args)});
                return method.getReturnType() == int.class ? 0 : null;
            });
    /**
     * Kept so a test can destroy the service after rendering.
     */
    private ServiceController<FunnyService> service;

    /**
     * Starts the service, lets the first lizard spawn and draws frames until its texture, loaded
     * on another thread, is bound and drawn.
     */
    private GLSurfaceView.Renderer startLizards() throws Exception {
        launch();
        click(R.id.funny_button_start);
        service = runStartedService();
        // Lets the service attach its overlay before the window manager's views are searched.
        idle();
        for (View view : overlays()) {
            if (view instanceof FunnyView) {
                // The renderer field is private, so it is read by reflection and unwrapped with
                // getRenderer.
                Field field = FunnyView.class.getDeclaredField("renderer");
                field.setAccessible(true);
                GLSurfaceView.Renderer renderer = ((FunnyRenderer) field.get(view)).getRenderer();
                renderer.onSurfaceCreated(gl, null);
                // Surface size 1080 by 1920.
                renderer.onSurfaceChanged(gl, 1080, 1920);
                // Seven seconds of main-looper time let the first lizard spawn.
                advance(7000);
                // The texture loads on another thread, so frames are drawn with 10 ms sleeps, up
                // to 500 times, until one issues glDrawArrays. The renderer is returned even if no
                // draw appeared.
                for (int i = 0; i < 500 && frame(renderer, "glDrawArrays").isEmpty(); i++) {
                    Thread.sleep(10);
                }
                return renderer;
            }
        }
        // Reached only when no overlay is a FunnyView.
        throw new AssertionError("no FunnyView in the overlay");
    }

    private void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Draws a frame and returns the calls named so in it.
     */
    private List<List<?>> frame(GLSurfaceView.Renderer renderer, String name) {
        // Clearing first limits the result to the calls of this one frame.
        calls.clear();
        renderer.onDrawFrame(gl);
        List<List<?>> found = new ArrayList<>();
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                found.add((List<?>) call[1]);
            }
        }
        return found;
    }

    @Test
    public void attachedViewDrawsAMovingLizard() throws Exception {
        GLSurfaceView.Renderer renderer = startLizards();
        List<?> upload = null;
        // calls still holds the last frame from startLizards, so the upload is expected in the
        // frame that first drew. If several uploads appear, the last one wins.
        for (Object[] call : calls) {
            upload = call[0].equals("glTexImage2D") ? (List<?>) call[1] : upload;
        }
        // Arguments 3 and 4 of glTexImage2D are width and height, so the texture is 250 by 100.
        assertEquals(Arrays.asList(250, 100), upload.subList(3, 5));
        List<List<?>> before = frame(renderer, "glTranslatef");
        // The bound texture name is the 7 that the proxy returned from glGenTextures.
        assertEquals(Arrays.asList(3553, 7), frame(renderer, "glBindTexture").get(0));

        advance(1000);
        List<List<?>> after = frame(renderer, "glTranslatef");
        // One second later there is still exactly one translation, now with different arguments,
        // so the same lizard moved.
        assertEquals(1, after.size());
        assertNotEquals(before, after);

        service.destroy();
        // Once the service is destroyed, a frame draws nothing.
        assertTrue(frame(renderer, "glDrawArrays").isEmpty());
    }

    @Test
    public void moreLizardsInTheSettingsSpawnMoreOften() throws Exception {
        GLSurfaceView.Renderer renderer = startLizards();
        advance(1750);
        // Each glDrawArrays counts as one lizard drawn; after 1750 ms with the default settings
        // there is one.
        assertEquals(1, frame(renderer, "glDrawArrays").size());

        click(R.id.funny_button_setting);
        SettingsWindow window = (SettingsWindow) FunnyController.getInstance().getCurrentWindow();
        // Clicks the settings view with id 8; after another 1750 ms two lizards are drawn.
        window.findViewById(8).performClick();
        idle();
        advance(1750);
        assertEquals(2, frame(renderer, "glDrawArrays").size());
    }
}
