/*
 * Collects elements into an ArrayList by their decimal index and wraps the list in an er5 as the
 * result. b0 turns an element index into a decimal-string key, and v0 parses that key back to
 * place the element.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ArrayListCollector extends i3 {
    public final ArrayList items = new ArrayList<>();

    public ArrayListCollector(br5 json, Function1 consumer) {
        super(json, consumer, null);
    }

    @Override
    public JsonElement r0() {
        return new er5(items);
    }

    @Override
    public void v0(String key, JsonElement element) {
        // getClass() throws NullPointerException, so null keys or elements are rejected before
        // parsing.
        key.getClass();
        element.getClass();
        // parseInt throws NumberFormatException on a non-numeric key. add(index, ...) inserts and
        // needs index no greater than the current size, so keys 0, 1, 2 arriving in order append
        // in turn.
        int index = Integer.parseInt(key);
        items.add(index, element);
    }

    @Override
    public String b0(SerialDescriptor parentDescriptor, int elementIndex) {
        parentDescriptor.getClass();
        return String.valueOf(elementIndex);
    }
}
