package ly.img.android.acs;

/**
 * Base of an app's own GPS location source; CameraSettings creates it with its no-argument constructor.
 */
public abstract class GPSLocationProvider {
}
