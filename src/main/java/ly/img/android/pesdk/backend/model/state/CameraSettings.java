package ly.img.android.pesdk.backend.model.state;

import android.graphics.Color;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.RestrictTo;

import java.io.File;

import ly.img.android.acs.GPSLocationProvider;
import ly.img.android.pesdk.annotations.ImglyEvents;
import ly.img.android.pesdk.backend.model.constant.Directory;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * This is the config object for the camera.
 * <br>
 * Change the output directory and file name prefix for the captured media files.
 * To provide a custom GPS implement a {@link GPSLocationProvider} and save the Class in this config object.
 */
@SuppressWarnings("WeakerAccess")
public class CameraSettings extends ImglySettings {

    /**
     * When null, generateOutputFilePath falls back to the public DCIM directory.
     */
    private String outputFolderPath = null;
    /**
     * When null, the generated file name starts with "img_".
     */
    private String filePrefix = null;
    /**
     * An explicit full path; when set it wins over the folder and the prefix.
     */
    private String outputFilePath = null;
    private String cameraRollIntent = null;
    private boolean openEditorAfterCapture = true;
    /**
     * RGBA components in 0..1; the setters change only RGB, so alpha stays 1 unless the array is
     * replaced by unparceling.
     */
    private float[] backgroundColor = {0, 0, 0, 1};

    @Nullable
    private Class<? extends GPSLocationProvider> gpsLocationProviderClass;
    private GPSLocationProvider gpsLocationProvider;

    public CameraSettings() {
    }

    public CameraSettings setBackgroundRGBColor(@ColorInt int color) {
        // Each 0..255 channel is scaled to 0..1, e.g. red 128 becomes about 0.502.
        backgroundColor[0] = Color.red(color) / 255f;
        backgroundColor[1] = Color.green(color) / 255f;
        backgroundColor[2] = Color.blue(color) / 255f;
        dispatchEvent(Event.BACKGROUND_COLOR);
        return this;
    }

