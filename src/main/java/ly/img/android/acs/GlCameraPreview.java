/*
 * Shows the live camera preview on a GL surface, handing all GL work to a PreviewRenderer that
 * calls back into this view. resume and onRendererInitialized start the preview, and pause queues
 * the renderer's release on the GL thread. startPreview waits until onSizeChanged has given a
 * nonzero width, then on the GL thread sets up the renderer, starts the camera and marks
 * CameraState ready. glSetup, onDrawGl and surfaceChanged pass GL setup, drawing and surface sizes
 * to the renderer.
 */
package ly.img.android.acs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import ly.img.android.acs.opengl.renderer.PreviewRenderer;
import ly.img.android.pesdk.backend.model.state.CameraState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUISurfaceView;
import ly.img.android.pesdk.utils.ThreadUtils;

import org.jetbrains.annotations.NotNull;

public class GlCameraPreview extends ImgLyUISurfaceView implements CameraView.Preview, PreviewRenderer.RendererCallback {
    @NonNull
    protected final PreviewRenderer cameraRenderer;
    /**
     * Always true, so the renderer never applies its vertical flip for the front camera.
     */
    final boolean faceMirror = true;
    private final Camera camera = Camera.getInstance();

    public GlCameraPreview(@NonNull Context context) {
        this(context, null);
    }

    public GlCameraPreview(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        StateHandler stateHandler;

        // The view must sit in a context that holds a StateHandler; if none is found, construction
        // fails with an unchecked exception.
        try {
            stateHandler = StateHandler.findInViewContext(getContext());
        } catch (StateHandler.StateHandlerNotFoundException e) {
            throw new RuntimeException(e);
        }

        cameraRenderer = new PreviewRenderer(this, stateHandler);
    }

    @Override
    public void resume() {
        startPreview();
    }

    @Override
    public void pause() {
        queueEvent(cameraRenderer::release);
    }

    @Override
    public synchronized void onRendererInitialized() {
        startPreview();
    }

    /**
     * Zero means the view has not been laid out yet, which holds back startPreview.
     */
    private int width = 0;
    private int height = 0;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private synchronized void startPreview() {
        if (width != 0) {
            queueEvent(() -> {
                cameraRenderer.onStartPreview(camera, faceMirror, width, height);

                camera.startPreview();

                final CameraState cameraState = getStateHandler().getStateModel(CameraState.class);
                cameraState.notifyIsReady();
            });
        }
        // Runs on the main thread. While width is still zero it asks for layout and calls
        // startPreview again, repeating until a size arrives.
        post(() -> {
            requestLayout();
            if (width == 0) {
                startPreview();
            }
        });
    }

    @Override
    public synchronized void onStartPreviewFinished() {
        queueEvent(camera::startPreview);
    }

    @Override
    public void surfaceCreated(@NotNull SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(@NotNull SurfaceHolder holder, int format, final int width, final int height) {
        // These parameters hide the width and height fields, so only the renderer learns the
        // surface size here.
        queueEvent(() -> cameraRenderer.onSurfaceChanged(width, height));
    }

    @Override
    public void onSurfaceChanged(final int width, final int height) {
        // The renderer reports the size that surfaceChanged gave it; there is nothing to hand back.
    }

    public void glSetup() {
        cameraRenderer.onSurfaceCreated(ThreadUtils.getGlRender().getEglConfig());
    }

    public void onDrawGl() {
        cameraRenderer.onDrawFrame();
    }
}
