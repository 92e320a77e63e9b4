/*
 * Exposes a shared ServiceProvider instance through INSTANCE; the class declares no members of its
 * own.
 */
package unnamed;

public final class SharedProvider implements ServiceProvider {
    public static final SharedProvider INSTANCE = new SharedProvider();
}
