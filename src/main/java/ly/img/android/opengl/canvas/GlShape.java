package ly.img.android.opengl.canvas;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import ly.img.android.opengl.programs.GlProgramShapeDraw;

/**
 * A four-vertex triangle strip with its texture coordinates, kept in a GL vertex buffer.
 */
public class GlShape {

    /**
     * The -1..1 quad: left-bottom, left-top, right-bottom, right-top.
     */
    public static final float[] FILL_VIEWPORT_VERTICES_DATA = {
            -1f, -1f,
            -1f, +1f,
            +1f, -1f,
            +1f, +1f
    };

    /**
     * The whole texture, in the order of the vertices above.
     */
    private static final float[] FILL_TEXTURE_DATA = {
            0f, 0f,
            0f, 1f,
            1f, 0f,
            1f, 1f
    };

    /**
     * Bytes per float, used for buffer sizes and offsets.
     */
    private static final int FLOAT_BYTES = 4;

    private final FloatBuffer data;
    private final int bufferHandle;
    private int positionAttribute;
    private int textureAttribute;

    /**
     * @param vertices the shape's four vertices, x and y each
     * @param isStatic true for a shape whose data never changes, false for one that
     *                 {@link #updateVerticesData(float[], float[])} changes
     */
    public GlShape(float[] vertices, boolean isStatic) {
        // GL reads from a direct buffer in native byte order. With 8 vertex floats and 8 texture
        // floats it holds 16 floats, or 64 bytes.
        data = ByteBuffer.allocateDirect((vertices.length + FILL_TEXTURE_DATA.length) * FLOAT_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Positions come first, then texture coordinates, and enable() relies on this layout. The
        // position goes back to 0 so the upload reads from the start.
        data.put(vertices).put(FILL_TEXTURE_DATA).position(0);
        int[] handles = new int[1];
        GLES20.glGenBuffers(1, handles, 0);
        bufferHandle = handles[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferHandle);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data.capacity() * FLOAT_BYTES, data,
                isStatic ? GLES20.GL_STATIC_DRAW : GLES20.GL_DYNAMIC_DRAW);
        // Leaves no array buffer bound for the GL calls that follow.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Replaces the vertices and their texture coordinates.
     */
    public void updateVerticesData(float[] shape, float[] texture) {
        // shape and texture together must fill the capacity exactly: fewer floats leave old data
        // behind, and more throw a BufferOverflowException.
        data.position(0);
        data.put(shape).put(texture).position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferHandle);
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0, data.capacity() * FLOAT_BYTES, data);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Uses the program and feeds this shape into its position and texture coordinate attributes.
     */
    public void enable(GlProgramShapeDraw program) {
        program.use();
        // Looked up on each enable, because the program can switch between its 2D and external
        // variants.
        positionAttribute = program.getPositionAttribute();
        textureAttribute = program.getTextureCoordinateAttribute();
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferHandle);
        GLES20.glEnableVertexAttribArray(positionAttribute);
        GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glEnableVertexAttribArray(textureAttribute);
        // Texture coordinates start after the 8 position floats, at 8 * 4 = 32 bytes, so this
        // needs a shape of 8 vertex floats.
        GLES20.glVertexAttribPointer(textureAttribute, 2, GLES20.GL_FLOAT, false, 0,
                FILL_VIEWPORT_VERTICES_DATA.length * FLOAT_BYTES);
        // Each attribute pointer keeps the buffer that was bound when it was set, so unbinding
        // here does not detach them.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Disables the attributes of the last enable().
     */
    public void disable() {
        GLES20.glDisableVertexAttribArray(positionAttribute);
        GLES20.glDisableVertexAttribArray(textureAttribute);
    }
}
