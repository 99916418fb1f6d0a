package ly.img.android.acs.opengl.textures;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;

import ly.img.android.acs.Camera;
import ly.img.android.opengl.textures.GlTexture;

/**
 * The external OES texture that the camera previews into, through its SurfaceTexture.
 */
public class GlCameraTexture extends GlTexture {

    private SurfaceTexture surfaceTexture;

    public GlCameraTexture() {
        // Camera frames arrive as external images, so this texture uses the OES target, not
        // GL_TEXTURE_2D.
        super(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    /**
     * Hands this texture's SurfaceTexture (created once) to the camera; each new frame is reported
     * to the listener.
     */
    public void bindCamera(Camera camera, final OnFrameAvailableListener listener) {
        // The texture is created only once, so a second bind hands the camera the same texture and
        // startPreview does not set it again.
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(textureHandle);
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    // The listener gets this texture, not the SurfaceTexture.
                    listener.onFrameAvailable(GlCameraTexture.this);
                }
            });
        }
        camera.setSurfaceTexture(surfaceTexture);
    }

    /**
     * Takes the newest camera frame into the texture; call it on the GL thread.
     */
    public void updateTexture() {
        // bindCamera must have run first, or surfaceTexture is null.
        surfaceTexture.updateTexImage();
    }

    /**
     * Fills a 4x4 matrix (16 floats) that belongs to the frame of the last updateTexture.
     */
    public void getTransformMatrix(float[] matrix) {
        surfaceTexture.getTransformMatrix(matrix);
    }

    /**
     * Told of each new camera frame.
     */
    public interface OnFrameAvailableListener {
        void onFrameAvailable(GlCameraTexture cameraTexture);
    }
}
