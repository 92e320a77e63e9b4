/*
 * Builds composition stack traces for exceptions by walking a SlotReader. wrapThrowable attaches a
 * trace that is built later, and buildTrace moves the reader to a location, gathers frames for the
 * groups around it, and appends the frames supplied by a TraceSource. countGroups and advanceTo
 * move the reader toward an anchor while a Stepper follows node groups down and up. computeOffset
 * counts the nodes already passed inside the enclosing node group. traceProvider chains sources so
 * that frames from the reader's parent groups come before the outer source's frames.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ComposeStackTraces {

    public static ComposeTrace buildTrace(Location location, SlotReader slotReader, TraceSource source) {
        // A null location leaves the reader at its current position.
        if (location != null) {
            slotReader.reposition(location);
        }
        List trace = TraceBuilder.traceFrames$default(slotReader, null, 0, null, 7, null);
        // The last reader frame, if there is one, supplies the group offset that is handed to the
        // source.
        TraceFrame currentNode = (TraceFrame) CollectionsKt.lastOrNull(trace);
        Integer keySegments = currentNode != null ? currentNode.getGroupOffset() : null;
        List creationSite = source.getTrace(keySegments);
        // Only when an offset exists and the source returned frames is the first creation-site
        // frame replaced by a copy that carries keySegments; the remaining frames stay as they
        // are.
        if (keySegments != null && !creationSite.isEmpty()) {
            TraceFrame node = (TraceFrame) CollectionsKt.first(creationSite);
            List rest = CollectionsKt.drop(creationSite, 1);
            creationSite = CollectionsKt.plus(
                    CollectionsKt.listOf(TraceFrame.copy$default(node, 0, null, keySegments, 3, null)), rest);
        }
        // Reader frames come first and creation-site frames after them, and the source's partial
        // flag is carried over.
        return new ComposeTrace(CollectionsKt.plus(trace, creationSite), source.isPartial());
    }

    /**
     * This method and the three access$ methods below pass their arguments unchanged to the helper
     * with the same base name.
     */
    public static final Throwable access$wrapThrowable(Throwable throwable, TraceSource source, SlotReader slotReader,
            Location location) {
        return wrapThrowable(throwable, source, slotReader, location);
    }

    public static final int access$countGroups(SlotReader slotReader, Location location, Stepper stepper) {
        return countGroups(slotReader, location, stepper);
    }

    public static final void access$advanceTo(SlotReader slotReader, Stepper stepper, int target) {
        advanceTo(slotReader, stepper, target);
    }

    public static final TraceSource access$traceProvider(TraceSource source, SlotReader reader) {
        return traceProvider(source, reader);
    }

    public static final Throwable wrapThrowable(Throwable throwable, TraceSource source, SlotReader slotReader,
            Location location) {
        // Without a source there is nothing to build a trace from, so the throwable is returned as
        // it is.
        if (source == null) {
            return throwable;
        }
        // The trace is passed as a lambda, so buildTrace runs when attachTrace calls it, using the
        // reader and location at that time.
        return DiagnosticTraces.attachTrace(throwable, () -> buildTrace(location, slotReader, source));
    }

    // Counts the nodes between the nearest enclosing node group and the current group
    public static final int computeOffset(SlotReader slotReader) {
        int end = slotReader.getCurrent();
        int parent;
        // The empty loop climbs parents until it finds a node group or passes the root, leaving
        // parent as that node's index or -1.
        for (parent = slotReader.getParent(); parent >= 0 && !slotReader.isNode(parent);
                parent = slotReader.parent(parent)) {
        }
        // Scanning starts at the first child of that node group, or at index 0 when there is none.
        int current = parent + 1;
        int offset = 0;
        // Groups that contain end are entered one index at a time, and each node group entered on
        // the way resets the count. Groups lying before end are skipped whole, adding 1 for a node
        // group or their nodeCount otherwise. For example, two earlier sibling groups holding 2
        // and 3 nodes give 5.
        while (current < end) {
            if (slotReader.isInGroup(end, current)) {
                if (slotReader.isNode(current)) {
                    offset = 0;
                }
                current++;
            } else {
                offset += slotReader.isNode(current) ? 1 : slotReader.nodeCount(current);
                current += slotReader.groupSize(current);
            }
        }
        return offset;
    }

    public static final int countGroups(SlotReader slotReader, Location location, Stepper stepper) {
        // end is the slot index of the location's anchor, and the reader must already be before
        // it.
        int end = slotReader.anchorIndex(location);
        if (!(slotReader.getCurrent() < end)) {
            ComposeTracing.runtimeCheckFailed("Check failed");
        }
        // advanceTo first leaves the groups that cannot contain end; computeOffset then gives the
        // starting count.
        advanceTo(slotReader, stepper, end);
        int count = computeOffset(slotReader);
        // Each step either enters a group that holds end, moving the stepper down into a node
        // group and restarting the count, or skips a sibling group and adds the node count that
        // skipGroup returns.
        while (slotReader.getCurrent() < end) {
            if (slotReader.currentContains(end)) {
                if (slotReader.isNode()) {
                    stepper.down(slotReader.node(slotReader.getCurrent()));
                    count = 0;
                }
                slotReader.startGroup();
            } else {
                count += slotReader.skipGroup();
            }
        }
        // The walk must stop exactly at end; landing past it is reported through
        // runtimeCheckFailed.
        boolean reachedEnd = slotReader.getCurrent() == end;
        if (!reachedEnd) {
            ComposeTracing.runtimeCheckFailed("Check failed");
        }
        return count;
    }

    // Leaves groups until the parent group contains the target
    public static final void advanceTo(SlotReader slotReader, Stepper stepper, int target) {
        // Each exit from a node group is matched by stepper.up, so the stepper stays at the same
        // depth as the reader. endGroup is called after skipToGroupEnd has moved the reader to the
        // end of the group.
        while (!slotReader.parentContains(target)) {
            slotReader.skipToGroupEnd();
            if (slotReader.isNode(slotReader.getParent())) {
                stepper.up();
            }
            slotReader.endGroup();
        }
    }

    public static final TraceSource traceProvider(TraceSource source, SlotReader reader) {
        return new TraceSource() {
            @Override
            public List getTrace(Integer keySegments) {
                // Takes the outer source's full trace with a null offset and puts in front of it
                // the frames from the reader's parent group up to that group's own parent.
                List parent = source.getTrace(null);
                int index = reader.getParent();
                // A negative parent means the reader is at the root, so only the outer trace is
                // returned.
                if (index < 0) {
                    return parent;
                }
                return CollectionsKt.plus(
                        TraceBuilder.traceFrames(reader, keySegments, index, Integer.valueOf(reader.parent(index))),
                        parent);
            }

            @Override
            public boolean isPartial() {
                return source.isPartial();
            }
        };
    }
}
