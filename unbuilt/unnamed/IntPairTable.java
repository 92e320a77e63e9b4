/*
 * Collects line and character-position pairs under consecutive indices in two parallel sparse
 * arrays, then hands both arrays to a LineBreakResult.
 */
package unnamed;

import android.util.SparseIntArray;

public class IntPairTable {
    public final SparseIntArray keys;
    public final SparseIntArray values;
    public int count;

    public IntPairTable() {
        keys = new SparseIntArray();
        values = new SparseIntArray();
        count = 0;
    }

    public void add(int lineNumber, int charPos, int nodeId) {
        // pairs that do not fit in 24 bits are skipped
        if (lineNumber <= 16777215 && charPos <= 16777215) {
            // The index is the count of accepted pairs, so a skipped pair leaves no gap in the
            // indices.
            int index = count;
            keys.put(index, lineNumber);
            values.put(index, charPos);
            count++;
        }
    }

    public LineBreakResult build(DocumentText doc) throws Exception {
        return new LineBreakResult(keys, values);
    }

}
