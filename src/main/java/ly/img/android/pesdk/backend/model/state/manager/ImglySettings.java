package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the state models. A model that a StateHandler created sends its events to that handler.
 */
public abstract class ImglySettings implements Parcelable {

    /**
     * Set by the StateHandler that created this model; null for a model created elsewhere.
     */
    StateHandler stateHandler;

    /**
     * StateHandler creates models with newInstance, so a public no-argument constructor is
     * required.
     */
    public ImglySettings() {
    }

    protected ImglySettings(Parcel in) {
    }

    public abstract boolean hasNonDefaults();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected void dispatchEvent(String event) {
        // Read once into a local, so the check and the call use the same handler.
        StateHandler handler = stateHandler;
        if (handler != null) {
            handler.dispatchEvent(event);
        }
    }
}
