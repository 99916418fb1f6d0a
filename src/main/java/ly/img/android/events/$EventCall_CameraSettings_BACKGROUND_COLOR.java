/*
 * Dispatches the "CameraSettings.BACKGROUND_COLOR" key, which both setBackgroundRGBColor overloads
 * in CameraSettings send. Loading the class stores one instance in the dispatcher's static map.
 * Under the set's read lock, call hands each item to the set's Synchrony callback, and
 * callInMainThread hands it to the MainThread callback.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_CameraSettings_BACKGROUND_COLOR implements EventCall {
    static {
        ImglyEventDispatcher.eventInterfaces.put("CameraSettings.BACKGROUND_COLOR", new $EventCall_CameraSettings_BACKGROUND_COLOR());
    }
    @Override
    public void call(EventSetInterface eventSet) {
        // The lock must be held for the whole walk, and the finally block pairs it with one
        // unlock.
        if(eventSet.readLock()){
            try {
                int i = 0;
                while (true) {
                    // Indices start at 0 and the first null ends the loop, so nothing after that
                    // index is ever read.
                    Object o = eventSet.get(i++);
                    if (o == null) {
                        return;
                    }
                    ((Synchrony<Object>) eventSet).$callEvent_CameraSettings_BACKGROUND_COLOR(o);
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
                    ((MainThread<Object>) eventSet).$callEvent_CameraSettings_BACKGROUND_COLOR_MAIN_TREAD(o);
                }
            }finally{
                eventSet.readUnlock();
            }
        }
    }

    public interface Synchrony<T> {
        void $callEvent_CameraSettings_BACKGROUND_COLOR(final T parent);
    }

    public interface MainThread<T> {
        void $callEvent_CameraSettings_BACKGROUND_COLOR_MAIN_TREAD(final T parent);
    }
}
