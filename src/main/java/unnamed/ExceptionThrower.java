/*
 * Builds a message from a prefix followed by the object's string form and throws it as the
 * imported runtime exception, so a call never returns normally.
 */
package unnamed;

import jadx.core.utils.exceptions.JadxRuntimeException;

public final class ExceptionThrower {

  /**
   * StringBuilder.append(Object) writes "null" for a null object, so the prefix "bad node: " with
   * null gives "bad node: null".
   */
  public static void throwWithMessage(String prefix, Object o) {
    StringBuilder sb = new StringBuilder(prefix)
                            .append(o);
    throw new JadxRuntimeException(sb.toString());
  }
}
