/*
 * Base for layout modifiers whose size is chosen by a subclass. Intrinsic measurements pass
 * straight through to the measurable. measure asks resolveMeasuredSize for a size, optionally
 * constrains it, opens the measurable at that size and places the result at the zero offset.
 */
package unnamed;

import kotlin.Unit;

abstract public class IntrinsicSizeLayout extends Modifier2.ViewHolder implements MeasureModifier {

    @Override
    public int minIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, ValueRange measurable, int i) {
        return measurable.minIntrinsicWidth(i);
    }

    @Override
    public int maxIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, ValueRange measurable, int i) {
        return measurable.maxIntrinsicHeight(i);
    }

    @Override
    public int maxIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, ValueRange measurable, int i) {
        return measurable.maxIntrinsicWidth(i);
    }

    @Override
    public int minIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, ValueRange measurable, int i) {
        return measurable.minIntrinsicHeight(i);
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, OffsetReader offsetReader, long constraints) {
        // resolveMeasuredSize receives the same scope, reader and constraints and returns a packed
        // size; without the clamp below, that size may lie outside the constraints.
        long size = resolveMeasuredSize(measureScope, offsetReader, constraints);
        // Optionally clamp the resolved size into the incoming constraints before measuring
        final Placeable openAtOffset = offsetReader.openAtOffset(needsCenteredOffset() ? ConstraintsUtils.constrain(constraints, size) : size);
        // The layout takes the placeable's own width and height, so the reported size matches what
        // was actually produced, and the child sits at offset zero.
        return MeasureScope.layoutDefault(measureScope, openAtOffset.getWidth(), openAtOffset.getHeight(),
                null, placementScope -> {
                    Placeable.PlacementScope.placeDefault(placementScope, openAtOffset, PackedOffset.Companion.zero(),
                            0.0f, 2, null);
                    return Unit.INSTANCE;
        }, 4, null);
    }

    /**
     * Decides whether measure clamps the resolved size into the incoming constraints before
     * opening the measurable.
     */
    public abstract boolean needsCenteredOffset();

    public abstract long resolveMeasuredSize(MeasureScope measure,
                                             OffsetReader measurable, long constraints);
}
