/*
 * Final subclass that only passes its name to NamedElement.
 */
package unnamed;

public final class NamedWrapper extends NamedElement {

    public NamedWrapper(String name) {
        super(name);
    }
}
