/*
 * Provides a shared instance in INSTANCE, created when the class initializes.
 */
package unnamed;

public final class Singleton {

    public static final Singleton INSTANCE = new Singleton();

}
