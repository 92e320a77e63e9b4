/*
 * Keeps rectangles for numbered nodes in one growable long array, with a same-size second array
 * serving as swap buffer for compact and as work stack for offsetChildren. Lookups scan linearly
 * and act on one match only, comparing ids in 25 bits. A child inserted after its parent extends
 * the parent's span over it, so moving a node shifts its subtree by scanning just that span.
 */
package unnamed;

import java.util.Arrays;

import kotlin.jvm.functions.Function4;

/**
 * Flat list of rectangles, three longs per entry: packed left/top, packed right/bottom and a
 * metadata word (id in bits 0-24, parent id in bits 25-49, descendant span in bits 50-59,
 * dirty flag in bit 60 and three option flags in bits 61-63).
 */
public final class SpatialIndex {
  /**
   * Count of longs in use, three per entry, not the number of entries; count() divides it by 3.
   */
  public int size;
  public long[] items = new long[192];
  public long[] scratch = new long[192];

  /**
   * Each set mask bit from 0x20 to 0x200 swaps one argument for its default: -1 for parentId and
   * scanFrom, false for the three flags.
   */
  public static void insert$default(SpatialIndex spatialIndex, int id, int left, int top, int right, int bottom,
      int parentId, boolean isRoot, boolean overlaps, boolean isBackground, int scanFrom, int mask, Object marker) {
    spatialIndex.insert(id, left, top, right, bottom, (mask & 0x20) != 0 ? -1 : parentId,
        (mask & 0x40) != 0 ? false : isRoot, (mask & 0x80) != 0 ? false : overlaps,
        (mask & 0x100) != 0 ? false : isBackground, (mask & 0x200) != 0 ? -1 : scanFrom);
  }

  public final void clearDirtyFlags() {
    long[] entries = this.items;
    int count = this.size;
    for (int i = 0; i < entries.length - 2 && i < count; i += 3) {
      // Clears bit 60 on each entry's metadata up to size.
      entries[(i + 2)] &= 0xEFFFFFFFFFFFFFFFL;
    }
  }

  public final void compact() {
    long[] src = this.items;
    int count = this.size;
    long[] dst = this.scratch;
    int w = 0;
    // Non-tombstone entries are copied in order: A, removed, B with size 9 leaves A at 0 and B at
    // 3, with size 6.
    for (int read = 0; (read < src.length - 2) && (w < dst.length - 2) && (read < count); read += 3) {
      int metaIndex = read + 2;
      if (src[metaIndex] != SpatialIndexBits.tombstone()) {
        dst[w] = src[read];
        dst[(w + 1)] = src[(read + 1)];
        dst[(w + 2)] = src[metaIndex];
        w += 3;
      }
    }
    this.size = w;
    // The arrays swap roles, so the old items become the next scratch without allocating.
    this.items = dst;
    this.scratch = src;
  }

  public final int count() { return this.size / 3; }

  public final long getTopLeft(int id)
  {
    int key = id & 0x1ffffff;
    long[] src = this.items; int count = this.size;
    for (int srcI = 0; srcI < src.length - 2 && srcI < count; srcI += 3)
    {
      if (((int)src[srcI + 2] & 0x1ffffff) == key) return src[srcI];
    }
    return Long.MAX_VALUE;
  }

