/*
 * Defines a no-argument boolean check and provides a shared condition whose evaluate call always
 * returns true.
 */
package unnamed;

public interface Condition {

    final class Holder {
        public static final Holder INSTANCE = new Holder();
    }

    Holder HOLDER = Holder.INSTANCE;

    boolean evaluate();

    static boolean alwaysTrue() {
        return true;
    }

    Condition TRUE_CONDITION = Condition::alwaysTrue;
}
