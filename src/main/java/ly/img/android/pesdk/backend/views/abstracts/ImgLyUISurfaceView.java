package ly.img.android.pesdk.backend.views.abstracts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGLSurface;

import ly.img.android.opengl.egl.GlThread;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * A SurfaceView that draws with OpenGL ES 2 on the shared GL thread.
 */
public abstract class ImgLyUISurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * All views share the one GL thread, so work queued by several views runs on the same thread.
     */
    private final GlThread glThread = ThreadUtils.getGlRender();

    /**
     * The window surface of this view; used on the GL thread only.
     */
    private EGLSurface eglSurface;
    /**
     * Read and written on the GL thread only. glSetup runs for the first surface and not again
     * when the surface is created anew.
     */
    private boolean isGlSetup = false;

    public ImgLyUISurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public StateHandler getStateHandler() {
        try {
            return StateHandler.findInViewContext(getContext());
        } catch (StateHandler.StateHandlerNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the work on the GL thread.
     */
    public void queueEvent(Runnable runnable) {
        glThread.queueEvent(runnable);
    }

    /**
     * Draws a frame into this view's surface on the GL thread.
     */
    public void requestRender() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // A render that runs after surfaceDestroyed's work finds no surface and draws
                // nothing.
                if (eglSurface != null) {
                    glThread.makeCurrent(eglSurface);
                    onDrawGl();
                    glThread.swapBuffers(eglSurface);
                }
            }
        });
    }

    /**
     * Sets up the GL state of this view, once, on the GL thread with its surface current.
     */
    protected abstract void glSetup();

    /**
     * Draws a frame, on the GL thread with this view's surface current.
     */
    protected abstract void onDrawGl();

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // A new EGL surface is made each time the window surface is created.
                // surfaceDestroyed destroys it again.
                eglSurface = glThread.createWindowSurface(holder);
                glThread.makeCurrent(eglSurface);
                if (!isGlSetup) {
                    isGlSetup = true;
                    glSetup();
                }
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                glThread.destroySurface(eglSurface);
                eglSurface = null;
            }
        });
    }
}
