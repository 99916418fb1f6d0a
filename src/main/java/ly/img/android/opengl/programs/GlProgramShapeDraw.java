package ly.img.android.opengl.programs;

import android.opengl.GLES20;

import ly.img.android.opengl.textures.GlTexture;

/**
 * The shader program that draws a shape filled with a texture: a 2D texture, or with dynamic input
 * an external OES (camera) texture.
 */
public class GlProgramShapeDraw {

    private static final String VERTEX_SHADER = ""
            + "attribute vec4 a_position;\n"
            + "attribute vec2 a_texCoord;\n"
            + "varying vec2 v_texCoord;\n"
            + "void main() {\n"
            + "  gl_Position = a_position;\n"
            + "  v_texCoord = a_texCoord;\n"
            + "}\n";

    /**
     * SAMPLER is a token that program() replaces with sampler2D or samplerExternalOES.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "uniform SAMPLER u_image;\n"
            + "varying vec2 v_texCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(u_image, v_texCoord);\n"
            + "}\n";

    /**
     * An #extension line must come before the shader code, so it is put in front.
     */
    private static final String EXTERNAL_EXTENSION = "#extension GL_OES_EGL_image_external : require\n";

    private boolean useDynamicInput = false;
    /**
     * The linked programs for 2D and for external input, 0 until first used.
     */
    private final int[] programHandles = new int[2];

    /**
     * Switches which program the calls that follow use; the other program stays linked.
     */
    public void setUseDynamicInput(boolean useDynamicInput) {
        this.useDynamicInput = useDynamicInput;
    }

    /**
     * Makes the program for the current input type the one in use.
     */
    public void use() {
        GLES20.glUseProgram(program());
    }

    public int getPositionAttribute() {
        // Returns -1 when the program has no such attribute.
        return GLES20.glGetAttribLocation(program(), "a_position");
    }

    public int getTextureCoordinateAttribute() {
        return GLES20.glGetAttribLocation(program(), "a_texCoord");
    }

    /**
     * Draws with this texture; call it while the program is in use.
     */
    public void setUniformImage(GlTexture texture) {
        // Always uses texture unit 0.
        texture.bindTexture(GLES20.glGetUniformLocation(program(), "u_image"), 0);
    }

    /**
     * @return the program for the current input type, linked on first use.
     */
    private int program() {
        // Index 0 holds the sampler2D program and index 1 the external one.
        int index = useDynamicInput ? 1 : 0;
        if (programHandles[index] == 0) {
            String fragmentShader = useDynamicInput
                    ? EXTERNAL_EXTENSION + FRAGMENT_SHADER.replace("SAMPLER", "samplerExternalOES")
                    : FRAGMENT_SHADER.replace("SAMPLER", "sampler2D");
            // Compiles lazily on the first use of each variant, which needs a current GL context.
            programHandles[index] = link(VERTEX_SHADER, fragmentShader);
        }
        return programHandles[index];
    }

    private static int link(String vertexShader, String fragmentShader) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
