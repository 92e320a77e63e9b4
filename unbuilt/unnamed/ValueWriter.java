/*
 * Base for writers that run a prepared SQLite statement once per value. Subclasses supply the SQL
 * text through getTypeName and bind a value in encodeValue. writeAll prepares the statement once
 * and reuses it for each non-null element, while writeOne runs it for a single value. Both close
 * the statement on success and on failure.
 */
package unnamed;

import kotlin.jdk7.AutoCloseableKt;

public abstract class ValueWriter {

    public abstract String getTypeName();

    public abstract void encodeValue(final SqliteStatement statement, final Object o);

    public final void writeAll(final SqliteConnection connection, final Iterable iterable) {

        // A null iterable returns before any statement is prepared.
        if (iterable == null) {
            return;
        }
        final SqliteStatement sqliteStatement = connection.prepare(getTypeName());
        try {
            for (Object o : iterable) {
                // Null elements are skipped without binding or stepping.
                if (o == null) {
                    continue;
                }
                encodeValue(sqliteStatement, o);
                sqliteStatement.step();
                // Resetting lets the same prepared statement run again for the next element.
                sqliteStatement.reset();
            }
        } catch (Throwable e) {
            try {
                // The failure is rethrown while closeFinally closes the statement with it as the
                // cause, so a failure in close is added as suppressed instead of replacing it.
                throw e;
            } finally {
                AutoCloseableKt.closeFinally(sqliteStatement, e);
            }
        }
        // Reached only when every element was written without error.
        AutoCloseableKt.closeFinally(sqliteStatement, null);
    }

    public final void writeOne(final SqliteConnection connection, final Object o) {
        // A null value returns before any statement is prepared.
        if (o == null) {
            return;
        }
        final SqliteStatement sqliteStatement = connection.prepare(getTypeName());
        try {
            encodeValue(sqliteStatement, o);
            // No reset here, because the statement is stepped once and then closed.
            sqliteStatement.step();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                AutoCloseableKt.closeFinally(sqliteStatement, e);
            }
        }
        AutoCloseableKt.closeFinally(sqliteStatement, null);
    }
}
