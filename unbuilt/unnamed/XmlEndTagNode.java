/*
 * End-tag entry that renders as </name>. After post-init it copies its line and column from the
 * element that findTagData gets from the nearest EditorSession ancestor; with no such ancestor,
 * both keep their current values.
 */
package unnamed;

public class XmlEndTagNode extends LineNumberEntry {
    public XmlEndTagNode() {
        super(ChunkType.XML_END_ELEMENT, 0);
    }

    @Override
    public String getName() {
        return super.getName();
    }

    private XmlElement findTagData() {
        EditorSession editorSession = (EditorSession) findAncestor(EditorSession.class);
        if (editorSession != null) {
            return editorSession.getPageList();
        }
        return null;
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
        syncFromStart();
    }

    @Override
    public String toString() {
        return "</" + getName() + ">";
    }

    public final void syncFromStart() {
        LineNumberEntry startTag = findTagData();
        if (startTag == null) {
            return;
        }
        setColumn(startTag.getColumn());
        setLine(startTag.getLine());
    }
}
