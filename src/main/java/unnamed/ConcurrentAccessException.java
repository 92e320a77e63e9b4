package unnamed;

public final class ConcurrentAccessException extends IllegalStateException {
   public ConcurrentAccessException(String operation, Throwable cause) {
      // A null operation throws while the message is built.
      super("Concurrent " + operation.toString() + " attempts", cause);
   }
}
