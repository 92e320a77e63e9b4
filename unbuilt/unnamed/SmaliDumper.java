/*
 * Writes a field as a smali .field line: access flags and extra modifiers, then name, type, an
 * optional initial value and its annotations. A static final default value is omitted, and a
 * non-default one is preceded by a note.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;
import java.util.Set;

public abstract class SmaliDumper {

    public static void writeAccessFlags(SmaliWriter writer, int flags, Set<Modifier3> extraModifiers) throws IOException {
        for (AccessFlag accessFlag: AccessFlag.fromFlags(flags)){
            // Each flag and modifier is followed by a space, which also separates the last one
            // from the name.
            writer.write(accessFlag.toString());
            writer.write(' ');
        }
        for (Modifier3 modifier: extraModifiers){
            writer.write(modifier.toString());
            writer.write(' ');
        }
    }

    public static void writeField(SmaliWriter writer, FieldDef field, boolean writeValue) throws IOException {
        EncodedValue initialValue = field.getInitialValue();

        int accessFlags = field.getAccessFlags();
        boolean hasInitialValue = initialValue != null;
        boolean isStatic = AccessFlag.STATIC.isSet(accessFlags);
        boolean isFinal = AccessFlag.FINAL.isSet(accessFlags);

        // When any of these conditions fails, the initial value, if there is one, is printed
        // unchanged and without the note.
        boolean implicitInitializer = writeValue && isStatic && isFinal && hasInitialValue;
        // Default values are dropped; any other value may still be overridden by the static constructor
        if (implicitInitializer){
            implicitInitializer = ValueUtils.isDefaultValue(initialValue);
            if (!implicitInitializer){
                writer.write("# The value of this static final field might be set in the static constructor\n");
            }else{
                initialValue = null;
            }
        }

        writer.write(".field ");
        writeAccessFlags(writer, field.getAccessFlags(), field.getExtraModifiers());
        writer.writeName(field.getName());
        writer.write(':');
        writer.writeType(field.getType());

        if (initialValue != null){
            writer.write(" = ");
            writer.writeValue(initialValue);
        }
        writer.write('\n');

        Collection annotations = field.getAnnotations();
        // Only fields with annotations get an indented block and a closing .end field; other
        // fields end on the single .field line.
        if (annotations.size() > 0) {
            writer.indent(4);
            AnnotationWriter.writeAnnotations(writer, annotations);
            writer.deindent(4);
            writer.write(".end field\n");
        }
    }

}
