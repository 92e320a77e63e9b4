/*
 * Mutable holder for a handshake state, starting at HelloRequest, and its payload, starting as an
 * empty buffer; both setters call getClass on the argument first, so a null fails with
 * NullPointerException before the field changes.
 */
package unnamed;

public final class ProtocolState {
   public HandshakeType state = HandshakeType.HelloRequest;
   public BufferSource payload = BufferUtils.emptyBuffer();

   public final BufferSource getPayload() {
      return this.payload;
   }

   public final HandshakeType getState() {
      return this.state;
   }

   public final void setPayload(BufferSource payload) {
      payload.getClass();
      this.payload = payload;
   }

   public final void setState(HandshakeType state) {
      state.getClass();
      this.state = state;
   }
}
