/*
 * Combines ReadSource and Closeable2 into one type without adding members.
 */
package unnamed;

public interface TypedStream extends ReadSource, Closeable2 {
}
