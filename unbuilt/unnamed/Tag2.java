package unnamed;

/**
 * Adds no members beyond those of Disposable.
 */
public interface Tag2 extends Disposable {
}
