package ly.img.android.pesdk.backend.operator.preview;

import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * The filter step of the chain. Nothing selects a filter, so it hands its input on unchanged.
 */
public class GlFilterOperation extends GlOperation {

  @Override
  protected void glSetup() {
  }

  @Override
  public void bindStateHandler(StateHandler stateHandler) {
  }

  @Override
  public GlTexture doOperation(GlTexture texture) {
    // Passes the input through, so the next operation gets it unchanged.
    return texture;
  }
}
