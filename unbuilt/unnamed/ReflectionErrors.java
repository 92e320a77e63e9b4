/*
 * Throws KotlinReflectionInternalError with a message of the text followed by the value.
 */
package unnamed;

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;

public final class ReflectionErrors {
   public static void fail(String ex, Object value) {
      throw new KotlinReflectionInternalError(ex + value);
   }
}
