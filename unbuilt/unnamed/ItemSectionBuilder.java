/*
 * Builds one output section. Classes and entries are gathered into an ItemCollector, and
 * finishBuild then feeds the collected items to a MapBuilder and closes it either empty or with
 * the item count. Calls must come in order: collect and addEntry first, then finishBuild, then
 * writeTo, which visits the metadata with the finished builder. getSortedItems builds a fresh
 * key-sorted view from the collector on every call.
 */
package unnamed;

import java.util.List;

public class ItemSectionBuilder extends AbstractSectionBuilder {

    public final MapBuilder mapBuilder = new MapBuilder();
    public final ItemCollector itemCollector = new ItemCollector();

    @Override
    public Target getTargetFor(IndexedItem item) {
        // Deferred items have no index yet, so they map to Target.none().
        if (!item.isDeferred()) {
            return Target.forIndex(item.getIndex());
        } else {
            return Target.none();
        }
    }

    @Override
    public void collect(ClassEntry klass) {
        itemCollector.addClass(klass);
    }

    @Override
    public void finishBuild() {
        for (ClassDefItem section : (List<ClassDefItem>) itemCollector.getItems()) {
            mapBuilder.addItem(section);
        }

        // The choice between empty and counted depends on the metadata, not on the item list, so
        // items may be added and the builder still finish empty.
        if (itemCollector.getMetadata().isEmpty()) {
            mapBuilder.finishEmpty();
        } else {
            mapBuilder.finish(itemCollector.getCount());
        }
    }

    @Override
    public void writeTo(NodeVisitor visitor) {
        SyntaxNode artifacts = itemCollector.getMetadata();
        // This uses the same emptiness test as finishBuild, so nothing is written exactly when the
        // builder was closed empty.
        if (!artifacts.isEmpty()) {
            visitor.visit(artifacts, mapBuilder);
        }
    }

    @Override
    public List getSortedItems() {
        SortedItems sortedClassDefItems = new SortedItems(ClassDefItem.class);

        for (ClassDefItem classDefItem : (List<ClassDefItem>) itemCollector.getItems()) {
            sortedClassDefItems.put(classDefItem.getSortKey(), classDefItem);
        }

        // Returns a one-element list that holds the whole sorted container, not the individual
        // items.
        return List.of(sortedClassDefItems);
    }

    @Override
    public void addEntry(SectionEntry section) {
        itemCollector.addEntry(section);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public BaseNode getBuilder() {
        return mapBuilder;
    }

    public SyntaxNode getMetadata() {
        return itemCollector.getMetadata();
    }

    public List getSectionItems(int apaFlags) {
        return itemCollector.getSectionItems(apaFlags);
    }
}
