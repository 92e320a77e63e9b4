/*
 * A measure policy that stacks its children. Each child is measured with the parent's constraints,
 * the layout takes the largest measured width and height, and every child is placed at offset
 * zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EmptyMeasurePolicy implements AlignmentRef {

    public static final EmptyMeasurePolicy INSTANCE = new EmptyMeasurePolicy();

    @Override
    public final MeasureResult measure(MeasureScope measureScope, List measurables, long constraints) {
        List<Placeable> placeables = new ArrayList<>(measurables.size());
        int size = measurables.size();
        int maxWidth = 0;
        int maxHeight = 0;
        // Example: children measured 10x40 and 30x20 give a 30x40 layout, and an empty list gives
        // 0x0 and places nothing.
        for (int index = 0; index < size; index++) {
            Placeable v = ((OffsetReader) measurables.get(index)).openAtOffset(constraints);
            maxWidth = Math.max(maxWidth, v.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, v.getMeasuredHeight());
            placeables.add(v);
        }

        return MeasureScope.layoutWithDefaults(
                measureScope,
                maxWidth,
                maxHeight,
                null,
                (Function1<Placeable.PlacementScope, Unit>) placementScope -> {
                    return placeChildren(placeables, placementScope);
                },
                4,
                null
        );
    }

    public static Unit placeChildren(List placeables, Placeable.PlacementScope placementScope) {
        int size = placeables.size();
        for (int index = 0; index < size; ++index) {
            // Each placeable goes at x 0, y 0, in list order.
            Placeable.PlacementScope.placeWithDefaults(
                    placementScope,
                    (Placeable) placeables.get(index),
                    0,
                    0,
                    0.0F,
                    4,
                    null
            );
        }
        return Unit.INSTANCE;
    }

}
