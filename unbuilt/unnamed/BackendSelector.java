/*
 * Picks a backend singleton by Android SDK level: devices at API 34 or higher get
 * Api34Backend.instance, and all older ones get LegacyBackend.instance.
 */
package unnamed;

import android.os.Build;

public interface BackendSelector {
    public static final BackendSelectorFactory factory = BackendSelectorFactory.instance;

    public static final class BackendSelectorFactory {
        public static final BackendSelectorFactory instance = new BackendSelectorFactory();

        public final BackendSelector select() {
            if (Build.VERSION.SDK_INT >= 34) {
                return Api34Backend.instance;
            }
            return LegacyBackend.instance;
        }
    }
}
