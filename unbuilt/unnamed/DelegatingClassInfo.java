/*
 * Wraps a w91 class description. At construction it gathers the interfaces, fields, methods and
 * inherited members into naturally ordered sorted sets; methods are first mapped through dl8.g.
 * Access flags, source file, type, annotations and A() are forwarded to the delegate on every
 * call. getAllFields and getMethods return views that merge own and inherited members afresh on
 * each iteration.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.stream.Collectors;

public class DelegatingClassInfo extends v70 implements w91 {
    public final w91 delegate;

    public final l3c.a interfaces;

    public final SortedSet fields;
    public final SortedSet methods;
    public final SortedSet inheritedFields;
    public final SortedSet inheritedMethods;

    public int modCount = 0;
    public int cachedHashCode = -1;

    public DelegatingClassInfo(w91 delegate) {
        this.delegate = delegate;
        // Interfaces are copied into a new list wrapped as read-only, so later changes to the
        // delegate's list do not show here.
        this.interfaces = new l3c.a(Collections.unmodifiableList(new ArrayList<>(delegate.getInterfaces())));
        this.fields = qw.a(CollectionComparators.naturalOrder(), tn5.d(delegate.h()));
        this.inheritedFields = qw.a(CollectionComparators.naturalOrder(), tn5.d(delegate.t()));
        // Each method is mapped through dl8.g before being ordered, so the set holds the mapped
        // values rather than the delegate's originals.
        this.methods = qw.a(CollectionComparators.naturalOrder(), (Collection) tn5.d(delegate.w()).stream().map(dl8.g).collect(Collectors.toList()));
        this.inheritedMethods = qw.a(CollectionComparators.naturalOrder(), (Collection) tn5.d(delegate.z()).stream().map(dl8.g).collect(Collectors.toList()));
    }

    @Override
    public SortedSet h() {
        return fields;
    }

    @Override
    public SortedSet z() {
        return inheritedMethods;
    }

    @Override
    public int getAccessFlags() {
        return delegate.getAccessFlags();
    }

    @Override
    public String getSourceFile() {
        return delegate.getSourceFile();
    }

    @Override
    public String getType() {
        return delegate.getType();
    }

    @Override
    public List getInterfaces() {
        return (List) interfaces.c;
    }

    @Override
    public Set getAnnotations() {
        return delegate.getAnnotations();
    }

    @Override
    public String A() {
        return delegate.A();
    }

    @Override
    public SortedSet w() {
        return methods;
    }

    public Collection getAllFields() {
        return new AbstractCollection() {
            @Override
            public Iterator iterator() {
                // Every iteration copies both sets and re-sorts their union. A member present in
                // both sets is iterated twice and counted twice by size().
                ArrayList allFields = new ArrayList<>(fields);
                allFields.addAll(inheritedFields);
                allFields.sort(CollectionComparators.naturalOrder());
                return allFields.iterator();
            }

            @Override
            public int size() {
                // The size is the plain sum of both set sizes, matching the element count that
                // iterator() yields.
                return fields.size() + inheritedFields.size();
            }
        };
    }

    @Override
    public SortedSet t() {
        return inheritedFields;
    }

    @Override
    public Collection getMethods() {
        return new AbstractCollection() {
            @Override
            public Iterator iterator() {
                // Works like getAllFields: every iteration rebuilds a sorted list of own plus
                // inherited methods, with no de-duplication across the two sets.
                ArrayList allMethods = new ArrayList<>(methods);
                allMethods.addAll(inheritedMethods);
                allMethods.sort(CollectionComparators.naturalOrder());
                return allMethods.iterator();
            }

            @Override
            public int size() {
                return methods.size() + inheritedMethods.size();
            }
        };

    }
}
