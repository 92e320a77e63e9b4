/*
 * Builds a table of running code-unit offsets from an instruction list and converts between
 * instruction indexes and offsets, looking up offsets by binary search.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Utility for converting between instruction indexes and code offsets
 * for a method's instruction list.
 */
public class InstructionOffsetTable {
	
	/** Instruction offsets, sorted ascending for binary search. */
	public final int[] offsets;
	
	public InstructionOffsetTable(List instrs) {
		this.offsets = new int[instrs.size()];
		int offset = 0;
		for (int i = 0; i < instrs.size(); i++) {
			// Each entry is the total code units of all earlier instructions; for example, sizes
			// 1, 3, 2 give offsets 0, 1, 4.
			this.offsets[i] = offset;
			offset += ((Instruction5) instrs.get(i)).getCodeUnits();
		}
	}
	
	public int getInstructionOffset(int instr) {
		if (instr < 0 || instr >= offsets.length) {
			throw new InstructionIndexException(instr);
		}
		
		return offsets[instr];
	}
	
	public int getInstructionIndex(int offset) {
		return findInstructionIndex(offset, true);
	}
	
	public int findInstructionIndex(int offset, boolean fail) {
		int index = Arrays.binarySearch(offsets, offset);
		if (index < 0) {
			if (fail) {
				throw new OffsetNotFoundException(offset);
			}
			
			// binarySearch returns minus the insertion point minus one, so this yields the
			// instruction whose range holds the offset: with offsets 0, 1, 4, offset 3 gives -3
			// and then 1, while an offset below the first entry gives -1.
			index = -index - 2;
		}
		
		return index;
	}
	
	public static class InstructionIndexException extends FormattedException {
		
		public final int index;
		
		public InstructionIndexException(int index) {
			super("Instruction index out of bounds: %d", index);
			this.index = index;
		}
	}
	
	public static class OffsetNotFoundException extends FormattedException {
		
		public final int offset;
		
		public OffsetNotFoundException(int offset) {
			super("No instruction at offset %d", offset);
			this.offset = offset;
		}
	}
}
