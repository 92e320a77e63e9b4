/*
 * A bounded list of Insn2 segments with pairwise comparison and in-order visiting on top of
 * BaseList.
 */
package unnamed;

public final class SegmentList extends BaseList {
	public SegmentList(int maxSize) {
		super(maxSize);
	}

	/**
	 * Null or a size mismatch gives false. Two empty lists are equal, and otherwise every segment
	 * must match the one at the same index.
	 */
	public boolean sameAs(SegmentList other) {
		if (other == null) {
			return false;
		}

		int sz = size();
		if (sz != other.size()) {
			return false;
		}

		for (int i = 0; i < sz; i++) {
			if (!getSegment(i).matches(other.getSegment(i))) {
				return false;
			}
		}

		return true;
	}

	public void applyAll(Insn2.Visitor visitor) {
		int sz = size();
		for (int i = 0; i < sz; i++) {
			getSegment(i).accept(visitor);
		}
	}

	/**
	 * Casts the stored item to Insn2.
	 */
	public Insn2 getSegment(int index) {
		return (Insn2) getItem(index);
	}

	public Insn2 last() {
		return getSegment(size() - 1);
	}

	public void setSegment(int index, Insn2 segment) {
		setItem(index, segment);
	}
}
