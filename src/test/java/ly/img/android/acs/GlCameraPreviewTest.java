/*
 * Robolectric test of GlCameraPreview inside CameraActivity. It fakes one back camera and calls
 * the surface callbacks by hand. It then waits on the shared GL thread and the main looper in
 * turn, and checks that the camera reaches preview, that the renderer gets the surface ratio and
 * can draw a frame, and that a pause and resume give a new SurfaceTexture.
 */
package ly.img.android.acs;

import android.graphics.PixelFormat;
import android.hardware.Camera.CameraInfo;
import android.os.Looper;

import ly.img.android.pesdk.utils.ThreadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class GlCameraPreviewTest {

    /**
     * Clearing the singleton makes Camera.getInstance build a new one for this test.
     */
    @Before
    public void newCamera() {
        // The shared Camera would keep the device camera of an earlier test open.
        ReflectionHelpers.setStaticField(Camera.class, "instance", null);
        // Camera 0 is a back camera with orientation 90, the only device this test registers.
        CameraInfo info = new CameraInfo();
        info.facing = CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * Lets the GL thread finish its queued work, then the main thread, twice, since each hands
     * work to the other.
     */
    private static void settle(GlCameraPreview preview) throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            preview.queueEvent(done::countDown);
            // The await fails the test after 10 seconds instead of hanging if the GL thread never
            // reaches the latch.
            assertTrue("the GL thread stopped", done.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void previewStartsCameraDrawsFramesAndRestartsAfterPause() throws InterruptedException {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GlCameraPreview preview = activity.preview;
        // The test calls the surface callbacks itself, with a 1080 by 1920 portrait size.
        preview.surfaceCreated(preview.getHolder());
        preview.surfaceChanged(preview.getHolder(), PixelFormat.RGBA_8888, 1080, 1920);
        settle(preview);

        assertTrue(activity.isCameraReady);
        // The new surface size reaches the renderer once, and then the GL thread waits for work.
        assertEquals(1080f / 1920f, (float) ReflectionHelpers.getField(preview.cameraRenderer, "stageRatio"), 0f);
        Thread glThread = ThreadUtils.getGlRender();
        // Polls at most 100 times at 20 ms each, about two seconds, until the GL thread is parked
        // in WAITING.
        for (int i = 0; i < 100 && glThread.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(20);
        }
        assertEquals(Thread.State.WAITING, glThread.getState());
        // The device and its SurfaceTexture are private fields of the Camera singleton, so they
        // are read by reflection.
        android.hardware.Camera device = ReflectionHelpers.getField(Camera.getInstance(), "camera");
        assertTrue(shadowOf(device).isPreviewing());
        Object firstTexture = ReflectionHelpers.getField(Camera.getInstance(), "surfaceTexture");

        // Calls the frame callback as a SurfaceTexture would, with no texture argument, so that
        // the preview draws a frame; settle then lets that draw finish.
        preview.cameraRenderer.onFrameAvailable(null);
        settle(preview);

        activity.isCameraReady = false;
        preview.pause();
        preview.resume();
        settle(preview);
        assertTrue(activity.isCameraReady);
        assertTrue(shadowOf(device).isPreviewing());
        // After the resume the Camera holds a different SurfaceTexture object from the first one.
        assertNotSame(firstTexture, ReflectionHelpers.getField(Camera.getInstance(), "surfaceTexture"));
    }
}
