/*
 * Static helpers over raw lists: they build a copy with a new head, search by predicate, and read
 * or remove at the end, where negative indices count back from the size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public abstract class ListUtils {
    public static List prepend(Object value, List<?> list) {
        // The result is a new ArrayList, so the input list is left unchanged.
        List result = new ArrayList();
        result.add(value);
        result.addAll(list);
        return result;
    }

    /**
     * Null is returned both when nothing matches and when the matching element is itself null, so
     * callers cannot tell these cases apart.
     */
    public static Object findFirst(List list, Predicate predicate) {
        Object result = null;
        Iterator iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                result = null;
                break;
            }
            Object next = iterator.next();
            if (predicate.test(next)) {
                result = next;
                break;
            }
        }
        return result;
    }

    public static Object getIndexed(List listVar, int index) {
        // Negative indices count from the end. For example, with size 5, index -2 reads index 3.
        return index < 0 ? listVar.get(listVar.size() + index) : listVar.get(index);
    }

    /**
     * On an empty list the index is -1, so both last and removeLast throw
     * IndexOutOfBoundsException.
     */
    public static Object last(List listVar) {
        return listVar.get(listVar.size() - 1);
    }

    public static Object removeLast(List listVar) {
        return listVar.remove(listVar.size() - 1);
    }
}
