/*
 * Method reference contract that exposes the return and parameter types and a signature
 * comparison, and requires equals and hashCode.
 */
package unnamed;

import java.util.List;

public interface MethodId extends DexReference, Comparable {
    @Override
    boolean equals(Object object);

    @Override
    int hashCode();

    String getReturnType();

    List getParameterTypes();

    int compareSignature(MethodId other);
}
