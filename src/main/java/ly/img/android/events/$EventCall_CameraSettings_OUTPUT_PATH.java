/*
 * Dispatches the "CameraSettings.OUTPUT_PATH" key, sent by setOutputFilePath, setExportDir and
 * setExportPrefix in CameraSettings. The dispatcher registration happens once, in the static
 * block. call and callInMainThread share one read-locked loop over the set's items, and differ
 * only in which interface the set is cast to.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_CameraSettings_OUTPUT_PATH implements EventCall {
    static {
        // This key matches CameraSettings.Event.OUTPUT_PATH exactly, because it is built from the
        // same prefix and suffix.
        ImglyEventDispatcher.eventInterfaces.put("CameraSettings.OUTPUT_PATH", new $EventCall_CameraSettings_OUTPUT_PATH());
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
                    ((Synchrony<Object>) eventSet).$callEvent_CameraSettings_OUTPUT_PATH(o);
                }
            }finally{
                eventSet.readUnlock();
            }
        }
    }

    /**
     * Uses the same walk as call, but each item goes to the MainThread callback, and the cast
     * fails if the set does not implement MainThread<Object>.
     */
    public void callInMainThread(final EventSetInterface eventSet) {
        if(eventSet.readLock()){
            try {
                int i = 0;
                while (true) {
                    Object o = eventSet.get(i++);
                    if (o == null) {
                        return;
                    }
                    ((MainThread<Object>) eventSet).$callEvent_CameraSettings_OUTPUT_PATH_MAIN_TREAD(o);
                }
            }finally{
                eventSet.readUnlock();
            }
        }
    }

    public interface Synchrony<T> {
        void $callEvent_CameraSettings_OUTPUT_PATH(final T parent);
    }

    public interface MainThread<T> {
        void $callEvent_CameraSettings_OUTPUT_PATH_MAIN_TREAD(final T parent);
    }
}
