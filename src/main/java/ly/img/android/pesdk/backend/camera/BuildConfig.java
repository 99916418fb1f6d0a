package ly.img.android.pesdk.backend.camera;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "ly.img.android.pesdk.backend.camera";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 7000003;
    public static final String VERSION_NAME = "7.0.3";
}
