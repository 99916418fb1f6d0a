package ly.img.android.acs;

import android.graphics.SurfaceTexture;
import android.support.annotation.Nullable;

import java.io.IOException;

/**
 * The device camera, one shared instance. It opens the first back camera (or else the first
 * camera) on the first {@link #startPreview()} and previews into the SurfaceTexture handed over
 * by the camera texture.
 */
@SuppressWarnings("deprecation")
public class Camera {

    private static Camera instance;

    private android.hardware.Camera camera;
    private final android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
    private Size previewSize;
    private SurfaceTexture surfaceTexture;
    /**
     * True from a texture handed in until startPreview puts it into the camera.
     */
    private boolean surfaceTextureChanged = false;

    private Camera() {
    }

    public static synchronized Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    /**
     * The texture that the next {@link #startPreview()} puts the preview into.
     */
    public synchronized void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // The |= keeps a pending change: handing in B and then A again before a startPreview still
        // re-sets the texture, which is harmless.
        surfaceTextureChanged |= this.surfaceTexture != surfaceTexture;
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * Opens the camera if it is not open yet, puts a newly handed texture into it and starts the
     * preview.
     */
    public synchronized void startPreview() {
        if (camera == null) {
            open();
        }
        if (surfaceTextureChanged) {
            surfaceTextureChanged = false;
            // A camera takes a new preview texture only while it is not previewing.
            camera.stopPreview();
            try {
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
                // The checked IOException is rethrown unchecked; the preview is then not started
                // and the flag stays cleared.
                throw new RuntimeException(e);
            }
        }
        camera.startPreview();
    }

    private void open() {
        // Camera 0 is used when no back camera exists.
        int cameraId = 0;
        for (int id = 0; id < android.hardware.Camera.getNumberOfCameras(); id++) {
            android.hardware.Camera.getCameraInfo(id, cameraInfo);
            if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = id;
                break;
            }
        }
        // The info is read again because a loop that found no back camera leaves the last camera's
        // info, not camera 0's.
        android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
        camera = android.hardware.Camera.open(cameraId);
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = new Size(size.width, size.height);
    }

    /**
     * @return the sensor orientation in degrees of the open camera, 0 while none is open.
     */
    public synchronized int getCameraOrientation() {
        return cameraInfo.orientation;
    }

    public synchronized boolean isFront() {
        return cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * @return the size of the preview frames, null while no camera is open.
     */
    @Nullable
    public synchronized Size getPreviewSize() {
        return previewSize;
    }

    /**
     * @return the degrees that turn a frame upright; a front camera turns the other way, as its
     * image is mirrored.
     */
    public synchronized int getCameraAngleCorrection() {
        int orientation = getCameraOrientation();
        // For example, orientation 270 on a front camera gives 90, and orientation 0 gives 0
        // rather than 360 because of the % 360.
        return isFront() ? (360 - orientation) % 360 : orientation;
    }

    /**
     * @return true for a front camera, whose preview is mirrored.
     */
    public synchronized boolean isPreviewFlipped() {
        return isFront();
    }

    /**
     * The size of a camera frame in pixels.
     */
    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
