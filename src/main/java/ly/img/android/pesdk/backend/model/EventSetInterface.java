package ly.img.android.pesdk.backend.model;

/**
 * A set of event receivers, handed in by the caller. It also implements the Synchrony or MainThread
 * interfaces of the dispatch entries whose events it wants.
 */
public interface EventSetInterface {
    /**
     * @return false when the set must not be read now; nothing is delivered then.
     */
    boolean readLock();

    /**
     * Ends a read that readLock began.
     */
    void readUnlock();

    /**
     * @return the i-th receiver, or null after the last one.
     */
    Object get(int i);
}
