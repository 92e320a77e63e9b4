/*
 * Keeps a BlockList of elements paired index by index with a CountedNodeList of children that
 * measure and write them. measureChildren stores the list's position within its parent in
 * layoutSpec and folds each child's measure into a running total. writeWithLength later seeks to
 * that stored position and lets each child write its element into a slice of the reader. The store
 * is grown to size() on prepare and on each measure, and a block change triggers a new measure.
 */
package unnamed;

public abstract class NodeList3 extends BlockList {
    public final CountedNodeList childStore;
    public final IntHolder layoutSpec;

    private final void updateSize() {
        getChildStore().ensureCapacity(size());
    }

    /**
     * This constructor hands blockOptions to BlockList; the other constructor leaves the
     * superclass on its no-argument constructor.
     */
    public NodeList3(IntHolder intHolder, CountedNodeList countedNodeList, BlockOptions blockOptions) {
        super(blockOptions);
        this.layoutSpec = intHolder;
        this.childStore = countedNodeList;
    }

    /**
     * Null by default, so measureChildren adds nothing after the children's total.
     */
    public Overlay createOverlay() {
        return null;
    }

    public CountedNodeList getChildStore() {
        return this.childStore;
    }

    public IntHolder getLayoutSpec() {
        return this.layoutSpec;
    }

    @Override
    public void prepare() {
        super.prepare();
        updateSize();
    }

    @Override
    public void writeWithLength(ChunkReader chunkReader) {
        // An empty store writes nothing and leaves the reader where it was.
        if (getChildStore().size() == 0) {
            return;
        }
        int start = getLayoutSpec().get();
        chunkReader.seek(start);
        // Children write into a slice of the bytes left after start, and the outer reader is then
        // moved past what they used. Example: start 100 and a slice ending at position 40 leave
        // the reader at 140.
        ChunkReader slice = chunkReader.slice(chunkReader.available());
        renderAll(slice);
        int position = slice.getPosition();
        slice.close();
        chunkReader.seek(start + position);
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public void finishChildren() {
        int size = size();
        // Only the first element is tested; once it is Refreshable, every element is cast, so all
        // of them must be Refreshable.
        if (size != 0 && (get(0) instanceof Refreshable)) {
            for (int i = 0; i < size; i++) {
                ((Refreshable) get(i)).refresh();
            }
        }
    }

    @Override
    public void growTo(int i, boolean z) {
        // The flag passed in is replaced by true.
        super.growTo(i, true);
    }

    /**
     * Stores an offset, not a length: the list's position in its parent, or 0 when there is no
     * parent or no elements.
     */
    public final void updateLength() {
        int offset = 0;
        updateSize();
        ParentNode parent = getParent();
        if (parent != null && !isEmpty()) {
            offset = parent.positionOf(this);
        }
        getLayoutSpec().set(offset);
    }

    public int measureChildren() {
        int extra;
        updateLength();
        CountedNodeList childStore = getChildStore();
        int size = size();
        childStore.ensureCapacity(size);
        int total = 0;
        for (int index = 0; index < size; index++) {
            // Each child gets its element and the running total and returns the new total, so the
            // order of the children decides the offsets each one sees.
            total = ((Child) childStore.get(index)).measure(get(index), total);
        }
        Overlay createOverlay = createOverlay();
        if (createOverlay != null) {
            extra = createOverlay.sizeAfter(total);
        } else {
            extra = 0;
        }
        return total + extra;
    }

    @Override
    public void onBlocksChanged() {
        super.onBlocksChanged();
        measureChildren();
    }

    @Override
    public void renderAll(ChunkReader chunkReader) {
        CountedNodeList childStore = getChildStore();
        int size = childStore.size();
        ensureCapacity(size);
        for (int i = 0; i < size; i++) {
            ((Child) childStore.get(i)).write(chunkReader, get(i));
        }
    }

    public NodeList3(IntHolder intHolder, CountedNodeList countedNodeList) {
        this.layoutSpec = intHolder;
        this.childStore = countedNodeList;
    }
}
