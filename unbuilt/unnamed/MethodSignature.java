/*
 * Orders, compares and hashes signatures by return type first and then by parameter types.
 * compareTo delegates to F0, and toString delegates to d83.a.f.
 */
package unnamed;

import com.google.common.collect.Ordering;

public abstract class MethodSignature extends y60 implements g47 {
    @Override
    public int F0(g47 other) {
        int result = getReturnType().compareTo(other.getReturnType());
        if (result != 0) {
            return result;
        }
        // Parameter type lists are compared using an ordering built from each element's toString.
        return dl1.a(Ordering.usingToString(), getParameterTypes(), other.getParameterTypes());
    }

    @Override
    public int compareTo(Object obj) {
        return F0((g47) obj);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof g47 &&
                getReturnType().equals(((g47) obj).getReturnType()) &&
                v41.a(getParameterTypes(), ((g47) obj).getParameterTypes());
    }

    @Override
    public int hashCode() {
        return getReturnType().hashCode() * 31 + getParameterTypes().hashCode();
    }

    @Override
    public String toString() {
        return d83.a.f(this);
    }
}
