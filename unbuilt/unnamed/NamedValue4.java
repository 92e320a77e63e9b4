/*
 * A ValueKinds.Named variant that only carries a name string, returned by getName.
 */
package unnamed;

public final class NamedValue4 extends ValueKinds.Named {
    public final String name;

    public NamedValue4(String str) {
        this.name = str;
    }

    public final String getName() {
        return this.name;
    }
}
