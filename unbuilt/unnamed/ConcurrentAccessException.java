package unnamed;

public final class ConcurrentAccessException extends IllegalStateException {
   public ConcurrentAccessException(String operation, Throwable cause) {
      // A null operation throws before the message is built.
      operation.getClass();
      super("Concurrent " + operation + " attempts", cause);
   }
}
