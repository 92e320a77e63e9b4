package unnamed;

/**
 * Adds no members beyond those of Disposable.
 */
public interface Marker2 extends Disposable {
}
