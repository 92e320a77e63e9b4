/*
 * Abstract base whose subclasses report their size as a long.
 */
package unnamed;

public abstract class SizedSource {
public abstract long size();
}
