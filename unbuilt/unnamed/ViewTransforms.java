/*
 * Wraps a ValueSource and a transform in a MappedValueSource, rejecting null arguments through
 * getClass.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class ViewTransforms {
   public static final ValueSource map(ValueSource source, Function1 transform) {
      source.getClass();
      transform.getClass();
      return new MappedValueSource(source, transform);
   }
}
