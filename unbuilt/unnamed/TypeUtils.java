/*
 * Holds a shared empty `ElementBase` array and a cast helper. The helper returns null for any
 * object that is not an `ElementNode`, including null.
 */
package unnamed;

public abstract class TypeUtils {

    public static final ElementBase[] EMPTY_ARRAY = new ElementBase[0];

    public static final ElementBase[] getEmptyArray() {
        return EMPTY_ARRAY;
    }

    public static final ElementNode toNode(Object object) {
        return asNode(object);
    }

    public static final ElementNode asNode(Object element) {
        return element instanceof ElementNode ? (ElementNode) element : null;
    }
}
