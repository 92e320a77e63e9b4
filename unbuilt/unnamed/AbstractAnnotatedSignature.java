/*
 * Rebuilds a signature string from an item's annotations. It takes the first annotation of type
 * Ldalvik/annotation/Signature; and its element named value, then joins that element's string
 * pieces in order. It returns null if the annotation or the value element is missing, or if any
 * value reports an unexpected priority.
 */
package unnamed;

import java.util.List;

public abstract class AbstractAnnotatedSignature extends TypeItem implements SignatureHolder {
    @Override
    public String getSignature() {
        AnnotationItem signatureAnnotation = null;
        for (AnnotationItem annotation : (Iterable<AnnotationItem>) getAnnotations()) {
            if (annotation.getType().equals("Ldalvik/annotation/Signature;")) {
                signatureAnnotation = annotation;
                break;
            }
        }
        if (signatureAnnotation == null) {
            return null;
        }

        ArrayValue valueArray = null;
        for (AnnotationElement element : (Iterable<AnnotationElement>) signatureAnnotation.getElements()) {
            if (!element.getName().equals("value")) {
                continue;
            }

            Prioritized2 elementValue = element.getValue();
            // Any priority other than 28 ends the search with null; only after this check is the
            // value cast to ArrayValue.
            if (elementValue.getPriority() != 28) {
                return null;
            }
            valueArray = (ArrayValue) elementValue;
            break;
        }

        if (valueArray == null) {
            return null;
        }
        StringBuilder signatureBuilder = new StringBuilder();
        for (Prioritized2 item : (List<Prioritized2>) valueArray.getValue()) {
            // Each piece must report priority 23 before it is cast to StringValue, and a single
            // mismatch discards the whole result. An empty array yields the empty string.
            if (item.getPriority() != 23) {
                return null;
            }
            signatureBuilder.append(((StringValue)item).getValue());
        }
        return signatureBuilder.toString();
    }
}
