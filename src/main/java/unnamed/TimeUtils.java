/*
 * Static hook returning the system wall-clock time in milliseconds.
 */
package unnamed;

public abstract class TimeUtils {

  public static final long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}
