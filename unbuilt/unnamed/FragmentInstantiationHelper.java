/*
 * Always throws InstantiationException, with both values appended to the message and passing e
 * along.
 */
package unnamed;

public final class FragmentInstantiationHelper {

    public static void throwInstantiationError(Object o, Object o2, Exception e) {
        throw new FragmentHost.InstantiationException("Unable to instantiate fragment " + o + o2, e);
    }

}
