/*
 * Copy, pop and key-based sort helpers for array-backed lists; sortedBy uses isSortedBy to avoid
 * copying when the order already holds, and otherwise copies with copyToList and sorts the copy
 * with sortBy.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public abstract class ListOpsKt {
	
	public static final MutableArrayBackedList copyToList(final ArrayBackedList source) {
		MutableArrayBackedList list = new MutableArrayBackedList(source.getSize());
		// Reads the first size slots of the backing array directly rather than through get.
		final Object[] content = source.content;
		final int size = source.size;
		for (int i = 0; i < size; i++)
			list.add(content[i]);
		return list;
	}
	
	public static final Object removeLast(final MutableArrayBackedList list) {
		if (!list.isEmpty()) {
			int lastIndex = list.getSize() - 1;
			Object res = list.get(lastIndex);
			list.removeAt(lastIndex);
			return res;
		}
		// An empty list is reported through ErrorReporter, and null is returned if that call comes
		// back.
		ErrorReporter.report("List is empty.");
		return null;
	}
	
	/**
	 * Returns source itself when it is already sorted, so the result is not always a new list.
	 */
	public static final ArrayBackedList sortedBy(final ArrayBackedList source, final Function1 selector) {
		if(!isSortedBy(source, selector)) {
			final MutableArrayBackedList l = copyToList(source);
			sortBy(l, selector);
			return l;
		}
		return source;
	}
	
	/**
	 * Non-strict ascending check: keys 1, 3, 3 pass and 3, 1 fail. Any null key makes it return
	 * false, so a list with null keys is always copied and sorted.
	 */
	public static final boolean isSortedBy(final ArrayBackedList source, final Function1 selector) {
		if(source.getSize() <= 1)
			return true;
		final var firstSelection = (Comparable)selector.invoke(source.get(0));
		if(firstSelection == null)
			return false;
		Comparable lastEl = firstSelection;
		final int size = source.getSize();
		for (int i = 1; i < size; i++) {
			final var currentSelection = (Comparable)selector.invoke(source.get(i));
			if(currentSelection == null)
				return false;
			if(lastEl.compareTo(currentSelection) > 0) // previous key sorts after the current one
				return false;
			lastEl = currentSelection;
		}
		return true;
	}
	
	public static final void sortBy(final MutableArrayBackedList list, final Function1 selector) {
		final List items = list.asList();
		if (items.size() > 1)
			CollectionsKt.sortWith(items, (Comparator) new Comparator() {
				@Override
				public final int compare(final Object a, final Object b) {
					return ComparisonsKt.compareValues((Comparable) selector.invoke(a), (Comparable) selector.invoke(b));
				}
			});
	}
}
