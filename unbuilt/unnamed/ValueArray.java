package unnamed;

import java.util.BitSet;

/**
 * Fixed-size list of {@link RegisterSpec} instances.
 */
public final class ValueArray extends BaseList implements TypeList {
    /** non-null; empty instance */
    public static final ValueArray EMPTY = new ValueArray(0);

    /**
     * Static forwarders with no type check: setAt stores any Object.
     */
    public static Object getAt(ValueArray list, int index) {
        return list.getElement(index);
    }
    public static void setAt(ValueArray list, int index, Object value) {
        list.setElement(index, value);
    }

    /**
     * Constructs a singleton instance.
     *
     * @param spec {@code non-null;} the single instance
     * @return {@code non-null;} an appropriately-constructed instance
     */
    public static ValueArray of(RegisterSpec spec) {
        ValueArray result = new ValueArray(1);
        result.put(0, spec);
        return result;
    }

    /**
     * Constructs an instance with two elements.
     *
     * @param spec0 {@code non-null;} the first element
     * @param spec1 {@code non-null;} the second element
     * @return {@code non-null;} an appropriately-constructed instance
     */
    public static ValueArray ofPair(RegisterSpec spec0, RegisterSpec spec1) {
        ValueArray result = new ValueArray(2);
        result.put(0, spec0);
        result.put(1, spec1);
        return result;
    }

    /**
     * Constructs an instance. Its initial elements are set to
     * <code>null</code>.
     *
     * @param size the size of the list
     */
    public ValueArray(int size) {
        super(size);
    }

    public RegisterSpec getValue(int n) {
        return (RegisterSpec) getElement(n);
    }

    @Override
    public RegisterMapper getType(int n) {
        // A slot that is still null throws NullPointerException.
        return getValue(n).getType().getType();
    }

    /**
     * Returns the total width of all the registers it specifies.
     */
    public int getTotalSize() {
    	// Sums the width of each entry. For example, widths 1 and 2 give 3. Null slots throw.
    	int sz = size();
        int result = 0;

        for (int i = 0; i < sz; i++) {
              result += getType(i).getWidth();
        }
        return result;
    }

    /**
     * Not supported.
     */
    @Override
    public TypeList copyWith(RegisterMapper param) {
        throw new UnsupportedOperationException("unsupported");
    }

