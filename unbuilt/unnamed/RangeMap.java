/*
 * Maps non-overlapping ranges of comparable keys to values. Builder collects entries, and build
 * sorts them by Range.COMPARATOR, rejects overlapping neighbours and stores ranges and values as
 * parallel lists indexed alike. get finds a candidate by binary search and confirms it with
 * contains.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RangeMap {
  /**
   * Holds no ranges, so get returns null for every key.
   */
  public static final RangeMap EMPTY = new RangeMap(Collections.EMPTY_LIST, Collections.EMPTY_LIST);

  public final transient List<Range> ranges;

  public final transient List<Object> values;

  public static Builder builder() {
    return new Builder();
  }

  // Binary search over the sorted ranges; returns -1 when no candidate is found.
  public static int indexOfRange(List<Range> ranges, Comparable key) {
    int low = 0;
    int high = ranges.size() - 1;
    while (low <= high) {
      int mid = (low + high) >>> 1;
      Range range = ranges.get(mid);
      if (range.contains(key)) return mid;
      int cmp;
      if (range.hasLowerBound()) {
        cmp = key.compareTo(range.lowerEndpoint());
      } else {
        cmp = key.compareTo(range.upperEndpoint());
      }
      if (cmp > 0) {
        low = mid + 1;
      } else if (cmp >= 0) {
        return mid;
      } else {
        high = mid - 1;
      }
    }
    return -1;
  }

  public RangeMap(List ranges, List values) {
    super();
    // Wraps the given lists without copying them.
    this.ranges = Collections.unmodifiableList(ranges);
    this.values = Collections.unmodifiableList(values);
  }

  public Object get(Comparable key) {
    if (key == null) return null;
    int rangeIndex = indexOfRange(this.ranges, key);
    if (rangeIndex == -1) return null;
    Range range = this.ranges.get(rangeIndex);
    // Needed because indexOfRange can return a range whose endpoint merely equals the key.
    if (range.contains(key)) return this.values.get(rangeIndex);
    else return null;
  }

  public static final class Builder {
    public final List<Map.Entry> entries = new ArrayList();

    public final Builder put(Range range, Object value) {
      if (range == null || value == null) {
        ArgumentError.reject("Both range and value must be non-null");
        return null;
      }
      // Ranges are only collected here; duplicates and overlaps are caught in build.
      if (!range.isEmpty()) {
        this.entries.add(new RangeMap.Entry(range, value));
        return this;
      } else {
        Errors3.fail("Ranges cannot be empty");
        return null;
      }
    }

    public final RangeMap build() {
      // Sorts the builder's own list in place. Only neighbouring entries are then compared, and
      // connected ranges whose intersection is empty are accepted.
      Collections.sort(this.entries, (it1, it2) -> Range.COMPARATOR.compare((Range)it1.getKey(), (Range)it2.getKey()));
      List ranges = new ArrayList(this.entries.size());
      List values = new ArrayList(this.entries.size());

      for (int i = 0; i < this.entries.size(); ++i) {
        Range range = (Range)this.entries.get(i).getKey();
        if (i > 0) {
          Range precedingRange = (Range)this.entries.get(i - 1).getKey();
          if (range.isConnected(precedingRange) && !range.intersection(precedingRange).isEmpty()) {
            Logger4.log("Overlapping ranges: range ", precedingRange, " overlaps with entry ", range);
            return null;
          }
        }

        ranges.add(range);
        values.add(this.entries.get(i).getValue());
      }

      return new RangeMap(ranges, values);
    }
  }

  public static class Entry implements Map.Entry {
    public final Object key;

    public final Object value;

    public Entry(Object key, Object value) {
      super();
      this.key = key;
      this.value = value;
    }

    @Override
    public Object getKey() {
      return key;
    }

    @Override
    public Object getValue() {
      return value;
    }

    @Override
    public Object setValue(Object newValue) {
      // Entries cannot be changed once built, so this always throws.
      throw new UnsupportedOperationException();
    }
  }
}
