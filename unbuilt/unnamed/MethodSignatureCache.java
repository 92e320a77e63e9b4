/*
 * On the first registration of a method, when b.put returns null, pushes its signature, return
 * type and parameter types to outputs taken from a.B, a.C and a.J. E, c0 and k give the same three
 * derivations for any object cast to h47. signatureOf combines the parameter and return types
 * through p47.d.
 */
package unnamed;

public class MethodSignatureCache extends s50 implements av8 {
    public MethodSignatureCache(a93 g) {
        super(g);
    }

    public void registerMethod(h47 m) {
        Integer nullableValue = (Integer) b.put(m, 0);
        if (nullableValue == null) {
            wza s = (wza) a.B;
            CharSequence string = signatureOf(m);
            s.t0(string);
            o3c d = (o3c) a.C;
            d.u0(returnTypeOf(m));
            l3c l = (l3c) a.J;
            l.u0(parameterTypesOf(m));
        }
    }

    @Override
    public Object E(Object m) {
        return returnTypeOf((h47) m);
    }

    @Override
    public Object c0(Object o) {
        return parameterTypesOf((h47) o);
    }

    @Override
    public Object k(Object o) {
        return signatureOf((h47) o);
    }


    public l3c.a parameterTypesOf(h47 m) {
        return new l3c.a(m.getParameterTypes());
    }

    public CharSequence returnTypeOf(h47 m) {
        return m.getReturnType();
    }

    public CharSequence signatureOf(h47 m) {
        return p47.d(m.getParameterTypes(), m.getReturnType());
    }
}
