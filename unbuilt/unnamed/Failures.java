/*
 * Passes the message to FailureSupport.fail and returns its Void result, so the call can stand in
 * a return or expression position.
 */
package unnamed;

public abstract class Failures {
  public static final Void unsupported(String message) {
    return FailureSupport.fail(message);
  }
}