    public CameraSettings setBackgroundRGBColor(float[] color) {
        // Only length 3 or 4 is accepted, but a fourth value is ignored because alpha is never
        // copied. The values are not range-checked.
        if (color.length != 3 && color.length != 4) {

            throw new IllegalArgumentException("BackgroundColor array must have size 3 for RGB or size " +
                    "4 RGBA, in range of 0f - 1f");
        }

        backgroundColor[0] = color[0];
        backgroundColor[1] = color[1];
        backgroundColor[2] = color[2];
        dispatchEvent(Event.BACKGROUND_COLOR);

        return this;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public float[] getBackgroundColor() {
        // Returns the internal array, so writes by the caller change this setting without
        // dispatching an event.
        return backgroundColor;
    }

    /**
     * Sets the {@link GPSLocationProvider} Class that should be instantiated by {@link #getLocationProvider()}.
     *
     * @param locationProviderClass The Class of your {@link GPSLocationProvider}
     * @return The {@link CameraSettings} object it self.
     */
    public CameraSettings setGPSLocationProvider(Class<? extends GPSLocationProvider> locationProviderClass) {
        // The cached provider is not cleared, so a new class has no effect once
        // getLocationProvider has created an instance.
        this.gpsLocationProviderClass = locationProviderClass;
        return this;
    }

    @Nullable
    public GPSLocationProvider getLocationProvider() {
        // The instance is created lazily, once, with the no-argument constructor.
        if (gpsLocationProvider == null && gpsLocationProviderClass != null) {
            try {
                gpsLocationProvider = gpsLocationProviderClass.newInstance();
            } catch (InstantiationException e) {
                // If creation fails the error is only printed, null is returned, and the next call
                // tries again.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return gpsLocationProvider;
    }

    /**
     * This Method will geberate the final outputFilePath to save the recorded MediaData.
     * Also it will create the directroy if its not exist.
     *
     * @return the outputFilePath of the File to save the recorded MediaData.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public String generateOutputFilePath() {
        // The generated path is cached, so later calls return the same file name until a setter
        // clears it.
        if (outputFilePath == null) {
            String outFolder = outputFolderPath;
            if (outFolder == null) {
                outFolder = Environment.getExternalStoragePublicDirectory(Directory.DCIM.dir).getAbsolutePath();
            }
            String prefix = filePrefix;
            if (prefix == null) {
                prefix = "img_";
            }
            File outputFile = new File(outFolder);
            if (!outputFile.exists()) {
                outputFile.mkdirs();
            }
            // Example: folder /sdcard/DCIM, no prefix, time 1000 gives /sdcard/DCIM/img_1000.jpg.
            outputFilePath = outputFile.getAbsolutePath() + "/" + prefix + System.currentTimeMillis() + ".jpg";
        } else {
            // The parent folder is taken as everything before the last slash; a path with no slash
            // would give a negative substring end and throw.
            String fileName = outputFilePath.substring(outputFilePath.lastIndexOf("/") + 1);
            File outputFolder = new File(outputFilePath.substring(0, outputFilePath.length() - fileName.length() - 1));
            if (!outputFolder.exists()) {
                outputFolder.mkdirs();
            }
        }
        return outputFilePath;
    }

    /**
     * This Method will return the current editor activity switch boolean.
     *
     * @return the boolean of the editor-activity.
     */
    public boolean isOpenEditorAfterCapture() {
        return openEditorAfterCapture;
    }

    /**
     * With this method you can tell the camera if it should switch to the editor after the image is taken.
     *
     * @param openEditorAfterCapture set to true to open the editor after image was taken by camera.
     */
    public void setOpenEditorAfterCapture(boolean openEditorAfterCapture) {
        this.openEditorAfterCapture = openEditorAfterCapture;
    }

    /**
     * Sets the full output file path for saving the taken picture.
     * This clears the export dir and the file prefix.
     * Alternatively, you can set the output directory by calling
     * {@link CameraSettings#setExportDir(Directory.EnvironmentDir, String)} respective
     * {@link CameraSettings#setExportDir(String)} methods.
     *
     * @param outputFilePath An absolute file path.
     * @return this {@link CameraSettings}
     * @see CameraSettings#setExportDir(String)
     * @see CameraSettings#setExportDir(Directory.EnvironmentDir, String)
     */
    @SuppressWarnings("SameParameterValue")
    public CameraSettings setOutputFilePath(@NonNull String outputFilePath) {
        // Clearing the prefix and folder means the explicit path is the only output source left.
        this.filePrefix = null;
        this.outputFilePath = outputFilePath;
        this.outputFolderPath = null;
        dispatchEvent(Event.OUTPUT_PATH);
        return this;
    }

    /**
     * Set the export dir to a new folder.
     * The old or default one will be cleared at this point.
     * If the fold does not exist, it will be created.
     *
     * @param folderPath an absolute path to the new folder
     * @return this {@link CameraSettings}
     * @see #setOutputFilePath(String)
     * @see #setExportDir(Directory.EnvironmentDir, String)
     */
    @NonNull
    public CameraSettings setExportDir(String folderPath) {
        // Clearing the cached path makes the next generateOutputFilePath build a new name in this
        // folder, keeping the prefix.
        this.outputFilePath = null;
        this.outputFolderPath = folderPath;
        dispatchEvent(Event.OUTPUT_PATH);
        return this;
    }

    /**
     * Set the export dir to a new folder inside of a public external storage directory.
     * The old or default one will be cleared at this point.
     * If the fold does not exist, it will be created.
     * <p>
     * Checkout {@link Directory.EnvironmentDirApi19} for more information on available folder selections.
     *
     * @param environmentDirApi19 one of the {@link Directory.EnvironmentDirApi19} folders.
     * @param folderName          the name of the folder thatshould be included inside of the enum folder
     * @return this {@link CameraSettings}
     * @see #setOutputFilePath(String)
     * @see #setExportDir(String)
     */
    @NonNull
    @RequiresApi(19)
    public CameraSettings setExportDir(@NonNull Directory.EnvironmentDirApi19 environmentDirApi19, @NonNull String folderName) {
        //noinspection deprecation
        return setExportDir((Directory.EnvironmentDir) environmentDirApi19, folderName);
    }

    /**
     * Set the export dir to a new folder inside of a public external storage directory.
     * The old or default one will be cleared at this point.
     * If the fold does not exist, it will be created.
     * <p>
     * Checkout {@link Directory.EnvironmentDir} for more information on available folder selections.
     *
     * @param environmentDir one of the {@link Directory.EnvironmentDir} folders listed by android
     * @param folderName     the name of the folder thatshould be included inside of the enum folder
     * @return this {@link CameraSettings}
     * @see #setOutputFilePath(String)
     * @see #setExportDir(String)
     */
    @NonNull
    public CameraSettings setExportDir(@NonNull Directory.EnvironmentDir environmentDir, @NonNull String folderName) {
        //noinspection deprecation
        File mediaFolder = new File(Environment.getExternalStoragePublicDirectory(environmentDir.dir), folderName);

        // Cleared so that a previously fixed or generated file path does not override the new
        // folder.
        this.outputFilePath = null; // Clear first
        this.outputFolderPath = mediaFolder.getAbsolutePath();

        dispatchEvent(Event.OUTPUT_PATH);
        return this;
    }

    /**
     * You are also able to set only a prefix of the filename.
     * <br>
     * This prefix will placed direct before the system generated time.
     *
     * @param filePrefix the filePrefix without file extension;
     * @return the {@link CameraSettings} object it self.
     */
    public CameraSettings setExportPrefix(String filePrefix) {
        this.filePrefix = filePrefix;
        // Clearing the path forces the next file name to be rebuilt with this prefix.
        this.outputFilePath = null;
        dispatchEvent(Event.OUTPUT_PATH);
        return this;
    }

    /**
     * Set an Intent for a custom photo roll.
     *
     * @param cameraRollIntent the intent
     * @return returns this CameraSettings
     */
    public CameraSettings setCameraRollIntent(String cameraRollIntent) {
        this.cameraRollIntent = cameraRollIntent;
        dispatchEvent(Event.CAMERA_ROLL_INTENT);
        return this;
    }

    @Override
    public boolean hasNonDefaults() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This write order must match the read order in the Parcel constructor exactly.
        dest.writeString(this.outputFolderPath);
        dest.writeString(this.filePrefix);
        dest.writeString(this.outputFilePath);
        dest.writeString(this.cameraRollIntent);
        dest.writeByte(this.openEditorAfterCapture ? (byte) 1 : (byte) 0);
        // The provider class is written as a Serializable; the cached instance is not written, so
        // it is created again after unparceling.
        dest.writeSerializable(this.gpsLocationProviderClass);
        dest.writeFloatArray(this.backgroundColor);
    }

    protected CameraSettings(Parcel in) {
        super(in);
        this.outputFolderPath = in.readString();
        this.filePrefix = in.readString();
        this.outputFilePath = in.readString();
        this.cameraRollIntent = in.readString();
        this.openEditorAfterCapture = in.readByte() != 0;
        //noinspection unchecked
        this.gpsLocationProviderClass = (Class<? extends GPSLocationProvider>) in.readSerializable();
        // Replaces the default array, so the restored color can have any length that was written.
        this.backgroundColor = in.createFloatArray();
    }

    public static final Parcelable.Creator<CameraSettings> CREATOR = new Parcelable.Creator<CameraSettings>() {
        @Override
        public CameraSettings createFromParcel(Parcel source) {
            return new CameraSettings(source);
        }

        @Override
        public CameraSettings[] newArray(int size) {
            return new CameraSettings[size];
        }
    };

    @ImglyEvents
    public static final class Event {
        private static final String CLASS = "CameraSettings.";
        public static final String OUTPUT_PATH = CLASS + "OUTPUT_PATH";
        public static final String BACKGROUND_COLOR = CLASS + "BACKGROUND_COLOR";
        public static final String CAMERA_ROLL_INTENT = CLASS + "CAMERA_ROLL_INTENT";

    }
}
