/*
 * Static comparison helpers for collections. They share two singleton comparators, one natural and
 * one by toString. The compare methods order first by size, lexicographically by natural order, or
 * lexicographically by a given comparator. compareSortedSets sorts both sides with toSortedSet
 * before comparing them lexicographically. Elements passed to the natural-order paths must
 * implement Comparable, or the casts throw ClassCastException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.function.Predicate;

public abstract class CollectionComparators {
    public static Comparator naturalOrder() {
        return NaturalComparator.INSTANCE;
    }

    public static Comparator stringOrder() {
        return StringComparator.INSTANCE;
    }

    public static List sortedCopy(Collection collection, Comparator comparator) {
        // The input is copied before sorting, so the caller's collection is never reordered; the
        // result is a read-only view of that copy.
        ArrayList list = new ArrayList<>(collection);
        list.sort(comparator);
        return Collections.unmodifiableList(list);
    }

    public static boolean isNaturallySorted(Iterable iterable) {
        if (iterable instanceof SortedSet) {
            Comparator comparator = ((SortedSet) iterable).comparator();
            // Counts as naturally sorted only for a SortedSet with no comparator or with the
            // shared NaturalComparator. An already-sorted List still returns false.
            if (comparator == null || comparator.equals(NaturalComparator.INSTANCE)) {
                return true;
            }
        }
        return false;
    }

    public static int lastIndexWhere(Iterable iterable, Predicate predicate) {
        int lastIndex = -1;
        int index = 0;
        // Walks the whole iterable without stopping early and returns -1 when nothing matches; for
        // [a, b, a] with "equals a" the result is 2.
        for (Object item : iterable) {
            if (predicate.test(item)) {
                lastIndex = index;
            }
            index++;
        }
        return lastIndex;
    }

    public static int compareCollections(Collection a, Collection b) {
        // Size is compared first, so a shorter collection always orders first regardless of
        // content: [9] comes before [1, 2]. Only equal sizes are compared element by element,
        // which is why iteratorB.next() cannot run out.
        int sizeCompare = Integer.compare(a.size(), b.size());
        if (sizeCompare != 0) {
            return sizeCompare;
        }
        Iterator iteratorB = b.iterator();
        for (Comparable itemA : (Collection<Comparable>) a) {
            int comparison = itemA.compareTo(iteratorB.next());
            if (comparison != 0) {
                return comparison;
            }
        }
        return 0;
    }
    public static int compareSortedSets(Collection a, Collection b) {
        return compareNatural(toSortedSet(a), toSortedSet(b));
    }

    public static SortedSet toSortedSet(Collection collection) {
        // A naturally sorted input is returned as is, without copying; anything else goes through
        // qw.a with natural order and is wrapped as read-only.
        if (isNaturallySorted(collection)) {
            return (SortedSet) collection;
        }
        return Collections.unmodifiableSortedSet(qw.a(NaturalComparator.INSTANCE, collection));
    }


    public static int compareNatural(Iterable a, Iterable b) {
        Iterator iteratorB = b.iterator();

        for (Object itemA : a) {
            // Lexicographic order in which a strict prefix orders first: [1, 2] against [1, 2, 3]
            // returns -1, and the reverse returns 1.
            if (!iteratorB.hasNext()) {
                return 1;
            }
            int comparison = ((Comparable) itemA).compareTo(iteratorB.next());
            if (comparison != 0) {
                return comparison;
            }
        }

        return iteratorB.hasNext() ? -1 : 0;
    }

    public static int compareWith(Comparator comparator, Iterable a, Iterable b) {
        Iterator iteratorB = b.iterator();

        // Same lexicographic walk as compareNatural, but each pair is ordered by the supplied
        // comparator instead of by compareTo.
        for (Object itemA : a) {
            if (!iteratorB.hasNext()) {
                return 1;
            }
            int comparison = comparator.compare(itemA, iteratorB.next());
            if (comparison != 0) {
                return comparison;
            }
        }

        return iteratorB.hasNext() ? -1 : 0;
    }

    public static final class StringComparator implements Comparator {

        public static final StringComparator INSTANCE = new StringComparator();

        @Override
        public int compare(Object o1, Object o2) {
            // Orders by string form, so 10 sorts before 9 because "10" < "9". A null element
            // throws NullPointerException.
            return o1.toString().compareTo(o2.toString());
        }
    }

    public static final class NaturalComparator implements Comparator {
        public int compareComparables(Comparable a, Comparable b) {
            return a.compareTo(b);
        }

        public static final NaturalComparator INSTANCE = new NaturalComparator();

        @Override
        public int compare(Object o1, Object o2) {
            // Both arguments are cast to Comparable, so a non-Comparable element throws
            // ClassCastException.
            return this.compareComparables((Comparable) o1, (Comparable) o2);
        }
    }
}
