package ly.img.android.pesdk.backend.model.state.manager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Carries events to the handed-in event sets through the dispatch entries of
 * ly.img.android.events. An event goes to the entry of its own key and to that of its class key.
 */
public class ImglyEventDispatcher {

    /**
     * The dispatch entries by event key; each entry adds itself when its class is loaded.
     */
    public static final Map<String, EventCall> eventInterfaces = new ConcurrentHashMap<>();

    /**
     * An entry's class name is this prefix plus the key with each '.' turned into '_'.
     */
    private static final String ENTRY_PREFIX = "ly.img.android.events.$EventCall_";

    /**
     * Copy-on-write, so a set registered during a delivery does not disturb it; the running loop
     * sees the list as it was.
     */
    private final List<EventSetInterface> eventSets = new CopyOnWriteArrayList<>();

    void register(EventSetInterface eventSet) {
        eventSets.add(eventSet);
    }

    void dispatch(String event) {
        // The event's own entry runs first, then its class entry. An event without a '.' gets an
        // indexOf of -1 and so the empty class key.
        deliver(event);
        // The class key is the part up to and including the '.', e.g. "CameraState."
        deliver(event.substring(0, event.indexOf('.') + 1));
    }

    private void deliver(String key) {
        final EventCall entry = findEntry(key);
        if (entry == null) {
            return;
        }
        for (final EventSetInterface eventSet : eventSets) {
            // The entry's nested interfaces pick the thread: MainThread posts to the main thread,
            // and any other nested interface delivers at once. A set that implements two of them
            // receives the event twice.
            for (Class<?> callInterface : entry.getClass().getClasses()) {
                if (!callInterface.isInstance(eventSet)) {
                    continue;
                }
                if ("MainThread".equals(callInterface.getSimpleName())) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
                        @Override
                        public void run() {
                            entry.callInMainThread(eventSet);
                        }
                    });
                } else {
                    entry.call(eventSet);
                }
            }
        }
    }

    /**
     * An unknown key gives null, and Class.forName is tried again for it on every dispatch.
     */
    private static EventCall findEntry(String key) {
        EventCall entry = eventInterfaces.get(key);
        if (entry == null) {
            try {
                // Loading the entry class runs its static initializer, which registers it.
                Class.forName(ENTRY_PREFIX + key.replace('.', '_'));
            } catch (ClassNotFoundException e) {
                return null;
            }
            // Still null when the loaded class registered itself under another key.
            entry = eventInterfaces.get(key);
        }
        return entry;
    }
}
