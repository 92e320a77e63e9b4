/*
 * Base class for converting values to and from JSON streams. nullSafe wraps an adapter so JSON
 * null and Java null are handled before the outer adapter is called. toJsonTree writes into an
 * in-memory tree output and rethrows any IOException as JsonIoError.
 */
package unnamed;

import java.io.IOException;

public abstract class TypeAdapter {

    public final class NullSafeTypeAdapter extends TypeAdapter {
        public NullSafeTypeAdapter() {
        }

        @Override
        public Object read(JsonInput in) throws IOException {
            // peek does not consume the token. nextNull then consumes the null, so the next read
            // starts after it.
            if (in.peek() == JsonTokenKind.NULL) {
                in.nextNull();
                return null;
            }
            // The wrapper is an inner class, so it delegates to the adapter that created it.
            return TypeAdapter.this.read(in);
        }

        @Override
        public void write(JsonOutput out, Object obj) throws IOException {
            if (obj == null) {
                out.nullValue();
            } else {
                TypeAdapter.this.write(out, obj);
            }
        }

        @Override
        public String toString() {
            return "NullSafeTypeAdapter[" + TypeAdapter.this + "]";
        }
    }

    public abstract Object read(JsonInput in) throws IOException;

    public abstract void write(JsonOutput out, Object obj) throws IOException;

    public final TypeAdapter nullSafe() {
        // Calling nullSafe on a wrapper returns that wrapper, which avoids wrapping twice.
        return this instanceof NullSafeTypeAdapter ? this : new NullSafeTypeAdapter();
    }

    public final JsonNode toJsonTree(Object obj) {
        try {
            JsonTreeOutput treeOutput = new JsonTreeOutput();
            write(treeOutput, obj);
            return treeOutput.getResult();
        } catch (IOException e) {
            throw new JsonIoError(e);
        }
    }
}
