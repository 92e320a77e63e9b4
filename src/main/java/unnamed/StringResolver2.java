package unnamed;

import android.content.Context;
import android.util.SparseIntArray;

public abstract class StringResolver2 {
    public static final SparseIntArray idMap = new SparseIntArray();

    // Returns the mapped resource id, or the given id when no mapping is registered.
    public static int resolveId(int id) {
        // SparseIntArray.get returns 0 for missing keys, so a mapping to 0 counts as no mapping.
        int mapped = idMap.get(id);
        return mapped == 0 ? id : mapped;
    }

    public static String getResourceString(Context ctx, int id) {
        return ctx.getString(resolveId(id));
    }

}
