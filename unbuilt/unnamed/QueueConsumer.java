/*
 * Pulls batches from a task queue until one yields a result. Follow-up work is pushed to the front
 * of the queue. After an IO failure it keeps looping only while the queue can still be canceled.
 */
package unnamed;

import java.io.IOException;

import kotlin.ExceptionsKt;

public final class QueueConsumer implements Taker {
    public final TaskQueue queue;

    public QueueConsumer(TaskQueue taskQueue) {
        queue = taskQueue;
    }

    @Override
    public Task take() {
        try {
            // Holds the first IO failure; later ones are attached to it as suppressed exceptions.
            IOException iOException = null;
            while (!getQueue().isEmpty()) {
                try {
                    TaskQueue.Batch batch = getQueue().poll();
                    if (!batch.isDone()) {
                        TaskQueue.Attempt outcome = batch.getOutcome();
                        // A cancelled outcome is replaced by the outcome the batch polls next.
                        if (outcome.isCancelled()) {
                            outcome = batch.poll();
                        }
                        TaskQueue.Batch newWork = outcome.getNext();
                        Throwable error = outcome.getError();
                        if (error != null) {
                            // An IOException thrown here is handled by the catch below like any
                            // other IO failure; other errors go straight to the outer catch.
                            throw error;
                        }
                        // Follow-up work goes to the front of the queue and is tried next
                        if (newWork != null) {
                            getQueue().getPending().addFirst(newWork);
                            continue;
                        }
                    }
                    return batch.getResult();
                } catch (IOException e) {
                    if (iOException == null) {
                        iOException = e;
                    } else {
                        ExceptionsKt.addSuppressed(iOException, e);
                    }
                    // The loop continues only while tryCancel succeeds; otherwise the collected
                    // failure propagates.
                    if (!TaskQueue.tryCancel(getQueue(), null, 1, null)) {
                        throw iOException;
                    }
                }
            }
            // Reached once the queue runs empty without a result; null is returned only if fail
            // returns.
            Errors.fail("Canceled");
            return null;
        } catch (Throwable thrown) {
            // Checked exceptions pass through as they are, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public TaskQueue getQueue() {
        return queue;
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
