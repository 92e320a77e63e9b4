package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Node that holds a delegate item, or a cursor to its index while no delegate is set.
 */
public class ItemNode extends Child {
    /**
     * Creates item nodes for lists built through a NodeFactory.
     */
    public static final NodeFactory FACTORY = ItemNode::new;

    public IndexCursor cursor;
    public NodeBase delegate;

    /** @return This item as a string */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        
        // Output order: packed offset, annotations, string entry, a NULL marker when empty, then
        // @signature/name.
        result.append(ErrorFormatter.toHex(getOffset()));
        result.append(' ');

        AnnotationSetItem annotationSet = getAnnotationSection();

        if (annotationSet != null) {
            result.append(annotationSet);
            result.append(' ');
        }

        EncodedLiteral encodedName = getStringOf();

        if (encodedName != null) {
            result.append(encodedName);
            result.append(' ');
        }

        if (isEmpty()) {
            // Marks a node with no delegate.
            result.append("NULL ");
        }

        result.append('@');
        result.append(getSignature());
        result.append('/');
        result.append(getName());

        return result.toString();
    }

    /**
     * Null when the node has no NameContext ancestor.
     */
    private ResourcePackage getPrototypeSection() {
        NameContext p = getClassSection();
        return (p == null) ? null : p.getResourcePackage();
    }

    private StringSection getStringSection() {
        Row item = getHeaderItem();
        return (item == null) ? null : item.getParentTag();
    }

    public void addItemTo(ResourcePackage table) {
        getDelegate().getReference().linkFromTable(table);
    }

    public void writeDebugInfo(DebugWriter writer) {
        getDelegate().writeDebugInfo(writer);
    }

    /**
     * Detaches the cursor from the prototypes and clears it.
     */
    public final void detachCursor() {
        // A node without a cursor has nothing to detach.
        if (cursor == null) {
            return;
        }

        ResourcePackage prototypes = getPrototypeSection();

        // The cursor is cleared even when no prototype section can be reached.
        if (prototypes != null) {
            prototypes.detach(cursor);
        }

        cursor.setParent(null);
        cursor.setIndex(-1);
        cursor = null;
    }

    /** @return True if this node has no delegate. */
    @Override
    public boolean isEmpty() {
        return getDelegate() == null;
    }

    @Override
    public void visit(NodeSearch visitor) {
        // Once the target is found, no further nodes are visited.
        if (visitor.found) {
            return;
        }

        // Called before the target check, so the target itself is also visited.
        visitor.visit(this);

        if (visitor.target == this) {
            visitor.found = true;
            return;
        }

        if (!isEmpty()) {
            getDelegate().visit(visitor);
        }
    }

    /** Creates a delegate based on the flags read from the stream, restoring its position. */
    public final NodeBase createFromStream(ChunkReader reader) {
        // Peeks at the flags without consuming them. It skips 2 bytes, reads a short and then
        // seeks back, so the delegate later reads from the item's start.
        int offset = reader.getPosition();
        reader.skip(2);
        int flags = reader.readShort();
        // Bit 0 selects the debug-info delegate. For example, flags 0x0003 select it and 0x0002 do
        // not.
        boolean debugInfo = (flags & 1) == 1;
        reader.seek(offset);
        return createDelegate(debugInfo);
    }

    /**
     * Reads the item from the given stream, using a delegate chosen by its flags.
     *
     * @param stream The reader to read the item's content from.
     */
    @Override
    public void readContent(ChunkReader stream) {
        NodeBase delegate = createFromStream(stream);
        // The delegate is attached and takes over any cursor index before it reads its content.
        setDelegate(delegate);
        delegate.readFrom(stream);
    }

    /**
     * @return The number of bytes written or 0, if this is a null-item.
     *
     * @throws IOException If any I/O errors occur.
     */
    @Override
    public int writeTo(OutputStream stream) throws IOException {
        // An empty node writes nothing.
        return isEmpty() ? 0 : getDelegate().write(stream);
    }

    @Override
    public void setRemoved(boolean removed) {
        // Passing false leaves the current delegate in place.
        if (removed) {
            setDelegate(null);
        }
    }

    public final NodeBase createDelegate(boolean withDebugInfo) {
        return (withDebugInfo) ? new DebugInfoDelegate() : new PlainDelegate();
    }

    public int getAccessFlags() {
        int flags = getRawFlags();

        // The nearest FlagAdjuster ancestor, if any, may rewrite the raw flags.
        FlagAdjuster flagger = (FlagAdjuster) findParentOfType(FlagAdjuster.class);

        if (flagger != null) {
            flags = flagger.adjust(flags);
        }

        return flags;
    }

    public AnnotationSetItem getAnnotationSection() {
        Row item = getHeaderItem();
        return (item == null) ? null : item.getMetadata();
    }

    public NameContext getClassSection() {
        return (NameContext) getParentOfType(NameContext.class);
    }

    /**
     * @return This node's delegate if it carries debug info, or null.
     */
    public DebugInfoDelegate getDebugInfoDelegate() {
        NodeBase delegate = getDelegate();
        return (delegate instanceof DebugInfoDelegate) ? (DebugInfoDelegate) delegate : null;
    }

    public EncodedArrayItem getEncodedArray() {
        DebugInfoDelegate debugInfo = getDebugInfoDelegate();
        return (debugInfo == null) ? null : (EncodedArrayItem) (debugInfo.getPayload());
    }

    public NodeBase getDelegate() {
        return delegate;
    }

    public Row getHeaderItem() {
        return (Row) getParentOfType(Row.class);
    }

    public int getIndex() {
        // A pending cursor takes precedence over the delegate's target; -1 means neither is set.
        if (cursor != null) {
            return cursor.get();
        }

        NodeBase delegate = getDelegate();

        if (delegate != null) {
            return delegate.getReference().getTargetId();
        }

        return -1;
    }

    public String getName() {
        ResourceMap s = getStringAt();
        return (s == null) ? null : s.getText();
    }

    /** @return The section index, header index and access flags packed into one value. */
    public int getOffset() {
        Row item = getHeaderItem();

        if (item == null) {
            return 0;
        }

        NameContext prototypes = item.findParent();

        if (prototypes == null) {
            return 0;
        }

        // Packs the section index, header index and flags. For example, 2, 5 and 0x12 give
        // 0x02050012. The fields stay apart only while the section index is below 256 and the
        // other two are below 65536.
        int offset = (prototypes.getIndex()) << 24;
        offset |= item.getIndex() << 16;
        offset |= getAccessFlags();
        return offset;
    }

    public String getSignature() {
        Row item = getHeaderItem();
        return (item == null) ? null : item.getName();
    }

    public EncodedLiteral getStringOf() {
        EncodedMethodBuilder strings = getStringIdsSection();
        // The string entry is looked up by the access flags value.
        return (strings == null) ? null : strings.getEntry(getAccessFlags());
    }

    public EncodedMethodBuilder getStringIdsSection() {
        StringSection s = getStringSection();
        return (s == null) ? null : s.getEncodedMethodBuilder();
    }

    @Override
    public int getSize() {
        return (isEmpty()) ? 0 : getDelegate().getSize();
    }

    public ResourceMap getStringAt() {
        int index = getIndex();

        // A negative index means the node has no target, so no string is looked up.
        if (index < 0) {
            return null;
        }

        NameContext prototypes = getClassSection();

        if (prototypes == null) {
            return null;
        }

        // The item at that index is expected to be a ResourceMap.
        return (ResourceMap) prototypes.getResourcePackage().getItem(index);
    }

    public boolean hasAnnotations() {
        AnnotationSetItem annotations = getAnnotationSection();
        return (annotations == null) ? false : annotations.isNotEmpty();
    }

    public final void clearDelegate() {
        if (delegate == null) {
            return;
        }

        // The old delegate is released and unlinked so it no longer points back at this node.
        delegate.release();
        delegate.setIndex(-1);
        delegate.setParent(null);
        delegate = null;
    }

    /**
     * Replaces the delegate; a pending cursor index is handed over to the new delegate.
     *
     * @param delegate This node's new delegate
     */
    public void setDelegate(NodeBase delegate) {
        // Setting the same delegate again is a no-op; otherwise clearDelegate would release the
        // delegate that is being kept.
        if (delegate == this.delegate) {
            return;
        }

        clearDelegate();

        if (delegate != null) {
            // The delegate always sits at index 0 under this node.
            delegate.setIndex(0);
            delegate.setParent(this);
            this.delegate = delegate;
            // Runs after the new delegate is attached, so the pending index reaches it.
            transferCursor(delegate);
        }
    }

    @Override
    public byte[] toByteArray() {
        // Null for an empty node.
        return (isEmpty()) ? null : getDelegate().toByteArray();
    }

    public final void transferCursor(NodeBase delegate) {
        if (cursor != null) {
            // Read before detachCursor, which resets the cursor index to -1.
            int index = cursor.get();
            detachCursor();
            // Keep an existing target; only fill in the cursor's index when none is set.
            TargetReference reference = delegate.getReference();
            int currentIndex = reference.getTargetId();

            if (currentIndex < 0) {
                reference.setTarget(index);
            }
        }
    }
}
