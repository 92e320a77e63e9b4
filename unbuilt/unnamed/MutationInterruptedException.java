/*
 * A DragException that always carries the message "Mutation interrupted".
 */
package unnamed;

public final class MutationInterruptedException extends DragException {
    public MutationInterruptedException() {
        super("Mutation interrupted");
    }
}
