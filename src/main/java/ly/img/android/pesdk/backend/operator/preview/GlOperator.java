package ly.img.android.pesdk.backend.operator.preview;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * Runs a chain of GL operations on the GL thread, each on the result of the one before.
 */
public class GlOperator {

  private final StateHandler stateHandler;
  private final int width;
  private final int height;
  private final List<GlOperation> operations = new ArrayList<>();

  public GlOperator(StateHandler stateHandler, int width, int height) {
    this.stateHandler = stateHandler;
    this.width = width;
    this.height = height;
  }

  /**
   * Creates the operations in this order and sets them up; call it on the GL thread.
   */
  @SafeVarargs
  public final void setGlOperation(Class<? extends GlOperation>... operationClasses) {
    operations.clear();
    for (Class<? extends GlOperation> operationClass : operationClasses) {
      GlOperation operation;
      try {
        // Each class needs an accessible no-argument constructor. A failure is rethrown unchecked,
        // and the steps made before it stay in the list.
        operation = operationClass.newInstance();
      } catch (InstantiationException | IllegalAccessException e) {
        throw new RuntimeException(e);
      }
      // The stage size and state handler are set before glSetup, so setup can use them.
      operation.stageWidth = width;
      operation.stageHeight = height;
      operation.bindStateHandler(stateHandler);
      operation.glSetup();
      operations.add(operation);
    }
  }

  /**
   * Runs the chain on the texture.
   *
   * @param clear true to clear the screen with the current clear colour first
   */
  public void render(GlTexture texture, boolean clear) {
    if (clear) {
      // Framebuffer 0 is the window surface. A step may have left its own framebuffer bound.
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      GLES20.glViewport(0, 0, width, height);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
    for (GlOperation operation : operations) {
      // The texture a step returns, even null, is passed as it is to the next step.
      texture = operation.doOperation(texture);
    }
  }
}
