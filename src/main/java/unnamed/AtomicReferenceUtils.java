/*
 * Static helpers that read and write an AtomicReference's current value, each a single get or set
 * call.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AtomicReferenceUtils {
    public static final Object getValue(AtomicReference source) {
        return source.get();
    }

    public static final void setValue(AtomicReference $this$setValue, Object v) {
        $this$setValue.set(v);
    }
}
