/*
 * Counting node that owns a little-endian buffer, attached at construction, whose length is set by
 * each setCount call.
 */
package unnamed;

public class ContentWriter extends AbstractCountingNode {

  public final LittleEndianBuffer buffer = new LittleEndianBuffer();

  public ContentWriter(boolean reserve) {
    super(1, reserve);
    this.attach(buffer);
  }

  @Override
  public void setCount(final int pos) {
    this.buffer.setLength(pos);
  }
}