  public final void insert(int id, int x0, int y0, int x1, int y1, int parentId,
      boolean isRoot, boolean overlaps, boolean isBackground, int hintStartIdx)
  {
    long[] arr = this.items;
    int newSize = this.size;
    int end = this.size = newSize + 3;
    int length = arr.length;
    // Grows when the new end reaches the capacity: 189 longs used in 192 means end 192 and a grow
    // to 384.
    if (length <= end) grow(length, newSize, arr);
    arr = this.items;

    // Masking y keeps a negative top from setting the high half, where left lives.
    arr[newSize] = (((long)x0 << 32) | (y0 & 0xFFFFFFFFL));
    arr[(newSize + 1)] = (((long)x1 << 32) | (y1 & 0xFFFFFFFFL));
    // New entries start with bit 60 set and a span of zero.
    long flags = ((long)(isBackground ? 1 : 0) << 63) |
      ((long)(overlaps ? 1 : 0) << 62) |
      ((long)(isRoot ? 1 : 0) << 61) | 0x1000000000000000L |
      ((long)Math.min(0, 1023) << 50);
    int parent = parentId & 0x1ffffff;
    arr[(newSize + 2)] = flags | ((long)parent << 25) | (id & 0x1ffffff);

    if (parentId >= 0)
    {
      if (hintStartIdx == -1) hintStartIdx = newSize - 3;
      for (; hintStartIdx >= 0; hintStartIdx -= 3)
      {
        int metaIndex = hintStartIdx + 2;
        long meta = arr[metaIndex];
        if (((int)meta & 0x1ffffff) == parent)
        {
          // the parent's span now reaches up to the new entry
          int depth = (newSize - hintStartIdx) / 3;
          long cleared = meta & SpatialIndexBits.withoutSpanMask();
          // The span is overwritten, not added to: parent at 3 and new entry at 12 give span 3,
          // covering the entries at 6, 9 and 12; it saturates at 1023.
          arr[metaIndex] = ((long)Math.min(depth, 1023) << 50 | cleared);
          return;
        }
      }
    }
  }

  public final void insertChild(int id, int parentId, int offsetX,
      int offsetY, int width, int height,
      boolean isRoot, boolean overlaps, boolean isBackground)
  {
    int newId = id & 0x1ffffff;
    long[] entries = this.items;
    // The parent is searched from the last entry backward with parentId unmasked; if none is found
    // nothing is inserted.
    for (int idx = this.size - 3; idx >= 0; idx -= 3)
      if (((int)entries[(idx + 2)] & 0x1ffffff) == parentId)
      {
        long parentTopLeft = entries[idx];
        // Parent top-left (10, 20), offset (5, 5) and size 30 by 40 give (15, 25) to (45, 65).
        int left = (int)(parentTopLeft >> 32) + offsetX;
        int top = (int)parentTopLeft + offsetY;
        insert(newId, left, top, left + width, top + height, parentId, isRoot, overlaps, isBackground, idx);
        return;
      }
  }

  public final void markDirty(int nodeId)
  {
    int key = nodeId & 0x1ffffff;
    long[] entries = this.items;
    int count = this.size;
    for (int srcI = 0; srcI < entries.length - 2 && srcI < count; srcI += 3)
    {
      int metaIndex = srcI + 2;
      long meta = entries[metaIndex];
      if (((int)meta & 0x1ffffff) == key)
      {
        // Copies bit 63 into bit 60 by OR: entries with bit 63 set become dirty, others keep bit
        // 60 as it was.
        entries[metaIndex] = (meta >> 63 & 1L) << 60 | meta;
        return;
      }
    }
  }

  public final void update(int nodeId, int x0, int y0, int x1, int y1)
  {
    int key = nodeId & 0x1ffffff;
    long[] entries = this.items;
    int count = this.size;
    int srcI = 0;
    while (srcI < entries.length - 2 && srcI < count)
    {
      int metaIndex = srcI + 2;
      long meta = entries[metaIndex];
      if (((int)meta & 0x1ffffff) != key) {
        srcI += 3;
        continue;
      }
      long prevBounds = entries[srcI];
      entries[srcI] = (y0 & 0xFFFFFFFFL | (long)x0 << 32);
      entries[(srcI + 1)] = (y1 & 0xFFFFFFFFL | (long)x1 << 32);
      entries[metaIndex] = (meta >> 63 & 1L) << 60 | meta;
      // Only a top-left change shifts descendants: old (10, 20) to new (15, 20) gives dx 5 and dy
      // 0, while a pure resize moves none.
      int dx = x0 - (int)(prevBounds >> 32);
      int dy = y0 - (int)prevBounds;

      if ((dx != 0) || (dy != 0))
      {
        // The packed word keeps this entry's id and span and puts the index just past it in bits
        // 25-49, where offsetChildren reads its scan start.
        offsetChildren(SpatialIndexBits.withoutParentMask() & meta | (long)(srcI + 3 & 0x1ffffff) << 25, dx, dy);
        return;
      }
      break;
    }
  }

