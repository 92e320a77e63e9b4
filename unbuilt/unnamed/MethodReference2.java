/*
 * Immutable method reference holding the defining class, name, converted parameter list, return
 * type, access flags, annotation and exception sets, and an implementation. fromMethod reuses an
 * existing instance and otherwise copies every getter into the constructor. The static converter
 * wraps fromMethod and is used by sortParameters to build sorted copies.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

public class MethodReference2 extends ReferenceBase implements MethodReference {
	/**
	 * Matches objects that are already of this type and converts others through fromMethod; any
	 * object handed to it must be a MethodReference, or the cast throws ClassCastException.
	 */
	public static final Converter converter;
    public final Set annotations;
    public final int accessFlags;
    public final String definingClass;
    public final Set exceptions;
    public final MethodImplementation implementation;
    public final String name;
    public final List parameters;
    public final String returnType;

    static {
    	converter = new Converter() {

            @Override
            public boolean matches(Object obj) {
                return isMethodReference((MethodReference)obj);
            }

            @Override
            public Object convert(Object obj) {
                return convertMethod((MethodReference)obj);
            }

            public boolean isMethodReference(MethodReference method) {
                return method instanceof MethodReference2;
            }

            public MethodReference2 convertMethod(MethodReference method) {
                return fromMethod(method);
            }

        };
    }

    public MethodReference2(String definingClass, String name, Iterable iterable, 
    		String returnType, int accessFlags, Set annotations, Set exceptions, ImplementationSource methodImplementationSource) {
        this.definingClass = definingClass;
        this.name = name;
        // Parameters are run through TypeDescriptor2.convertAll rather than stored as given.
        parameters = TypeDescriptor2.convertAll(iterable);
        this.returnType = returnType;
        this.accessFlags = accessFlags;
        this.annotations = ElementDescriptor.copyOf(annotations);
        // Null exceptions become the empty set; otherwise they are copied into a HashSet wrapped
        // as unmodifiable, so duplicates collapse and later changes to the caller's set are not
        // seen.
        if(exceptions == null)
        	this.exceptions = Collections.emptySet();
        else
        	this.exceptions = Collections.unmodifiableSet(new HashSet(exceptions));
        // The implementation is built from the given source, not stored as passed.
        implementation = MethodImplementation.create(methodImplementationSource);
    }

    /**
     * Builds a sorted copy of the iterable under the default ordering, through the converter.
     */
    public static SortedSet sortParameters(Iterable iterable) {
    	return converter.sortedCopy(Orderings.defaultOrdering(), iterable);
    }

    /**
     * Returns the argument itself when it is already of this type, so no copy is made.
     */
    public static MethodReference2 fromMethod(MethodReference method) {
        if(method instanceof MethodReference2)
            return (MethodReference2)method;
        else
        	return new MethodReference2(method.getDefiningClass(), method.getName(), method.getParameters(), method.getReturnType(), method.getAccessFlags(), method.getAnnotations(), method.getExceptions(), method.getImplementation());
    }

    @Override
    public String getDefiningClass() {
        return definingClass;
    }

    @Override
    public Set getExceptions() {
        return exceptions;
    }

    @Override
    public int getAccessFlags() {
        return accessFlags;
    }

    @Override
    public Set getAnnotations() {
        return annotations;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Both parameter getters return the same list instance.
     */
    @Override
    public List getParameterTypes() {
        return parameters;
    }

    @Override
    public List getParameters() {
        return parameters;
    }

    @Override
    public String getReturnType() {
        return returnType;
    }

    @Override
    public MethodImplementation getImplementation() {
        return implementation;
    }
}
