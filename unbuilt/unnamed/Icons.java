/*
 * Builds the vector image named AutoMirrored.Rounded.ArrowForward on a 24 by 24 viewport from one
 * filled path and caches it in a static field. The path is built only on a call that finds the
 * field null. Later calls return the same object.
 */
package unnamed;

public abstract class Icons {

    public static s15 cachedArrowForward;

    public static final s15 getAutoMirroredArrowForward(wz4 receiver) {
        s15 v = cachedArrowForward;
        // A cached image is returned at once without rebuilding the path.
        if (v != null) {
            v.getClass();
            return v;
        }
        s15.a builder = new s15.a("AutoMirrored.Rounded.ArrowForward", le3.n(24.0F), le3.n(24.0F), 24.0F, 24.0F, 0L, 0, true, 96, null);
        int fillType = kgc.b();
        eoa fill = new eoa(hl1.b.a(), null);
        int strokeCap = k1b.a.a();
        int strokeJoin = l1b.a.a();
        c98 path = new c98();
        path.i(5.0F, 13.0F);
        path.f(11.17F);
        path.h(-4.88F, 4.88F);
        path.c(-0.39F, 0.39F, -0.39F, 1.03F, 0.0F, 1.42F);
        path.c(0.39F, 0.39F, 1.02F, 0.39F, 1.41F, 0.0F);
        path.h(6.59F, -6.59F);
        path.c(0.39F, -0.39F, 0.39F, -1.02F, 0.0F, -1.41F);
        path.h(-6.58F, -6.6F);
        path.c(-0.39F, -0.39F, -1.02F, -0.39F, -1.41F, 0.0F);
        path.c(-0.39F, 0.39F, -0.39F, 1.02F, 0.0F, 1.41F);
        path.g(16.17F, 11.0F);
        path.e(5.0F);
        path.c(-0.55F, 0.0F, -1.0F, 0.45F, -1.0F, 1.0F);
        path.k(0.45F, 1.0F, 1.0F, 1.0F);
        path.a();
        s15 icon = s15.a.d(builder, path.d(), fillType, "", fill, 1.0F, null, 1.0F, 1.0F, strokeCap, strokeJoin, 1.0F, 0.0F, 0.0F, 0.0F, 14336, null).f();
        // Stored before returning so the next call takes the cached branch.
        cachedArrowForward = icon;
        icon.getClass();
        return icon;
    }
}
