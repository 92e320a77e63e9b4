/*
 * A prioritized source that supplies a single int value on request.
 */
package unnamed;

public interface IntValueSource extends Prioritized2 {
    int getValue();
}
