package ly.img.android.pesdk.backend.model.state.manager;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.utils.PrefManger;

/**
 * Holds the state models of one Activity and carries their events to the event sets handed in.
 */
public class StateHandler {

    /**
     * Weak keys let a finished Activity and its handler be collected. A second handler for the
     * same context replaces the first.
     */
    private static final Map<Context, StateHandler> handlers = new WeakHashMap<>();

    private final Map<Class<?>, ImglySettings> stateModels = new HashMap<>();
    private final ImglyEventDispatcher eventDispatcher = new ImglyEventDispatcher();

    /**
     * @param context the Activity (or other Context) that its views are created with.
     */
    public StateHandler(@NonNull Context context) {
        // Given the application context, which outlives the Activity.
        PrefManger.init(context.getApplicationContext());
        synchronized (handlers) {
            handlers.put(context, this);
        }
    }

    /**
     * Finds the StateHandler of a view's context, looking through the base contexts of wrappers.
     */
    @NonNull
    public static StateHandler findInViewContext(Context context) throws StateHandlerNotFoundException {
        synchronized (handlers) {
            while (context != null) {
                StateHandler stateHandler = handlers.get(context);
                if (stateHandler != null) {
                    return stateHandler;
                }
                // Views often get a wrapping context, so the search follows base contexts back to
                // the Activity. A context that is not a wrapper ends the search.
                context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
            }
        }
        throw new StateHandlerNotFoundException();
    }

    /**
     * @return the one model of this class, created on first use.
     */
    @NonNull
    public synchronized <T extends ImglySettings> T getStateModel(Class<T> modelClass) {
        // The method is synchronized, so two threads cannot create two models of the same class.
        ImglySettings stateModel = stateModels.get(modelClass);
        if (stateModel == null) {
            try {
                // The class needs an accessible no-argument constructor; an abstract or
                // inaccessible class fails with a RuntimeException.
                stateModel = modelClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            // Set before the model is stored, so every model in this map sends its events here.
            stateModel.stateHandler = this;
            stateModels.put(modelClass, stateModel);
        }
        return modelClass.cast(stateModel);
    }

    /**
     * Hands in an event set; it receives the events of the entries whose interfaces it implements.
     */
    public void registerEventSet(@NonNull EventSetInterface eventSet) {
        // A set handed in twice receives every event twice.
        eventDispatcher.register(eventSet);
    }

    void dispatchEvent(String event) {
        eventDispatcher.dispatch(event);
    }

    /**
     * Thrown when no StateHandler was created for a view's context.
     */
    public static class StateHandlerNotFoundException extends Exception {
        StateHandlerNotFoundException() {
            super("No StateHandler was created for this context");
        }
    }
}
