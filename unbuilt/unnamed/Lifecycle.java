package unnamed;

/**
 * Adds no members. Instances are disposed through Disposable.
 */
public interface Lifecycle extends Disposable {
}
