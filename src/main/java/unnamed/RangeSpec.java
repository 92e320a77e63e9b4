/*
 * Adds no members of its own; everything it declares comes from Lifecycle2.
 */
package unnamed;

public interface RangeSpec extends Lifecycle2 {}
