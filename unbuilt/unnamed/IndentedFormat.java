package unnamed;

import java.io.Writer;

/**
 * Encoder whose serializers indent their output with the given string.
 */
public class IndentedFormat extends JsonEncoder{
  public final String space;
  public IndentedFormat(String space) {
    this.space = space;
  }

  /**
   * Every serializer uses the same indent string.
   */
  @Override public IndentedSerializer newSerializer(Writer writer) {
    return new IndentedSerializer(writer, space);
  }
}
