/*
 * Static helpers that treat the tail of an ArrayList as a stack; peekLast, pollLast and offerLast
 * forward to getLast, removeLast and addLast.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ArrayListStacks {
    public static final <E> E peekLast(ArrayList<E> arrayList) {
        return getLast(arrayList);
    }

    public static final <E> E pollLast(ArrayList<E> arrayList) {
        return removeLast(arrayList);
    }

    public static final <E> boolean offerLast(ArrayList<E> arrayList, E e) {
        return addLast(arrayList, e);
    }

    public static final <E> E getLast(ArrayList<E> l) {
        // An empty list gives index -1 here, so ArrayList.get throws IndexOutOfBoundsException;
        // removeLast fails the same way.
        return l.get(l.size() - 1);
    }

    public static final <E> E removeLast(ArrayList<E> l) {
        return l.remove(l.size() - 1);
    }

    public static final <E> boolean addLast(ArrayList<E> l, E e) {
        return l.add(e);
    }
}
