package ly.img.android.pesdk.backend.operator.preview;

import android.support.annotation.Nullable;

import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * One step of the GL operation chain; each step takes the previous one's texture.
 */
public abstract class GlOperation {

  /**
   * The size of the view that the chain draws to, set by the GlOperator.
   */
  protected int stageWidth;
  protected int stageHeight;

  /**
   * Sets up the GL objects of this step, once, on the GL thread, before the first doOperation.
   */
  protected abstract void glSetup();

  /**
   * The GlOperator calls this before glSetup, so a step can read state while it sets up.
   */
  public abstract void bindStateHandler(StateHandler stateHandler);

  /**
   * @return the texture for the next step.
   */
  @Nullable
  public abstract GlTexture doOperation(GlTexture texture);
}
