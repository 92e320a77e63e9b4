/*
 * Finds a pooled connection by racing connection plans. A new plan starts whenever none is pending
 * or 250 ms have passed since the last start, and each plan that is not ready connects on its own
 * ConnectPlanTask. Tasks post outcomes to completedPlans while intercept blocks on that queue;
 * pendingPlans holds the plans still connecting and is shared with the tasks. The first successful
 * outcome wins, and the remaining plans are cancelled with their retries queued on the call's
 * deferred plans.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import kotlin.ExceptionsKt;

public final class FastFallbackInterceptor implements ConnectionFinder {
    public final ConnectionPlanner call;
    public final BlockingQueue completedPlans;
    public long nextStartNanos;
    public final CopyOnWriteArrayList pendingPlans;
    public final long fastFallbackStaggerNanos;
    public final DefaultScheduler taskRunner;

    public FastFallbackInterceptor(ConnectionPlanner call, DefaultScheduler defaultScheduler) {
        call.getClass();
        defaultScheduler.getClass();
        this.call = call;
        this.taskRunner = defaultScheduler;
        // 250,000,000 ns is 250 ms between plan starts.
        this.fastFallbackStaggerNanos = 250000000;
        // Not consulted before the first start, since an empty pendingPlans starts a plan at once.
        this.nextStartNanos = Long.MIN_VALUE;
        this.pendingPlans = new CopyOnWriteArrayList();
        this.completedPlans = defaultScheduler.backend().decorate(new LinkedBlockingDeque());
    }

    public static final BlockingQueue getCompletedPlans(FastFallbackInterceptor fastFallbackInterceptor) {
        return fastFallbackInterceptor.completedPlans;
    }

    public static final CopyOnWriteArrayList getPendingPlans(FastFallbackInterceptor fastFallbackInterceptor) {
        return fastFallbackInterceptor.pendingPlans;
    }

    @Override
    public PooledConnection intercept() {
        try {
            IOException iOException;
            ConnectionPlanner.Outcome startConnectPlan;
            try {
                iOException = null;
                // Keeps going while a plan is still connecting or the planner still has routes;
                // when both run out, the first IOException collected is thrown.
                while (!this.pendingPlans.isEmpty() || ConnectionPlanner.hasMoreRoutes(getCall(), null, 1, null)) {
                    if (getCall().isCanceled()) {
                        throw new IOException("Canceled");
                    }
                    long now = this.taskRunner.backend().nanoTime();
                    long nextStart = this.nextStartNanos;
                    long waitNanos = nextStart - now;
                    // For example, a plan started at now = 1000 ms sets nextStartNanos to 1250 ms.
                    // At 1100 ms, with that plan still pending, waitNanos is 150 ms, and the loop
                    // only polls that long before starting another plan.
                    if (this.pendingPlans.isEmpty() || waitNanos <= 0) {
                        startConnectPlan = startConnectPlan();
                        long stagger = this.fastFallbackStaggerNanos;
                        this.nextStartNanos = now + stagger;
                        waitNanos = stagger;
                    } else {
                        startConnectPlan = null;
                    }
                    // startConnectPlan returns null after handing a plan to a background task or
                    // when no routes remain. Completed outcomes are then polled for up to
                    // waitNanos, and a timeout loops back.
                    if (startConnectPlan == null && (startConnectPlan = pollCompletedPlan(waitNanos, TimeUnit.NANOSECONDS)) == null) {
                        continue;
                    }
                    if (startConnectPlan.isSuccess()) {
                        // The other attempts are cancelled as soon as one succeeds, before the
                        // winner's finishConnect runs.
                        cancelPendingPlans();
                        if (!startConnectPlan.getPlan().isReady()) {
                            startConnectPlan = startConnectPlan.getPlan().finishConnect();
                        }
                        if (startConnectPlan.isSuccess()) {
                            return startConnectPlan.getPlan().handleSuccess();
                        }
                    }
                    Throwable e = startConnectPlan.getThrowable();
                    if (e != null) {
                        // Errors other than IOException end the search at once. IOExceptions are
                        // collected: the first is kept and later ones are added to it as
                        // suppressed.
                        if (!(e instanceof IOException)) {
                            throw e;
                        }
                        if (iOException == null) {
                            iOException = (IOException) e;
                        } else {
                            ExceptionsKt.addSuppressed(iOException, e);
                        }
                    }
                    ConnectionPlanner.Plan nextPlan = startConnectPlan.getNextPlan();
                    if (nextPlan != null) {
                        // A follow-up plan from the outcome goes to the front of the deferred
                        // plans so it is tried before older ones.
                        getCall().getDeferredPlans().addFirst(nextPlan);
                    }
                }
                iOException.getClass();
                throw iOException;
            } finally {
                // Runs on every exit, success and failure alike, so no plan stays pending after
                // intercept leaves.
                cancelPendingPlans();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ConnectionPlanner getCall() {
        return this.call;
    }

    /**
     * Returns null right away when nothing is pending, without waiting. A received outcome's plan
     * is removed from pendingPlans so it is not cancelled later.
     */
    public final ConnectionPlanner.Outcome pollCompletedPlan(long timeout, TimeUnit timeUnit) throws InterruptedException {
        if (this.pendingPlans.isEmpty()) {
            return null;
        }
        ConnectionPlanner.Outcome outcome = (ConnectionPlanner.Outcome) this.completedPlans.poll(timeout, timeUnit);
        if (outcome == null) {
            return null;
        }
        CopyOnWriteArrayList copyOnWriteArrayList = this.pendingPlans;
        ConnectionPlanner.Plan abstractPlan = outcome.getPlan();
        copyOnWriteArrayList.remove(abstractPlan);
        return outcome;
    }

    public final void cancelPendingPlans() {
        // The list's iterator works on a snapshot, so concurrent changes to the list don't disturb
        // the loop; clear afterwards empties the list.
        Iterator it = this.pendingPlans.iterator();
        it.getClass();
        while (it.hasNext()) {
            ConnectionPlanner.Plan plan = (ConnectionPlanner.Plan) it.next();
            plan.cancel();
            // A cancelled plan may offer a retry plan, which is queued at the back of the call's
            // deferred plans.
            ConnectionPlanner.Plan retryPlan = plan.retry();
            if (retryPlan != null) {
                getCall().getDeferredPlans().addLast(retryPlan);
            }
        }
        this.pendingPlans.clear();
    }

    /**
     * Returns an outcome directly for a plan that is already ready or that failed to be created.
     * Returns null when no routes remain or when the plan was handed to a background task.
     */
    public final ConnectionPlanner.Outcome startConnectPlan() {
        if (!ConnectionPlanner.hasMoreRoutes(getCall(), null, 1, null)) {
            return null;
        }
        ConnectionPlanner.Plan plan;
        try {
            plan = getCall().plan();
        } catch (Throwable e) {
            // A failure while planning is wrapped so it flows back as an ordinary failed outcome.
            plan = new FailedConnectPlan(e);
        }
        if (plan.isReady()) {
            return new ConnectionPlanner.Outcome(plan, null, null, 6, null);
        }
        if (plan instanceof FailedConnectPlan) {
            return ((FailedConnectPlan) plan).getOutcome();
        }
        // The plan joins pendingPlans before its task is scheduled, so the task's contains check
        // can find it when it posts its outcome.
        this.pendingPlans.add(plan);
        WorkQueue taskQueue = this.taskRunner.newQueue();
        // The task name carries the address's redacted URL.
        String str = ClientInfo.NAME + " connect " + getCall().getAddress().getUrl().redact();
        ConnectPlanTask connectPlanTask = new ConnectPlanTask(str, plan, this);
        WorkQueue.schedule(taskQueue, connectPlanTask, 0L, 2, null);
        return null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
