/*
 * Declares an empty package-private class whose only content is the RENDERSCRIPT_VERSION_MASTER
 * annotation.
 */
package ly.img.android.rs;

import ly.img.android.pesdk.annotations.RENDERSCRIPT_VERSION_MASTER;

@RENDERSCRIPT_VERSION_MASTER
class PESDK_RS {
}
