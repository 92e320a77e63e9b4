/*
 * Returns the ValueHolder3 for a key and creates and stores one on first request. Repeating the
 * previous key skips the map lookup.
 */
package unnamed;

public final class LastKeyCache {
   public Object lastKey;
   public final IdentityMap map;
   public ValueHolder3 lastValue;

   public LastKeyCache() {
      this.map = MapFactory.create();
   }

   public final ValueHolder3 getOrCreate(Object key) {
      ValueHolder3 cached = this.lastValue;
      // The shortcut compares keys by identity and needs a cached value, so a first call with a
      // null key still goes to the map.
      if (this.lastKey == key) {
         ValueHolder3 result = cached;
         if (cached != null) {
            return result;
         }
      }

      IdentityMap map = this.map;
      Object found = map.get(key);
      Object value = found;
      if (found == null) {
         value = new ValueHolder3();
         map.put(key, value);
      }

      ValueHolder3 holder = (ValueHolder3)value;
      this.lastKey = key;
      this.lastValue = holder;
      return holder;
   }
}
