/*
 * Child handle tied to a job: it reports getJob() as parent, forwards child cancellation to it,
 * always accepts child failures, and on cancellation passes getJob() to the stored job's
 * subscribe.
 */
package unnamed;

public final class ParentJobHandle
extends ChildHandleBase
implements ChildHandle {
    public final Subscribable job;

    public ParentJobHandle(Subscribable job) {
        this.job = job;
    }

    @Override
    public Job getParent() {
        return this.getJob();
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return this.getJob().cancelChild(cause);
    }

    @Override
    public boolean canHandleChildFailure() {
        return true;
    }

    @Override
    public void onCancellation(Throwable cause) {
        this.job.subscribe(this.getJob());
    }
}
