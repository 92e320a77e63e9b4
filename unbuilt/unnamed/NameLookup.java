/*
 * Finds a column index in a statement by name, trying the name as given and then wrapped in
 * backticks, and returning -1 when neither matches.
 */
package unnamed;

public abstract class NameLookup {

    public static final int indexOfName(final SqliteStatement statement, final String name) {
        final int it = StatementUtil.findColumnIndex(statement, name);
        if (it >= 0) {
            return it;
        }
        // Retry with the name wrapped in backticks
        final int quotedIndex = StatementUtil.findColumnIndex(statement, '`' + name + '`');
        if (quotedIndex >= 0) {
            return quotedIndex;
        }
        return unresolvedIndex(statement, name);
    }

    /**
     * Fallback for an unmatched name; it ignores both arguments and returns -1.
     */
    public static final int unresolvedIndex(final SqliteStatement statement, final String name) {
        return -1;
    }
}
