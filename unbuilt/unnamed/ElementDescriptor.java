/*
 * Describes something by visibility, type string and element set. FACTORY is the converter: it
 * passes existing descriptors through and copies any other SetElement into a new descriptor.
 * copyOf runs an iterable through FACTORY.toSet.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public class ElementDescriptor extends BaseDescriptor {
    public static final ElementConverter FACTORY = new ElementConverter() {
        @Override
        public boolean isConverted(Object obj) {
            // Both overrides cast to SetElement, so passing any other object throws
            // ClassCastException.
            return isDescriptor((SetElement) obj);
        }

        @Override
        public Object convert(Object obj) {
            return toDescriptor((SetElement) obj);
        }

        public boolean isDescriptor(SetElement setElement) {
            return setElement instanceof ElementDescriptor;
        }

        public ElementDescriptor toDescriptor(SetElement setElement) {
            return ElementDescriptor.from(setElement);
        }
    };
    public final Set elements;
    public final String type;
    public final int visibility;

    public ElementDescriptor(int i, String str, Collection collection) {
        this.visibility = i;
        this.type = str;
        // The element set is built by ElementSets.setOf from the given collection.
        this.elements = ElementSets.setOf(collection);
    }

    public static Set copyOf(Iterable iterable) {
        return FACTORY.toSet(iterable);
    }

    public static ElementDescriptor from(SetElement setElement) {
        // Returns the same instance when it is already a descriptor. Otherwise each of the three
        // getters is read once into a new descriptor.
        return setElement instanceof ElementDescriptor ? (ElementDescriptor) setElement : new ElementDescriptor(setElement.getVisibility(), setElement.getType(), setElement.getElements());
    }

    @Override
    public Set getElements() {
        return this.elements;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public int getVisibility() {
        return this.visibility;
    }
}
