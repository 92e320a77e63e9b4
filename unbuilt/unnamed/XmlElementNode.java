/*
 * Element node holding a name attribute and a child list. Its serializer comes from a builder that
 * is created on first use, filled with the name attribute and then cached. Later createSerializer
 * calls reuse that builder, whatever scope they pass.
 */
package unnamed;

import java.util.List;

public final class XmlElementNode extends XmlNode {
  public final List children;
  public final NameAttribute nameAttribute;
  public XmlBuilder cachedBuilder;

  public XmlElementNode(NodeId id, String namespace, String name, List kids) {
    super(id, namespace, null);
    nameAttribute = new NameAttribute(name, owner);
    // The list is stored as given, so later changes made by the caller show through.
    children = kids;
  }

  private XmlBuilder getBuilder(SerializerContext scope) {
    XmlBuilder builder = cachedBuilder;
    // The builder is created only on first use; after that the cached instance is returned
    // unchanged.
    if (builder == null) {
      builder = new XmlBuilder();
      addAttributes(scope, builder);
      // Cached only after the attributes are added, so the stored builder is always filled.
      cachedBuilder = builder;
    }
    return builder;
  }

  @Override
  public void addAttributes(SerializerContext scope, XmlBuilder builder) {
    builder.add(nameAttribute);
  }

  @Override
  public XmlSerializer createSerializer(SerializerContext scope, String lineSep, boolean isAttribute, boolean beautify) {
    // The flags are passed to build on every call, while the attribute set is fixed by the first
    // call.
    return getBuilder(scope).build(isAttribute, beautify);
  }
}
