package unnamed;

/**
 * Factory for {@link StorageProvider} instances.
 */
public abstract class KeyFactory2 {
    /**
     * Creates a provider for the given name.
     *
     * @param s The name.
     * @return The newly created provider.
     */
    public static final StorageProvider createKey(String s) {
        return new NamedStorageProvider(s);
    }

    /**
     * Combines the given parts into a single provider.
     *
     * @param from  Not used.
     * @param parts The providers to combine.
     * @return The combined provider.
     */
    public static final StorageProvider combine(StorageProvider.Holder from, StorageProvider... parts) {
        // An empty parts array still yields a CompositeRange.
        return new CompositeRange(parts);
    }
}
