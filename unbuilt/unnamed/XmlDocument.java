/*
 * Wraps a DocumentNode as an XML document that can be loaded from a stream and serialized to an
 * XmlWriter or a string. The stylesheet, scope and document element fall back to an enclosing
 * XmlDocument when they are not set locally. Serialization configures the writer and writes the
 * encoding. It then runs prepare and validate, writes the children and ends the document.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

public class XmlDocument extends XmlContainer implements DomDocument, XmlComponent, ContextProvider {
  public ModuleTypes stylesheet;

  public XmlDocument() {
    super(new DocumentNode());
  }

  private XmlDocument findParentDocument() {
    return (XmlDocument)findParent(XmlDocument.class);
  }

  /**
   * This recurses upward: each ancestor without its own stylesheet defers to its own parent, and
   * the result is null when no ancestor has one.
   */
  public ModuleTypes getStylesheet() {
    ModuleTypes sheet = stylesheet;
    if (sheet == null) {
      XmlDocument parentDocument = findParentDocument();
      if (parentDocument != null) {
        sheet = parentDocument.getStylesheet();
      }
    }
    return sheet;
  }

  public DocumentNode getDocumentNode() {
    return (DocumentNode) super.getNode();
  }

  @Override
  public XmlElement2 getDocumentElement() {
    // Tries this document's own element first. Next it tries the nearest ancestor document's own
    // element, without that ancestor's fallbacks, and finally defaultElement().
    XmlElement2 element = (XmlElement2)NodeUtils.unwrap(findElement());
    if (element == null) {
      XmlDocument parentDocument = (XmlDocument)NodeUtils.unwrap(findAncestor(XmlDocument.class));
      if (parentDocument != null) {
        element = (XmlElement2)NodeUtils.unwrap(parentDocument.findElement());
      }
      if (element == null) {
        element = defaultElement();
      }
    }
    return element;
  }

  public String getEncoding() {
    // When keepEncoding is off, the header's encoding is ignored and "utf-8" is reported.
    if (XmlConfig.keepEncoding) {
      return getHeader().getEncoding();
    }
    else {
      return "utf-8";
    }
  }

  public DocumentInfo getDocumentInfo() {
    return getDocumentNode().getInfo();
  }

  @Override
  public DocumentHeader getHeader() {
    return getDocumentNode().getHeader();
  }

  public void load(InputStream stream) {
    super.readFrom(new ChunkReader(stream));
  }

  /**
   * Passes true, so a document with no scope is reported through Diagnostics and nothing is
   * written.
   */
  public void writeTo(XmlWriter xmlWriter) throws IOException {
    serialize(xmlWriter, true);
  }

  public String toXmlString() {
    // Any failure, including a checked IOException from writing, leaves this method unchecked
    // through rethrow.
    try {
      StringWriter stringWriter = new StringWriter();
      XmlWriter xmlWriter = XmlWriters.create(stringWriter);
      this.writeTo(xmlWriter);
      xmlWriter.flush();
      stringWriter.flush();
      stringWriter.close();
      return stringWriter.toString();
    } catch (Throwable ex) {
      throw rethrow(ex);
    }
  }

  @Override
  public ResourceTable getDispatcher() {
    // This document supplies no dispatcher.
    return null;
  }

  public void setStylesheet(ModuleTypes moduleTypes) {
    stylesheet = moduleTypes;
  }

  public void setPackage(NameContext nameContext) {
    getDocumentNode().setPackage(nameContext);
  }

  @Override
  public NameContext getScope() {
    // The scope falls back up the parent chain the same way getStylesheet does, ending in null if
    // no document sets one.
    NameContext nameContext = getDocumentNode().getScope();
    if (nameContext == null) {
      XmlDocument parentDocument = findParentDocument();
      if (parentDocument != null) {
        nameContext = parentDocument.getScope();
      }
    }
    return nameContext;
  }

  @Override
  public void serialize(XmlWriter xmlWriter, boolean ignoredMissing) throws IOException {
    NameContext scope = getScope();

    // A missing scope aborts only when ignoredMissing is true; with false, serialization continues
    // with a null scope.
    if ((ignoredMissing && (scope == null))) {
      Diagnostics.report("Can not decode without package");
      return;
    }

    XmlWriterSetup.configure(xmlWriter, true);

    String encoding = getEncoding();

    // A null encoding passes Boolean.FALSE as the second argument; any non-null encoding passes
    // null.
    xmlWriter.property(encoding, encoding == null ? Boolean.FALSE : null);

    // Preparation and validation run after the writer is configured and the encoding is written,
    // and before any child is written.
    prepare();
    validate();
    writeChildren(xmlWriter, ignoredMissing);
    xmlWriter.endDocument();
  }

  @Override
  public NodeContent getContent() {
    return getDocumentNode().getContent();
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
