package unnamed;

/**
 * Combines ValueProvider2 and Disposable and declares no members of its own.
 */
public interface ObservableSource extends ValueProvider2, Disposable {}
