/*
 * Method reference contract exposing name, parameter types, return type and signature;
 * implementations must define equals and hashCode.
 */
package unnamed;

import java.util.List;

public interface MethodRef extends g79, Comparable {
   int compareSignatures(MethodRef other);

   String getSignature();

   @Override
   boolean equals(Object o);

   String getName();

   List getParameterTypes();

   String getReturnType();

   @Override
   int hashCode();
}
