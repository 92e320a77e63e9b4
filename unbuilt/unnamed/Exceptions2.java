/*
 * Holds a single helper that always throws a new FailureException.
 */
package unnamed;

public final class Exceptions2 {
  public static void fail()
    throws FailureException
  {
    throw new FailureException();
  }
}
