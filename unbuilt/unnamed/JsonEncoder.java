/*
 * Turns model objects into strings by writing each into a fresh StringWriter through a
 * JsonSerializer. Every public method follows the same steps: create the writer, get a serializer
 * from newSerializer, call one serializer method, and return the collected text. An IOException is
 * logged and makes the result null, so callers must handle a null string. Overriding newSerializer
 * changes the serializer behind every method; INSTANCE is a shared default.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class JsonEncoder {
    public static final JsonEncoder INSTANCE = new JsonEncoder();

    /**
     * A new writer per call keeps calls independent; nothing is shared between them except the
     * serializer factory.
     */
    public String serializeDocument(MenuEntry entry) {
        StringWriter stringWriter = new StringWriter();
        JsonSerializer jsonSerializer = this.newSerializer(stringWriter);
        // Starts null and is set only after the serializer returns normally, so a logged failure
        // always yields null.
        String result = null;
        try {
            jsonSerializer.serializeDocument(entry);
        }
        catch (IOException exception) {
            // Only the fixed text is logged; the exception object is not passed on.
            Logger.log("Unexpected IOException");
            return result;
        }
        // Text is read only on success; partial output from a failed call is dropped together with
        // the writer.
        result = stringWriter.toString();
        return result;
    }

    /**
     * AbstractDoubleValue.toString uses this method, so a failure here makes that toString return
     * null.
     */
    public String serializeNumber(Prioritized2 prioritized2) {
        StringWriter stringWriter = new StringWriter();
        JsonSerializer jsonSerializer = this.newSerializer(stringWriter);
        String result = null;
        try {
            jsonSerializer.serializeNumber(prioritized2);
        }
        catch (IOException exception) {
            Logger.log("Unexpected IOException");
            return result;
        }
        result = stringWriter.toString();
        return result;
    }

    /**
     * Keyword and symbol both take a Token and differ only in which serializer method runs.
     */
    public String serializeKeyword(Token token) {
        StringWriter stringWriter = new StringWriter();
        JsonSerializer jsonSerializer = this.newSerializer(stringWriter);
        String result = null;
        try {
            jsonSerializer.serializeKeyword(token);
        }
        catch (IOException exception) {
            Logger.log("Unexpected IOException");
            return result;
        }
        result = stringWriter.toString();
        return result;
    }

    /**
     * Identifier and record both take a MethodReference and differ only in which serializer method
     * runs.
     */
    public String serializeIdentifier(MethodReference methodReference) {
        StringWriter stringWriter = new StringWriter();
        JsonSerializer jsonSerializer = this.newSerializer(stringWriter);
        String result = null;
        try {
            jsonSerializer.serializeIdentifier(methodReference);
        }
        catch (IOException exception) {
            Logger.log("Unexpected IOException");
            return result;
        }
        result = stringWriter.toString();
        return result;
    }

    /**
     * Same steps as the other methods; a Value goes to serializeMember.
     */
    public String serializeMember(Value value) {
        StringWriter stringWriter = new StringWriter();
        JsonSerializer jsonSerializer = this.newSerializer(stringWriter);
        String result = null;
        try {
            jsonSerializer.serializeMember(value);
        }
        catch (IOException exception) {
            Logger.log("Unexpected IOException");
            return result;
        }
        result = stringWriter.toString();
        return result;
    }

    /**
     * Same steps; the whole ValueSet is handed to the serializer in one call.
     */
    public String serializeValueSet(ValueSet valueSet) {
        StringWriter stringWriter = new StringWriter();
        JsonSerializer jsonSerializer = this.newSerializer(stringWriter);
        String result = null;
        try {
            jsonSerializer.serializeValueSet(valueSet);
        }
        catch (IOException exception) {
            Logger.log("Unexpected IOException");
            return result;
        }
        result = stringWriter.toString();
        return result;
    }

    public String serializeSymbol(Token token) {
        StringWriter stringWriter = new StringWriter();
        JsonSerializer jsonSerializer = this.newSerializer(stringWriter);
        String result = null;
        try {
            jsonSerializer.serializeSymbol(token);
        }
        catch (IOException exception) {
            Logger.log("Unexpected IOException");
            return result;
        }
        result = stringWriter.toString();
        return result;
    }

    public String serializeRecord(MethodReference methodReference) {
        StringWriter stringWriter = new StringWriter();
        JsonSerializer jsonSerializer = this.newSerializer(stringWriter);
        String result = null;
        try {
            jsonSerializer.serializeRecord(methodReference);
        }
        catch (IOException exception) {
            Logger.log("Unexpected IOException");
            return result;
        }
        result = stringWriter.toString();
        return result;
    }

    /**
     * Same steps for any CharSequence passed in.
     */
    public String serializeText(CharSequence charSequence) {
        StringWriter stringWriter = new StringWriter();
        JsonSerializer jsonSerializer = this.newSerializer(stringWriter);
        String result = null;
        try {
            jsonSerializer.serializeText(charSequence);
        }
        catch (IOException exception) {
            Logger.log("Unexpected IOException");
            return result;
        }
        result = stringWriter.toString();
        return result;
    }

    /**
     * The single factory behind every method here; a subclass can return a different serializer
     * for the given writer.
     */
    public JsonSerializer newSerializer(Writer writer) {
        return new JsonSerializer(writer);
    }
}
