/*
 * A listener for added and removed entries, in which accept, inherited from EntryConsumer, counts
 * as an addition.
 */
package unnamed;

public interface DataEventListener extends EntryConsumer {

    void onAdded(EntryFilter entry);

    void onRemoved(EntryFilter entry);

    @Override
    default void accept(EntryFilter obj) {
        onAdded(obj);
    }
}
