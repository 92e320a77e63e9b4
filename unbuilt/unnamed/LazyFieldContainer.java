package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Lazily held field value; map entries holding one are wrapped in a {@link LazyEntry}.
 */
public abstract class LazyFieldContainer extends LazyBase {

  public abstract MessageValue getDefaultInstance();

  /**
   * Iterator that wraps every entry whose value is a LazyFieldContainer.
   */
  public static class LazyIterator implements Iterator<Map.Entry<Object, Object>> {
    public Iterator<Map.Entry<Object, Object>> iterator;

    public LazyIterator(Iterator<Map.Entry<Object, Object>> iterator) {
      this.iterator = iterator;
    }

    @Override
    public Map.Entry<Object, Object> next() {
      Map.Entry<Object, Object> entry = iterator.next();
      // Only entries holding a lazy value are wrapped; all others pass through unchanged.
      if (entry.getValue() instanceof LazyFieldContainer) {
        return new LazyEntry<Object>(entry);
      }
      return entry;
    }

    @Override
    public boolean hasNext() {
      return iterator.hasNext();
    }

    @Override
    public void remove() {
      // Removal acts on the underlying iterator and therefore on its map.
      iterator.remove();
    }
  }

  /**
   * Map entry whose value is a LazyFieldContainer.
   */
  public static class LazyEntry<K> implements Map.Entry<K, Object> {
    public Map.Entry<K, Object> entry;

    public LazyEntry(Map.Entry<K, Object> entry) {
      this.entry = entry;
    }

    /**
     * The cast holds only for entries created by LazyIterator, which wraps only lazy values.
     */
    public LazyFieldContainer getLazyValue() {
      return ((LazyFieldContainer) entry.getValue());
    }

    @Override
    public K getKey() {
      return entry.getKey();
    }

    @Override
    public Object getValue() {
      LazyFieldContainer field = ((LazyFieldContainer) entry.getValue());
      return null;
    }

    @Override
    public Object setValue(Object value) {
      // Only MessageValue instances are accepted. If Errors3.fail returns, null is returned and
      // nothing is stored.
      if (!(value instanceof MessageValue)) {
        // Only message values can be stored in a lazy field.
        Errors3.fail("LazyField now only used for MessageSet, " +
                        "and the value of MessageSet must be an instance of MessageLite");
        return null;
      }

      // The held container takes the new value; the underlying entry keeps the same container
      // object.
      return ((LazyFieldContainer) entry.getValue()).replaceValue(
          (MessageValue)value);
    }
  }
}
