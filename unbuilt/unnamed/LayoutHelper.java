/*
 * Builds a StaticLayout from parameters and answers a yes-or-no check on a layout, given whether
 * it has spans.
 */
package unnamed;

import android.text.StaticLayout;

public interface LayoutHelper {
    public StaticLayout createLayout(StaticLayoutParams args);
    public boolean shouldBreak(StaticLayout layout, boolean hasSpans);
}
