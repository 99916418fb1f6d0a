package ly.img.android.opengl.egl;

import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The shared GL thread: it holds an EGL context for OpenGL ES 2, runs the queued work in order and
 * handles the window surfaces of the views that draw on it.
 */
public class GlThread extends Thread {

    /**
     * EGL 1.4 names that EGL10 does not define.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;

    public GlThread() {
        super("GlThread");
        // A daemon thread does not keep the process alive.
        setDaemon(true);
    }

    /**
     * Runs the work on this thread, after all work queued before it.
     */
    public void queueEvent(Runnable runnable) {
        // The queue is unbounded, so this never blocks. Work queued before run() starts waits
        // until the context exists.
        queue.add(runnable);
    }

    @Override
    public void run() {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(eglDisplay, new int[2]);
        EGLConfig[] configs = new EGLConfig[1];
        // Asks for 8 bits per RGBA channel and ES 2 rendering; only the first matching config is
        // used.
        egl.eglChooseConfig(eglDisplay, new int[]{
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        }, configs, 1, new int[1]);
        eglConfig = configs[0];
        // Shares with no other context; client version 2 gives an ES 2 context.
        eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        try {
            while (true) {
                // take() waits for work, and an exception thrown by queued work ends the thread.
                queue.take().run();
            }
        } catch (InterruptedException ignored) {
            // The thread ends.
        }
    }

    /**
     * Null until run() has chosen a config.
     */
    public EGLConfig getEglConfig() {
        return eglConfig;
    }

    /**
     * @param nativeWindow a SurfaceHolder, Surface or SurfaceTexture
     */
    public EGLSurface createWindowSurface(Object nativeWindow) {
        // egl is set in run(), so call this from queued work.
        return egl.eglCreateWindowSurface(eglDisplay, eglConfig, nativeWindow, null);
    }

    public void makeCurrent(EGLSurface surface) {
        egl.eglMakeCurrent(eglDisplay, surface, surface, eglContext);
    }

    public void swapBuffers(EGLSurface surface) {
        egl.eglSwapBuffers(eglDisplay, surface);
    }

    public void destroySurface(EGLSurface surface) {
        // Releases the surface from the context before destroying it, while the context stays
        // current.
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, eglContext);
        egl.eglDestroySurface(eglDisplay, surface);
    }
}
