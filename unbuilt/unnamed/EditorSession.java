/*
 * Groups an editor session's five child nodes under one chunk node. The constructor builds a
 * history store, a namespace list over it, an end-tag cache, a page list over the cache and a size
 * tracker. It puts them in slots 0 to 4 and keeps direct references in fields. An EditorWriter
 * over this session does the reading.
 */
package unnamed;

public class EditorSession extends ChunkNode {

	public final NamespaceList statusPanel;
	public final XmlElement pageList;
	public final SizeTracker sizeTracker;
	public final XmlEndTagNode pageCache;
	public final HistoryStore historyStore;

	public EditorSession() {
		super(5);
		final HistoryStore store = new HistoryStore();
		final NamespaceList status = new NamespaceList(store);
		final XmlEndTagNode cache = new XmlEndTagNode();
		final XmlElement pageList = new XmlElement(cache);
		final SizeTracker tracker = new SizeTracker();

		this.pageCache = cache;
		this.historyStore = store;

		setChild(0, status);
		setChild(1, pageList);
		setChild(2, tracker);
		setChild(3, cache);
		setChild(4, store);
		this.statusPanel = status;
		this.pageList = pageList;
		this.sizeTracker = tracker;
	}

	@Override
	public void read(ChunkReader reader) {
		EditorWriter writer = new EditorWriter(this);
		writer.readFrom(reader);
	}

	public XmlElement2 findNavigator() {
		return (XmlElement2) findChild(XmlElement2.class);
	}

	public XmlEndTagNode getPageCache() {
		return pageCache;
	}

	public SizeTracker getSizeTracker() {
		return sizeTracker;
	}

	public XmlElement getPageList() {
		return pageList;
	}

	public NamespaceList getStatusPanel() {
		return statusPanel;
	}

	public void refreshPages() {
		pageList.refresh();
	}

	public void resetSession() {
		statusPanel.clear();
		historyStore.reset();
		pageList.reset();
	}

	/**
	 * A null name clears only the page list's name. Otherwise the local part is always set. The
	 * namespace changes only when the navigator resolves the name's prefix, so an unknown prefix
	 * keeps the old namespace.
	 */
	public void openPage(String name) {
		XmlElement list = getPageList();
		if (name == null) {
			list.setName(null);
			return;
		}
		String namespace = PrefixUtils.qualifiedNameOf(name);
		list.setName(PrefixUtils.localNameOf(name));
		if (namespace != null) {
			XmlElement2 nav = findNavigator();
			QualifiedName found = nav.findByPrefix(namespace);
			if (found != null) {
				list.setNamespace(found.getValue());
			}
		}
	}
}
