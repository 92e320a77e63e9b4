/*
 * Turns each kind of program element into a string by writing it through a fresh TextWriter over
 * an in-memory StringWriter. Every serialize method follows the same steps: create the buffer,
 * obtain a writer from createWriter, call the matching write method, and return the buffer's text.
 * The shared INSTANCE keeps no state of its own between calls.
 */
package unnamed;

import java.io.StringWriter;
import java.io.Writer;

public class TextSerializer {

    public static final TextSerializer INSTANCE = new TextSerializer();

    /**
     * An IOException from the writer is reported through Assertions.fail, and null is returned if
     * that call comes back, so callers receive either the written text or null.
     */
    public String serializeNode(SerializableNode value) {
        StringWriter sw = new StringWriter();
        try {
            // The writer wraps only this call's StringWriter, so output from separate calls never
            // mixes.
            this.createWriter(sw).writeNode(value);
        } catch (java.io.IOException ex) {
            Assertions.fail("Unexpected IOException");
            return null;
        }
        return sw.toString();
    }

    public String serializeTree(SerializableTree value) {
        StringWriter sw = new StringWriter();
        try {
            this.createWriter(sw).writeTree(value);
        } catch (java.io.IOException ex) {
            Assertions.fail("Unexpected IOException");
            return null;
        }
        return sw.toString();
    }

    public String serializeSpec(FieldInfo3 value) {
        StringWriter sw = new StringWriter();
        try {
            this.createWriter(sw).writeSpec(value);
        } catch (java.io.IOException ex) {
            Assertions.fail("Unexpected IOException");
            return null;
        }
        return sw.toString();
    }

    public String serializeValue(MethodRef value) {
        StringWriter sw = new StringWriter();
        try {
            this.createWriter(sw).writeValue(value);
        } catch (java.io.IOException ex) {
            Assertions.fail("Unexpected IOException");
            return null;
        }
        return sw.toString();
    }

    public String serializeStatement(SerializableStatement value) {
        StringWriter sw = new StringWriter();
        try {
            this.createWriter(sw).writeStatement(value);
        } catch (java.io.IOException ex) {
            Assertions.fail("Unexpected IOException");
            return null;
        }
        return sw.toString();
    }

    public String serializeField(MethodId value) {
        StringWriter sw = new StringWriter();
        try {
            this.createWriter(sw).writeField(value);
        } catch (java.io.IOException ex) {
            Assertions.fail("Unexpected IOException");
            return null;
        }
        return sw.toString();
    }

    public String serializeAnnotation(FieldInfo3 value) {
        StringWriter sw = new StringWriter();
        try {
            this.createWriter(sw).writeAnnotation(value);
        } catch (java.io.IOException ex) {
            Assertions.fail("Unexpected IOException");
            return null;
        }
        return sw.toString();
    }

    public String serializeCode(MethodRef value) {
        StringWriter sw = new StringWriter();
        try {
            this.createWriter(sw).writeCode(value);
        } catch (java.io.IOException ex) {
            Assertions.fail("Unexpected IOException");
            return null;
        }
        return sw.toString();
    }

    public String serializeText(CharSequence value) {
        StringWriter sw = new StringWriter();
        try {
            this.createWriter(sw).writeText(value);
        } catch (java.io.IOException ex) {
            Assertions.fail("Unexpected IOException");
            return null;
        }
        return sw.toString();
    }

    /**
     * Every serialize method obtains its writer here, so overriding this in a subclass changes the
     * output of all nine of them at once.
     */
    public TextWriter createWriter(Writer out) {
        return new TextWriter(out);
    }
}
