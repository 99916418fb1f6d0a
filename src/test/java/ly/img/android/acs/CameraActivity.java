/*
 * An Activity that makes its own StateHandler, gives its CameraSettings a dark grey background and
 * a DCIM sub-folder for export, registers itself to get CameraState events on the main thread, and
 * shows a GlCameraPreview whose resume and pause follow the Activity's own. The tests read its
 * preview and isCameraReady fields directly.
 */
package ly.img.android.acs;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import ly.img.android.events.$EventCall_CameraState_;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.constant.Directory;
import ly.img.android.pesdk.backend.model.state.CameraSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * The README's example: an Activity that shows the live camera preview.
 */
public class CameraActivity extends Activity implements EventSetInterface, $EventCall_CameraState_.MainThread<Object> {
    GlCameraPreview preview;
    boolean isCameraReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateHandler stateHandler = new StateHandler(this);
        stateHandler.getStateModel(CameraSettings.class)
                .setBackgroundRGBColor(Color.DKGRAY)
                .setExportDir(Directory.DCIM, "MyCamera");
        // This Activity is the event set: it receives the CameraState events on the main thread.
        stateHandler.registerEventSet(this);

        preview = new GlCameraPreview(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        preview.resume();
    }

    @Override
    protected void onPause() {
        // The preview is paused before the Activity's own onPause runs, the reverse of the order
        // used in onResume.
        preview.pause();
        super.onPause();
    }

    @Override
    public void $callEvent_CameraState__MAIN_TREAD(Object receiver) {
        // The preview sends CameraState.Event.IS_READY once the camera previews.
        isCameraReady = true;
    }

    @Override
    public boolean readLock() {
        // Events are taken only while the Activity is not finishing; once it is finishing the lock
        // is refused, and EventDispatchTest shows that a set refusing its lock gets no entries.
        return !isFinishing();
    }

    @Override
    public void readUnlock() {
    }

    @Override
    public Object get(int i) {
        // Index 0 is the only receiver, the Activity itself; any other index gives null.
        return i == 0 ? this : null;
    }
}
