/*
 * Node list base with typed child helpers. Each add method creates a node, attaches it through
 * containsChild and returns it, while the query and bulk methods filter children down to
 * XmlElement2. resetAll and closeAll recurse only into direct element children, whereas updateAll
 * visits every child node of any type.
 */
package unnamed;

import java.util.Iterator;
import java.util.function.Predicate;

public abstract class ElementContainer extends AbstractNodeList {
	public ElementContainer(Child parent) {
		super(parent);
	}

	public void resetAll() {
		Iterator iterator = this.getElementIterator();

		while(iterator.hasNext()) {
			XmlElement2 element = (XmlElement2)iterator.next();
			element.resetAll();
		}

	}

	public XmlElement2 getElementByName(String name) {
		// Returns the first child element matching the name, through Iterators.first.
		return (XmlElement2)Iterators.first(this.getElementsByName(name));
	}

	public Iterator getElementIterator() {
		return this.iterateChildrenOfType(XmlElement2.class);
	}

	public Iterator getElementsByName(String name) {
		return this.iterateChildrenMatching(XmlElement2.class, (Predicate<XmlElement2>) element -> element.isNamed(name));
	}

	public XmlDocument addJdChild() {
		XmlDocument document = new XmlDocument();
		this.containsChild(document);
		return document;
	}

	public XmlElement2 addElement() {
		// A null prefix leaves the new element's prefix unset, because addNamedElement calls
		// setPrefix only for a non-null value.
		return this.addNamedElement((String)null);
	}

	public XmlElement2 addNamedElement(String prefix) {
		XmlElement2 element = new XmlElement2();
		this.containsChild(element);
		if (prefix != null) {
			element.setPrefix(prefix);
		}

		return element;
	}

	@Override
	public CommentNode getHeadNode() {
		CommentNode node = new CommentNode();
		this.containsChild(node);
		return node;
	}

	public ValueNode addNullNode() {
		return this.addNode(ChunkType.NULL);
	}

	public ValueNode addNode(ChunkType type) {
		Object node;
		// Closing types get an XmlClosingChunk and all others a plain ValueNode; both are returned
		// through the ValueNode cast.
		if (XmlClosingChunk.isClosingType(type)) {
			node = new XmlClosingChunk(type);
		} else {
			node = new ValueNode();
		}

		this.containsChild((ValueNode)node);
		return (ValueNode)node;
	}

	public Iterator iterateElements() {
		// Unlike getElementIterator, this walks descendants at any depth.
		return this.iterateDescendantsOfType(XmlElement2.class);
	}

	public boolean removeElementsIf(Predicate predicate) {
		// Non-element children are never removed by this filter.
		return this.removeIf((Predicate<DocumentNode>) node -> node instanceof XmlElement2 && predicate.test((XmlElement2)node));
	}

	public void closeAll() {
		Iterator iterator = this.getElementIterator();

		while(iterator.hasNext()) {
			XmlElement2 element = (XmlElement2)iterator.next();
			element.closeAll();
		}

	}

	@Override
	public void updateAll() {
		Iterator iterator = this.iterator();

		while(iterator.hasNext()) {
			DocumentNode node = (DocumentNode)iterator.next();
			node.updateAll();
		}

	}
}
