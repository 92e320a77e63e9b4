/*
 * A ConnectException that carries a separate cause, which getCause returns instead of the
 * inherited one.
 */
package unnamed;

import java.net.ConnectException;

public final class WrappedConnectException extends ConnectException {
   public final Throwable cause;

   public WrappedConnectException(String message, Throwable cause) {
      super(message);
      // A null message throws NullPointerException here.
      message.getClass();
      this.cause = cause;
   }

   @Override
   public Throwable getCause() {
      return this.cause;
   }
}
