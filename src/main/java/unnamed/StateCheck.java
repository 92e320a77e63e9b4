/*
 * Throws IllegalStateException whose message is the label followed by the value's string form.
 */
package unnamed;

public final class StateCheck {

    public static void failWith(String label, Object value) {
        throw new IllegalStateException((new StringBuilder(label)).append(value).toString());
    }
}
