/*
 * Holds a method reference as declaring class, name, parameter types and return type, with the
 * parameter types put through ImmutableListFactory.copyOf on construction. from returns an
 * existing MethodReferenceImpl as it is.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

public class MethodReferenceImpl extends Member2 implements Signature {
    public final String declaringClass;

    public final String name;

    public final ImmutableList parameterTypes;

    public final String returnType;

    public MethodReferenceImpl(String declaringClass, String name, Iterable iterable, String returnType) {
        this.declaringClass = declaringClass;
        this.name = name;
        this.parameterTypes = ImmutableListFactory.copyOf(iterable);
        this.returnType = returnType;
    }

    /**
     * Any other MethodReference is rebuilt from its four getters, so the result reports the same
     * values through this class.
     */
    public static MethodReferenceImpl from(MethodReference reference) {
        if (reference instanceof MethodReferenceImpl) return (MethodReferenceImpl) reference;
        return new MethodReferenceImpl(
            reference.getDeclaringClass(),
            reference.getName(),
            reference.getParameterTypes(),
            reference.getReturnType());
    }

    @Override
    public String getDeclaringClass() {
        return this.declaringClass;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getReturnType() {
        return this.returnType;
    }

    @Override
    public ImmutableList getParameterTypes() {
        return this.parameterTypes;
    }
}
