/*
 * Enumerates five categories, each carrying a fixed long code from 0 to 4 that follows declaration
 * order.
 */
package unnamed;

public enum ItemCategory {
    DEX_FILES(0),
    EXTRA_DESCRIPTORS(1),
    CLASSES(2),
    METHODS(3),
    AGGREGATION_COUNT(4);

    public final long mValue;

    ItemCategory(long val) {
        mValue = val;
    }

    public static ItemCategory[] all() {
        return ItemCategory.values();
    }

    public long getValue() {
        return mValue;
    }

}
