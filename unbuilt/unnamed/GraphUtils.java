/*
 * Queries over a transition map: whether a direct edge exists, which nodes lie on a path between
 * two indexes, and whether an action may move between indexes. findPath handles the same-index
 * case itself and hands off to walkPath. walkPath steps greedily from the start toward the target
 * in one direction, collecting a node at each step. At each step it takes the first candidate
 * index that moves toward the target without overshooting, and it returns null when no candidate
 * fits.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class GraphUtils {

    public static final boolean containsLink(FlowSource.Transitions after, int from, int to) {
        after.getClass();
        Map edges = after.getEdges();
        // A key that maps to a null inner map counts as having no outgoing edges.
        if (edges.containsKey(from)) {
            Map map = (Map) edges.get(from);
            if (map == null) {
                map = MapsKt.emptyMap();
            }
            return map.containsKey(to);
        }
        return false;
    }

    public static final List findPath(FlowSource.Transitions after, int from, int to) {
        after.getClass();
        if (from == to) {
            // The same index needs no steps, so the result is an empty list rather than null.
            return CollectionsKt.emptyList();
        }
        // The direction follows index order: from 2 to 7 walks forward, and from 7 to 2 walks
        // backward.
        return walkPath(after, new ArrayList(), to > from, from, to);
    }

    public static final List walkPath(FlowSource.Transitions after, List list, boolean isForward, int start, int targetIndex) {
        int currentIndex = start;
        while (true) {
            // Reaching or passing the target ends the walk and returns the collected nodes.
            if (isForward ? currentIndex >= targetIndex : currentIndex <= targetIndex) {
                return list;
            }

            final Pair pair = isForward ? after.getForward(currentIndex) : after.getBackward(currentIndex);
            // Each step looks up a pair of an index-to-node map and candidate next indexes; a
            // missing pair ends the walk with null.
            if (pair == null) break;

            Map indexMap = (Map) pair.component1();
            Iterable<Integer> iterable = (Iterable) pair.component2();

            Iterator iterator = iterable.iterator();
            boolean found = false;
            int nextIndex = currentIndex;
            while (true) {
                if (iterator.hasNext()) {
                    int value = ((Number) iterator.next()).intValue();
                    if (isForward) {
                        // Going forward, the first candidate that lies past the current index and
                        // not beyond the target is accepted: at 2 toward 7, candidates [1, 9, 4]
                        // pick 4.
                        if (currentIndex + 1 <= value && value <= targetIndex) {
                            Object node = indexMap.get(value);
                            // Null check: the chosen index must have a node in the map.
                            node.getClass();
                            list.add(node);
                            found = true;
                            nextIndex = value;
                            break;
                        }
                    } else {
                        // Going backward, the candidate must lie at or above the target and
                        // strictly below the current index.
                        if (targetIndex <= value && value < currentIndex) {
                            Object node = indexMap.get(value);
                            node.getClass();
                            list.add(node);
                            found = true;
                            nextIndex = value;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }

            // When no candidate fits, no path exists and the method returns null.
            if (!found) break;
            currentIndex = nextIndex;
        }

        return null;
    }

    public static final boolean canTraverse(FlowAction action, int from, int to) {
        action.getClass();
        // Backward moves are refused for forward-only actions.
        if (from > to && action.forwardOnly) {
            return false;
        }
        Set restricted = action.getRestricted();
        // Otherwise the action must be enabled and the start index must not be in its restricted
        // set; a null set restricts nothing.
        return action.enabled && (restricted == null || !restricted.contains(from));
    }
}
