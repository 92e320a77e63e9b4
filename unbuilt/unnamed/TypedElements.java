/*
 * Holds a type string with an element set produced by ElementSets.copyOf from the given
 * collection.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public class TypedElements extends AbstractElementSet implements ElementSetView {
    public final String type;
    public final Set elements;

    public TypedElements(String str, Collection collection) {
        this.type = str;
        this.elements = ElementSets.copyOf(collection);
    }

    public static TypedElements copyOf(ElementSource elementSource) {
        // Returns the argument itself when it is already a TypedElements, otherwise builds one
        // from its type and elements.
        return elementSource instanceof TypedElements ? (TypedElements) elementSource : new TypedElements(elementSource.getType(), elementSource.getElements());
    }

    @Override
    public Set getElements() {
        return this.elements;
    }

    @Override
    public String getType() {
        return this.type;
    }
}
