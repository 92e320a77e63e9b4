/*
 * Holds one shared instance created when the class loads, a static Application slot, and a fixed
 * default size of 8.
 */
package unnamed;

import android.app.Application;

public final class AppContext {

    public static final AppContext INSTANCE;
    public static Application application;
    public static final int DEFAULT_SIZE;

    static {
        AppContext instance = new AppContext();
        INSTANCE = instance;
        DEFAULT_SIZE = 8;
    }
}
