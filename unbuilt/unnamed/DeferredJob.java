/*
 * Job created through super(true) and linked to a parent job in its constructor. isCancelled and
 * cancelWith both finish the job through makeCompleting, with Unit in the first case and a wrapped
 * throwable in the second. rootFlag is computed once from the parent chain and is then reported by
 * isRootFlag.
 */
package unnamed;

import kotlin.Unit;

public class DeferredJob extends JobBase implements Cancellable {

    public DeferredJob(final Job job) {
        super(true);
        this.initParentJob(job);
        // initParentJob must run first, because isInsideCancellableTree reads the parent handle
        // that it sets.
        this.rootFlag = this.isInsideCancellableTree();
    }

    @Override
    public boolean isCancelled() {
        // Attempts to complete the job with Unit and returns makeCompleting's result.
        return this.makeCompleting(Unit.INSTANCE);
    }

    @Override
    public boolean cancelWith(final Throwable consumableThrowable) {
        // Completes the job with the throwable wrapped in a ConsumableThrowable whose second
        // argument is false.
        return this.makeCompleting(new ConsumableThrowable(consumableThrowable, false, 2, null));
    }

    // Walks up the parent chain until a job with the root flag set is found.
    public final boolean isInsideCancellableTree() {
        // The check begins at the parent, not at this job. For example, a parent without the flag
        // whose own parent has it gives true, while a handle that is not a ParentJobHandle, or
        // that has no job, gives false at any step.
        Object handle = this.getParentHandle();
        final JobAttachedNode node = handle instanceof ParentJobHandle ? (ParentJobHandle) handle : null;
        if (node != null) {
            final JobBase job = node.getJob();
            if (job != null) {
                handle = job;
                while (!((JobBase) handle).isRootFlag()) {
                    handle = ((JobBase) handle).getParentHandle();
                    final JobAttachedNode parentNode = !(handle instanceof ParentJobHandle) ? null : (ParentJobHandle) handle;
                    if (parentNode == null) {
                        return false;
                    }
                    final JobBase parentJob = parentNode.getJob();
                    if (parentJob == null) {
                        return false;
                    }
                    handle = parentJob;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Computed once in the constructor; it is not recomputed afterwards.
     */
    public final boolean rootFlag;

    @Override
    public boolean isRootFlag() {
        return this.rootFlag;
    }

    @Override
    public boolean isScopedCancellable() {
        return true;
    }
}
