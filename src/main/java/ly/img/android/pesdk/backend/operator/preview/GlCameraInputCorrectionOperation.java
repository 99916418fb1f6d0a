package ly.img.android.pesdk.backend.operator.preview;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.support.annotation.Nullable;

import ly.img.android.acs.Camera;
import ly.img.android.acs.opengl.textures.GlCameraTexture;
import ly.img.android.opengl.canvas.GlShape;
import ly.img.android.opengl.programs.GlProgramShapeDraw;
import ly.img.android.opengl.textures.GlFrameBufferTexture;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.RectRecycler;
import ly.img.android.pesdk.backend.model.chunk.RelativeRectFast;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * Renders the camera frame, corrected in rotation and flip, into a frame buffer texture
 */
public class GlCameraInputCorrectionOperation extends GlOperation {

  /**
   * Default texture coordinates in the 0 - 1 texture coordinate system
   */
  private final static float[] DEFAULT_TEXTURE_COORDINATES = {
      0f, 0f,
      0f, 1f,
      1f, 0f,
      1f, 1f
  };
  private Camera camera;

  /**
   * Renders a shape in the OpenGL window
   */
  private GlShape cameraShape;

  /**
   * Draws the camera preview to a frame buffer texture
   */
  private GlProgramShapeDraw shapeDrawProgram;

  /**
   * This coordinates are in the +-1 OpenGL coordinates used to render the shape, fitted center
   * inside the stage according to the preview aspect
   */
  private float[] shapeCoords = {
      -1f, +1f,
      -1f, -1f,
      +1f, +1f,
      +1f, -1f
  };

  /**
   * This coordinates are in the 0 - 1 coordinate texture system used to construct a texture, draw
   * and rotate the output frame
   */
  private float[] textureCoords = {
      0f, 0f,
      0f, 1f,
      1f, 0f,
      1f, 1f
  };

  /**
   * Used to rotate and flip the texture coordinates of the camera preview frame
   */
  private Matrix correctionMatrix = new Matrix();

  /**
   * Holds the camera preview rendered data
   */
  private GlFrameBufferTexture frameBufferTexture;

  @Override
  protected void glSetup() {
    camera = Camera.getInstance();

    cameraShape = new GlShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, false);


    shapeDrawProgram = new GlProgramShapeDraw();

    frameBufferTexture = new GlFrameBufferTexture(stageWidth, stageHeight);

    frameBufferTexture.setBehave(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE);
  }

  @Override
  public void bindStateHandler(StateHandler stateHandler) {
    /* There is no binding needed*/
  }

  /**
   * Cached inputs of the last vertex update. The aspect of -1 forces the first update as soon as a
   * preview size exists.
   */
  private int oldRotation = -1;
  private float oldAspect = -1;
  private boolean oldFlip = false;

  @Nullable
  @Override
  public GlTexture doOperation(GlTexture texture) {

    // Everything drawn until stopRecord goes into frameBufferTexture.
    frameBufferTexture.startRecord();
    // Camera textures are drawn with dynamic input
    if (texture instanceof GlCameraTexture) {
      shapeDrawProgram.setUseDynamicInput(true);
    }

    Camera.Size size = camera.getPreviewSize();
    int rotation = camera.getCameraAngleCorrection();
    // Without a preview size the aspect is -1 and the vertices are left unchanged, so the last
    // geometry is drawn again.
    float aspect = size != null ? size.width / (float) size.height : -1f;
    boolean flip = camera.isPreviewFlipped();

    // Vertex data is rebuilt only when rotation, aspect or flip changes.
    if ((oldAspect != aspect || oldRotation != rotation || oldFlip != flip) && size != null) {
      oldFlip = flip;
      oldAspect = aspect;
      oldRotation = rotation;
      // mapPoints works in place, so the coordinates are reset first. Otherwise each update would
      // stack onto the previous transform.
      System.arraycopy(DEFAULT_TEXTURE_COORDINATES, 0, textureCoords, 0, DEFAULT_TEXTURE_COORDINATES.length);

      correctionMatrix.reset();
      // Rotation and flip both pivot on the texture center (.5, .5). Rotating first keeps the
      // mirror axis fixed to the output rather than to the rotated frame.
      correctionMatrix.postRotate(rotation, .5f, .5f);
      // Y is always inverted. X is inverted only for a flipped preview.
      correctionMatrix.postScale(flip ? -1 : 1, -1, .5f, .5f);
      correctionMatrix.mapPoints(textureCoords);
      // After this reset the matrix is identity, so mapping shapeCoords below leaves them
      // unchanged.
      correctionMatrix.reset();
      RelativeRectFast shapeRect = RelativeRectFast
          .getRelativeRectCenterInside(size.height, size.width, stageWidth, stageHeight);

      // The -1..1 rect maps the relative rect into OpenGL clip coordinates.
      Rect rect = RectRecycler.obtain(-1, -1, 1, 1);
      MultiRect openGLRect = shapeRect.obtainMultiRect(rect);
      RectRecycler.recycle(rect);
      // Vertex order must match textureCoords for the triangle strip: left-bottom, left-top,
      // right-bottom, right-top.
      shapeCoords[0] = openGLRect.getLeft();
      shapeCoords[1] = openGLRect.getBottom();
      shapeCoords[2] = openGLRect.getLeft();
      shapeCoords[3] = openGLRect.getTop();
      shapeCoords[4] = openGLRect.getRight();
      shapeCoords[5] = openGLRect.getBottom();
      shapeCoords[6] = openGLRect.getRight();
      shapeCoords[7] = openGLRect.getTop();
      openGLRect.recycle();

      correctionMatrix.mapPoints(shapeCoords);

      cameraShape.updateVerticesData(shapeCoords, textureCoords);
    }

    // Draw the shape with the given texture
    cameraShape.enable(shapeDrawProgram);
    shapeDrawProgram.setUniformImage(texture);
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    cameraShape.disable();

    // Finish writing to the frame buffer
    frameBufferTexture.stopRecord();

    return frameBufferTexture;
  }
}
