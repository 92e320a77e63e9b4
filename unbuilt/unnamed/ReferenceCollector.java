/*
 * Walks references and writes their encoded values, using the visited map and writer from
 * WalkerBase. Each reference's values are written on its first visit only.
 */
package unnamed;

import java.util.List;

public class ReferenceCollector extends WalkerBase implements ReferenceVisitor {
    @Override // unnamed.ReferenceVisitor
    public List getReferences(Object obj) {
        // The generic entry point casts its argument, so passing a non-Reference throws
        // ClassCastException.
        return getReferences((Reference) obj);
    }

    public ReferenceCollector(AnnotationValueWriter annotationValueWriter) {
        super(annotationValueWriter);
    }

    public List getReferences(Reference reference) {
        return reference.getValue();
    }

    public void visitOnce(Reference reference) {
        // put returns null only when the reference was absent, so a repeated visit writes nothing.
        if (this.visited.put(reference, 0) == null) {
            for (EncodedValue encodedValue : (List<EncodedValue>) reference.getValue()) {
                this.writer.writeValue(encodedValue);
            }
        }
    }
}
