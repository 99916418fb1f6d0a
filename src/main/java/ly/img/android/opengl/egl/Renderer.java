package ly.img.android.opengl.egl;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * The GL life cycle of a renderer; each method runs on the GL thread.
 */
public interface Renderer {
    /**
     * config is the EGL config of the GL thread's context.
     */
    void onSurfaceCreated(EGLConfig config);

    void onSurfaceChanged(int width, int height);

    void onDrawFrame();
}
