/*
 * Read-only view of one class: its access flags, own and super type, interfaces, static, instance
 * and all fields, methods, source file and annotations.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public interface ClassDefinition extends TypeHolder {
   int getAccessFlags();

   @Override
   String getType();

   String getSuperType();

   List getInterfaces();

   Iterable getStaticFields();

   Iterable getInstanceFields();

   Iterable getFields();

   Iterable getMethods();

   String getSourceFile();

   Set getAnnotations();
}
