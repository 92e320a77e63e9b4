/*
 * Runs one connection plan's connect step as a queued task and hands the outcome back to the
 * FastFallbackInterceptor that scheduled it.
 */
package unnamed;

public final class ConnectPlanTask extends QueuedTask {
    public final ConnectionPlanner.Plan connection;
    public final FastFallbackInterceptor interceptor;

    public ConnectPlanTask(String str, ConnectionPlanner.Plan plan, FastFallbackInterceptor fastFallbackInterceptor) {
        super(str, false, 2, null);
        this.connection = plan;
        this.interceptor = fastFallbackInterceptor;
    }

    @Override
    public long runOnce() {
        try {
            ConnectionPlanner.Outcome outcome;
            try {
                outcome = this.connection.startConnect();
            } catch (Throwable error) {
                // Any failure, including errors that are not exceptions, becomes an Outcome
                // carrying the throwable, so the interceptor gets a result either way.
                outcome = new ConnectionPlanner.Outcome(this.connection, null, error, 2, null);
            }
            // Posts only while the plan is still pending. cancelPendingPlans clears that list, so
            // outcomes of cancelled plans are dropped.
            if (FastFallbackInterceptor.getPendingPlans(this.interceptor).contains(this.connection)) {
                FastFallbackInterceptor.getCompletedPlans(this.interceptor).put(outcome);
            }
            return -1L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
