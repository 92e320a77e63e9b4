/*
 * An iterable node whose children live in a ChildStore, created with a fresh Attachment.
 * Traversal, iteration and getChildren all read the store. attachChild hands the attachment's slot
 * to the store, and detachAll detaches the attachment before it clears the store.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public abstract class NodeList extends NodeBase implements Iterable {
    public NodeList(ChildStore children) {
        super(new Attachment(), children);
    }

    @Override
    public void forEachChild(ChildVisitor visitor) {
        Iterator it = getChildren().iterator();
        while (it.hasNext()) {
            ((ChildNode) it.next()).accept(visitor);
        }
    }

    @Override
    public void attachChild(Child2 child, ResourceReferenceElement item) {
        // Both arguments are cast, so a child that is not a ChildStore, or an item that is not an
        // Attachment, throws ClassCastException.
        bindAttachment((ChildStore) child, (Attachment) item);
    }

    @Override
    public void detachAll() {
        ((Attachment) getAttachment()).detach();
        ((ChildStore) getStore()).clear();
    }

    public List getChildren() {
        return ((ChildStore) getStore()).toList();
    }

    public void bindAttachment(ChildStore store, Attachment attachment) {
        store.attach(attachment.getSlot());
    }

    @Override
    public Iterator iterator() {
        return ((ChildStore) getStore()).iterator();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getAttachment());
        List children = getChildren();
        int size = children.size();
        // At most four children are listed.
        int shown = Math.min(4, size);
        for (int i = 0; i < shown; i++) {
            sb.append("\n    ");
            sb.append(children.get(i));
        }
        // With six children the output is four child lines, then "..." because shown differs from
        // size, then a closing line. With no children, only the attachment is printed.
        if (size > 0) {
            if (shown != size) {
                sb.append("\n    ...");
            }
            sb.append("\n   ");
        }
        return sb.toString();
    }
}
