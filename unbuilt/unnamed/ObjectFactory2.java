/*
 * Two static shortcuts that forward a type and value to the secondary or primary span factory.
 */
package unnamed;

public abstract class ObjectFactory2 {

    public static StyleSpan2 createSecondary(final int type, final long value) {
        return SecondarySpanFactory.create(type, value);
    }

    public static StyleSpan2 createPrimary(final int type, final long value) {
        return PrimarySpanFactory.create(type, value);
    }
}
