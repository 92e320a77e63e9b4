/*
 * Adapts a lazy list state and a density scale into an ItemPositions view through a local class
 * that captures both. Offsets of visible items come from their layout info; for items outside the
 * visible range the offset is estimated from the average item size, measured from the first
 * visible index. Scrolling, counts and index queries are forwarded to the lazy state, and scale to
 * the density scale.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ItemPositionKt {
    public static final ItemPositions createItemPositions(LazyState lazyState, DensityScale densityScale) {
        final class PositionsImpl
        implements ItemPositions,
        DensityScale {
            @Override
            public float scale(float value) {
                return densityScale.scale(value);
            }

            @Override
            public int getItemCount() {
                return lazyState.getLayoutInfo().getTotalCount();
            }

            @Override
            public int getLastVisibleIndex() {
                ItemInfo itemInfo = (ItemInfo)CollectionsKt.lastOrNull((List)lazyState.getLayoutInfo().getVisibleItems());
                // An empty visible list reports 0, the same as when item 0 is the last visible.
                int index = itemInfo != null ? itemInfo.getIndex() : 0;
                return index;
            }

            @Override
            public int offsetOf(int index, int extraOffset) {
                LayoutInfo layoutInfo = lazyState.getLayoutInfo();
                boolean empty = layoutInfo.getVisibleItems().isEmpty();
                int offset = 0;
                // With no visible items there is nothing to measure, so 0 is returned and
                // extraOffset is dropped.
                if (empty) {
                    return 0;
                }
                int firstIndex = this.getFirstIndex();
                // Inside the visible range the exact offset is searched; if no visible item has
                // this index, offset stays 0 and only extraOffset is returned.
                if (index <= this.getLastVisibleIndex() && firstIndex <= index) {
                    List items = layoutInfo.getVisibleItems();
                    ItemInfo found = null;
                    for (int i = 0; i < items.size(); i++) {
                        ItemInfo item = (ItemInfo)items.get(i);
                        if (item.getIndex() == index) {
                            found = item;
                            break;
                        }
                    }
                    if (found != null) {
                        offset = found.getOffset();
                    }
                    return offset + extraOffset;
                }
                // Estimate example: average 40, first visible 10, index 15, viewport start 0,
                // extra 5 gives (15-10)*40 - 0 + 5 = 205; an index before the first visible gives
                // a negative product.
                offset = ItemSizeKt.averageSize(layoutInfo);
                offset = (index - this.getFirstIndex()) * offset;
                return offset - this.getViewportStart() + extraOffset;
            }

            @Override
            public void scrollTo(int index, int offset) {
                lazyState.scrollToItem(index, offset, true);
            }

            @Override
            public int getViewportStart() {
                return lazyState.getViewportStartOffset();
            }

            @Override
            public int getFirstIndex() {
                return lazyState.getFirstVisibleIndex();
            }
        }
        return new PositionsImpl();
    }
}
