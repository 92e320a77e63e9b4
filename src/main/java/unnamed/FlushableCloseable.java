/*
 * Abstract base that joins Closeable and Flushable without adding members.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public abstract class FlushableCloseable implements Closeable, Flushable {
}
