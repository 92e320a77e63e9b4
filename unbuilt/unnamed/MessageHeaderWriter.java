/*
 * Builds an HTTP-style message head in a byte buffer created by DigestFeeder. The head is a
 * request line of method, target and version separated by spaces, followed by name: value header
 * lines, each ending in CR LF. asSink exposes the written bytes as a source, and close closes the
 * buffer.
 */
package unnamed;

public final class MessageHeaderWriter {
   public final ByteSink2 buffer;

   public MessageHeaderWriter() {
      this.buffer = DigestFeeder.create();
   }

   public final BufferSource asSink() {
      return DigestFeeder.asSource(this.buffer);
   }

   public final void writeNewLine() {
      // Bytes 13 and 10 are CR and LF.
      this.buffer.writeByte((byte) 13);
      this.buffer.writeByte((byte) 10);
   }

   public final void writeHeader(CharSequence name, CharSequence value) {
      name.getClass();
      value.getClass();
      // Writes the name, the separator and the value, so Accept with text/plain becomes Accept:
      // text/plain followed by CR LF.
      DigestFeeder.writeText(this.buffer, name, 0, 0, 6, (Object)null);
      DigestFeeder.writeText(this.buffer, ": ", 0, 0, 6, (Object)null);
      DigestFeeder.writeText(this.buffer, value, 0, 0, 6, (Object)null);
      this.buffer.writeByte((byte) 13);
      this.buffer.writeByte((byte) 10);
   }

   public final void close() {
      this.buffer.close();
   }

   public final void writeRequestLine(HttpRequestLine requestLine, CharSequence target, CharSequence version) {
      requestLine.getClass();
      target.getClass();
      version.getClass();
      BufferWriteUtils.write(this.buffer, requestLine.getMethod(), 0, 0, null, 14, (Object)null);
      this.buffer.writeByte((byte) 32);
      BufferWriteUtils.write(this.buffer, target, 0, 0, null, 14, (Object)null);
      this.buffer.writeByte((byte) 32);
      BufferWriteUtils.write(this.buffer, version, 0, 0, null, 14, (Object)null);
      this.buffer.writeByte((byte) 13);
      this.buffer.writeByte((byte) 10);
   }
}
