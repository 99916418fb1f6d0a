/*
 * Registers a dispatcher under the bare "CameraState." key. When run, it locks the event set for
 * reading and passes each item from index 0 upward to the set's own Synchrony or MainThread
 * callback. It stops at the first null item and unlocks in finally.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_CameraState_ implements EventCall {
    static {
        // "CameraState." equals CameraState.Event.CLASS alone, not any full event name such as
        // "CameraState.IS_READY".
        ImglyEventDispatcher.eventInterfaces.put("CameraState.", new $EventCall_CameraState_());
    }
    @Override
    public void call(EventSetInterface eventSet) {
        // If the read lock cannot be taken, the method returns without touching the set.
        if(eventSet.readLock()){
            try {
                int i = 0;
                while (true) {
                    Object o = eventSet.get(i++);
                    if (o == null) {
                        return;
                    }
                    ((Synchrony<Object>) eventSet).$callEvent_CameraState_(o);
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
                    ((MainThread<Object>) eventSet).$callEvent_CameraState__MAIN_TREAD(o);
                }
            }finally{
                eventSet.readUnlock();
            }
        }
    }

    public interface Synchrony<T> {
        void $callEvent_CameraState_(final T parent);
    }

    public interface MainThread<T> {
        void $callEvent_CameraState__MAIN_TREAD(final T parent);
    }
}
