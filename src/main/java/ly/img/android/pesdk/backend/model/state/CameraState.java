/*
 * Holds the camera's HDR flag, flash mode and facing in PrefManger-backed fields, and announces
 * changes and camera lifecycle moments as string events. Each setter writes its value first and
 * then dispatches its event, so listeners that read the getters see the new value. The notify
 * methods only dispatch and change no state. Parceling adds nothing beyond what ImglySettings
 * writes, so the three pref fields are rebuilt from their PROPERTIES configs in either
 * constructor.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import ly.img.android.acs.constants.CameraFacing;
import ly.img.android.acs.constants.FlashMode;
import ly.img.android.pesdk.annotations.ImglyEvents;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.utils.PrefManger;

/**
 * This is the current state of the camera:
 * <br>
 * <ul>
 *     <li>The {@link #isHDR}-flag</li>
 *     <li>The current {@link #flashMode}</li>
 *     <li>The current {@link #cameraFacing} (front or back camera)</li>
 * </ul>
 * <p>
 * On this way we keep track of the current state and have a central class to ask for states and
 * keep a global value while changing the layout for instance.
 */
public class CameraState extends ImglySettings {

    /**
     * Every name is "CameraState." plus a suffix; these strings are the keys passed to
     * dispatchEvent below.
     */
    @ImglyEvents
    public static final class Event {
        private static final String CLASS = "CameraState.";
        public static final String IS_READY = CLASS + "IS_READY";
        public static final String FILTER_PANEL_OPEN = CLASS + "FILTER_PANEL_OPEN";
        public static final String FILTER_PANEL_CLOSE = CLASS + "FILTER_PANEL_CLOSE";
        public static final String FLASH_MODE = CLASS + "FLASH_MODE";
        public static final String HDR_MODE = CLASS + "HDR_MODE";
        public static final String CAMERA_FACE_SWITCH = CLASS + "CAMERA_FACE_SWITCH";
        public static final String PICTURE_TAKE = CLASS + "PICTURE_TAKE";
        public static final String PICTURE_TAKEN = CLASS + "PICTURE_TAKEN";
        public static final String PHOTO_ROLL_OPEN = CLASS + "PHOTO_ROLL_OPEN";
        public static final String PHOTO_ROLL_CANCELED = CLASS + "PHOTO_ROLL_CANCELED";
    }

    public CameraState() {
    }

    /**
     * Possible properties you can store in this object over {@link PrefManger}.
     */
    private enum PROPERTIES implements PrefManger.TYPE_PROPERTY {
        /**
         * Each constant builds a PropertyConfig from its own name and this default, so HDR starts
         * off, flash starts at AUTO and facing starts at BACK.
         */
        HDR_ON(false),
        FLASH_MODE(FlashMode.AUTO),
        CAMERA_FACING(CameraFacing.BACK);

        @NonNull
        final PrefManger.PropertyConfig config;

        /**
         * name() can be called here because the enum constant's name is already set before its
         * constructor body runs.
         */
        PROPERTIES(Object defaultValue) {
            this.config = new PrefManger.PropertyConfig(name(), defaultValue);
        }

        @NonNull
        @Override
        public PrefManger.PropertyConfig getConfig() {
            return config;
        }
    }

    /**
     * This is the static config class for this {@link CameraState}
     */
    private static class Config extends PrefManger.Config {
    }

    /**
     * These fields are built by field initializers, so both the public and the Parcel constructor
     * get fresh instances tied to the same PROPERTIES entries.
     */
    private final PrefManger.Config.BooleanPref isHDR = new PrefManger.Config.BooleanPref(PROPERTIES.HDR_ON);
    private final PrefManger.Config.EnumPref<FlashMode> flashMode = new PrefManger.Config.EnumPref<>(PROPERTIES.FLASH_MODE);
    private final PrefManger.Config.EnumPref<CameraFacing> cameraFacing = new PrefManger.Config.EnumPref<>(PROPERTIES.CAMERA_FACING);

    /**
     * Returns false unconditionally, whatever the current HDR, flash or facing values are.
     */
    @Override
    public boolean hasNonDefaults() {
        return false;
    }

    public boolean isHDROn() {
        return isHDR.get();
    }

    public FlashMode getFlashMode() {
        return flashMode.get();
    }

    public CameraFacing getCameraFacing() {
        return cameraFacing.get();
    }

    /**
     * The event is dispatched even when the new facing equals the old one, because no comparison
     * is made; setFlashMode and setIsHDROn behave the same way.
     */
    public void setCameraFacing(CameraFacing cameraFacing) {
        this.cameraFacing.set(cameraFacing);
        super.dispatchEvent(Event.CAMERA_FACE_SWITCH);
    }

    public void setFlashMode(FlashMode flashMode) {
        this.flashMode.set(flashMode);
        super.dispatchEvent(Event.FLASH_MODE);
    }

    public void setIsHDROn(boolean isHDROn) {
        this.isHDR.set(isHDROn);
        super.dispatchEvent(Event.HDR_MODE);
    }

    /**
     * The notify methods carry no data, so listeners must read any state they need from the
     * getters.
     */
    public void notifyIsReady() {
        super.dispatchEvent(Event.IS_READY);
    }

    public void notifyFilterPanelOpen() {
        super.dispatchEvent(Event.FILTER_PANEL_OPEN);
    }

    public void notifyFilterPanelClose() {
        super.dispatchEvent(Event.FILTER_PANEL_CLOSE);
    }

    public void notifyPictureTake() {
        super.dispatchEvent(Event.PICTURE_TAKE);
    }

    public void notifyPictureTaken() {
        super.dispatchEvent(Event.PICTURE_TAKEN);
    }

    public void notifyPhotoRollOpen() {
        super.dispatchEvent(Event.PHOTO_ROLL_OPEN);
    }

    public void notifyPhotoRollCanceled() {
        super.dispatchEvent(Event.PHOTO_ROLL_CANCELED);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the base state is written; the HDR, flash and facing fields are not stored in the
        // parcel.
        super.writeToParcel(dest, flags);
    }

    /**
     * This constructor must read exactly what writeToParcel wrote, in the same order. It currently
     * reads only the base part.
     */
    protected CameraState(Parcel in) {
        super(in);
    }

    /**
     * Android uses this creator to rebuild a CameraState through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<CameraState> CREATOR = new Parcelable.Creator<CameraState>() {
        @Override
        public CameraState createFromParcel(Parcel source) {
            return new CameraState(source);
        }

        @Override
        public CameraState[] newArray(int size) {
            return new CameraState[size];
        }
    };

}
