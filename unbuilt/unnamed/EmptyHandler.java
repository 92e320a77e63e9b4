/*
 * Shared ServiceProvider singleton with no members besides that instance.
 */
package unnamed;

public final class EmptyHandler implements ServiceProvider {

    public static final EmptyHandler INSTANCE = new EmptyHandler();

}
