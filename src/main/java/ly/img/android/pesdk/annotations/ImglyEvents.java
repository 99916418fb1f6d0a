package ly.img.android.pesdk.annotations;

/**
 * Marks a class that holds the event name constants of a state model.
 */
public @interface ImglyEvents {
}
