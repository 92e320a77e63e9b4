/*
 * Base for document nodes that own ordered children. Clearing, iteration, lookup, removal and size
 * all forward to the container from getChildContainer. Descendant traversal expands nested lists
 * recursively, and writing sends each child to the same writer in iteration order. toString first
 * caches the parent and a list view of the children before the base string is built.
 */
package unnamed;

import java.io.IOException;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public abstract class AbstractNodeList extends DocumentNode implements FilterableIterable<DocumentNode> {
    /**
     * Lazily created view over the container that reads through getChild and size on every access.
     * It holds no copy, so it reflects later child changes.
     */
    public List childList;
    /**
     * Parent element captured by cacheChildList; it is refreshed on every call, unlike childList.
     */
    public DocumentNode savedParent;

    public abstract ChildContainer getChildContainer();

    public abstract DocumentNode getHeadNode();

    public AbstractNodeList(Child child) {
        super(child);
    }

    public void clear() {
        getChildContainer().clearAll();
    }

    @Override
    public NodeParent getParentNode() {
        return getParentElement();
    }

    @Override
    public void reset() {
        clear();
    }

    @Override
    public Iterator<DocumentNode> iterator() {
        return getChildContainer().iterator();
    }

    public boolean containsChild(DocumentNode prev_sibling) {
        return getChildContainer().containsNode(prev_sibling);
    }

    public boolean removeIf(Predicate predicate) {
        return getChildContainer().removeIf(predicate);
    }

    public int size() {
        return getChildContainer().size();
    }

    // Walks children depth-first, each nested list followed by its own descendants.
    public Iterator iterateDescendants() {
        return new TransformingIterator(iterator()) {
            @Override
            public Iterator transform(Object node) {
                return expand((DocumentNode) node);
            }

            public Iterator expand(DocumentNode value) {
                // For example, children [a, L[b]] produce a, L, b, because L's own descendants
                // follow it directly.
                return value instanceof AbstractNodeList ? Iterators.prepend(value, ((AbstractNodeList) value).iterateDescendants()) : SingleValueIterator.iteratorOf(value);
            }
        };
    }

    public Iterator iterateDescendantsOfType(Class type) {
        // Filters the whole recursive walk by class, so matches at any nesting depth are included.
        return FilteredIterator.of(iterateDescendants(), type);
    }

    public void writeChildren(XmlWriter writer, boolean foldHtmlScripts) throws IOException {
        Iterator<DocumentNode> iterator = iterator();
        while (iterator.hasNext()) {
            // Each child writes itself with the same flag, in the container's iteration order.
            iterator.next().write(writer, foldHtmlScripts);
        }
    }

    @Override
    public String toString() {
        // Refreshes the cached parent and child view before the base string is built.
        cacheChildList();
        return super.toString();
    }

    public DocumentNode getChild(int index) {
        return (DocumentNode) getChildContainer().get(index);
    }

    public void cacheChildList() {
        this.savedParent = getParentElement();
        // The view is built once and reused on later calls; only the parent is re-read each time.
        if (this.childList == null) {
            this.childList = new AbstractList<DocumentNode>() {
                @Override
                public DocumentNode get(int index) {
                    return AbstractNodeList.this.getChild(index);
                }

                @Override
                public int size() {
                    return AbstractNodeList.this.size();
                }
            };
        }
    }

    @Override
    public AbstractNodeList getParentElement() {
        return (AbstractNodeList) super.getParentElement();
    }
}
