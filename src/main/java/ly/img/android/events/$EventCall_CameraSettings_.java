/*
 * Registers a dispatcher under the "CameraSettings." key and, when it is run, passes each item of
 * an event set back to that same set through a callback interface the set must implement. The
 * static block puts one instance into ImglyEventDispatcher.eventInterfaces when the class loads.
 * Both call methods take the set's read lock, read items from index 0 upward until one is null,
 * and release the lock in a finally block.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_CameraSettings_ implements EventCall {
    static {
        ImglyEventDispatcher.eventInterfaces.put("CameraSettings.", new $EventCall_CameraSettings_());
    }
    @Override
    public void call(EventSetInterface eventSet) {
        // When readLock returns false, nothing is delivered and readUnlock is never called.
        if(eventSet.readLock()){
            try {
                int i = 0;
                while (true) {
                    Object o = eventSet.get(i++);
                    if (o == null) {
                        return;
                    }
                    ((Synchrony<Object>) eventSet).$callEvent_CameraSettings_(o);
                }
            }finally{
                eventSet.readUnlock();
            }
        }
    }

    public void callInMainThread(final EventSetInterface eventSet) {
        if(eventSet.readLock()){
            try {
                int i = 0;
                while (true) {
                    Object o = eventSet.get(i++);
                    if (o == null) {
                        return;
                    }
                    ((MainThread<Object>) eventSet).$callEvent_CameraSettings__MAIN_TREAD(o);
                }
            }finally{
                eventSet.readUnlock();
            }
        }
    }

    public interface Synchrony<T> {
        void $callEvent_CameraSettings_(final T parent);
    }

    public interface MainThread<T> {
        void $callEvent_CameraSettings__MAIN_TREAD(final T parent);
    }
}
