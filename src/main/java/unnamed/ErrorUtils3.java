/*
 * Throws a JadxRuntimeException whose message is msg followed directly by the three arguments'
 * string forms, with no separators; a null argument appears as "null".
 */
package unnamed;

import jadx.core.utils.exceptions.JadxRuntimeException;

public final class ErrorUtils3 {

    public static void throwWithDetails(String msg, Object arg, Object arg2, Object arg3) {
        String errorMsg = new StringBuilder(msg)
                .append(arg)
                .append(arg2)
                .append(arg3)
                .toString();
        throw new JadxRuntimeException(errorMsg);
    }
}
