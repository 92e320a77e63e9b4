/*
 * A chunk holding an item list whose size is mirrored into its ListHeader. The constructor creates
 * the ItemList from the header's count item and adds it as a child. Count, emptiness, toString
 * (e.g. "ListAdapter: count=3") and getItem all read that list.
 */
package unnamed;

public class ListAdapter extends XmlChunk {
    public final ItemList list;

    public ListAdapter() {
        super(new ListHeader(), 1);
        ListHeader header = (ListHeader) getHeader();
        list = new ItemList(header.getCountItem());
        addChild(list);
    }

    public ItemList getList() {
        return list;
    }

    public int getCount() {
        return getList().size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(": count=").append(getCount());
        return sb.toString();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public void executeChunk() {
        ListHeader nest =
                (ListHeader)getHeader();
        // The header count is updated only here, so it matches the list only after executeChunk
        // has run.
        nest.getCountItem().set(getCount());
    }

    public ListItem getItem(int index) {
        ItemList list = getList();
        return list.getItem(index);
    }
}
