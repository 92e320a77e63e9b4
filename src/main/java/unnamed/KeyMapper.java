/*
 * Maps a list index to a lazy-list key: invoke unboxes the index, reads that element of items and
 * returns keySelector's result for that element.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class KeyMapper implements Function1 {
    public final Function1 keySelector;
    public final List items;

    public KeyMapper(Function1 keySelector, List items) {
        this.keySelector = keySelector;
        this.items = items;
    }

    public final Object keyAt(int index) {
        return this.keySelector.invoke(this.items.get(index));
    }

    @Override
    public Object invoke(Object value) {
        return this.keyAt(((Number) value).intValue());
    }
}