  public final void moveRelative(int nodeId, int parentId, int offsetX, int offsetY, int width, int height)
  {
    int key = nodeId & 0x1ffffff;
    long[] entries = this.items;
    int count = this.size;
    search:
    for (int srcI = 0; srcI < entries.length - 2 && srcI < count; srcI += 3)
    {
      // parentId is compared without masking to 25 bits.
      if (((int)entries[(srcI + 2)] & 0x1ffffff) == parentId)
      {
        long parentBounds = entries[srcI];
        int left = (int)(parentBounds >> 32) + offsetX;
        int top = (int)parentBounds + offsetY;
        int right = left + width;
        int bottom = top + height;
        int metaIndex;
        long meta;
        // the node is looked up after its parent only
        do {
          srcI += 3;
          // If the node is not after the parent, continue search also ends the outer loop, since
          // srcI is already past the end, and nothing is written.
          if (srcI >= entries.length - 2 || srcI >= count) {
            continue search;
          }
          metaIndex = srcI + 2;
          meta = entries[metaIndex];
        } while (((int)meta & 0x1ffffff) != key);
        long prevBounds = entries[srcI];
        int dx = left - (int)(prevBounds >> 32);
        int dy = top - (int)prevBounds;
        entries[srcI] = (top & 0xFFFFFFFFL | (long)left << 32);
        entries[(srcI + 1)] = ((long)right << 32 | bottom & 0xFFFFFFFFL);
        entries[metaIndex] = (meta >> 63 & 1L) << 60 | meta;
        if (dx == 0 && dy == 0) {
          return;
        }
        srcI += 3;
        offsetChildren(SpatialIndexBits.withoutParentMask() & meta | (long)(srcI & 0x1ffffff) << 25, dx, dy);
        return;
      }
    }
  }

  public final boolean remove(int nodeId)
  {
    int key = nodeId & 0x1ffffff;
    long[] entries = this.items;
    int count = this.size;
    for (int srcI = 0; (srcI < entries.length - 2) && (srcI < count); srcI += 3)
    {
      int metaIndex = srcI + 2;
      if (((int)entries[metaIndex] & 0x1ffffff) == key)
      {
        // The slot stays in place with size unchanged and its descendants untouched; compact
        // reclaims the space.
        entries[srcI] = -1L;
        entries[(srcI + 1)] = -1L;
        entries[metaIndex] = SpatialIndexBits.tombstone();
        return true;
      }
    }

    return false;
  }

  public final void grow(int existingSize, int currentCount, long[] arr)
  {
    // Capacity doubles, or grows to hold at least one more entry if doubling is not enough, and
    // scratch gets the same capacity.
    int newCap = Math.max(existingSize * 2, currentCount + 3);
    this.items = Arrays.copyOf(arr, newCap);
    this.scratch = Arrays.copyOf(this.scratch, newCap);
  }

  public final boolean setBounds(int nodeId, int x0, int y0, int x1, int y1)
  {
    int key = nodeId & 0x1ffffff;
    long[] entries = this.items;
    int count = this.size;
    for (int srcI = 0; srcI < entries.length - 2 && srcI < count; srcI += 3)
    {
      int metaIndex = srcI + 2;
      long meta = entries[metaIndex];
      if (((int)meta & 0x1ffffff) == key)
      {
        entries[srcI] = ((long)x0 << 32 | y0 & 0xFFFFFFFFL);
        entries[(srcI + 1)] = ((long)x1 << 32 | 0xFFFFFFFFL & y1);
        entries[metaIndex] = (meta >> 63 & 1L) << 60 | meta;
        return true;
      }
    }
    return false;
  }

  public final boolean setFlags(int nodeId, boolean visible, boolean updateChildren)
  {
    int key = nodeId & 0x1ffffff;
    long[] entries = this.items;
    int count = this.size;
    for (int srcI = 0; srcI < entries.length - 2 && srcI < count; srcI += 3)
    {
      int metaIndex = srcI + 2;
      long meta = entries[metaIndex];
      if (((int)meta & 0x1ffffff) == key)
      {
        // Keeps every bit except 61 and 62, then sets bit 61 (2^61) from visible and bit 62 (2^62)
        // from updateChildren.
        entries[metaIndex] = 0x9FFFFFFFFFFFFFFFL & meta | (long)(visible ? 1 : 0) * 2305843009213693952L
          | (long)(updateChildren ? 1 : 0) * 4611686018427387904L;
        return true;
      }
    }
    return false;
  }

