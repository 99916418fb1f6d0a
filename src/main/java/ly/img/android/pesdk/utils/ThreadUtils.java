package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

import ly.img.android.opengl.egl.GlThread;

/**
 * The threads of the library: the main thread and the one shared GL thread.
 */
public class ThreadUtils {

    private static GlThread glRender;

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnMainThread(MainThreadRunnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posted work runs later, after this method has returned.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * @return the shared GL thread, started on first use.
     */
    public static synchronized GlThread getGlRender() {
        // Synchronized so that concurrent first calls start only one thread.
        if (glRender == null) {
            glRender = new GlThread();
            glRender.start();
        }
        return glRender;
    }

    /**
     * Work for the main thread.
     */
    public abstract static class MainThreadRunnable implements Runnable {
    }
}
