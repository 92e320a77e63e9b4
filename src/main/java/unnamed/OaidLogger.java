/*
 * Sends an object's text to the Android info log under tag OAID, only while debugEnabled is true.
 */
package unnamed;

import android.util.Log;

public abstract class OaidLogger {
    public static boolean debugEnabled = false;

    public static void log(Object obj) {
        if (debugEnabled) {
            // A null argument is logged as "<null>" rather than throwing.
            Log.i("OAID", (obj == null ? "<null>" : obj).toString());
        }
    }
}
