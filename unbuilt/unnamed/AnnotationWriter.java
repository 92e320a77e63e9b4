/*
 * Writes annotations as smali text: an ".annotation" line with the visibility name and type, then
 * the elements, then ".end annotation". writeAnnotations repeats this for a collection.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;

public abstract class AnnotationWriter {
    public static void writeAnnotation(SmaliWriter writer, SetElement annotation) throws IOException {
        writer.write(".annotation ");
        writer.write(AnnotationVisibility.visibilityName(annotation.getVisibility()));
        writer.write(' ');
        writer.write(annotation.getType());
        writer.write('\n');
        writer.writeElements(annotation.getElements());
        writer.write(".end annotation\n");
    }

    public static void writeAnnotations(SmaliWriter writer, Collection<SetElement> annotations) throws IOException {
        boolean empty = true;
        for (SetElement annotation : annotations) {
            // One blank line goes between annotations, none before the first or after the last; an
            // empty collection writes nothing.
            if (!empty) {
                writer.write('\n');
            }
            empty = false;
            writeAnnotation(writer, annotation);
        }
    }
}
