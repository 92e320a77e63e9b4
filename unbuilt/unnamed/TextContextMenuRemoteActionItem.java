/*
 * Pairs a TextClassification with an int index on a ContextMenuItem identified by key. The key is
 * handed to the superclass, and the other two values are exposed by getters and included in
 * toString.
 */
package unnamed;

import android.view.textclassifier.TextClassification;

/**
 * index and textClassification are fixed at construction. toString uses the label
 * TextContextMenuRemoteActionItem.
 */
public final class TextContextMenuRemoteActionItem extends ContextMenuItem {

    public final int index;

    public final TextClassification textClassification;

    public TextContextMenuRemoteActionItem(Object key, TextClassification textClassification, int index) {
        super(key);
        this.textClassification = textClassification;
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public final TextClassification getTextClassification() {
        return textClassification;
    }

    @Override
    public String toString() {
        // The key is read through the superclass's getKey, since this class keeps no key field of
        // its own.
        return "TextContextMenuRemoteActionItem(key=" + getKey() + ", textClassification=" + textClassification + ", index=" + index + ')';
    }

}
