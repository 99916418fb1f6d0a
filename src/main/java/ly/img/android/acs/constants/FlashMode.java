package ly.img.android.acs.constants;

/**
 * The flash modes of the camera.
 */
public enum FlashMode {
    /**
     * The camera decides for each shot whether to fire.
     */
    AUTO,
    ON,
    OFF
}
