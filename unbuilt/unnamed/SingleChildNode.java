/*
 * Wraps at most one Child and forwards reading, writing, length, bytes and text to it, returning
 * empty results when there is no child. accept visits this node first, ends the whole walk once
 * the visitor's target is reached, and otherwise descends into the child. setChild keeps the
 * child's index and parent in step with this node.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A node with a single child.
 */
public class SingleChildNode extends NodeContainer
{

    public Child child;

    @Override
    public void accept(NodeVisitor visitor)
    {
        // A visitor whose done flag is set passes through without visiting, so once any node sets
        // done, later accept calls do nothing.
        if (!visitor.done)
        {
            visitor.visit(this);
            if (visitor.target == this)
            {
                visitor.done = true;
                return;
            }

            if (child != null)
            {
                child.accept(visitor);
            }
        }
    }

    @Override
    public void onRead(ChunkReader in)
    {
        if (child != null)
        {
            child.read(in);
        }
    }

    @Override
    public int onWrite(OutputStream out) throws IOException
    {
        // With no child, nothing is written and the reported byte count is 0.
        return child != null ? child.write(out) : 0;
    }

    @Override
    public Child[] getChildren()
    {
        // Returns null whether or not a child is set; the child is reached through getChild.
        return null;
    }

    @Override
    public void finish()
    {
        // do nothing.
    }

    @Override
    public void finishChildren()
    {
        if (child instanceof Refreshable)
        {
            final Refreshable file = (Refreshable) child;
            file.refresh();
        }
    }

    public Child getChild()
    {
        return child;
    }

    public void setChild(Child child)
    {

        if (child == null)
        {
            // Detaching clears the old child's parent and sets its index to -1, and only when
            // there was a child to detach.
            if (this.child != null)
            {
                // -1 marks a detached child.
                this.child.setIndex(-1);
                this.child.setParent(null);
            }
            this.child = null;
            return;
        }

        this.child = child;
        // The attached child takes this node's index, not a position of its own.
        child.setIndex(getIndex());
        child.setParent(this);
    }

    @Override
    public int getLength()
    {
        return child != null ? child.getLength() : 0;
    }

    @Override
    public byte[] getBytes()
    {
        // With no child, this returns null rather than an empty array.
        return child != null ? child.getBytes() : null;
    }

    @Override
    public String toString()
    {
        return child != null
                ? child.toString()
                : getClass().getSimpleName() + ": EMPTY";
    }
}
