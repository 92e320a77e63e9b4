/*
 * Wraps an OnBackInvokedDispatcher, passing the fixed value 1000000 and null to the superclass.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class PredictiveBackCompat extends BackDispatcherWrapper {
    public PredictiveBackCompat(final OnBackInvokedDispatcher onBackInvokedDispatcher) {
        super(onBackInvokedDispatcher, 1000000, null);
    }
}
