package ly.img.android.opengl.textures;

import android.opengl.GLES20;

/**
 * A GL texture of one target; created on the GL thread.
 */
public abstract class GlTexture {

    protected final int textureTarget;
    protected final int textureHandle;

    protected GlTexture(int textureTarget) {
        this.textureTarget = textureTarget;
        int[] handles = new int[1];
        GLES20.glGenTextures(1, handles, 0);
        textureHandle = handles[0];
    }

    /**
     * Sets the texture's filter (GL_LINEAR, GL_NEAREST) and wrap mode (GL_CLAMP_TO_EDGE, GL_REPEAT).
     */
    public void setBehave(int filter, int wrap) {
        // Binds to the active texture unit, which replaces that unit's current binding.
        GLES20.glBindTexture(textureTarget, textureHandle);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, filter);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, filter);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, wrap);
    }

    /**
     * Binds this texture to a sampler of the program in use.
     *
     * @param uniformLocation the sampler's location
     * @param slot            the texture unit, from 0
     */
    public void bindTexture(int uniformLocation, int slot) {
        // The unit and the sampler value must match: slot 2 uses GL_TEXTURE2 and the value 2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + slot);
        GLES20.glBindTexture(textureTarget, textureHandle);
        // Sets a uniform of the program in use, so the program's use() must come first.
        GLES20.glUniform1i(uniformLocation, slot);
    }
}
