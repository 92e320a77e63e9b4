/*
 * Immutable encoded value holding a MethodHandleReference. fromValue returns an existing
 * MethodHandleValue as is; otherwise it builds a new reference from the source's value.
 */
package unnamed;

public class MethodHandleValue extends MethodHandleValueBase implements ImmutableValue {
   public final MethodHandleReference value;

   public MethodHandleValue(MethodHandleReference value) {
      this.value = value;
   }

   @Override
   public MethodHandleReference getValue() {
      return this.value;
   }

   public static MethodHandleValue fromValue(EncodedMethodHandle source) {
      if (source instanceof MethodHandleValue) {
         return (MethodHandleValue)source;
      } else {
         MethodHandleReference reference = MethodHandleReference.of(source.getValue());
         return new MethodHandleValue(reference);
      }
   }
}
