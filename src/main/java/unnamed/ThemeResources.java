/*
 * Holds one public, non-final theme attribute identifier, read at use time.
 */
package unnamed;

public abstract class ThemeResources {
    public static int themeAttrId = 2130968660;
}
