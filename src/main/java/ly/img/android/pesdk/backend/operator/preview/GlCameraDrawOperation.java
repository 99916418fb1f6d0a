/*
 * Draws the texture that reaches this step over the whole view: glSetup builds the full-viewport
 * quad and the shader program once, then doOperation draws its input onto the screen and passes it
 * on unchanged.
 */
package ly.img.android.pesdk.backend.operator.preview;

import android.opengl.GLES20;

import ly.img.android.opengl.canvas.GlShape;
import ly.img.android.opengl.programs.GlProgramShapeDraw;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * Draws its input texture over the whole surface of the view.
 */
public class GlCameraDrawOperation extends GlOperation {

  private GlShape shape;
  private GlProgramShapeDraw program;

  @Override
  protected void glSetup() {
    shape = new GlShape(GlShape.FILL_VIEWPORT_VERTICES_DATA, true);
    program = new GlProgramShapeDraw();
  }

  @Override
  public void bindStateHandler(StateHandler stateHandler) {
  }

  @Override
  public GlTexture doOperation(GlTexture texture) {
    // Binding frame buffer 0 sends the drawing to the screen, even when an earlier step left its
    // own frame buffer bound.
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    GLES20.glViewport(0, 0, stageWidth, stageHeight);
    shape.enable(program);
    program.setUniformImage(texture);
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    shape.disable();
    return texture;
  }
}
