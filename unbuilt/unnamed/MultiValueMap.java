/*
 * Maps each key to either one value or a ValueList of values, storing a plain value until a second
 * one arrives. merge turns single values into a ValueList, and merge and putValue re-sort lists
 * with the optional comparator. The HashMap behind it is created lazily by ensureMap and dropped
 * by clear, which keeps initialCapacity as the size hint for the next map. Public operations
 * synchronize on lock; merge, putValue, resolveList, ensureMap and sortValues take no lock
 * themselves, and their callers here hold it. Lists are recognized by exact class, so only
 * ValueList itself counts as a list.
 */
package unnamed;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class MultiValueMap {

	/**
	 * Null until the first insertion; each value is either a single object or a ValueList.
	 */
	public Map map;
	/**
	 * Null leaves lists in insertion order.
	 */
	public Comparator comparator;
	/**
	 * Guards map, comparator and initialCapacity in the public methods.
	 */
	public final Object lock = new Object();
	/**
	 * 0 means a default-sized HashMap.
	 */
	public int initialCapacity;

	public void clear() {
		synchronized (this.lock) {
			Map current = this.map;
			if(current != null) {
				// The size before clearing becomes the capacity hint only when no hint is set yet.
				if(this.initialCapacity == 0) {
					this.initialCapacity = current.size();
				}

				this.map = null;
				current.clear();
			}
		}
	}

	public final Object merge(Object a, Object b) {
		// Identical values, by reference, are kept once, without creating a list.
		if(a == b) {
			return a;
		} else if(a == null) {
			return b;
		} else if(b == null) {
			return a;
		} else {
			ValueList res;
			boolean aIsList = a.getClass() == MultiValueMap.ValueList.class;
			boolean bIsList = b.getClass() == MultiValueMap.ValueList.class;

			// a 和 b 都不是集合
			if(!aIsList && !bIsList) {
				// Two single values form a new two-element list, sorted when a comparator is set.
				// Example: merging "x" and "y" gives [x, y], or their comparator order.
				ValueList res2 = new ValueList(a, b);
				this.sortValues((List)res2);
				return res2;
			} else if(aIsList && !bIsList) {
				// The existing list is changed in place and returned, so the stored list and the
				// result are the same object.
				res = (ValueList)a;
				if(!res.containsElement(b)) {
					res.add(b);
					this.sortValues((List)res);
				}

				return res;
			} else if(!aIsList) {// 只有 b 是集合
				res = (ValueList)b;
				if(!res.containsElement(a)) {
					res.add(a);
					this.sortValues((List)res);
				}

				return res;
			} else {
				// Elements of b that are missing from a are appended to a; sorting runs only if
				// something was added.
				boolean changed = false;
				res = (ValueList)a;
				ValueList others = (ValueList)b;
				Iterator iterator = others.iterator();

				while(iterator.hasNext()) {
					Object elem = iterator.next();
					if(!res.containsElement(elem)) {
						res.add(elem);
						changed = true;
					}
				}

				if(changed) {
					this.sortValues((List)res);
				}

				return res;
			}
		}
	}

	public Object find(Object key, Predicate predicate) {
		synchronized (this.lock) {
			// A null key and a map that does not exist yet both give null.
			if(key == null) {
				return null;
			}
			Map current = this.map;
			if(current == null) {
				return null;
			}
			Object found = current.get(key);
			if(found == null) {
				return null;
			}
			if(found.getClass() == MultiValueMap.ValueList.class) {
				// For a list, resolveList applies the predicate; a single value must pass the
				// predicate when one is given.
				return this.resolveList(key, (ValueList)found, predicate);
			}
			if(predicate != null && !predicate.test(found)) {
				return null;
			}
			return found;
		}
	}

	public Iterator iterate(Object key) {
		synchronized (this.lock) {
			if(key != null) {
				Map current = this.map;
				if(current == null) {
					return EmptyIterator.instance();
				}
				Object found = current.get(key);
				if(found == null) {
					return EmptyIterator.instance();
				}
				// A list yields its own iterator, and a single value yields a one-element
				// iterator.
				return found.getClass() == MultiValueMap.ValueList.class ? ((ValueList)found).iterator() : SingleValueIterator.iteratorOf(found);
			} else {
				return EmptyIterator.instance();
			}
		}
	}

	public final Object resolveList(Object key, ValueList b, Predicate p0) {
		if(b.isEmpty()) {
			// An empty list is removed from the map while it is being read.
			this.map.remove(key);
			return null;
		} else {
			// Without a predicate the first element is returned; otherwise the first element that
			// passes, or null.
			return p0 == null ? b.getFirst() : ListUtils.firstOrNull(b.filter(p0));
		}
	}

	public final Map ensureMap() {
		Map it = this.map;
		if(it == null) {
			// Uses the hint kept by clear or setInitialCapacity.
			int capacity = this.initialCapacity;
			if(capacity == 0) {
				it = new HashMap<>();
			} else {
				it = new HashMap<>(capacity);
			}
			this.map = it;
		}

		return it;
	}
	
	public static class ValueList extends ObjectList {
		public ValueList(Object a, Object b) {
			super(new Object[] { a, b });
		}
	}

	public final boolean sortValues(List a) {
		Comparator comparator = this.comparator;
		if(comparator == null) {
			return false;
		} else if(a != null && a.size() >= 2) {
			// Lists shorter than two are not sorted; the return value tells whether sorting ran.
			a.sort(comparator);
			return true;
		} else {
			return false;
		}
	}

	public boolean putMerged(Object fromKey, Object toKey, Object value) {
		synchronized (this.lock) {
			if(toKey == null) {
				return false;
			}
			var finalMap = this.ensureMap();
			// fromKey's values are merged into toKey's and then value is added, and fromKey is
			// removed even when it held nothing. Example: a→1 and b→2 with putMerged(a, b, 3)
			// leave b→[1, 2, 3], in comparator order if one is set, and no entry for a.
			finalMap.put(toKey, this.merge(this.merge(finalMap.remove(fromKey), finalMap.remove(toKey)), value));
			return true;
		}
	}

	public void putAllBy(Function keyOf, Iterator keysIt) {
		synchronized (this.lock) {
			while(keysIt.hasNext()) {
				Object value = keysIt.next();
				// The key is derived from each value; putValue skips null keys and null values.
				Object key = keyOf.apply(value);
				this.putValue(key, value);
			}
		}
	}
	
	public final void putValue(Object key, Object b) {
		// Null keys and null values are ignored.
		if(key != null && b != null) {
			Map finalMap = this.ensureMap();
			Object found = finalMap.get(key);
			if(found == null) {
				finalMap.put(key, b);
			} else if(found.getClass() == MultiValueMap.ValueList.class) {
				ValueList list = (ValueList)found;
				// Membership is checked with containsElement, so a value already present is not
				// added twice.
				if(!list.containsElement(b)) {
					list.add(b);
					this.sortValues((List)list);
				}
			} else {
				// 先移除 key，合并后再重新 put
				found = finalMap.remove(key);
				// A second value turns the single entry into a list through merge; the same object
				// added twice stays single.
				finalMap.put(key, this.merge(found, b));
			}

		}
	}

	public Object removeValue(Object key, Object value) {
	    synchronized (this.lock) {
	        if(key == null) {
	        	return null;
	        }
	    	var finalMap = this.map;
	    	if(finalMap == null) {
	    		return null;
	    	}
	    	var current = finalMap.get(key);
	    	if(current == null) {
	    		return null;
	    	}
	    	if(current.getClass() == ValueList.class) {
	    		var currentList = (ValueList)current;
	    		// Values in a list are located with indexOfElement; a missing value returns null
	    		// and changes nothing.
	    		int index = currentList.indexOfElement(value);
	    		if(index < 0) {
	    			return null;
	    		}
	    		var v1 = currentList.remove(index);
	    		if(currentList.isEmpty()) {
	    			//列表已空，移除该 key
	    			finalMap.remove(key);
	    		}else if(currentList.size() == 1) {
	    			// A list left with one value is stored back as that plain value, keeping
	    			// single values unwrapped.
	    			var remaining = currentList.get(0);
	    			finalMap.remove(key);
	    			finalMap.put(key, remaining);
	    		}
	    		return v1;
	    	}
	    	// A single value is removed only when it is the same object as value.
	    	if(current == value) {
	    		return finalMap.remove(key);
	    	}
	        return null;
	    }

	}

	public void setComparator(Comparator comparator) {
		synchronized (this.lock) {
			this.comparator = comparator;
		}
	}
	
	public void setInitialCapacity(int capacity) {
	      synchronized (this.lock) {
	         this.initialCapacity = capacity;
	         Map current = this.map;
	         // An empty map is dropped so the next insertion creates one with the new capacity; a
	         // non-empty map is kept.
	         if(current != null && current.isEmpty()) {
	            this.map = null;
	         }

	      }
	}
	
	public int size() {
		synchronized (this.lock) {
			Map finalMap = this.map;
			if(finalMap != null) {
				return finalMap.size();
			}
		}
		// A map that has not been created yet counts as empty.
		return 0;
	}
	

	@Override
	public String toString() {
		return "size = " + this.size();
	}


}
