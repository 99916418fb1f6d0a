package ly.img.android.pesdk.annotations;

/**
 * Marks the RenderScript version holder of the library.
 */
public @interface RENDERSCRIPT_VERSION_MASTER {
}
