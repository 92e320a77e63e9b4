/*
 * Iterates over a chain of NodeContext nodes linked through getNext. The range starts just after
 * from and stops before to, or at the end of the chain if to is never reached.
 */
package unnamed;

import java.util.Iterator;

public abstract class RangeUtils {

    public static Iterable iterate(NodeContext from, NodeContext to) {
        // from itself is excluded. For a chain a to b to c to d, iterate(a, d) yields b then c.
        return new RangeIterable(from.getNext(), to);
    }

    public static class RangeIterator implements Iterator {
        public RangeIterator(NodeContext current, NodeContext end) {
            this.current = current;
            this.end = end;
        }

        public NodeContext current;
        public final NodeContext end;

        @Override
        public boolean hasNext() {
            // End-exclusive: iteration stops when the node equals end by reference, or when the
            // chain runs out.
            return current != null && !(current == end);
        }

        /**
         * Returns the current node and advances to its successor.
         */
        @Override
        public NodeContext next() {
            NodeContext result = current;
            current = current.getNext();
            return result;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("remove");
        }
    }

    public static class RangeIterable implements Iterable {
        public RangeIterable(NodeContext start, NodeContext end) {
            this.start = start;
            this.end = end;
        }

        public final NodeContext start;
        public final NodeContext end;

        @Override
        public Iterator iterator() {
            // Each call builds a fresh iterator, so the same range can be traversed more than
            // once.
            return new RangeIterator(start, end);
        }
    }
}
