/*
 * Base node for a chunk. It registers its header and optional payload as children and creates its
 * buffer child lazily. write reads and validates a header, hands a sub-reader limited to the body
 * size to writeBody, then skips the body in the outer reader and calls onFinish. execute prepares
 * the buffer, resets the header and then runs the subclass's executeChunk.
 */
package unnamed;

public abstract class XmlChunk extends NodeBase {
   public ChunkBuffer buffer;
   public final ChunkHeader header;
   public final SingleChildNode payload;

   public XmlChunk(ChunkHeader header, int childCount) {
      // This form always builds a new payload, so room is reserved for three fixed children.
      this(header, new SingleChildNode(), childCount);
   }

   public XmlChunk(ChunkHeader header, SingleChildNode payload, int childCount) {
      // The header and buffer are always children; the payload only when present.
      super(childCount + (payload == null ? 2 : 3));
      this.header = header;
      this.payload = payload;
      this.addChild(header);
      if(payload != null) {
         this.addChild(payload);
      }

   }

   public void applyAttribute(ChunkHeader.Attribute attribute) {
      this.getHeader().apply(attribute);
   }

   @Override
   public final void execute() {
      this.prepareBuffer();
      this.getHeader().reset();
      this.executeChunk();
   }

   public ChunkBuffer getBuffer() {
      ChunkBuffer buffer = this.buffer;
      // The buffer is created and added as a child only on first use; later calls return that same
      // instance.
      if(buffer == null) {
         buffer = new ChunkBuffer();
         this.addChild(buffer);
         this.buffer = buffer;
      }

      return buffer;
   }

   public final void prepareBuffer() {
      ChunkBuffer buffer = this.getBuffer();
      buffer.reserve(0);
      buffer.attach(this);
   }

   public void validateHeader(ChunkHeader header) {
      ChunkType type = header.getType();
      if(type == null || type == ChunkType.NULL) {
         // A missing type or a NULL type is reported through Errors.fail together with the header.
         Errors.fail("Invalid chunk: ", header);
      }

   }

   public abstract void executeChunk();

   public final ChunkHeader getHeader() {
      return this.header;
   }

   public void onFinish() {
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      String name = this.getClass().getSimpleName();
      return builder.append(name).append(": ").append(this.getHeader()).toString();
   }

   @Override
   public void write(ChunkReader reader) {
      ChunkHeader header = reader.readHeader();
      this.validateHeader(header);
      ChunkReader bodyReader = reader.subReader(header.getBodySize());
      // The sub-reader is closed even if writeBody throws, and onFinish runs only after a normal
      // return.
      try {
         this.writeBody(bodyReader);
         // The outer reader moves past the body, by the size the header gives, only after
         // writeBody has read it through the sub-reader.
         reader.skip(header.getBodySize());
      } finally {
         bodyReader.close();
      }
      this.onFinish();
   }

   public void writeBody(ChunkReader reader) {
      ChunkBuffer buffer = this.getBuffer();
      buffer.reserve(0);
      super.write(reader);
      buffer.flush(reader);
   }
}
