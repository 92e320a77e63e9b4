/*
 * Cancels a Future when notified; the cause is ignored and cancel(false) does not interrupt a task
 * already running.
 */
package unnamed;

import java.util.concurrent.Future;

public final class FutureCanceller implements CancelHandler {
  public final Future<?> future;

  public FutureCanceller(Future<?> future) {
    this.future = future;
  }

  @Override public void onCancel(Throwable cause) {
    future.cancel(false);
  }

  @Override public String toString() {
    return "CancelFutureOnCancel[" + future + "]";
  }
}
