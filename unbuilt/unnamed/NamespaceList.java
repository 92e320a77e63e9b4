/*
 * Keeps the namespace declarations of one XML element, found through getParentOfType, and resolves
 * names against them and against ancestor elements. Creating a namespace also creates a
 * NamespaceRange, registers it with the owning BlockList and appends the namespace. Adding a
 * namespace through addItem or addChild instead removes its range from the owner. Lookups walk the
 * ancestors or parents of the element through each element's children list. The document-wide
 * helpers iterate every element of the doctype obtained from the element.
 */
package unnamed;

import java.util.Iterator;
import java.util.function.Predicate;

public class NamespaceList extends ItemList {
   public final BlockList owner;

   public NamespaceList(BlockList owner) {
      this.owner = owner;
   }

   private XmlDocument getNodeSet() {
      return this.getElement().getDoctype();
   }

   private XmlElement2 getElement() {
      return (XmlElement2)this.getParentOfType(XmlElement2.class);
   }

   private void detachChildren() {
      // When the element has no document, nothing is released; otherwise releaseAll runs on every
      // element's list.
      XmlDocument document = this.getNodeSet();
      if (document != null) {
         Iterator elements = document.elementIterator();

         while(elements.hasNext()) {
            ((XmlElement2)elements.next()).getChildren().releaseAll();
         }
      }
   }

   @Override
   public void refresh() {
      super.refresh();
      // Detached namespaces are removed only after the base refresh has run.
      this.removeDetached();
   }

   @Override
   public void addItem(LineNumberEntry x) {
      this.addInternal((Namespace)x);
   }

   public void removeDetached() {
      this.removeIf((Predicate<Namespace>) Namespace::isDetached);
   }

   public final boolean hasPrefix(String prefix) {
      int size = this.size();

      for(int index = 0; index < size; ++index) {
         // prefix must be non-null, because equals is called on it.
         if (prefix.equals(((Namespace)this.get(index)).getPrefix())) {
            return true;
         }
      }

      return false;
   }

   public final boolean hasPrefixAnywhere(String prefix) {
      // Without a document only this list is searched; otherwise the method returns true as soon
      // as any element's list holds the prefix.
      XmlDocument document = this.getNodeSet();
      if (document == null) {
         return this.hasPrefix(prefix);
      }

      Iterator elements = document.elementIterator();

      do {
         if (!elements.hasNext()) {
            return false;
         }
      } while(!((XmlElement2)elements.next()).getChildren().hasPrefix(prefix));

      return true;
   }

   public final Namespace addNamespace(String uri, String prefix) {
      // A null uri returns null without creating anything, and a null prefix is replaced by a
      // generated one such as ns1.
      return uri == null ? null : this.createNamespaceWith(uri, prefix == null ? this.generateUniquePrefix() : prefix);
   }

   public Namespace createNamespace() {
      NamespaceRange range = new NamespaceRange();
      Namespace namespace = new Namespace(range);
      // The range and the namespace refer to each other before the namespace is appended and the
      // range is registered with the owner.
      range.setStartNamespace(namespace);
      this.append(namespace);
      this.owner.addBlock(range);
      return namespace;
   }

   public Namespace createNamespaceWith(String uri, String prefix) {
      if (uri != null) {
         // A non-null uri first releases the namespaces of every element in the document.
         this.detachChildren();
      }

      Namespace namespace = this.createNamespace();
      // When both uri and prefix are null, the new namespace is returned without calling
      // setUriAndPrefix.
      if (uri == null && prefix == null) {
         return namespace;
      }

      namespace.setUriAndPrefix(uri, prefix);
      return namespace;
   }

   public final void releaseAll() {
      int size = this.size();

      for(int index = 0; index < size; ++index) {
         ((Namespace)this.get(index)).release();
      }

   }

   public final String generateUniquePrefix() {
      int trial;
      // Tries ns1, ns2 and so on up to ns9999 against the whole document and returns the first
      // unused prefix. If all 9999 are taken, trial ends at 10000 and is passed to
      // ArgumentErrors.throwIllegalArgument.
      for(trial = 1; trial < 10000; ++trial) {
         StringBuilder builder = new StringBuilder("ns");
         builder.append(trial);
         String prefix = builder.toString();
         if (!this.hasPrefixAnywhere(prefix)) {
            return prefix;
         }
      }

      ArgumentErrors.throwIllegalArgument("Failed to generate unique prefix, trials = ", trial);
      return null;
   }

