/*
 * ConfigSpec with no members of its own, reached through the shared INSTANCE.
 */
package unnamed;

public final class DefaultSpec implements ConfigSpec {
    public static final DefaultSpec INSTANCE = new DefaultSpec();
}
