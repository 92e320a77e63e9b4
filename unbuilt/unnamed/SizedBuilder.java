/*
 * Result builder with a caller-chosen initial capacity; build wraps the current buffer in a
 * SizedResult.
 */
package unnamed;

public final class SizedBuilder extends BufferBuilderBase implements ResultBuilder {
   public SizedBuilder(int capacity) {
      super(true, capacity);
   }

   @Override
   public BuiltResult build() {
      return new SizedResult(this.getBuffer());
   }
}
