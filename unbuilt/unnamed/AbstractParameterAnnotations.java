/*
 * Holds an immutable parameter annotations list and an integer slot for a named attribute. A
 * mutable list is refused with a MutabilityException, and a null list is refused through
 * NullChecks.fail. The encoded size depends on the slot alone.
 */
package unnamed;

public abstract class AbstractParameterAnnotations extends NamedAttribute {
   public final AnnotationsList parameterAnnotations;
   public final int slot;

   public AbstractParameterAnnotations(String name, AnnotationsList parameterAnnotations, int slot) {
      super(name);
      // a null list surfaces as a NullPointerException from isMutable()
      try {
         if (parameterAnnotations.isMutable()) {
            throw new MutabilityException("parameterAnnotations.isMutable()");
         }
      } catch (NullPointerException e) {
         NullChecks.fail("parameterAnnotations == null");
         // If NullChecks.fail returns, throw null raises a NullPointerException, so no instance is
         // ever left holding a null list.
         throw null;
      }
      this.parameterAnnotations = parameterAnnotations;
      this.slot = slot;
   }

   public final AnnotationsList getParameterAnnotations() {
      return this.parameterAnnotations;
   }

   @Override
   public final int getEncodedSize() {
      // Adds a fixed six to the slot, e.g. slot 10 gives 16.
      return this.slot + 6;
   }
}
