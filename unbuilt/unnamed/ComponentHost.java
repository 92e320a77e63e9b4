/*
 * Declares what a host component exposes: binding with callbacks and a settings bundle, item
 * measurement, specs, a settings runner, callbacks, renderer, status, layout, readiness and
 * teardown.
 */
package unnamed;

import android.os.Bundle;

public interface ComponentHost {
    /**
     * Delegates to the three-argument overload; the last two arguments are ignored.
     */
    default int measureItem(MeasureScope scope, int index, int availableSize, int subValueDepth, int subValueWidth) {
        return measureItem(scope, index, availableSize);
    }

    void bind(MeasureScope scope, Value3 value, Callbacks callbacks, Bundle settings);

    Spec[] getSpecs();

    SessionRunner getSettings();

    boolean isReady();

    void destroy();

    Listeners getCallbacks();

    Renderer getRenderer();

    int getStatus();

    int measureItem(MeasureScope scope, int index, int availableSize);

    PairMatcher getLayout();
}
