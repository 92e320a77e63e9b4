/*
 * Wraps the chunk node chosen for an end-element, end-namespace or CDATA type, the same three
 * types that isClosingType accepts. It forwards end events to its target: ending an element
 * removes anchors, and ending a namespace adds them.
 */
package unnamed;

public class XmlClosingChunk extends ChunkBase {
   public XmlClosingChunk(ChunkType type) {
      super(createChunk(type));
   }

   public static boolean isClosingType(ChunkType type) {
      return type == ChunkType.XML_END_ELEMENT || type == ChunkType.XML_END_NAMESPACE || type == ChunkType.XML_CDATA;
   }

   public static XmlChunk createChunk(ChunkType type) {
      XmlChunk chunk;
      if(type == ChunkType.XML_END_ELEMENT) {
         chunk = new XmlEndTagNode();
      } else if(type == ChunkType.XML_END_NAMESPACE) {
         chunk = new NamespaceRange();
      } else if(type == ChunkType.XML_CDATA) {
         chunk = new CommentContent();
      } else {
         // Any other type goes to Logger7.fail; if that call returns, null is passed to the
         // superclass.
         Logger7.fail("Invalid chunk type: ", type);
         chunk = null;
      }

      return chunk;
   }

   public final LineNumberEntry getTarget() {
      return (LineNumberEntry)this.getItem();
   }

   @Override
   public void endElement() {
      this.getTarget().removeAnchors();
   }

   @Override
   public void endNamespace() {
      this.getTarget().addAnchors();
   }
}
