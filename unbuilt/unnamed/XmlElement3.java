/*
 * XML element model with a local name, an optional namespace, and lazily allocated lists of
 * attributes and declared namespaces. Namespace lookups search this element's own declarations
 * first, then walk parent elements up to the root, so the nearest declaration wins.
 * findOrCreateNamespace declares missing namespaces on the root. setQualifiedName resolves a
 * prefix or URI through those lookups before assigning the namespace. write renders the opening
 * tag with its attributes, then the children, then either a closing tag or a self-closing form.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

public abstract class XmlElement3 extends XmlContainer implements XmlNodeLike {
    /**
     * Shared empty sentinels: every instance starts with them, and the add methods swap in a fresh
     * CompactList before adding, so they never add to the shared ones.
     */
    public static final CompactList EMPTY_ATTRIBUTES = CompactList.empty();
    public static final CompactList EMPTY_NAMESPACES = CompactList.empty();


    public XmlNamespace namespace;
    public String localName;


    /**
     * When true and there are no children, write emits the self-closing form.
     */
    public boolean emptyElement;

    public CompactList attributes = EMPTY_ATTRIBUTES;

    // namespaces
    public CompactList namespaces = EMPTY_NAMESPACES;



    public abstract XmlAttribute getAttributeRoot();

    @Override
    public abstract Iterator getAttributes();
    /**
     * Null is ignored, and other AttributeLike types fail the cast with ClassCastException.
     * Duplicates are not checked, and the attribute's parent becomes this element.
     */
    public void addAttribute(AttributeLike attribute) {
        if (attribute != null) {
            XmlAttribute xmlAttribute = (XmlAttribute)attribute;
            if (attributes == EMPTY_ATTRIBUTES) {
                attributes = new CompactList();
            }
            attributes.add(xmlAttribute);
            xmlAttribute.setParent(this);
        }
    }
    /**
     * The early return on size 0 also leaves the shared sentinel untouched. Each attribute is
     * detached before the list is cleared and trimmed.
     */
    public void removeAllAttributes() {
        if (attributes.size() == 0) {
            return;
        }
        for (int i = 0; i < attributes.size(); i++) {
            XmlAttribute attr = (XmlAttribute)attributes.get(i);
            attr.setParent(null);
        }
        attributes.clear();
        attributes.trimToSize();
    }

    /**
     * A null or already present namespace is ignored. Unlike attributes, no parent is set on the
     * namespace.
     */
    public void addNamespace(XmlNamespace namespace) {
        if (namespace != null) {
            if (!namespaces.contains(namespace)) {
                if (namespaces == EMPTY_NAMESPACES) {
                    namespaces = new CompactList();
                } else if (namespaces.contains(namespace)) {
                    return; //namespace is already added
                }
                namespaces.add(namespace);
            }
        }
    }
    /**
     * Own declarations are checked in order, then the parent chain. A null prefix returns null,
     * and a namespace whose prefix is null never matches.
     */
    public XmlNamespace findNamespaceByPrefix(String prefix) {
        if (prefix == null) {
            return null;
        }
        for (int i = 0, size = getNamespaceCount(); i < size; i++) {
            XmlNamespace ns = getNamespaceAt(i);
            if (prefix.equals(ns.getPrefix())) {
                return ns;
            }
        }
        XmlElement3 parent = getParentElement();
        if (parent != null) {
            return parent.findNamespaceByPrefix(prefix);
        }
        return null;
    }
    /**
     * Same search as findNamespaceByPrefix, matched on URI; the first declaration found up the
     * chain wins.
     */
    public XmlNamespace findNamespaceByUri(String uri) {
        if (uri == null) {
            return null;
        }
        for (int i = 0, size = getNamespaceCount(); i < size; i++) {
            XmlNamespace ns = getNamespaceAt(i);
            if (uri.equals(ns.getUri())) {
                return ns;
            }
        }
        XmlElement3 parent = getParentElement();
        if (parent != null) {
            return parent.findNamespaceByUri(uri);
        }
        return null;
    }
    /**
     * Needs both values non-null; whether a declaration fits is decided by ns.matches.
     */
    public XmlNamespace findNamespaceByPrefixAndUri(String prefix, String uri) {
        if (prefix == null || uri == null) {
            return null;
        }
        for (int i = 0, size = getNamespaceCount(); i < size; i++) {
            XmlNamespace ns = getNamespaceAt(i);
            if (ns.matches(prefix, uri)) {
                return ns;
            }
        }
        XmlElement3 parent = getParentElement();
        if (parent != null) {
            return parent.findNamespaceByPrefixAndUri(prefix, uri);
        }
        return null;
    }
    /**
     * A null name matches only an element whose local name is null. A prefixed name must match
     * this element's prefix, while an unprefixed one ignores it. Example: a:item fails on an
     * element with prefix b, while item matches it when the local name is item.
     */
    public boolean matchesName(String name) {
        if (name == null) {
            return getName() == null;
        }
        String prefix = XmlNames.getPrefix(name);
        if (prefix != null && !prefix.equals(getPrefix())) {
            // not the same prefix!
            return false;
        }
        return XmlNames.getLocalName(name).equals(getName());
    }
    /**
     * Recurses until getParentElement returns null.
     */
    public XmlElement3 getRootElement() {
        XmlElement3 parent = getParentElement();
        return (parent != null) ? parent.getRootElement() : this;
    }
    /**
     * No parent, or a parent that is not an element, gives null.
     */
    public XmlElement3 getParentElement() {
        XmlNode parent = getParentNode();
        if (parent instanceof XmlElement3) {
            return (XmlElement3)parent;
        }
        else {
            return null;
        }
    }
    /**
     * With useLongForm and a non-null prefix the result is prefix:name, e.g. x:item; otherwise it
     * is just the local name.
     */
    public String getQualifiedName(boolean useLongForm) {
        String uri;
        String prefix;
        String name = getName();
        if (useLongForm && (prefix = getPrefix()) != null) {
            //use prefix
            uri = prefix + ":" + name;
        }
        else {
            uri = name;
        }
        return uri;
    }

    public String getPrefix() {
        XmlNamespace ns = getNamespace();
        return (ns != null) ? ns.getPrefix() : null;
    }

    public XmlNamespace getNamespace() {
        return namespace;
    }
    public XmlNamespace getNamespaceAt(int index) {
        return (XmlNamespace)namespaces.get(index);
    }
    public int getNamespaceCount() {
        return namespaces.size();
    }
    public XmlAttribute getAttribute(int index) {
        return (XmlAttribute) attributes.get(index);
    }
    public int getAttributeCount() {
        return attributes.size();
    }

    public boolean isEmptyElement() {
        return emptyElement;
    }
    // Helper methods
    public XmlNamespace createNamespace(String prefix, String uri) {
        // The new namespace is declared on this element through addNamespace.
        XmlNamespace answer = new XmlNamespace(prefix, uri);
        addNamespace(answer);
        return answer;
    }

    /**
     * A null prefix or URI returns null. A miss along the chain declares the namespace on the root
     * element, where every descendant's upward lookup can find it.
     */
    public XmlNamespace findOrCreateNamespace(String prefix, String uri) {
        if (prefix != null && uri != null) {
            XmlNamespace namespace = findNamespaceByPrefixAndUri(prefix, uri);
            if (namespace != null) {
                return namespace;
            }
            else {
                XmlElement3 root = getRootElement();
                return root.createNamespace(prefix, uri);
            }
        }
        return null;
    }

    public void setNamespace(XmlNamespace namespace) {
        this.namespace = namespace;
    }

    /**
     * Null URI and prefix make the prefix come from the name itself.
     */
    public void setName(String name) {
        setQualifiedName(null, null, name);
    }


    /**
     * localName is updated first, even when namespace resolution later fails.
     */
    public void setQualifiedName(String uri, String prefix, String qname) {
        localName = XmlNames.getLocalName(qname);
        if (prefix == null) {
            prefix = XmlNames.getPrefix(qname);
        }
        if (XmlNames.isEmpty(uri)) {
            uri = null;
        }
        // With neither a URI nor a prefix, the current namespace is kept, not cleared.
        if (uri == null && prefix == null) {
            return;
        }
        XmlNamespace namespace;
        // Without a URI the prefix selects the namespace; with a URI the prefix is not consulted.
        // A failed lookup calls fail and returns before setNamespace, leaving the namespace
        // unchanged.
        if (uri == null) {
            namespace = findNamespaceByPrefix(prefix);
            if (namespace == null) {
                ArgumentErrors3.fail("Namespace not found for prefix: ", prefix);
                return;
            }
        }
        else {
            namespace = findNamespaceByUri(uri);
            if (namespace == null) {
                Errors3.fail("Namespace not found for uri: " + uri);
                return;
            }
        }
        setNamespace(namespace);
    }

    @Override
    public String getName() {
        return localName;
    }

    /**
     * The first child emits '>' to close the opening tag. For an element named a: with children
     * the output is <a>…</a>; with no children and emptyElement false it is <a></a>; with
     * emptyElement true and no children it is <a />. Tags use getName, the local name only.
     */
    @Override
    public void write(Appendable sink, boolean encode, boolean extOnly) throws IOException {
        sink.append('<');
        sink.append(getName());
        this.appendAttributes(sink, encode, extOnly);
        boolean hasChildren = false;
        for (Iterator iter = iterator(); iter.hasNext(); ) {
            if (!hasChildren) {
                hasChildren = true;
                sink.append(">");
            }
            XmlNode node = (XmlNode)iter.next();
            node.write(sink, encode, extOnly);
        }

        if (hasChildren || !isEmptyElement()) {
            if (!hasChildren) {
                sink.append(">");
            }
            sink.append("</");
            sink.append(getName());
            sink.append('>');
        }
        else {
            sink.append(" />");
        }
    }

    /**
     * Each attribute is preceded by the delimiter: a space (0x20) when encode is true, otherwise
     * ';' (0x3B). Attributes come from getAttributes(), not directly from the attributes list.
     */
    public void appendAttributes(Appendable sink, boolean encode, boolean extOnly) throws IOException {
        char attributeDelimiter = encode ? (char) 0x20 : (char) 0x3B;
        for (Iterator iter = getAttributes(); iter.hasNext(); ) {
            XmlAttribute attr = (XmlAttribute) iter.next();
            sink.append(attributeDelimiter);
            attr.write(sink, encode, extOnly);
        }
    }


}
