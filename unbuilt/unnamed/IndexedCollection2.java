/*
 * ReadOnlyList subtype declaring an index-based get that returns Object.
 */
package unnamed;

public interface IndexedCollection2 extends ReadOnlyList {
public Object get(int s);
}
