/*
 * Runtime exception with the fixed message "Mutation interrupted".
 */
package unnamed;

public final class MutationInterruptedException extends BaseRuntimeException {
    public MutationInterruptedException() {
        super("Mutation interrupted");
    }
}