   public Namespace findNamespace(String uri, String prefix) {
      // Searches every ancestor's list and keeps whichever exact match isPreferredOver ranks above
      // the current best, which starts as null.
      Iterator ancestors = this.getElement().ancestors();
      Namespace best = null;

      while(ancestors.hasNext()) {
         Namespace candidate = ((XmlElement2)ancestors.next()).getChildren().findExact(uri, prefix);
         if (candidate != null && candidate.isPreferredOver(best)) {
            best = candidate;
         }
      }

      return best;
   }

   public QualifiedName findByPrefix(String prefix) {
      Iterator names = this.iterateAll();
      QualifiedName found = null;

      while(names.hasNext()) {
         QualifiedName candidate = (QualifiedName)names.next();
         // The first match is kept unless a later match has a uri that XmlConstants.isKnownUri
         // accepts. In that case the last such match wins.
         if (NullSafe.equal(prefix, candidate.getPrefix()) && (found == null || XmlConstants.isKnownUri(candidate.getUri()))) {
            found = candidate;
         }
      }

      return found;
   }

   public QualifiedName findByUri(String uri) {
      Iterator names = this.iterateAll();
      QualifiedName found = null;

      while(names.hasNext()) {
         QualifiedName candidate = (QualifiedName)names.next();
         // Mirrors findByPrefix: the first uri match is kept unless a later match has a prefix
         // that isKnownPrefix accepts.
         if (NullSafe.equal(uri, candidate.getUri()) && (found == null || XmlConstants.isKnownPrefix(candidate.getPrefix()))) {
            found = candidate;
         }
      }

      return found;
   }

   public Namespace findByIndex(int id) {
      // An id of -1 matches nothing; otherwise the first parent whose list holds the id wins.
      if (id != -1) {
         Iterator parents = this.getElement().getParentIterator();

         while(parents.hasNext()) {
            Namespace namespace = ((XmlElement2)parents.next()).getChildren().findById(id);
            if (namespace != null) {
               return namespace;
            }
         }
      }

      return null;
   }

   public final Namespace findExact(String uri, String prefix) {
      if (uri == null) {
         return null;
      } else {
         int size = this.size();
         Namespace best = null;

         for(int index = 0; index < size; ++index) {
            Namespace candidate = (Namespace)this.get(index);
            // Among entries with equal uri and prefix, the one with the largest getPosition wins,
            // and a tie keeps the earlier entry.
            if (uri.equals(candidate.getUri()) && NullSafe.equal(prefix, candidate.getPrefix()) && (best == null || candidate.getPosition() > best.getPosition())) {
               best = candidate;
            }
         }

         return best;
      }
   }

   public final Namespace findById(int id) {
      if (id == -1) {
         return null;
      } else {
         int size = this.size();

         for(int index = 0; index < size; ++index) {
            Namespace namespace = (Namespace)this.get(index);
            if (id == namespace.getId()) {
               return namespace;
            }
         }

         return null;
      }
   }

   public Iterator iterateNodes() {
      return (Iterator)NullSafe.nonNull(this.iterator());
   }

   public Namespace findInParents(String uri, String prefix) {
      Namespace namespace = this.findNamespace(uri, prefix);
      // When no ancestor declares the pair, a new namespace is added to the list of the element
      // that getAncestorElement returns.
      return namespace == null ? this.getElement().getAncestorElement().getChildren().addNamespace(uri, prefix) : namespace;
   }

   public QualifiedName resolvePrefix(String prefix) {
      // A prefix that StringUtils.isEmpty accepts returns null. An undeclared prefix gets
      // declared, with SPECIAL_URI for SPECIAL_PREFIX and DEFAULT_URI for any other prefix.
      if (StringUtils.isEmpty(prefix)) {
         return null;
      }

      QualifiedName found = this.findByPrefix(prefix);
      if (found != null) {
         return found;
      }

      return this.findInParents(XmlConstants.SPECIAL_PREFIX.equals(prefix) ? XmlConstants.SPECIAL_URI : XmlConstants.DEFAULT_URI, prefix);
   }

   // Walks the namespaces of every ancestor element.
   public Iterator iterateAll() {
      return new TransformingIterator(this.getElement().ancestors()) {
         @Override
         public Iterator iteratorFor(Object element) {
            return this.childrenOf((XmlElement2)element);
         }

         public Iterator childrenOf(XmlElement2 element) {
            return element.getChildren().iterator();
         }
      };
   }

   public void addInternal(Namespace namespace) {
      // After the base add, the namespace's range is taken out of the owner's blocks.
      super.addItem(namespace);
      this.owner.removeBlock(namespace.getRange());
   }

   @Override
   public void addChild(Child child) {
      this.addInternal((Namespace)child);
   }
}
