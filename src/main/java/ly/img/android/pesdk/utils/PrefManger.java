package ly.img.android.pesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * Stores state properties in the application's SharedPreferences, so that they outlive the state
 * object that reads them.
 */
public class PrefManger {

    /**
     * This is null until init, so any BooleanPref or EnumPref call before init throws a
     * NullPointerException.
     */
    private static SharedPreferences preferences;

    /**
     * Points the properties at the preferences of this application; the StateHandler calls it.
     */
    public static void init(@NonNull Context applicationContext) {
        // The file is named after this class, so every state shares one file and keys must differ
        // across all properties.
        preferences = applicationContext.getSharedPreferences(PrefManger.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * A stored property, usually an enum constant.
     */
    public interface TYPE_PROPERTY {
        @NonNull
        PropertyConfig getConfig();
    }

    /**
     * The preference key of a property and its value while none is stored.
     */
    public static class PropertyConfig {
        final String key;
        final Object defaultValue;

        public PropertyConfig(String key, Object defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }

    /**
     * Base of a state's config; it holds the typed preferences.
     */
    public static class Config {

        /**
         * A boolean property.
         */
        public static class BooleanPref {
            private final PropertyConfig config;

            public BooleanPref(TYPE_PROPERTY property) {
                config = property.getConfig();
            }

            public boolean get() {
                // The default must be a non-null Boolean, or the cast or the unboxing throws.
                return preferences.getBoolean(config.key, (Boolean) config.defaultValue);
            }

            public void set(boolean value) {
                // apply writes to disk later, but a following get already sees the new value.
                preferences.edit().putBoolean(config.key, value).apply();
            }
        }

        /**
         * An enum property, stored by its constant's name.
         */
        public static class EnumPref<E extends Enum<E>> {
            private final PropertyConfig config;

            public EnumPref(TYPE_PROPERTY property) {
                config = property.getConfig();
            }

            @SuppressWarnings("unchecked")
            public E get() {
                E defaultValue = (E) config.defaultValue;
                String name = preferences.getString(config.key, null);
                // The default must be a non-null constant of E, since its class resolves the
                // stored name. A stored name that is no longer a constant throws
                // IllegalArgumentException.
                return name == null ? defaultValue : Enum.valueOf(defaultValue.getDeclaringClass(), name);
            }

            public void set(E value) {
                preferences.edit().putString(config.key, value.name()).apply();
            }
        }
    }
}