    /**
     * Looks for the element with the given register number.
     * @return index <0 if not found, >=0 if found.
     */
    public int indexOfTag(int n) {
    	int sz = size();

        // Linear scan that returns the first match, so duplicate register numbers resolve to the
        // lowest index.
        for (int i = 0; i < sz; i++) {
            RegisterSpec spec = getValue(i);

            if (spec.getRegister() == n) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the {@link RegisterSpec} at the given index.
     *
     * @param index       which index
     * @param spec {@code non-null;} what
     */
    public void put(int index, RegisterSpec spec) {
        setElement(index, spec);
    }

    /**
     * Returns an instance with all the indices marked true in
     * {@code indices} filtered out and compacted.
     *
     * @param indices {@code non-null;} indexes of registers to get rid of
     * @return appropriately-filtered instance
     */
    public ValueArray withoutIndices(BitSet indices) {
    	int sz = size();
        // Every set bit must be below size, because the whole cardinality is subtracted. For
        // example, size 5 with bits {1, 3} keeps 3 elements.
        int newSize = sz - indices.cardinality();

        if (newSize == 0) {
            // Returns the shared EMPTY instance whatever this instance's immutability.
            return EMPTY;
        }

        ValueArray result = new ValueArray(newSize);

        for (int i = 0, j = 0; i < size(); i++) {
            if (!indices.get(i)) {
                result.setElement(j++, getElement(i));
            }
        }

        // The copy inherits immutability; the other copying methods follow the same rule.
        if (isImmutable()) {
            result.setImmutable();
        }

        return result;
    }

    /**
     * Returns an instance based on this one, with the offset of
     * each element set as given.
     *
     * @param offset an offset to apply to all register values
     * @return {@code non-null;} the appropriately-constructed instance
     */
    public ValueArray offsetAll(int offset) {
    	int sz = size();
        if (sz == 0) {
            // An empty instance is returned itself rather than copied.
            return this;
        }

        ValueArray result = new ValueArray(sz);
        for (int i = 0; i < sz; i++) {
            RegisterSpec orig = (RegisterSpec) getElement(i);
            // Null slots stay null in the result.
            if (orig != null) {
                result.setElement(i, orig.withOffset(offset));
            }
        }

        if (isImmutable()) {
            result.setImmutable();
        }

        return result;
    }


    /**
     * Returns an instance whose first element (if any) have been removed.
     *
     * @return {@code non-null;} the appropriately-constructed instance
     */
    public ValueArray dropFirst() {
    	int newSize = size() - 1;
        // A size of 1 yields the shared EMPTY instance.
        if (newSize == 0) {
            return EMPTY;
        }

        ValueArray result = new ValueArray(newSize);

        for (int i = 0; i < newSize; i++) {
            // Shifts every element down by one: result[i] = this[i + 1].
            result.setElement(i, getElement(i + 1));
        }

        if (isImmutable()) {
            result.setImmutable();
        }

        return result;
    }

    /**
     * Returns an instance whose last element (if any) have been removed.
     *
     * @return {@code non-null;} the appropriately-constructed instance
     */
    public ValueArray dropLast() {
    	int newSize = size() - 1;
        if (newSize == 0) {
            return EMPTY;
        }

        ValueArray result = new ValueArray(newSize);

        for (int i = 0; i < newSize; i++) {
            result.setElement(i, getElement(i));
        }

        if (isImmutable()) {
            result.setImmutable();
        }

        return result;
    }

    /**
     * Mapping between caller data and the newly created output array.
     */
    public static class Mapper {
        /** {@code non-null;} original array supplying initial values */
        public final ValueArray source;

        /**
         * {@code null-ok;} the set of indices that are copied unchanged
         * and do not add to the offset, or {@code null} for none
         */
        public final BitSet filterSet;

        /** amount to offset add register offsets with */
        public int offset;

        /** when true, the width of the next changed element is not added to the offset */
        public boolean pending;

        public final ValueArray result;

        public Mapper(ValueArray source, BitSet filterSet, int offset, boolean pending) {
            this.source = source;
            this.filterSet = filterSet;
            this.offset = offset;
            this.result = new ValueArray(source.size());
            this.pending = pending;
        }

        public final void processAt(int n) {
            RegisterSpec spec = source.getValue(n);

            emit(n, spec);
        }

        public final void emit(int index, RegisterSpec val) {
            // Filtered indices keep their register and do not advance the offset. Others take the
            // current offset, which then grows by their width unless pending is set. For example,
            // offset 10 and widths 1, 2, 1 give 10, 11, 13; with pending set they give 10, 10, 12.
            if (filterSet != null && filterSet.get(index)) {
                // It's a filtered index: Don't offset.
            } else {
                // It's not a filtered index: *do* offset.
                val = val.withRegister(offset);
                if (!pending) {
                    offset += val.getWidth();
                }
            }

            // Cleared after every element, filtered or not. In mapValues, pending therefore
            // affects only index 0, and only if index 0 is not filtered.
            pending = false;
            result.setElement(index, val);
        }

        public final ValueArray build() {
            // The result's immutability follows the source.
            if (source.isImmutable()) {
                result.setImmutable();
            }

            return result;
        }
    }

    /**
     * Returns an instance with each element moved to a running register
     * offset.
     *
     * @param offset the register number to start from
     * @param calcWide whether the width of the first changed element is
     * left out of the running offset
     * @param filterSet {@code null-ok;} the set of indices that are copied
     * unchanged, or {@code null} for none
     * @return {@code non-null;} the appropriately-constructed instance
     */
    public ValueArray mapValues(int offset, boolean calcWide, BitSet filterSet) {
    	int sz = size();
        if (sz == 0) {
            return this;
        }

        Mapper mapper
                = new Mapper(this, filterSet, offset, calcWide);

        /*
         * processAt() can modify offset and pending as it proceeds.
         */
        for (int i = 0; i < sz; i++) {
            // Order matters: each element's register depends on the widths of the earlier
            // unfiltered elements.
            mapper.processAt(i);
        }

        return mapper.build();
    }

    /**
     * Returns a mutation of this instance, with a new
     * first element prepended.
     *
     * @param newValue the new first element
     * @return {@code non-null;} the appropriately-constructed instance
     */
    public ValueArray prepend(RegisterSpec newValue) {
    	int size = size();
        // Always makes a copy, even for an empty instance; the result has size + 1 slots.
        ValueArray result = new ValueArray(size + 1);

        for (int i = 0; i < size; i++) {
            result.setElement(i + 1, getElement(i));
        }

        result.setElement(0, newValue);

        if (isImmutable()) {
            result.setImmutable();
        }

        return result;
    }

}
