/*
 * Robolectric tests of CameraSettings as a model of a StateHandler. They cover how output paths
 * are built from the export folder, the prefix or a fixed path; how background colours are taken;
 * that the location provider is made once; and that a parcel round trip keeps every field. A
 * RecordingEventSet is registered before each test, so each test also checks which events its
 * setters sent and how many.
 */
package ly.img.android.pesdk.backend.model.state;

import android.graphics.Color;
import android.os.Environment;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import ly.img.android.acs.GPSLocationProvider;
import ly.img.android.pesdk.backend.model.constant.Directory;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

    /**
     * An empty subclass, so that instanceof can tell the configured provider class from any
     * default one.
     */
    public static class TestLocationProvider extends GPSLocationProvider {
    }

    private CameraSettings settings;
    private final RecordingEventSet events = new RecordingEventSet();

    @Before
    public void createSettings() {
        StateHandler stateHandler = new StateHandler(RuntimeEnvironment.getApplication());
        stateHandler.registerEventSet(events);
        settings = stateHandler.getStateModel(CameraSettings.class);
    }

    /**
     * Checks that the parent of the path is exactly the folder, that the file name matches the
     * pattern, and that the folder exists on disk, which means generating a path also creates its
     * folder.
     */
    private static void assertOutputFile(File folder, String namePattern, String path) {
        File file = new File(path);
        assertEquals(folder.getAbsolutePath(), file.getParent());
        assertTrue(file.getName(), file.getName().matches(namePattern));
        assertTrue(folder.isDirectory());
    }

    @Test
    public void outputFilePathFollowsFolderPrefixAndFullPath() {
        // With nothing set, the path lies in the public DCIM folder, with the default img_ prefix
        // followed by digits; a second call gives the same path.
        String path = settings.generateOutputFilePath();
        assertOutputFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "img_\\d+\\.jpg", path);
        assertEquals(path, settings.generateOutputFilePath());

        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File folder = new File(cache, "shots");
        settings.setExportDir(folder.getPath());
        assertOutputFile(folder, "img_\\d+\\.jpg", settings.generateOutputFilePath());

        settings.setExportPrefix("cam_");
        assertOutputFile(folder, "cam_\\d+\\.jpg", settings.generateOutputFilePath());

        // A Directory constant with a sub-folder name resolves to that public folder plus the
        // sub-folder, and the prefix set earlier still applies.
        settings.setExportDir(Directory.DOCUMENTS, "Album");
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Album");
        assertOutputFile(album, "cam_\\d+\\.jpg", settings.generateOutputFilePath());

        File fixed = new File(cache, "a/b/photo.jpg");
        // A full path replaces both folder and prefix and is returned unchanged, and its missing
        // parent folders a and b are created.
        settings.setOutputFilePath(fixed.getAbsolutePath());
        assertEquals(fixed.getAbsolutePath(), settings.generateOutputFilePath());
        assertTrue(fixed.getParentFile().isDirectory());

        // Four path setters each send OUTPUT_PATH followed by the class entry, eight calls in all,
        // so generateOutputFilePath itself sends nothing.
        assertEquals(times(4, CameraSettings.Event.OUTPUT_PATH, "CameraSettings."), events.calls);
    }

    @Test
    public void backgroundColourTakesIntOrThreeOrFourFloats() {
        // Color.rgb(255, 0, 51) becomes 255/255 = 1, 0 and 51/255 = 0.2, with an alpha of 1.
        settings.setBackgroundRGBColor(Color.rgb(255, 0, 51));
        assertArrayEquals(new float[]{1f, 0f, 0.2f, 1f}, settings.getBackgroundColor(), 1e-6f);
        settings.setBackgroundRGBColor(new float[]{0.1f, 0.2f, 0.3f});
        assertArrayEquals(new float[]{0.1f, 0.2f, 0.3f, 1f}, settings.getBackgroundColor(), 1e-6f);
        // The alpha of a four-value array is not taken.
        settings.setBackgroundRGBColor(new float[]{0.4f, 0.5f, 0.6f, 0.7f});
        assertArrayEquals(new float[]{0.4f, 0.5f, 0.6f, 1f}, settings.getBackgroundColor(), 1e-6f);

        // An array of two values throws IllegalArgumentException and leaves the colour as it was.
        try {
            settings.setBackgroundRGBColor(new float[]{0.9f, 0.9f});
            fail("two values were taken");
        } catch (IllegalArgumentException expected) {
            assertArrayEquals(new float[]{0.4f, 0.5f, 0.6f, 1f}, settings.getBackgroundColor(), 1e-6f);
        }
        // Only the three accepted colours send BACKGROUND_COLOR and the class entry; the rejected
        // one sends nothing.
        assertEquals(times(3, CameraSettings.Event.BACKGROUND_COLOR, "CameraSettings."), events.calls);
    }

    @Test
    public void locationProviderIsCreatedOnce() {
        settings.setGPSLocationProvider(TestLocationProvider.class);
        GPSLocationProvider provider = settings.getLocationProvider();
        assertTrue(provider instanceof TestLocationProvider);
        // The second call returns the very same provider object, not a new instance.
        assertSame(provider, settings.getLocationProvider());
    }

    @Test
    public void parcelKeepsEveryField() {
        settings.setExportDir("/sdcard/Pictures/shots")
                .setExportPrefix("cam_")
                .setCameraRollIntent("ly.img.roll")
                .setGPSLocationProvider(TestLocationProvider.class)
                .setBackgroundRGBColor(new float[]{0.1f, 0.2f, 0.3f});
        settings.setOpenEditorAfterCapture(false);
        String path = settings.generateOutputFilePath();

        Parcel parcel = Parcel.obtain();
        settings.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CameraSettings copy = CameraSettings.CREATOR.createFromParcel(parcel);
        Parcel again = Parcel.obtain();
        copy.writeToParcel(again, 0);

        // Writing the copy out again and comparing the raw bytes shows that every field written to
        // the parcel is read back.
        assertArrayEquals(parcel.marshall(), again.marshall());
        // The copy returns the path the original had already generated, so that generated path is
        // carried in the parcel.
        assertEquals(path, copy.generateOutputFilePath());
        assertFalse(copy.isOpenEditorAfterCapture());
        assertTrue(copy.getLocationProvider() instanceof TestLocationProvider);
        assertArrayEquals(settings.getBackgroundColor(), copy.getBackgroundColor(), 0f);

        // A model that no StateHandler created sends nothing.
        int sent = events.calls.size();
        copy.setExportPrefix("other_");
        assertEquals(sent, events.calls.size());
    }

    /**
     * Repeats the keys in order count times; times(2, "a", "b") gives a, b, a, b.
     */
    private static List<String> times(int count, String... keys) {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            all.addAll(Arrays.asList(keys));
        }
        return all;
    }
}
