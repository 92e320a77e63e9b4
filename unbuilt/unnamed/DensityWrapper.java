/*
 * Wraps an h06 delegate, forwarding nearly every density, unit and layout-direction call to it. A1
 * instead checks the requested size and builds a SimpleMeasureResult that holds this wrapper as
 * its owner, so that result's k() reaches the delegate later. i() reads the delegate's current vz6
 * through X2().v1(), packs its b() and a() into one long and passes it to rk5.c. h1 answers false
 * itself rather than asking the delegate.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class DensityWrapper implements mm5, wz6 {
    public final h06 delegate;

    @Override
    public vz6 p0(int width, int height, Map offset, Function1 alignmentLineCallback) {
        return this.delegate.p0(width, height, offset, alignmentLineCallback);
    }

    @Override
    public vz6 A1(int width, int height, Map alignmentLines, Function1 placementBlock, Function1 placeChildrenBlock) {
        // Masking the top 8 bits accepts only 0..16777215, and negative values fail because their
        // sign bit is set. Example: 16777215 (0xFFFFFF) passes, while 16777216 (0x1000000) fails
        // and the message goes to fc5.b.
        boolean fits = (0xFF000000 & width) == 0 && (0xFF000000 & height) == 0;
        if (!fits) {
            fc5.b("Size(" + width + " x " + height + ") is out of range. Each dimension must " + "be between 0 and 16777215.");
        }

        // The wrapper passes itself as owner, so the result's k() reads the delegate at call time.
        return new SimpleMeasureResult(width, height, alignmentLines, placementBlock, placeChildrenBlock, this);
    }

    /**
     * Only the delegate is stored.
     */
    public DensityWrapper(h06 delegate, yu node) {
        this.delegate = delegate;
    }

    public final yu getNode() {
        return null;
    }

    public final void setNode(yu node) {
    }

    @Override
    public long R1(long size) {
        return this.delegate.R1(size);
    }

    @Override
    public long P0(float toDpSize) {
        return this.delegate.P0(toDpSize);
    }

    public long i() {
        qk6 res = this.delegate.X2();
        res.getClass();
        // The 0xFFFFFFFFL mask stops a negative a() from sign-extending over the high half.
        // Example: b()=100 and a()=50 pack to 0x0000006400000032.
        vz6 result = res.v1();
        // width in the high 32 bits, height in the low 32 bits
        long a = ((long) result.b() << 32) | (result.a() & 0xFFFFFFFFL);
        return rk5.c(a);
    }

    @Override
    public long f0(long f0) {
        return this.delegate.f0(f0);
    }

    @Override
    public float g1() {
        return this.delegate.g1();
    }

    @Override
    public float X0(float toPxFromDp) {
        return this.delegate.X0(toPxFromDp);
    }

    @Override
    public int J1(float roundToPx) {
        return this.delegate.J1(roundToPx);
    }

    @Override
    public float getDensity() {
        return this.delegate.getDensity();
    }

    @Override
    public float U0(int dpPx) {
        return this.delegate.U0(dpPx);
    }

    @Override
    public float V1(long packedValue) {
        return delegate.V1(packedValue);
    }

    @Override
    public long e0(float pxNew) {
        return this.delegate.e0(pxNew);
    }
    @Override
    public float k1(float pxNew) {
        return this.delegate.k1(pxNew);
    }
    @Override
    public float u0(long toDp) {
        return this.delegate.u0(toDp);
    }
    @Override
    public pz5 getLayoutDirection() {
        return this.delegate.getLayoutDirection();
    }
    /**
     * Returns a constant false instead of forwarding to the delegate.
     */
    @Override
    public boolean h1() {
        return false;
    }

    public final h06 getDelegate() {
        return this.delegate;
    }
}
