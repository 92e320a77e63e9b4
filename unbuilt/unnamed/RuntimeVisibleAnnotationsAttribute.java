/*
 * Passes the class-file attribute name RuntimeVisibleAnnotations and its arguments to
 * AnnotationsAttribute.
 */
package unnamed;

public final class RuntimeVisibleAnnotationsAttribute extends AnnotationsAttribute {
   public RuntimeVisibleAnnotationsAttribute(MergeableItem symbolTable, int byteOffset) {
      super("RuntimeVisibleAnnotations", symbolTable, byteOffset);
   }
}
