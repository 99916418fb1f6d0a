package ly.img.android.opengl.textures;

import android.opengl.GLES20;

/**
 * A 2D texture with its own frame buffer, so that drawing can go into the texture.
 */
public class GlFrameBufferTexture extends GlTexture {

    private final int width;
    private final int height;
    private final int frameBufferHandle;

    public GlFrameBufferTexture(int width, int height) {
        super(GLES20.GL_TEXTURE_2D);
        this.width = width;
        this.height = height;
        GLES20.glBindTexture(textureTarget, textureHandle);
        // Allocates width x height RGBA storage with no data; for example, 1080 x 1920 takes
        // 8,294,400 bytes.
        GLES20.glTexImage2D(textureTarget, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        int[] handles = new int[1];
        GLES20.glGenFramebuffers(1, handles, 0);
        frameBufferHandle = handles[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferHandle);
        // The texture is the frame buffer's only colour target.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, textureTarget, textureHandle, 0);
        // Makes the screen the drawing target again.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Sends the drawing that follows into this texture, cleared with the current clear colour.
     */
    public void startRecord() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferHandle);
        // The viewport follows the texture size. stopRecord does not restore it, so the next
        // screen pass must set its own.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Sends the drawing that follows to the screen again.
     */
    public void stopRecord() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
