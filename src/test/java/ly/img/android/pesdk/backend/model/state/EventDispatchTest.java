/*
 * Robolectric tests of how a StateHandler delivers model events to registered sets. Synchronous
 * entries run at once on the sending thread. Main-thread entries are posted to the main looper
 * when sent from another thread, and run at once when sent from the main thread. A set whose
 * readLock returns false gets nothing.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import ly.img.android.events.$EventCall_CameraSettings_;
import ly.img.android.events.$EventCall_CameraSettings_OUTPUT_PATH;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDispatchTest {

    /**
     * Also wants two CameraSettings entries on the main thread; records whether they ran there.
     */
    static class MainThreadSet extends RecordingEventSet implements
            $EventCall_CameraSettings_.MainThread<Object>,
            $EventCall_CameraSettings_OUTPUT_PATH.MainThread<Object> {

        @Override
        public void $callEvent_CameraSettings__MAIN_TREAD(Object receiver) {
            // Records whether the call ran on the main looper's thread, so the assertions can tell
            // a posted call from a direct one.
            calls.add("CameraSettings. main=" + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override
        public void $callEvent_CameraSettings_OUTPUT_PATH_MAIN_TREAD(Object receiver) {
            calls.add("CameraSettings.OUTPUT_PATH main=" + (Looper.myLooper() == Looper.getMainLooper()));
        }
    }

    private StateHandler stateHandler;

    @Before
    public void createStateHandler() {
        stateHandler = new StateHandler(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eventsReachSetsUnderOwnAndClassKeyOnTheirThread() throws InterruptedException {
        MainThreadSet events = new MainThreadSet();
        stateHandler.registerEventSet(events);
        final CameraSettings settings = stateHandler.getStateModel(CameraSettings.class);

        // The setter runs on a new thread, and join waits until it and the synchronous entries it
        // triggers have finished.
        Thread worker = new Thread(() -> settings.setExportDir("/sdcard/shots"));
        worker.start();
        worker.join();
        // Only the synchronous entries have run so far, OUTPUT_PATH first and then the class
        // entry; the main-thread ones are still waiting in the looper.
        assertEquals(Arrays.asList(CameraSettings.Event.OUTPUT_PATH, "CameraSettings."), events.calls);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper runs the posted entries in the same order, own key first, and both run
        // on the main thread.
        assertEquals(Arrays.asList(CameraSettings.Event.OUTPUT_PATH, "CameraSettings.",
                "CameraSettings.OUTPUT_PATH main=true", "CameraSettings. main=true"), events.calls);

        // From the main thread, a main-thread entry runs at once.
        settings.setCameraRollIntent("ly.img.roll");
        // The three new entries are compared as a set, so their order is not checked.
        assertEquals(new HashSet<>(Arrays.asList(CameraSettings.Event.CAMERA_ROLL_INTENT, "CameraSettings.", "CameraSettings. main=true")),
                new HashSet<>(events.calls.subList(4, 7)));
        stateHandler.getStateModel(CameraState.class).notifyIsReady();
        // CameraState reaches this set only through its synchronous class entry, because
        // MainThreadSet adds no main-thread entry for CameraState.
        assertEquals(Arrays.asList("CameraState."), events.calls.subList(7, events.calls.size()));
    }

    @Test
    public void setThatRefusesItsReadLockGetsNothing() {
        RecordingEventSet locked = new RecordingEventSet() {
            @Override
            public boolean readLock() {
                return false;
            }

            @Override
            public void readUnlock() {
                // Failing here checks that the handler calls readUnlock only after a lock that was
                // granted.
                fail("unlocked a lock that was refused");
            }
        };
        stateHandler.registerEventSet(locked);
        stateHandler.getStateModel(CameraSettings.class).setBackgroundRGBColor(0xff102030);
        stateHandler.getStateModel(CameraState.class).notifyIsReady();
        // Neither the CameraSettings event nor the CameraState event reached the set that refused
        // its lock.
        assertTrue(locked.calls.isEmpty());
    }
}
