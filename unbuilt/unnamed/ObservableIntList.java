/*
 * Int list kept in step with a count held by a source. It registers as an observer of both the
 * source and itself. When the source notifies, the list resizes to the source's value; updateCount
 * writes the list's own size back to the source.
 */
package unnamed;

public class ObservableIntList extends IntListBase implements ElementVisitor {
  public final IntListSource source;

  public ObservableIntList(IntListSource source) {
    this.source = source;
    source.addObserver(this);
    this.addObserver(this);
  }

  public void updateCount() {
    source.set(size());
  }

  @Override
  public void visit(ChunkReader cr, Child child) {
    if (child == source) {
      super.resize(source.get());
    }
  }

  @Override
  public int get(int index) {
    // Only the low 16 bits of the index are used, so 0x10003 reads element 3.
    return super.get(index & 0xffff);
  }

  public EncodedLiteral getEntry(int position) {
    var index = position & 0xffff;
    // The index is masked the same way; anything at or past the size yields null instead of an
    // entry.
    if (index >= size()) return null;
    // Entries are four bytes apart, so index 2 maps to offset 8.
    return new EncodedLiteral(this, index * 4);
  }
}
