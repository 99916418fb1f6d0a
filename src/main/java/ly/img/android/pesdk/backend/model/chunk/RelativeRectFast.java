package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Rect;

/**
 * A rectangle in fractions (0..1) of a stage.
 */
public class RelativeRectFast {

    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    private RelativeRectFast(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * @return the image, scaled to fit inside the stage and centred in it, in fractions of the stage.
     */
    public static RelativeRectFast getRelativeRectCenterInside(float imageWidth, float imageHeight, float stageWidth, float stageHeight) {
        // For an image of 400 x 200 on a 100 x 100 stage, the scale is 0.25, width is 1 and height
        // is 0.5, giving (0, 0.25, 1, 0.75).
        float scale = Math.min(stageWidth / imageWidth, stageHeight / imageHeight);
        float width = imageWidth * scale / stageWidth;
        float height = imageHeight * scale / stageHeight;
        float left = (1 - width) / 2;
        float top = (1 - height) / 2;
        return new RelativeRectFast(left, top, left + width, top + height);
    }

    /**
     * @return these fractions laid onto the given rectangle; recycle it after use.
     */
    public MultiRect obtainMultiRect(Rect reference) {
        // Each fraction is scaled by the reference size and shifted by its left or top edge.
        return MultiRect.obtain(
                reference.left + left * reference.width(),
                reference.top + top * reference.height(),
                reference.left + right * reference.width(),
                reference.top + bottom * reference.height());
    }
}
