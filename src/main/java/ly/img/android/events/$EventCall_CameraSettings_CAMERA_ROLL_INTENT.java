/*
 * Dispatches the "CameraSettings.CAMERA_ROLL_INTENT" key, the event setCameraRollIntent sends
 * after storing its value. A static block registers one instance with the dispatcher. Each call
 * method locks the set for reading, feeds its items one by one to the callback interface matching
 * that method, and stops at the first null item.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_CameraSettings_CAMERA_ROLL_INTENT implements EventCall {
    static {
        // This key equals CameraSettings.Event.CAMERA_ROLL_INTENT, which is "CameraSettings." plus
        // "CAMERA_ROLL_INTENT".
        ImglyEventDispatcher.eventInterfaces.put("CameraSettings.CAMERA_ROLL_INTENT", new $EventCall_CameraSettings_CAMERA_ROLL_INTENT());
    }
    @Override
    public void call(EventSetInterface eventSet) {
        if(eventSet.readLock()){
            try {
                int i = 0;
                while (true) {
                    Object o = eventSet.get(i++);
                    if (o == null) {
                        return;
                    }
                    ((Synchrony<Object>) eventSet).$callEvent_CameraSettings_CAMERA_ROLL_INTENT(o);
                }
            }finally{
                // Runs on the null return and also when a callback throws, so once the lock is
                // taken it is always released.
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
                    ((MainThread<Object>) eventSet).$callEvent_CameraSettings_CAMERA_ROLL_INTENT_MAIN_TREAD(o);
                }
            }finally{
                eventSet.readUnlock();
            }
        }
    }

    public interface Synchrony<T> {
        void $callEvent_CameraSettings_CAMERA_ROLL_INTENT(final T parent);
    }

    public interface MainThread<T> {
        void $callEvent_CameraSettings_CAMERA_ROLL_INTENT_MAIN_TREAD(final T parent);
    }
}
