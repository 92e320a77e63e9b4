/*
 * Records each descriptor in b with the value 0. Only when b.put returns null is U(fd), produced
 * by dx0.a, passed to t0 on a.M.
 */
package unnamed;

public class ExpireDescriptorCache extends s50 implements cx0 {
    public ExpireDescriptorCache(a93 g) {
        super(g);
    }

    @Override
    public cw U(bx0 fd) {
        return dx0.a(fd);
    }

    public void recordDescriptor(bx0 fd) {
        Integer nullableValue = (Integer) b.put(fd, 0);
        if (nullableValue == null) {
            mr3 f = (mr3) a.M;
            f.t0(U(fd));
        }
    }
}
