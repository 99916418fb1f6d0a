package ly.img.android.acs.opengl.renderer;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import javax.microedition.khronos.egl.EGLConfig;

import ly.img.android.acs.Camera;
import ly.img.android.acs.opengl.textures.GlCameraTexture;
import ly.img.android.opengl.egl.Renderer;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.model.state.CameraSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.operator.preview.GlCameraDrawOperation;
import ly.img.android.pesdk.backend.operator.preview.GlCameraInputCorrectionOperation;
import ly.img.android.pesdk.backend.operator.preview.GlFilterOperation;
import ly.img.android.pesdk.backend.operator.preview.GlOperator;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class PreviewRenderer implements Renderer, GlCameraTexture.OnFrameAvailableListener {
    private final float[] matrix = new float[16];
    private final float[] vMatrix = new float[16];
    private final float[] stMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];
    private final float[] vmMatrix = new float[16];
    private final float[] projMatrix = new float[16];
    private final RendererCallback rendererCallback;
    private volatile boolean updateSurface = false;
    private float cameraRatio = 1f;
    private GlTexture previewTexture;
    private StateHandler stateHandler;
    private float stageRatio = Float.MIN_VALUE;
    private GlOperator glOperator;
    private float[] backgroundColor;

    public PreviewRenderer(RendererCallback callback, StateHandler stateHandler) {
        this.stateHandler = stateHandler;
        backgroundColor = stateHandler.getStateModel(CameraSettings.class).getBackgroundColor();
        rendererCallback = callback;
    }

    /**
     * Destroy all relevant data of the renderer
     */
    public void release() {
        previewTexture = null;
    }

    /**
     * Method is called when the camera preview is initializing.
     *
     * @param camera        the camera instance
     * @param faceMirror    set true to mirror the image in a front camera view
     * @param previewWidth  the width in pixel of the preview surface view
     * @param previewHeight the height in pixel of the preview surface view
     */
    @WorkerThread
    public void onStartPreview(@NonNull Camera camera, boolean faceMirror, int previewWidth, int previewHeight) {
        // A fixed 270 degrees is added to the sensor orientation and the sum is wrapped into
        // 0..359. For example, a sensor orientation of 90 gives 0, and 270 gives 180.
        int rotation = 270;
        int cameraRotation = (rotation + camera.getCameraOrientation()) % 360;
        // resetMatrix sets matrix, but the next line overwrites it again with identity. Only its
        // stMatrix and vMatrix setup still counts.
        resetMatrix();

        Matrix.setIdentityM(matrix, 0);

        Matrix.rotateM(matrix, 0, -cameraRotation, 0, 0, 1f);
        // Front camera images are flipped vertically only when mirroring is turned off.
        if (camera.isFront() && !faceMirror) {
            Matrix.scaleM(matrix, 0, 1, -1, 1);
        }

        Camera.Size size = camera.getPreviewSize();
        cameraRatio = 1f;
        if (size != null) {
            // Width over height, for example 1920x1080 gives about 1.78. If there is no preview
            // size, the ratio stays at 1.
            cameraRatio = (float) size.width / size.height;
        }


        // The existing texture is reused across restarts and is only created after release has
        // cleared it.
        GlCameraTexture texture = (GlCameraTexture) this.previewTexture;
        if (texture == null) {
            texture = new GlCameraTexture();
        }
        texture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
        texture.bindCamera(camera, this);
        previewTexture = texture;


        // The operator chain is built once, using the first preview size. Later calls keep it as
        // it is.
        if (glOperator == null) {
            glOperator = new GlOperator(stateHandler, previewWidth, previewHeight);
            glOperator.setGlOperation(
                    GlCameraInputCorrectionOperation.class, // Correct the camera image that it came always to up
                    GlFilterOperation.class, // Apply your filter here
                    GlCameraDrawOperation.class // Draw the image to the screen
            );
        }
    }

    private void resetMatrix() {
        // Inital the three matrix
        Matrix.setIdentityM(stMatrix, 0);
        Matrix.setIdentityM(matrix, 0);

        Matrix.rotateM(matrix, 0, 180, 0, 0, 1f);
        Matrix.scaleM(matrix, 0, -1, 1, 1);

        // The eye sits at z=5 looking at the origin, which matches the frustum near plane of 5
        // used in onSurfaceChanged.
        Matrix.setLookAtM(vMatrix, 0, 0, 0, 5f, 0, 0, 0, 0f, 1.0f, 0.0f);
    }

    /**
     * Set up all necessary GL state
     */
    public void onSurfaceCreated(EGLConfig config) {
        GLES20.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);

        synchronized (this) {
            updateSurface = false;
        }

        // Notify the callback on the main thread
        ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
            @Override
            public void run() {
                rendererCallback.onRendererInitialized();
            }
        });
    }

    /**
     * Set up the projection for the new surface size.
     */
    public void onSurfaceChanged(int width, int height) {
        // Only the first surface size sets the aspect ratio. Later size changes keep that first
        // value, for example 1080x1920 gives 0.5625.
        stageRatio = stageRatio == Float.MIN_VALUE ? (float) width / height : stageRatio;
        Matrix.frustumM(projMatrix, 0, -stageRatio, stageRatio, -1, 1, 5, 7);

        if (rendererCallback != null) {
            rendererCallback.onSurfaceChanged(width, height);
        }
    }

    /**
     * Extract the current camera image as texture an build the needed mvpMatrix
     */
    public synchronized void onDrawFrame() {
        GlTexture texture = previewTexture;

        // The texture is only updated after the camera has signalled a new frame, so the transform
        // matrix stays current with the latest image.
        if (updateSurface && texture instanceof GlCameraTexture) {
            GlCameraTexture cameraTexture = (GlCameraTexture) texture;
            cameraTexture.updateTexture();
            cameraTexture.getTransformMatrix(stMatrix);
            updateSurface = false;
        }

        GLES20.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);

        Matrix.multiplyMM(vmMatrix, 0, vMatrix, 0, matrix, 0);
        // The result is P·V·M.
        Matrix.multiplyMM(mvpMatrix, 0, projMatrix, 0, vmMatrix, 0);

        // Nothing is drawn before onStartPreview or after release.
        if (glOperator != null && texture != null) {
            glOperator.render(texture, true);
        }
    }

    @Override
    public synchronized void onFrameAvailable(GlCameraTexture cameraTexture) {
        updateSurface = true;
        rendererCallback.requestRender();
    }

    /**
     * Callback Interface
     */
    public interface RendererCallback {
        void onRendererInitialized();

        /**
         * Called when the camera starts taking images and the view is ready
         */
        void onStartPreviewFinished();

        void requestRender();

        void onSurfaceChanged(int width, int height);
    }
}
