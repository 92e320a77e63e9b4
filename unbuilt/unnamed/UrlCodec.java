/*
 * Offers static helpers that decode bytes as strict UTF-8 and percent-encode strings for URLs,
 * with a shared decoder and encoder built once when the class loads. decodeUtf8 creates a fresh
 * decoder on each call rather than reusing the shared one.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

public abstract class UrlCodec {
   public static final CharsetDecoder UTF8_DECODER;
   public static final StringMapper URL_ENCODER;

   /**
    * Malformed input throws CharacterCodingException instead of being replaced. Decoding advances
    * the buffer's position to its limit.
    */
   public static final String decodeUtf8(ByteBuffer buffer) throws CharacterCodingException {
      return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).decode(buffer).toString();
   }

   public static final String encodeUrl(String value) {
      return URL_ENCODER.map(value);
   }

   static {
      // Malformed bytes are reported as errors instead of being replaced with substitute
      // characters.
      UTF8_DECODER = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT);
      URL_ENCODER = new PercentEncoder("-_.!~*'()@:$&,;=[]/", false);
   }
}
