/*
 * Singleton header map with no entries. isEmpty is always true, names and entries are empty sets,
 * and getValues gives null for any name. forEach, contains and get defer to the interface
 * defaults, which therefore run against those empty results.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function2;

public final class EmptyHeaders implements HeaderMap {
    public static final EmptyHeaders INSTANCE = new EmptyHeaders();

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void forEach(Function2 function2) {
        HeaderMap.super.forEach(function2);
    }

    @Override
    public boolean contains(String str) {
        return HeaderMap.super.contains(str);
    }

    @Override
    public Set entries() {
        return SetsKt.emptySet();
    }

    @Override
    public List getValues(String str) {
        // Null rather than an empty list for every name, so callers need a null check.
        return null;
    }

    @Override
    public String get(String str) {
        return HeaderMap.super.get(str);
    }

    @Override
    public Set names() {
        return SetsKt.emptySet();
    }

    @Override
    public String toString() {
        // Prints "Headers []" because entries is an empty set.
        return "Headers " + entries();
    }
}
