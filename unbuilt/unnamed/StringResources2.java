/*
 * Fetches an Android string resource by id from the Context in the current composition.
 */
package unnamed;

import android.content.Context;

public abstract class StringResources2 {
    public static final String getString(int id, Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-907677715, changed, -1, "androidx.compose.material3.internal.getString (Strings.android.kt:30)");
        }
        // The value of the configuration local is discarded, but reading it registers this
        // composition as a reader of that local.
        composer.consume(CompositionLocals2.getLocalConfiguration());
        String string = ((Context) composer.consume(CompositionLocals2.getLocalContext())).getResources().getString(id);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return string;
    }
}
