/*
 * Writable document whose root node is reached through getDocumentElement.
 */
package unnamed;

public interface DomDocument extends XmlHtmlWritable {
    XmlNodeLike getDocumentElement();
}
