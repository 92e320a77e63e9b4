/*
 * Contract for resolving a value against a RememberCallback, with a companion holder that fixes
 * one default resolver when the holder class is initialized.
 */
package unnamed;

public interface Resolver {

    public static final Holder Companion = Holder.INSTANCE;

    public static final class Holder {

        public static final Holder INSTANCE = new Holder();
        public static final Resolver DEFAULT = DefaultProvider.getDefault();

        public final Resolver getDefault() {
            return DEFAULT;
        }
    }

    Object resolve(RememberCallback observer);
}
