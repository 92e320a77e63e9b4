/*
 * Composite node whose data, size, written bytes, reading and visiting are all built from its
 * children in array order, skipping null children. A hidden container reports null data and size 0
 * and writes nothing, but readChildren and accept still reach its children. refresh runs prepare,
 * then refreshes each Refreshable child, then finish. A subclass's finish therefore sees its
 * children already refreshed, and the whole sequence is skipped when the container is hidden.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class NodeContainer extends Node implements Refreshable {
    public abstract Node[] getChildren();

    public abstract void finish();

    public void finishChildren() {
        Node[] children = this.getChildren();
        if(children != null) {
            for(Node child: children) {
                if(child instanceof Refreshable) {
                    ((Refreshable)child).refresh();
                }
            }
        }
    }

    @Override
    public byte[] getData() {
        if(this.isHidden()) {
            return null;
        }
        Node[] children = this.getChildren();
        if(children == null) {
            return null;
        }
        // Stays null when every child is null, so an all-null child array yields null just as a
        // missing array does.
        byte[] data = null;
        for(Node child: children) {
            if(child != null) {
                data = Node.concatBytes(data, child.getData());
            }
        }
        return data;
    }

    @Override
    public int getSize() {
        if(this.isHidden()) {
            return 0;
        }
        Node[] children = this.getChildren();
        if(children == null) {
            return 0;
        }
        // Sums the child sizes: children of 8 and 12 bytes give 20, and null children add nothing.
        int size = 0;
        for(Node child: children) {
            if(child != null) {
                size += child.getSize();
            }
        }
        return size;
    }

    @Override
    public final void refresh() {
        if(this.isHidden()) {
            return;
        }
        this.prepare();
        this.finishChildren();
        this.finish();
    }

    /**
     * Empty hook for subclasses, run before the children are refreshed.
     */
    public void prepare() {
    }

    @Override
    public void readChildren(ChunkReader reader) {
        Node[] children = this.getChildren();
        if(children != null) {
            for(Node child: children) {
                if(child != null) {
                    child.readFrom(reader);
                }
            }
        }
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // A visitor already marked done makes the rest of the traversal a no-op.
        if(visitor.done) {
            return;
        }
        visitor.visit(this);
        // Visiting is preorder: this node is visited before its children. Reaching the target
        // marks the visitor done and stops without descending.
        if(visitor.target == this) {
            visitor.done = true;
            return;
        }
        Node[] children = this.getChildren();
        if(children != null) {
            // done is checked again before each child, so siblings after the one that reached the
            // target are skipped.
            for(int i = 0; i < children.length && !visitor.done; ++i) {
                Node child = children[i];
                if(child != null) {
                    child.accept(visitor);
                }
            }
        }
    }

    @Override
    public int writeChildren(OutputStream stream) throws IOException {
        if(this.isHidden()) {
            return 0;
        }
        Node[] children = this.getChildren();
        if(children == null) {
            return 0;
        }
        int written = 0;
        for(Node child: children) {
            if(child != null) {
                // The result is the sum of the byte counts returned by the children's write calls.
                written += child.write(stream);
            }
        }
        return written;
    }
}