  public final boolean setTrackChanges(int nodeId, boolean track)
  {
    int key = nodeId & 0x1ffffff;
    long[] entries = this.items;
    int count = this.size;
    for (int srcI = 0; srcI < entries.length - 2 && srcI < count; srcI += 3)
    {
      int metaIndex = srcI + 2;
      long meta = entries[metaIndex];
      if (((int)meta & 0x1ffffff) == key)
      {
        // Bits 60 and 63 are cleared and then both set from track (2^60 and Long.MIN_VALUE), so
        // enabling tracking also marks the entry dirty.
        entries[metaIndex] = 0x6FFFFFFFFFFFFFFFL & meta | (long)(track ? 1 : 0) * 1152921504606846976L
          | (long)(track ? 1 : 0) * Long.MIN_VALUE;
        return true;
      }
    }
    return false;
  }

  /** Shifts all descendants of the entry described by {@code parentFilter} by the given delta. */
  public final void offsetChildren(long parentFilter, int dx, int dy)
  {
    long[] entries = this.items; long[] arr = this.scratch;
    count();
    // scratch serves as a stack of packed words, each holding a node id in bits 0-24, a scan start
    // index in bits 25-49 and a span in bits 50-59.
    arr[0] = parentFilter;
    int pushIdx = 1;
    while (pushIdx > 0)
    {
      pushIdx--;
      long packed = arr[pushIdx];
      int nodeIdx = (int)packed & 0x1ffffff;

      int parentIdx = (int)(packed >> 25) & 0x1ffffff;
      int desc = (int)(packed >> 50) & 0x3ff;
      // The scan covers span entries from the start, or the rest of the array when the span is
      // 1023: span 2 with start 3 gives end 9, covering entries 3 and 6.
      int maxIdx = (desc == 1023) ? this.size : (desc * 3 + parentIdx);
      if (parentIdx < 0) break;
      for (; (parentIdx < entries.length - 2) && (parentIdx < maxIdx); parentIdx += 3)
      {
        int metaIndex = parentIdx + 2;
        long meta = entries[metaIndex];
        // Only direct children match here; those with a non-zero span are pushed so their own
        // children are shifted on a later pop.
        if (((int)(meta >> 25) & 0x1ffffff) == nodeIdx)
        {
          long prev = entries[parentIdx];
          int secondIndex = parentIdx + 1;
          long prev2 = entries[secondIndex];
          // dx and dy are added to both corners in int arithmetic.
          entries[parentIdx] = (int)prev + dy & 0xFFFFFFFFL | (long)((int)(prev >> 32) + dx) << 32;
          entries[secondIndex] = (int)prev2 + dy & 0xFFFFFFFFL | (long)((int)(prev2 >> 32) + dx) << 32;
          entries[metaIndex] = (meta >> 63 & 1L) << 60 | meta;
          if (((int)(meta >> 50) & 0x3ff) > 0)
          {
            arr[pushIdx] = SpatialIndexBits.withoutParentMask() & meta | (long)(parentIdx + 3 & 0x1ffffff) << 25;
            pushIdx++;
          }
        }
      }
    }
  }

  public final boolean withBounds(int tag, Function4 fillAction)
  {
    int key = tag & 0x1ffffff;
    long[] entries = this.items;
    int count = this.size;
    for (int srcI = 0; (srcI < entries.length - 2) && (srcI < count); srcI += 3)
    {
      if (((int)entries[(srcI + 2)] & 0x1ffffff) != key) {
        continue;
      }
      long boundsFirst = entries[srcI];
      long boundsSecond = entries[(srcI + 1)];
      // The four ints are left, top, right and bottom of the first match; the callback's result is
      // ignored.
      fillAction.invoke(
        (int)(boundsFirst >> 32),
        (int)boundsFirst,
        (int)(boundsSecond >> 32),
        (int)boundsSecond); return true;
    }
    return false;
  }
}
