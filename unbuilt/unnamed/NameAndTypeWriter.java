/*
 * Writes a name, a colon, and a type descriptor, followed by a comma and the generic signature
 * when one is given.
 */
package unnamed;

import java.io.IOException;

public abstract class NameAndTypeWriter
{
    public static void writeNameAndType(SourceWriter writer, String name, String type, String genericSignature) throws IOException
    {
        // A null name is written as the NULL_NAME token instead.
        if(name != null) writer.writeSimpleName(name);
        else writer.writeToken(NameTokens.NULL_NAME);
        writer.write(':');
        if(type != null) writer.writeTypeDescriptor(type);
        else writer.writeTypeDescriptor("V");

        if(genericSignature != null)
        {
            writer.write(", ");
            writer.writeSimpleName(genericSignature);
        }
    }
}
