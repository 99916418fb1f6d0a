package ly.img.android.acs.constants;

/**
 * The front or back camera.
 */
public enum CameraFacing {
    /**
     * The camera on the side facing away from the screen.
     */
    BACK,
    FRONT
}
