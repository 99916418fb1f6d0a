/*
 * Robolectric tests of CameraState. Its HDR, flash and facing values are kept in the PrefManger
 * preferences, so a second StateHandler and a parcelled copy both see them. Each setter and each
 * notify method sends one event, under the class key.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import ly.img.android.acs.constants.CameraFacing;
import ly.img.android.acs.constants.FlashMode;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CameraStateTest {

    private CameraState state;
    private final RecordingEventSet events = new RecordingEventSet();

    @Before
    public void createState() {
        StateHandler stateHandler = new StateHandler(RuntimeEnvironment.getApplication());
        stateHandler.registerEventSet(events);
        state = stateHandler.getStateModel(CameraState.class);
    }

    @Test
    public void settersStoreInPreferencesAndEveryMethodSendsItsEvent() {
        // These are the values while nothing is stored: HDR off, flash on AUTO and the back
        // camera.
        assertFalse(state.isHDROn());
        assertEquals(FlashMode.AUTO, state.getFlashMode());
        assertEquals(CameraFacing.BACK, state.getCameraFacing());

        state.setIsHDROn(true);
        state.setFlashMode(FlashMode.OFF);
        state.setCameraFacing(CameraFacing.FRONT);
        // A model from a new StateHandler reads the same values, because they live in the
        // application's preferences and not in the model object.
        CameraState again = new StateHandler(RuntimeEnvironment.getApplication()).getStateModel(CameraState.class);
        assertTrue(again.isHDROn());
        assertEquals(FlashMode.OFF, again.getFlashMode());
        assertEquals(CameraFacing.FRONT, again.getCameraFacing());

        // The three setters above and the seven notify calls below give ten entries in all.
        state.notifyIsReady();
        state.notifyFilterPanelOpen();
        state.notifyFilterPanelClose();
        state.notifyPictureTake();
        state.notifyPictureTaken();
        state.notifyPhotoRollOpen();
        state.notifyPhotoRollCanceled();
        // CameraState's events have no entries of their own: each reaches the set under the class key.
        assertEquals(Collections.nCopies(10, "CameraState."), events.calls);
    }

    @Test
    public void parcelledStateReadsItsValuesFromThePreferences() {
        state.setFlashMode(FlashMode.ON);
        state.setIsHDROn(true);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CameraState copy = CameraState.CREATOR.createFromParcel(parcel);
        // The copy sees the values that were set on the original; facing was never set here, so it
        // keeps the default BACK.
        assertEquals(FlashMode.ON, copy.getFlashMode());
        assertTrue(copy.isHDROn());
        assertEquals(CameraFacing.BACK, copy.getCameraFacing());
    }
}
