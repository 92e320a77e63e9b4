/*
 * Contract for supplying a title and a boxed Boolean enabled flag, which may be null. EMPTY points
 * to the single Holder instance.
 */
package unnamed;

public interface TitleProvider {
    Holder EMPTY = Holder.INSTANCE;

    CharSequence getTitle();

    Boolean getEnabled();

    final class Holder {
        public static final Holder INSTANCE = new Holder();
    }
}
