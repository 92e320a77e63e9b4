/*
 * Gives annotation items an ordering and an identity built from visibility, type and elements.
 * compareKey orders by visibility, then type, then elements. equals and hashCode use the same
 * three values.
 */
package unnamed;

import com.google.common.primitives.Ints;

import java.util.Comparator;

public abstract class MemberKey implements AnnotationItem {
    /**
     * Orders by type alone, ignoring visibility and elements.
     */
    public static final Comparator<AnnotationItem> TYPE_ORDER =
            new Comparator<AnnotationItem>() {
                @Override
                public int compare(AnnotationItem a, AnnotationItem b) {
                    return a.getType().compareTo(b.getType());
                }
            };

    public int compareKey(AnnotationItem other) {
        int visibilityComparison = Ints.compare(getVisibility(), other.getVisibility());

        if (visibilityComparison != 0) {
            return visibilityComparison;
        }

        int typeComparison = getType().compareTo(other.getType());

        if (typeComparison != 0) {
            return typeComparison;
        }

        // Reached only when visibility and type are both equal.
        return OrderingUtils.compareElements(getElements(), other.getElements());
    }

    @Override
    public int compareTo(Object other) {
        return compareKey((AnnotationItem) other);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AnnotationItem))
            return false;

        AnnotationItem otherKey = (AnnotationItem) other;
        return getVisibility() == otherKey.getVisibility() &&
                getType().equals(otherKey.getType()) &&
                getElements().equals(otherKey.getElements());
    }

    @Override
    public int hashCode() {
        // Starts from visibility, then folds in the type hash and then the elements hash, each
        // time multiplying by 31.
        int hash = getVisibility();
        hash = 31 * hash + getType().hashCode();
        hash = 31 * hash + getElements().hashCode();
        return hash;
    }
}
