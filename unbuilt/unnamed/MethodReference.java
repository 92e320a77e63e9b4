/*
 * Contract for a method reference: declaring class, name, parameter and return types, value
 * equality, hashing and signature comparison.
 */
package unnamed;

import java.util.List;

public interface MethodReference extends ParseException2, Comparable {
    String getDeclaringClass();

    @Override
    boolean equals(Object other);

    String getName();

    List getParameterTypes();

    String getReturnType();

    @Override
    int hashCode();

    int compareSignature(MethodReference other);
}
