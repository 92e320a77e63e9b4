/*
 * Caches one RenderNode per editor line, so a line is re-rendered only when its slot is dirty or
 * has lost its display list. drawNode gets a slot from obtainNode, renders the line through the
 * editor's renderer and a span reader when needed, and then draws the node. insertRange and
 * removeRange keep slot positions in step with line edits. removeMatching and retainOnly move
 * unwanted slots to the recycled stack, and obtainNode reuses those before allocating new ones.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RenderNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class RenderNodePool {
    public final EditTextView editor;
    /**
     * Live slots, one per line position; obtainNode swaps the slot it returns to index 0.
     */
    public final ArrayList nodes;
    /**
     * Slots taken out of nodes with their display lists discarded, reused last in, first out.
     */
    public final Stack recycled;

    /**
     * Pairs a RenderNode with the line position it renders and a dirty flag; a new slot starts
     * dirty, so its first draw renders it.
     */
    public static final class RenderNodeSlot {
        public boolean dirty;
        public RenderNode renderNode;
        public int position;

        public RenderNodeSlot(int i) {
            this.position = i;
            this.renderNode = new RenderNode("editorRenderNode");
            this.dirty = true;
        }

        public final int getPosition() {
            return this.position;
        }

        public final RenderNode getRenderNode() {
            return this.renderNode;
        }

        /**
         * A clean slot still needs rendering when its node has no display list, as happens after
         * discardDisplayList.
         */
        public final boolean needsRedraw() {
            return this.dirty || !this.renderNode.hasDisplayList();
        }

        public final void setDirty(boolean z) {
            this.dirty = z;
        }

        public final void setPosition(int i) {
            this.position = i;
        }
    }

    public RenderNodePool(EditTextView editor) {
        this.editor = editor;
        this.nodes = new ArrayList(64);
        this.recycled = new Stack();
    }

    /**
     * Merges lines i+1 to i2 into line i: slot i is marked dirty, slots for the removed lines are
     * recycled, and later slots move down by i2 - i. Example: removeRange(5, 8) dirties 5,
     * recycles 6, 7 and 8, and renumbers 10 to 7.
     */
    public final void removeRange(int i, int i2) {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.nodes.iterator();
        while (it.hasNext()) {
            RenderNodeSlot renderNodeSlot = (RenderNodeSlot) it.next();
            if (renderNodeSlot.getPosition() == i) {
                renderNodeSlot.setDirty(true);
            } else {
                int position = renderNodeSlot.getPosition();
                if (i + 1 <= position && position <= i2) {
                    arrayList.add(renderNodeSlot);
                    renderNodeSlot.getRenderNode().discardDisplayList();
                } else if (renderNodeSlot.getPosition() > i2) {
                    renderNodeSlot.setPosition(renderNodeSlot.getPosition() - (i2 - i));
                }
            }
        }
        // Slots are collected first and removed after the loop, because changing nodes directly
        // inside the iteration would throw ConcurrentModificationException.
        this.nodes.removeAll(CollectionsKt.toSet(arrayList));
        this.recycled.addAll(arrayList);
    }

    /**
     * Makes room after line i: slot i is marked dirty and every slot beyond i shifts up by i2 - i.
     * Example: insertRange(5, 8) dirties 5 and moves 6 to 9.
     */
    public final void insertRange(int i, int i2) {
        Iterator it = this.nodes.iterator();
        while (it.hasNext()) {
            RenderNodeSlot renderNodeSlot = (RenderNodeSlot) it.next();
            if (renderNodeSlot.getPosition() == i) {
                renderNodeSlot.setDirty(true);
            } else if (renderNodeSlot.getPosition() > i) {
                renderNodeSlot.setPosition(renderNodeSlot.getPosition() + (i2 - i));
            }
        }
    }

    public final int drawNode(Canvas canvas, int line, float f, float f2) {
        canvas.getClass();
        // A canvas that is not hardware accelerated goes to Unsupported.unsupported, and 0 is
        // returned as the width.
        if (!canvas.isHardwareAccelerated()) {
            Unsupported.unsupported("Only hardware-accelerated canvas can be used");
            return 0;
        }
        EditorStyles styles = this.editor.getStyles();
        SpanSource source = null;
        RenderNodeSlot iNodeSlot = obtainNode(line);
        // Rendering runs only for a dirty slot or one without a display list; otherwise the cached
        // node is drawn as it is.
        if (iNodeSlot.needsRedraw()) {
            if (styles != null) {
                source = styles.spans;
            }
            SpanSource.Reader read;
            // Without styles or spans an empty reader is used, so the line is rendered with no
            // spans.
            if (source == null) {
                read = EmptySpans.newReader();
            } else {
                read = source.read();
            }
            try {
                read.seekLine(line);
            } catch (Exception unused) {
                read = EmptySpans.newReader();
            }
            this.editor.getRenderer().renderLine(iNodeSlot.getRenderNode(), line, read);
            try {
                // The reader is seeked to -1 after rendering; a failure there is only printed and
                // does not stop the slot from being marked clean.
                read.seekLine(-1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            iNodeSlot.setDirty(false);
        }
        canvas.save();
        canvas.translate(f, f2);
        canvas.drawRenderNode(iNodeSlot.getRenderNode());
        canvas.restore();
        // The width is read from the node, so a cached node reports the width from its last
        // render.
        return iNodeSlot.getRenderNode().getWidth();
    }

    /**
     * Searches for the slot at line i and swaps it to index 0, so repeated requests for the same
     * line end the scan at once. On a miss it takes a recycled slot or creates one, sets it to
     * line i and dirty, and inserts it at the front.
     */
    public final RenderNodeSlot obtainNode(int i) {
        int size = this.nodes.size();
        for (int i2 = 0; i2 < size; i2++) {
            RenderNodeSlot iNodeSlot = (RenderNodeSlot) this.nodes.get(i2);
            if (iNodeSlot.getPosition() == i) {
                Collections.swap(this.nodes, 0, i2);
                return iNodeSlot;
            }
        }
        RenderNodeSlot iNodeSlot2;
        if (this.recycled.isEmpty()) {
            iNodeSlot2 = new RenderNodeSlot(i);
        } else {
            iNodeSlot2 = (RenderNodeSlot) this.recycled.pop();
        }
        // Needed for recycled slots, which still carry their previous line and state.
        iNodeSlot2.setPosition(i);
        iNodeSlot2.setDirty(true);
        this.nodes.add(0, iNodeSlot2);
        return iNodeSlot2;
    }

    /**
     * Marks every slot dirty but keeps positions and display lists, so each line is re-rendered on
     * its next draw.
     */
    public final void invalidateAll() {
        Iterator it = this.nodes.iterator();
        while (it.hasNext()) {
            ((RenderNodeSlot) it.next()).setDirty(true);
        }
    }

    /**
     * Recycles every slot whose position the filter accepts and returns whether any was removed;
     * it.remove keeps the iteration valid while removing.
     */
    public final boolean removeMatching(LineFilter filter) {
        filter.getClass();
        boolean z = false;
        Iterator it = this.nodes.iterator();
        while (it.hasNext()) {
            RenderNodeSlot iNodeSlot = (RenderNodeSlot) it.next();
            if (filter.matches(iNodeSlot.getPosition())) {
                it.remove();
                iNodeSlot.getRenderNode().discardDisplayList();
                this.recycled.push(iNodeSlot);
                z = true;
            }
        }
        return z;
    }

    /**
     * Keeps slots whose position lies in i..i2 inclusive or equals the startLine of a listed
     * LineRange, and recycles the rest; a null or empty list leaves only the range. Example:
     * retainOnly(10, 20, [range starting at 3]) keeps 3 and 10 to 20, and recycles 2 and 25.
     */
    public final void retainOnly(int i, int i2, List list) {
        Set emptySet;
        if (list != null && !list.isEmpty()) {
            List<LineRange> list2 = list;
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
            Iterator it = list2.iterator();
            while (it.hasNext()) {
                arrayList.add(((LineRange) it.next()).startLine);
            }
            emptySet = CollectionsKt.toSet((Iterable<? extends Object>) arrayList);
        } else {
            emptySet = SetsKt.emptySet();
        }
        Iterator it2 = this.nodes.iterator();
        while (it2.hasNext()) {
            RenderNodeSlot iNodeSlot = (RenderNodeSlot) it2.next();
            int position = iNodeSlot.getPosition();
            if ((i > position || position > i2) && !emptySet.contains(iNodeSlot.getPosition())) {
                it2.remove();
                iNodeSlot.getRenderNode().discardDisplayList();
                this.recycled.push(iNodeSlot);
            }
        }
    }
}
