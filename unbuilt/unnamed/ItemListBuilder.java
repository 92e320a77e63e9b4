/*
 * Builds a list of messages, copying the input list only on the first write and notifying a parent
 * builder of changes. Optional per-item wrappers, when present, can replace an item's message at
 * build time. build freezes the list into an unmodifiable view and gives up ownership, so the next
 * write copies it again. changePending gates notifications: after each build the parent hears only
 * the first change.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ItemListBuilder implements MessageLite.BuilderParent {
    /**
     * Either a list borrowed from the caller or, while ownsItems is true, a private ArrayList that
     * this builder may mutate.
     */
    public List items;
    public boolean ownsItems;
    public MessageLite.BuilderParent listener;
    public boolean changePending;
    /**
     * Parallel to items by index; a null slot means that item has no wrapper.
     */
    public List wrappers;

    public ItemListBuilder(List items, boolean ownsItems, MessageLite.BuilderParent parent, boolean changePending) {
        this.items = items;
        this.ownsItems = ownsItems;
        this.listener = parent;
        this.changePending = changePending;
    }

    @Override
    public void onChanged() {
        notifyListener();
    }

    public ItemListBuilder add(MessageLite message) {
        Preconditions.checkNotNull(message);
        ensureOwnItems();
        items.add(message);
        if (wrappers != null) {
            // Keeps wrappers aligned with items by reserving a null slot for the new message.
            wrappers.add(null);
        }
        notifyListener();
        onModified();
        return this;
    }

    public ItemListBuilder addAll(Iterable values) {
        // Every value is null-checked before any is added, so a rejected null leaves the list
        // unchanged.
        for (MessageLite value : (Iterable<MessageLite>) values) {
            Preconditions.checkNotNull(value);
        }
        int expectedSize = -1;
        if (values instanceof Collection) {
            Collection<?> collection = (Collection<?>) values;
            // An empty collection returns early, without copying the list or notifying the parent.
            if (collection.isEmpty()) {
                return this;
            }
            expectedSize = collection.size();
        }
        ensureOwnItems();
        if (expectedSize >= 0 && items instanceof ArrayList) {
            ((ArrayList) items).ensureCapacity(items.size() + expectedSize);
        }
        // Each add also calls notifyListener, but after the first notification changePending is
        // false, so the later calls do nothing.
        for (Object value : values) {
            add((MessageLite) value);
        }
        notifyListener();
        onModified();
        return this;
    }

    public final void onModified() {
    }

    public List build() {
        changePending = true;

        // With no private copy and no wrappers, the borrowed list is returned unchanged.
        if (!ownsItems && wrappers == null) {
            return items;
        }

        if (!ownsItems) {
            boolean unchanged = true;
            for (int i = 0; i < items.size(); i++) {
                MessageItem item = (MessageItem) items.get(i);
                SingleFieldBuilder wrapper = (SingleFieldBuilder) wrappers.get(i);
                // A wrapper holding a different message object than the item at the same index
                // forces the copy-and-replace path below.
                if (wrapper != null && wrapper.getMessage() != item) {
                    unchanged = false;
                    break;
                }
            }
            if (unchanged) {
                return items;
            }
        }

        ensureOwnItems();
        for (int i = 0; i < items.size(); i++) {
            // Swaps in each wrapper's built message where a wrapper exists, and keeps the stored
            // item otherwise.
            items.set(i, getItem(i, true));
        }

        items = Collections.unmodifiableList(items);
        // Ownership ends here, so a later write first copies the frozen list into a fresh
        // ArrayList.
        ownsItems = false;
        return items;
    }

    public int size() {
        return items.size();
    }

    public MessageLite get(int index) {
        return getItem(index, false);
    }

    public final MessageLite getItem(int index, boolean forBuild) {
        if (wrappers == null) {
            return (MessageLite) items.get(index);
        }
        SingleFieldBuilder wrapper = (SingleFieldBuilder) wrappers.get(index);
        if (wrapper == null) {
            return (MessageLite) items.get(index);
        }
        if (forBuild) {
            return wrapper.getMessage();
        }
        // Plain reads use getMessageOrDefault, while build asks for getMessage.
        return wrapper.getMessageOrDefault();
    }

    public final void ensureOwnItems() {
        if (!ownsItems) {
            items = new ArrayList(items);
            ownsItems = true;
        }
    }

    public void clearListener() {
        listener = null;
    }

    public final void notifyListener() {
        if (changePending && listener != null) {
            listener.onChanged();
            changePending = false;
        }
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
