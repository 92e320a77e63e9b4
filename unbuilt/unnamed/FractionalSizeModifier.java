package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Layout node that fixes its child's size to the scaled values of two states,
 * falling back to the incoming constraints where a state is missing or unbounded.
 */
public final class FractionalSizeModifier extends j87.c implements g06 {
    public float scale;
    public bua minSize;
    public bua maxSize;

    /**
     * Constructor for FractionalSizeModifier.
     *
     * @param scale   The factor applied to both state values.
     * @param minSize The state scaled into the width constraints.
     * @param maxSize The state scaled into the height constraints.
     */
    public FractionalSizeModifier(float scale, bua minSize, bua maxSize) {
        this.scale = scale;
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setMaxSize(bua maxSize) {
        this.maxSize = maxSize;
    }

    public final void setMinSize(bua minSize) {
        this.minSize = minSize;
    }

    @Override
    public vz6 e(wz6 measureScope, qz6 offsetReader, long l) {
        // A null state or a value of Integer.MAX_VALUE stays Integer.MAX_VALUE, meaning unbounded.
        // Otherwise the value is scaled and rounded, so 200 at scale 0.5 gives 100.
        int minSize = this.minSize == null ? Integer.MAX_VALUE :
            (((Number) this.minSize.getValue()).intValue() == Integer.MAX_VALUE ? Integer.MAX_VALUE : Math.round(((Number) this.minSize.getValue()).floatValue() * scale));
        int maxSize = this.maxSize == null ? Integer.MAX_VALUE :
            (((Number) this.maxSize.getValue()).intValue() == Integer.MAX_VALUE ? Integer.MAX_VALUE : Math.round(((Number) this.maxSize.getValue()).floatValue() * scale));
        // Unbounded sizes fall back to the matching bounds of the incoming constraints l.
        int minWidth = minSize != Integer.MAX_VALUE ? minSize : lh2.n(l);
        int maxWidth = maxSize != Integer.MAX_VALUE ? maxSize : lh2.m(l);
        // A bounded minSize fills both the first and second arguments, and a bounded maxSize fills
        // the third and fourth, pinning each pair to one value.
        cf8 placeable = offsetReader.S(
            mh2.a(minWidth, minSize == Integer.MAX_VALUE ? lh2.l(l) : minSize,
                maxWidth, maxSize == Integer.MAX_VALUE ? lh2.k(l) : maxSize));
        // Reports the child's measured size and places the child at 0,0.
        return wz6.A0(measureScope, placeable.N0(), placeable.H0(), null,
            (Function1<cf8.a, Unit>) (placementScope) -> {
                cf8.a.A(placementScope, placeable, 0, 0, 0f, 4, null);
                return Unit.INSTANCE;
            }, 4, null);
    }
}
