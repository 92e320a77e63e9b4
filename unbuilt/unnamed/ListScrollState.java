/*
 * Keeps a lazy list's first visible item index and its scroll offset in IntState holders, plus a
 * RangeWindow moved to every index set here. Layout results arrive through onRemeasured, which
 * records the first visible item's key, index and offset; findIndexForKey later uses that key to
 * move the index when items shift in the source. snapTo sets a position directly and forgets the
 * key.
 */
package unnamed;

public final class ListScrollState {
    public boolean scrollInProgress;
    public Object lastKey;
    public final IntState indexValue;
    public final IntState scrollOffsetValue;
    public final RangeWindow scrollMemory;

    public ListScrollState(int init, int scrollOffset) {
        this.indexValue = ShapeIndexes.forIndex(init);
        this.scrollOffsetValue = ShapeIndexes.forIndex(scrollOffset);
        this.scrollMemory = new RangeWindow(init, 30, 100);
    }

    public final int getIndex() {
        return this.indexValue.getIntValue();
    }

    public final int getScrollOffset() {
        return this.scrollOffsetValue.getIntValue();
    }

    /**
     * Clearing lastKey means a later findIndexForKey no longer searches for the key recorded
     * before the snap.
     */
    public final void snapTo(int index, int scrollOffset) {
        this.updateIndexAndOffset(index, scrollOffset);
        this.lastKey = null;
    }

    public final void setIndexValue(int value) {
        this.indexValue.setIntValue(value);
    }

    public final void setScrollOffsetValue(int value) {
        this.scrollOffsetValue.setIntValue(value);
    }

    /**
     * The int widens to float for the check, which matches index >= 0; a negative index is
     * reported through Logger5 before anything is written, and the window moves with the index
     * ahead of the offset.
     */
    public final void updateIndexAndOffset(int index, int scrollOffset) {
        if (!(index >= 0.0F)) {
            String str = "Index should be non-negative (" + index + ")";
            Logger5.reportIllegalArgument(str);
        }

        this.setIndexValue(index);
        this.scrollMemory.setPosition(index);
        this.setScrollOffsetValue(scrollOffset);
    }

    /**
     * lastKey is refreshed on every call, even for an empty layout. After the first layout with
     * items sets scrollInProgress it stays true, so later empty layouts still update, with index 0
     * when there is no first visible item; a layout whose first item is at 3 with offset 40 stores
     * index 3 and offset 40.
     */
    public final void onRemeasured(Measurement result) {
        LazyItem item = result.getFirstVisibleItem();
        this.lastKey = item != null ? item.getKey() : null;
        // Nothing to record until the first layout that contains items
        if (!this.scrollInProgress && result.getTotalItemsCount() <= 0) {
            return;
        } else {
            this.scrollInProgress = true;
            int newScrollOffset = result.getFirstVisibleItemScrollOffset();
            if (!(newScrollOffset >= 0.0F)) {
                String str = "scrollOffset should be non-negative";
                Logger5.reportIllegalState(str);
            }

            LazyItem firstItem = result.getFirstVisibleItem();
            int index = firstItem != null ? firstItem.getIndex() : 0;
            this.updateIndexAndOffset(index, newScrollOffset);
        }
    }

    /**
     * Only the offset changes; the index and scrollMemory keep their values.
     */
    public final void updateScrollOffset(int scrollOffset) {
        if (!(scrollOffset >= 0.0F)) {
            String str = "scrollOffset should be non-negative";
            Logger5.reportIllegalState(str);
        }

        this.setScrollOffsetValue(scrollOffset);
    }

    /**
     * When the search returns a different position, index and window move but the offset stays: if
     * lastKey is now at 7 rather than 5, the index becomes 7 and 7 is returned.
     */
    public final int findIndexForKey(ItemSource source, int index) {
        int newIndex = KeySearch.findIndexByKey(source, this.lastKey, index);
        if (index != newIndex) {
            this.setIndexValue(newIndex);
            this.scrollMemory.setPosition(newIndex);
        }

        return newIndex;
    }

    public final RangeWindow getScrollMemory() {
        return this.scrollMemory;
    }
}
