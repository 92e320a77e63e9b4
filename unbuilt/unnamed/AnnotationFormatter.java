/*
 * Renders an annotation's elements as one string, sorted by name with a null-aware comparison.
 * Elements carrying the default name add only their value, and the others add ;name=value. An
 * annotation with no elements gives null rather than an empty string.
 */
package unnamed;

import java.util.Comparator;

public abstract class AnnotationFormatter {

    public static String formatAnnotation(final AnnotationData annotation) {
        final AnnotationElement[] elements = sortedElements(annotation);
        if (elements == null) {
            return null;
        }

        final StringBuilder sb = new StringBuilder();
        final String defaultName = NameConstants.DEFAULT_ELEMENT_NAME;
        for (AnnotationElement element: elements) {
            // Elements a=1 and b=2 give ;a=1;b=2, so a named element always adds a leading
            // semicolon.
            if (!defaultName.equals(element.getName())) {
                sb.append(';');
                sb.append(element.getName());
                sb.append('=');
            }
            sb.append(element.getValue());
        }

        return sb.toString();
    }

    public static AnnotationElement[] sortedElements(AnnotationData annotation) {
        final int size = annotation.getElementCount();
        if (size == 0) {
            return null;
        }

        // The elements are copied into a fresh array, so the sort reorders only this copy.
        final AnnotationElement[] ret = new AnnotationElement[size];
        for (int index = 0; index < size; ++index) {
            ret[index] = annotation.getElement(index);
        }
        // A single element needs no sort.
        if (size != 1) {
            Prisms.sort(ret, (Comparator<AnnotationElement>) (a, b) -> Comparisons.compareNullable(a.getName(), b.getName()));
        }
        return ret;
    }

}
