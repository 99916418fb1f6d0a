/*
 * Robolectric tests of camera rules that need no GL. They check which device the Camera singleton
 * opens and how its angles, facing and mirroring follow from CameraInfo, and how RelativeRectFast
 * fits a camera frame into a view in OpenGL's -1 to 1 space.
 */
package ly.img.android.acs;

import android.graphics.Rect;
import android.hardware.Camera.CameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.chunk.RelativeRectFast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class PreviewRulesTest {

    /**
     * Takes facing and orientation pairs, one pair per camera id in order. It clears the singleton
     * and the shadow's camera list first, so each call starts from exactly these cameras, then
     * opens one and starts its preview.
     */
    private static Camera startCamera(int... facingAndOrientation) {
        ReflectionHelpers.setStaticField(Camera.class, "instance", null);
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < facingAndOrientation.length / 2; id++) {
            CameraInfo info = new CameraInfo();
            info.facing = facingAndOrientation[2 * id];
            info.orientation = facingAndOrientation[2 * id + 1];
            ShadowCamera.addCameraInfo(id, info);
        }
        Camera camera = Camera.getInstance();
        camera.startPreview();
        return camera;
    }

    @Test
    public void backCameraIsPreferredAndFrontCameraTurnsBackAndMirrors() {
        Camera back = startCamera(CameraInfo.CAMERA_FACING_FRONT, 270, CameraInfo.CAMERA_FACING_BACK, 90);
        // With a front camera at id 0 and a back camera at id 1, id 1 is opened, so the back
        // camera wins even when it comes second.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(90, back.getCameraOrientation());
        assertEquals(90, back.getCameraAngleCorrection());
        assertFalse(back.isFront());
        assertFalse(back.isPreviewFlipped());
        assertEquals(640, back.getPreviewSize().width);

        Camera front = startCamera(CameraInfo.CAMERA_FACING_FRONT, 270);
        assertTrue(front.isFront());
        // A front camera at 270 degrees also gives a correction of 90, like the back camera at 90,
        // and unlike that camera its preview is mirrored.
        assertEquals(90, front.getCameraAngleCorrection());
        assertTrue(front.isPreviewFlipped());
    }

    @Test
    public void imageIsFittedCentreInside() {
        Rect openGl = new Rect(-1, -1, 1, 1);
        // Portrait camera frame in a taller view: full width, bands above and below.
        MultiRect tall = RelativeRectFast.getRelativeRectCenterInside(480, 640, 1080, 1920).obtainMultiRect(openGl);
        // 480 by 640 has a ratio of 0.75 and 1080 by 1920 has 0.5625, so the frame fills the full
        // width; scaled to 1080 wide it is 1440 tall, which is 0.75 of 1920, so it spans 1.5 of
        // the 2 GL units, from -0.75 to 0.75.
        assertEquals(-1f, tall.getLeft(), 1e-5f);
        assertEquals(-0.75f, tall.getTop(), 1e-5f);
        assertEquals(1f, tall.getRight(), 1e-5f);
        assertEquals(0.75f, tall.getBottom(), 1e-5f);

        // The same frame in a wide view: full height, bands left and right.
        MultiRect wide = RelativeRectFast.getRelativeRectCenterInside(480, 640, 1920, 1080).obtainMultiRect(openGl);
        // Scaled to a height of 1080 the frame is 810 wide, and 810 / 1920 = 0.421875 of the
        // width, so it spans -0.421875 to 0.421875 in GL units.
        assertEquals(-0.421875f, wide.getLeft(), 1e-5f);
        assertEquals(-1f, wide.getTop(), 1e-5f);
        assertEquals(0.421875f, wide.getRight(), 1e-5f);
        assertEquals(1f, wide.getBottom(), 1e-5f);
    }
}
