package unnamed;

/**
 * Loads and creates fragments by class name.
 */
public abstract class FragmentFactory2 {

    /**
     * Cache of loaded classes, per class loader and class name.
     */
    public static final SmallMap sClassCacheX =
            new SmallMap();

    /**
     * Determines if the given {@link ClassLoader} can load a {@link FragmentBase} with the
     * given {@code className}.
     *
     * @param classLoader the ClassLoader to use to check if the class exists
     * @param className   the fully qualified name of the class to be checked
     * @return true if the class is a {@link FragmentBase}, false if it is not one or the
     * {@link ClassLoader} cannot find the class.
     */
    public static boolean isFragmentClass(ClassLoader classLoader, String className) {
        try {
            Class clazz = loadFragmentClass(classLoader, className);
            // A class that loads but is not a FragmentBase gives false, as does one that cannot be
            // found.
            return FragmentBase.class.isAssignableFrom(clazz);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the Class object for the given className, loading it from the given ClassLoader
     * and caching it so later calls return the same Class object.
     */
    public static Class loadFragmentClass(ClassLoader classLoader,
                                        String className) throws ClassNotFoundException {
        // The cache is keyed first by class loader, then by name, so one name loaded through two
        // loaders yields two entries.
        SmallMap classCacheX = (SmallMap) sClassCacheX.get(classLoader);
        if (classCacheX == null) {
            classCacheX = new SmallMap();
            sClassCacheX.put(classLoader, classCacheX);
        }
        Class clazz = (Class) classCacheX.get(className);
        if (clazz == null) {
            // Passing false loads the class without running its static initializers.
            clazz = Class.forName(className, false, classLoader);
            // Only successful lookups are stored; a ClassNotFoundException leaves the cache
            // unchanged and reaches the caller.
            classCacheX.put(className, clazz);
        }
        return clazz;
    }

    /**
     * Like {@link #loadFragmentClass(ClassLoader, String)}, but hands failures to
     * {@link FragmentErrors} and returns null.
     */
    public static Class loadFragmentClassOrNull(ClassLoader classLoader, String className) {
        try {
            return loadFragmentClass(classLoader, className);
        } catch (ClassNotFoundException e) {
            FragmentErrors.instantiationFailed(className, ": make sure class name exists", e);
        } catch (ClassCastException e) {
            FragmentErrors.instantiationFailed(className, ": make sure class is a valid subclass of Fragment", e);
        }
        // Reached only when FragmentErrors.instantiationFailed returns instead of throwing.
        return null;
    }

    /**
     * Create a new fragment instance.
     *
     * @param classLoader The ClassLoader to use to instantiate the fragment class
     * @param className   The fully qualified class name of the fragment class to create
     * @return The fragment to instantiate
     */
    public abstract FragmentBase instantiate(ClassLoader classLoader, String className);
}
