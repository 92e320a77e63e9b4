/*
 * A nested-scroll connection for a paged list state that lets a page that is partly scrolled
 * settle before the parent sees user drags. onPreScroll takes a user drag while the page has an
 * offset, clamps the delta to within one page, dispatches it to the state, and reports the amount
 * consumed on the main axis. onPostScroll stops side-effect scrolls that still have leftover
 * main-axis delta by throwing CancellationException. onPostFling reports the available velocity
 * after passing it through axisOnly for the set orientation.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlin.ranges.RangesKt;

public final class ScrollableNestedScrollConnection implements BaseHost {

    public final LazyListState scrollState;

    public final Orientation orientation;

    public ScrollableNestedScrollConnection(LazyListState lazyListState, Orientation orientation) {
        this.scrollState = lazyListState;
        this.orientation = orientation;
    }

    @Override
    public long onPostScroll(long j, long j2, int i) {
        // Returns zero, meaning nothing is consumed, unless the source is a side effect with
        // leftover main-axis delta.
        if (!NestedScrollSource.isSame(i, NestedScrollSource.Companion.getSideEffect()) || mainAxisValue(j2) == 0.0f) {
            return Offset2.Companion.getZero();
        }
        throw new CancellationException("Scroll cancelled");
    }

    @Override
    public long onPreScroll(long j, int i) {
        // The 1e-6 tolerance treats tiny offset fractions as already settled.
        if (NestedScrollSource.isSame(i, NestedScrollSource.Companion.getUserInput())
                && Math.abs(this.scrollState.getOffsetFraction()) > 1.0E-6d
                && Math.abs(mainAxisComponent(j)) > 0.0f) {
            PageLayoutInfo layoutInfo = this.scrollState.getLayoutInfo();
            // lower is the pixel offset of the current page, and upper lies one page plus spacing
            // away in the other direction. With fraction 0.25 and a page of 100 with spacing 0,
            // lower is 25 and upper is -75, and the swap then orders them as -75 to 25.
            float lower = this.scrollState.getOffsetFraction() * this.scrollState.getPageSizeWithSpacing();
            float upper = (layoutInfo.getPageSize() + layoutInfo.getPageSpacing())
                    * -Math.signum(this.scrollState.getOffsetFraction()) + lower;
            // Keep the bounds ordered for coerceIn
            if (this.scrollState.getOffsetFraction() > 0.0f) {
                float swap = upper;
                upper = lower;
                lower = swap;
            }
            float fCoerceIn = RangesKt.coerceIn(mainAxisComponent(j), lower, upper);
            float consumed;
            // In a reversed horizontal layout with the flag on, the delta keeps its sign;
            // otherwise it is negated going in and coming out, so consumed has the same sign as
            // the input.
            if (this.orientation == Orientation.Horizontal && layoutInfo.isReversed()
                    && FoundationFlags.isReverseFixEnabled) {
                consumed = this.scrollState.dispatchRawDelta(fCoerceIn);
            } else {
                consumed = -this.scrollState.dispatchRawDelta(-fCoerceIn);
            }
            // Only the main-axis component becomes consumed; the cross-axis value is copied from
            // the input, using the high 32 bits for x and the low 32 bits for y.
            return Offset2.ofComponents(j,
                    this.orientation == Orientation.Horizontal
                            ? consumed
                            : Float.intBitsToFloat(
                                    (int) (j >> 32)),
                    this.orientation != Orientation.Vertical
                            ? Float.intBitsToFloat(
                                    (int) (j & 4294967295L))
                            : consumed);
        }
        return Offset2.Companion.getZero();
    }

    @Override
    public Object onPostFling(long j, long j2, Continuation continuation) {
        return Offset.box(axisOnly(j2, this.orientation));
    }

    public final long axisOnly(long id, Orientation orientation) {
        return orientation == Orientation.Vertical ? Offset.copy$default(id, 0.0f, 0.0f, 2, null)
                : Offset.copy$default(id, 0.0f, 0.0f, 1, null);
    }

    private final float mainAxisComponent(long id) {
        // Horizontal reads the x float from the high 32 bits, and vertical reads the y float from
        // the low 32 bits.
        return Float.intBitsToFloat((int) (this.orientation == Orientation.Horizontal
                ? id >> 32
                : id & 4294967295L));
    }

    /**
     * Same extraction as mainAxisComponent; onPostScroll uses this public copy.
     */
    public final float mainAxisValue(long id) {
        return Float.intBitsToFloat((int) (this.orientation == Orientation.Horizontal
                ? id >> 32
                : id & 4294967295L));
    }
}
