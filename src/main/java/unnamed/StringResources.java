/*
 * Looks up the application's string resource for an id and formats it with the arguments, which
 * are first copied into a new array; getString2 only forwards.
 */
package unnamed;

import java.util.Arrays;

import me.yun.lspilot.LSPilotApplication;

public abstract class StringResources {
    public static final String getString2(int value, Object... objects) {
        return getFormattedString(value, objects);
    }

    public static final String getFormattedString(int res, Object... objects) {
        String result = LSPilotApplication.Companion.getApplication().getString(res, Arrays.copyOf(objects, objects.length));
        // Throws NullPointerException if the lookup returned null.
        result.getClass();
        return result;
    }
}
