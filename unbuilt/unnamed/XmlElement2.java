/*
 * An XML element node whose state lives in an EditorSession model. Its name and attribute set come
 * from getPageList, its end-tag text from getPageCache, and its namespace declarations from
 * getStatusPanel, and most lookups and counts delegate to those holders. attach and detach bracket
 * the session around the inherited steps. resetAll clears namespaces and attributes before the
 * inherited reset, and closeAll drops redundant namespace declarations before the inherited close.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.function.Predicate;

public class XmlElement2 extends ElementContainer implements XmlNodeLike {
   public XmlElement2() {
      // Each element creates its own EditorSession as its model, which getData casts back.
      super(new EditorSession());
   }

   private XmlEndTagNode getPrefixNode() {
      return this.getData().getPageCache();
   }

   private XmlElement getNameHolder() {
      return this.getData().getPageList();
   }

   @Override
   public void resetAll() {
      Iterator iterator = this.childIterator();

      // Namespaces are reset first, then attributes, and both before the inherited reset.
      while(iterator.hasNext()) {
         ((Namespace)iterator.next()).reset();
      }

      iterator = this.getAttributes();

      while(iterator.hasNext()) {
         ((XmlResult)iterator.next()).reset();
      }

      super.resetAll();
   }

   @Override
   public void closeAll() {
      // Redundant namespace declarations are removed before the inherited close runs.
      this.removeChildrenIf((Predicate<QualifiedName>) QualifiedName::isRedundant);
      super.closeAll();
   }

   public boolean isNamed(String name) {
      // A null argument matches only an element whose getName is null; otherwise the normalized
      // name is compared with getQualifiedName(false).
      return name == null ? this.getName() == null : NameUtils.normalize(name).equals(this.getQualifiedName(false));
   }

   public final SlotList getAttributeSet() {
      return this.getNameHolder().getEventList();
   }

   public int attributeCount() {
      return this.getAttributeSet().size();
   }

   public EditorSession getData() {
      return (EditorSession)super.getModel();
   }

   public Iterator ancestors() {
      return IteratorTools.wrap(this.getParentIterator());
   }

   public String getEndTagName() {
      return this.getPrefixNode().getText();
   }

   public String getQualifiedName(boolean qualified) {
      return this.getNameHolder().getQualifiedName(qualified);
   }

   public int childCount() {
      return this.getChildren().size();
   }

   public QualifiedName getChildByName(String prefix) {
      return getChildren().findByPrefix(prefix);
   }

   public QualifiedName findChildByTag(String namespaceUri) {
      return getChildren().findByUri(namespaceUri);
   }

   public QualifiedName getChildAt(int index) {
      return getChildren().findByIndex(index);
   }

   public NamespaceList getChildren() {
      return getData().getStatusPanel();
   }

   public Iterator childIterator() {
      return getChildren().iterateNodes();
   }

   public QualifiedName getChildByPrefixAndName(String uri, String name) {
      return getChildren().findInParents(uri, name);
   }

   public QualifiedName getChildByQualifiedName(String name) {
      return getChildren().resolvePrefix(name);
   }

   public XmlDocument getDoctype() {
      return (XmlDocument)this.getAncestorOfType(XmlDocument.class);
   }

   public XmlElement2 getParentElement() {
      XmlNode parent = this.getParent();
      // Null when the parent is null or not an XmlElement2.
      return parent instanceof XmlElement2 ? (XmlElement2)parent : null;
   }

   @Override
   public void detach() {
      // The session is reset before the inherited detach, the reverse of attach, which runs the
      // inherited step first and then attaches the session.
      this.getData().resetSession();
      super.detach();
   }

   public Iterator getParentIterator() {
      return this.iterateAncestors(XmlElement2.class, XmlDocument.class);
   }

   public String getNamespaceUri() {
      return this.getNameHolder().getNamespaceUri();
   }

   public XmlElement2 getAncestorElement() {
      return (XmlElement2)IteratorTools.first(this.getParentIterator());
   }

   @Override
   public Iterator getAttributes() {
      return this.getAttributeSet().attributeIterator();
   }

   @Override
   public String getName() {
      return getNameHolder().getName();
   }

   @Override
   public void attach() {
      super.attach();
      this.getData().attachSession();
   }

   public String getStartTagName() {
      return this.getNameHolder().getText();
   }

   @Override
   public void writeTo(XmlWriter writer, boolean indent) throws IOException {
      DocumentNode.beginNode(writer, true);
      Iterator iterator = this.childIterator();

      while(iterator.hasNext()) {
         XmlConstants namespace = (QualifiedName) iterator.next();
         // Each namespace declaration goes through docType with its prefix and URI before any
         // start-tag text is written.
         writer.docType(namespace.getPrefix(), namespace.getNamespaceUri());
      }

      this.writeText(writer, this.getStartTagName());
      // The raw start text is written before the tag is opened, and attributes are written before
      // children.
      writer.startTag(this.getNamespaceUri(), this.getQualifiedName(false));
      this.getAttributeSet().writeAll(writer, indent);
      this.writeChildren(writer, indent);
      // After the children the same URI and name go to the writer once more, then the end-tag text
      // follows.
      writer.attribute(this.getNamespaceUri(), this.getQualifiedName(false));
      this.writeText(writer, this.getEndTagName());
   }

   public ItemFolder getDoctypeNode() {
      XmlDocument doctype = this.getDoctype();
      // Null when the element has no XmlDocument ancestor.
      return doctype != null ? doctype.getContent() : null;
   }

   public boolean isEmptyElement() {
      // Requires size() of zero, no attributes, no namespace declarations and a name that
      // StringTools.isEmpty treats as empty.
      return this.size() == 0 && this.attributeCount() == 0 && this.childCount() == 0 && StringTools.isEmpty(this.getName());
   }

   public boolean removeChildrenIf(Predicate predicate) {
      return this.getChildren().removeIf(predicate);
   }

   public XmlResult getAttribute(String name) {
      return this.getAttributeSet().findByName(name);
   }

   public XmlResult getAttributeAt(int index) {
      return this.getAttributeSet().findByIndex(index);
   }

   public void setPrefix(String prefix) {
      this.getData().openPage(prefix);
   }

   @Override
   public SizeTracker getSizeTracker() {
      return this.getData().getSizeTracker();
   }

   @Override
   public String toString() {
      // Namespaces and attributes are each joined with single spaces, and a space comes before a
      // group only if it has entries, so an element with neither prints as < followed by the
      // qualified name and >.
      this.refresh();
      StringBuilder builder = new StringBuilder();
      builder.append("<");
      builder.append(this.getQualifiedName(true));
      Iterator<QualifiedName> iterator = this.childIterator();
      if (iterator.hasNext()) {
         builder.append(' ');
         builder.append(StringTools.join(iterator, ' '));
      }

      iterator = this.getAttributes();
      if (iterator.hasNext()) {
         builder.append(' ');
         builder.append(StringTools.join(iterator, ' '));
      }

      builder.append('>');
      return builder.toString();
   }
}
