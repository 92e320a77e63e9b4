/*
 * Serializer that maps a URL value to and from one string. serialize writes the value's toString,
 * deserialize parses the decoded string with UrlUtils, and the descriptor declares a primitive
 * STRING kind.
 */
package unnamed;

public final class UrlSerializer implements KSerializer {
   public static final UrlSerializer INSTANCE = new UrlSerializer();
   public static final SerialDescriptor descriptor;

   @Override
   public void serialize(Encoder encoder, Object value) {
      // The value is cast, so anything other than a UriSource throws ClassCastException.
      this.writeUrl(encoder, (UriSource) value);
   }

   @Override
   public SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public UriSource deserialize(Decoder decoder) {
      return UrlUtils.parseUrl(decoder.decodeString());
   }

   public void writeUrl(Encoder encoder, UriSource url) {
      encoder.encodeString(url.toString());
   }

   static {
      descriptor = SerialDescriptorFactoryKt.primitiveDescriptor("io.ktor.http.Url", PrimitiveKind.STRING.INSTANCE);
   }
}
