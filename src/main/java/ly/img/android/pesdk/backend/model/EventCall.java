package ly.img.android.pesdk.backend.model;

/**
 * A dispatch entry of one event key; it hands the event to every receiver of an event set.
 */
public interface EventCall {
    /**
     * Delivers the event on the calling thread.
     */
    void call(EventSetInterface eventSet);

    /**
     * Delivers the event on the main thread.
     */
    void callInMainThread(EventSetInterface eventSet);
}
