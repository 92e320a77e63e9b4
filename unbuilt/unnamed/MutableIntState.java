/*
 * Holds one int under snapshot isolation. Values live in a linked chain of IntStateRecord, one per
 * snapshot id. Reads choose the record visible to the current snapshot. Writes get a writable
 * record under the global snapshot lock and then report the write.
 */
package unnamed;

import kotlin.Unit;

public abstract class MutableIntState extends StateObject implements IntState, DelegatingSource {
    public IntStateRecord state;

    /**
     * create copies the current value into a record for a new snapshot id, and assign copies the
     * value from another record.
     */
    public static final class IntStateRecord extends StateRecord {
        public int value;

        public IntStateRecord(long snapshotId, int value) {
            super(snapshotId);
            this.value = value;
        }

        @Override
        public void assign(StateRecord value) {
            this.value = ((IntStateRecord) value).value;
        }

        @Override
        public StateRecord create(long snapshotId) {
            return new IntStateRecord(snapshotId, this.value);
        }

        public final int getValue() {
            return this.value;
        }

        public final void setValue(int value) {
            this.value = value;
        }
    }

    public MutableIntState(int value) {
        Snapshot snapshotCurrentSnapshot = SnapshotKt.currentSnapshot();
        IntStateRecord intStateRecord = new IntStateRecord(snapshotCurrentSnapshot.getId(), value);
        // Outside the global snapshot, also chain a record for snapshot id 1.
        if (!(snapshotCurrentSnapshot instanceof GlobalSnapshot)) {
            intStateRecord.setNext(new IntStateRecord(SnapshotIds.toSnapshotId(1), value));
        }
        this.state = intStateRecord;
    }

    @Override
    public StateRecord getFirstStateRecord() {
        return this.state;
    }

    @Override
    public SnapshotMutationPolicy getSpec() {
        // Equality policy: writing an equal value does not count as a change.
        return CollectionsHelper.equalityPolicy();
    }

    @Override
    public int getValue() {
        // readable resolves the record valid for the current snapshot and also passes this object,
        // so the read can be tracked.
        return ((IntStateRecord) SnapshotKt.readable(this.state, this)).getValue();
    }

    @Override
    public StateRecord mergeRecords(StateRecord previous, StateRecord current, StateRecord applied) {
        IntStateRecord intStateRecord = (IntStateRecord) current;
        // Records merge only when both sides hold the same value.
        if (intStateRecord.getValue() == ((IntStateRecord) applied).getValue()) {
            return current;
        }
        // Returning null reports a conflict: different values from two snapshots cannot be merged.
        return null;
    }

    @Override
    public void setFirstStateRecord(StateRecord stateRecord) {
        this.state = (IntStateRecord) stateRecord;
    }

    @Override
    public void setValue(int i) {
        IntStateRecord intStateRecord = (IntStateRecord) SnapshotKt.current(this.state);
        // An equal value returns early, creating no new record and sending no write notice.
        if (intStateRecord.getValue() != i) {
            IntStateRecord intStateRecord2 = this.state;
            Snapshot current;
            synchronized (SnapshotKt.getLock()) {
                current = Snapshot.INSTANCE.getCurrent();
                ((IntStateRecord) SnapshotKt.writable(intStateRecord2, this, current, intStateRecord)).setValue(i);
                Unit unit = Unit.INSTANCE;
            }
            // The notice is sent after the lock is released, using the snapshot captured while
            // holding it.
            SnapshotKt.notifyWrite(current, this);
        }
    }

    @Override
    public String toString() {
        IntStateRecord intStateRecord = (IntStateRecord) SnapshotKt.current(this.state);
        return "MutableIntState(value=" + intStateRecord.getValue() + ")@" + hashCode();
    }
}
