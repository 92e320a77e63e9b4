package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a [LinkedHashMap], which keeps its entries in insertion order.
 */
public final class LinkedMapHolder extends mjc {

    public final Map map = new LinkedHashMap<>();

    /**
     * Returns the live map, not a copy, so changes show through.
     */
    public final Map getMap() {
        return map;
    }
}
