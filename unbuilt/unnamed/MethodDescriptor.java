/*
 * Immutable method reference with declaring class, name, parameter types and return type; the
 * parameter types pass through Lists.copyOf on construction.
 */
package unnamed;

import java.util.List;

public class MethodDescriptor
extends MethodDescriptorBase
implements FieldSpec {
    public final String declaringClass;
    public final String name;
    public final List parameterTypes;
    public final String returnType;

    public MethodDescriptor(String declaringClass, String name, Iterable parameterTypes, String returnType) {
        this.declaringClass = declaringClass;
        this.name = name;
        this.parameterTypes = Lists.copyOf(parameterTypes);
        this.returnType = returnType;
    }

    /**
     * Returns the same object when it is already a MethodDescriptor, otherwise builds one from the
     * source's getters.
     */
    public static MethodDescriptor from(MethodRef method) {
        if (method instanceof MethodDescriptor) {
            return (MethodDescriptor)method;
        }
        // The first constructor argument, stored as declaringClass, is taken from
        // method.getSignature().
        return new MethodDescriptor(method.getSignature(), method.getName(), method.getParameterTypes(), method.getReturnType());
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
    public List getParameterTypes() {
        return this.parameterTypes;
    }

    @Override
    public String getReturnType() {
        return this.returnType;
    }
}
