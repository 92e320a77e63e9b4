package unnamed;

import java.util.ArrayList;

/**
 * applyItem appends right away, while queue holds spans until build. Queued spans therefore follow
 * every direct append made before build.
 */
public final class SpanBatcher {
  public final DrawRecorder builder;
  public ArrayList pending;

  public SpanBatcher(LayoutContext layoutContext, int i, int startSize, int maxSpans, int spanCount) {
    this.builder = new DrawRecorder(layoutContext, i, maxSpans, spanCount);
    this.pending = new ArrayList(startSize);
  }

  /**
   * Applies span to end. Not deferred.
   */
  public void applyItem(DrawOp span) {
    builder.append(span);
  }

  /**
   * Applies span to end. Deferred until build.
   */
  public void queue(DrawOp span) {
    pending.add(span);
  }

  public final void flush() {
    int N = pending.size();
    for(int i = 0; i < N; ++i) builder.append((DrawOp) pending.get(i));
    // A null pending marks the batcher as built. After this, queue throws NullPointerException and
    // a second build takes the unsupported path.
    pending = null;
  }

  /**
   * Returns the item at a given index, or null if the index is out of range.
   * @param index the index of the item
   */
  public DrawOp itemAt(int index) {
    // Any index outside 0..count()-1 gives null instead of throwing.
    if (index < builder.count() && index >= 0) {
      return builder.get(index);
    }
    return null;
  }

  /**
   * Applies the deferred spans and returns the builder. Possible only once.
   */
  public DrawRecorder build() {
    if (this.pending != null) {
      this.flush();
      return this.builder;
    }
    Unsupported.unsupported("already processed");
    return null;
  }

  /**
   * Applies span to given position.
   * @param index the position to apply at.
   */
  public void applyAt(int index, CodeAddressNode span) {
    builder.insertAt(index, span);
  }

  public int size() {
    return builder.count();
  }

}
