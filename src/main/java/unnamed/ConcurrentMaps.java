package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides utility methods for creating Concurrent [Map] objects.
 */
public abstract class ConcurrentMaps {

    /**
     * Returns a new [ConcurrentHashMap] with the given initial capacity.
     */
    public static final Map newConcurrentMap(int initialCapacity) {
        // initialCapacity is only a sizing hint. A negative value throws IllegalArgumentException.
        return new ConcurrentHashMap(initialCapacity);
    }
}
