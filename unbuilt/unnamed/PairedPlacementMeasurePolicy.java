/*
 * Measure policy that takes the full maximum size from its constraints and places children
 * resolved from the measurables and contentProvider, each at an offset from its own supplier or at
 * a default offset.
 */
package unnamed;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PairedPlacementMeasurePolicy implements AlignmentRef {
   public final Function0 contentProvider;

   /**
    * placements pairs each Placeable with an optional offset supplier; a null list from
    * ChildrenResolver places nothing.
    */
   public static Unit placeChildren(List measurables, PairedPlacementMeasurePolicy policy, Placeable.PlacementScope scope) {
      List placements = ChildrenResolver.resolve(measurables, policy.contentProvider);
      if (placements != null) {
         int size = placements.size();

         for (int index = 0; index < size; index++) {
            Pair pair = (Pair)placements.get(index);
            Placeable placeable = (Placeable)pair.component1();
            Function0 offsetProvider = (Function0)pair.component2();
            long offset;
            // The supplier is called at placement time, so each layout pass uses its current
            // offset.
            if (offsetProvider != null) {
               offset = ((AlignmentOffset)offsetProvider.invoke()).getOffset();
            } else {
               offset = AlignmentOffset.Companion.getDefault();
            }

            Placeable.PlacementScope.place$default(scope, placeable, offset, 0.0F, 2, null);
         }
      }

      return Unit.INSTANCE;
   }

   @Override
   public MeasureResult measure(MeasureScope scope, List measurables, long constraints) {
      // Width and height are the constraint maxima, so the layout fills all available space
      // whatever the children's sizes; placing is deferred to the lambda.
      return MeasureScope.layout$default(scope, Constraints.getMaxWidth(constraints), Constraints.getMaxHeight(constraints), null, (Function1<Placeable.PlacementScope, Unit>)placementScope -> placeChildren(measurables, this, placementScope), 4, null);
   }

   public PairedPlacementMeasurePolicy(Function0 contentProvider) {
      this.contentProvider = contentProvider;
   }
}
