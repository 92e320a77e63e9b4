/*
 * Method description that adds access flags, annotations, exception types, parameters and an
 * implementation to a method reference.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public interface MethodDefinition extends MethodReference {
    @Override
    String getDeclaringClass();

    Set getExceptionTypes();

    int getAccessFlags();

    Set getAnnotations();

    MethodImplementation getImplementation();

    @Override
    String getName();

    List getParameters();

    @Override
    String getReturnType();
}
