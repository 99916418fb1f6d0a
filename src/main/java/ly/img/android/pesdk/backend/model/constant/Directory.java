package ly.img.android.pesdk.backend.model.constant;

import android.os.Environment;
import android.support.annotation.RequiresApi;

/**
 * The public external storage folders that an export folder can be placed in.
 */
public class Directory {

    public static final EnvironmentDir DCIM = new EnvironmentDir(Environment.DIRECTORY_DCIM);

    /**
     * Use this only on API 19 and up, as the annotation requires.
     */
    @RequiresApi(19)
    public static final EnvironmentDirApi19 DOCUMENTS = new EnvironmentDirApi19(Environment.DIRECTORY_DOCUMENTS);

    /**
     * A public folder by its Environment.DIRECTORY_* name.
     */
    public static class EnvironmentDir {
        public final String dir;

        /**
         * Package-private, so only this package can create folders.
         */
        EnvironmentDir(String dir) {
            this.dir = dir;
        }
    }

    /**
     * A public folder that exists since API 19.
     */
    @RequiresApi(19)
    public static class EnvironmentDirApi19 extends EnvironmentDir {
        EnvironmentDirApi19(String dir) {
            super(dir);
        }
    }
}
