/*
 * Test helper that takes part in the StateHandler's event dispatch as a set whose only receiver is
 * itself. It handles the synchronous entries of the CameraSettings class key, three CameraSettings
 * event keys and the CameraState class key. Subclasses add main-thread entries or override the
 * lock.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ly.img.android.events.$EventCall_CameraSettings_;
import ly.img.android.events.$EventCall_CameraSettings_BACKGROUND_COLOR;
import ly.img.android.events.$EventCall_CameraSettings_CAMERA_ROLL_INTENT;
import ly.img.android.events.$EventCall_CameraSettings_OUTPUT_PATH;
import ly.img.android.events.$EventCall_CameraState_;
import ly.img.android.pesdk.backend.model.EventSetInterface;

/**
 * A test's event set with one receiver, itself: it records the key of each entry that reaches it.
 */
class RecordingEventSet implements EventSetInterface,
        $EventCall_CameraSettings_.Synchrony<Object>,
        $EventCall_CameraSettings_OUTPUT_PATH.Synchrony<Object>,
        $EventCall_CameraSettings_BACKGROUND_COLOR.Synchrony<Object>,
        $EventCall_CameraSettings_CAMERA_ROLL_INTENT.Synchrony<Object>,
        $EventCall_CameraState_.Synchrony<Object> {

    /**
     * A CopyOnWriteArrayList, because entries can arrive on a worker thread while the test thread
     * reads the list.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public boolean readLock() {
        // Always grants the lock, so every event of the keys handled here is delivered.
        return true;
    }

    @Override
    public void readUnlock() {
    }

    @Override
    public Object get(int i) {
        return i == 0 ? this : null;
    }

    @Override
    public void $callEvent_CameraSettings_(Object receiver) {
        // Entries for a class key are recorded as the class name followed by a dot, and keyed
        // entries as their Event constant.
        calls.add("CameraSettings.");
    }

    @Override
    public void $callEvent_CameraSettings_OUTPUT_PATH(Object receiver) {
        calls.add(CameraSettings.Event.OUTPUT_PATH);
    }

    @Override
    public void $callEvent_CameraSettings_BACKGROUND_COLOR(Object receiver) {
        calls.add(CameraSettings.Event.BACKGROUND_COLOR);
    }

    @Override
    public void $callEvent_CameraSettings_CAMERA_ROLL_INTENT(Object receiver) {
        calls.add(CameraSettings.Event.CAMERA_ROLL_INTENT);
    }

    @Override
    public void $callEvent_CameraState_(Object receiver) {
        calls.add("CameraState.");
    }
}
