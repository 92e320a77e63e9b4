package unnamed;

import java.util.BitSet;

/**
 * Instruction format with a constant index and a list of up to five registers.
 */
public final class FiveRegisterFormat extends ValueFormatter {

    /** constant instance of this class */
    public static final ValueFormatter INSTANCE = new FiveRegisterFormat();

    /**
     * Returns the given list with every wide register followed by a single width register for its
     * second half. The list itself is returned when that would not change its length.
     *
     * @param registers {@code non-null;} original list of registers
     * @return {@code non-null;} expanded (possibly the same) list of registers
     */
    public static ValueArray expandWideRegisters(ValueArray registers) {
        int validCount = validRegisterCount(registers);
        int origCount = registers.size();

        // Equal counts mean no entry is wide, so the input list is returned as is.
        if (validCount == origCount) {
            return registers;
        }

        ValueArray result = new ValueArray(validCount);
        int outRegisterIndex = 0;
        // Each wide entry is followed by its second half: v0 then a pair at v2 gives v0, v2, v3.
        for (int i = 0; i < origCount; i++) {
            RegisterSpec reg = registers.getValue(i);
            result.put(outRegisterIndex, reg);
            if (reg.getWidth() == 2) {
                // Add a trailing single width register for a pair.
                RegisterSpec lower =
                        RegisterSpec.make(reg.getReg() + 1, RegisterMapper.PAIR_HALF);
                // Pre-increment puts the half in the next slot; the increment below then moves
                // past it.
                result.put(++outRegisterIndex, lower);
            }
            outRegisterIndex++;
        }
        result.setImmutable();
        return result;
    }


    /**
     * Returns the number of registers after expanding wide registers, or -1 if the list holds
     * more than five entries, expands to more than five registers, or has a register out of range.
     */
    public static int validRegisterCount(ValueArray registers) {
        int origCount = registers.size();
        // More than five entries fails even before widths are summed.
        if (origCount > 5) {
            return -1;
        }
        int normalCount = 0;
        for (int i = 0; i < origCount; i++) {
            RegisterSpec reg = registers.getValue(i);
            normalCount += reg.getWidth();
            // The last register used is reg plus width minus one, so a pair at v4 needs v5 in
            // range.
            if (!ValueFormatter.isRegisterInRange(reg.getReg() + reg.getWidth() - 1)) {
                return -1;
            }
        }
        if (normalCount > 5) {
            return -1;
        }

        return normalCount;
    }

    /** {@inheritDoc} */
    @Override
    public BitSet compatibleRegisters(DrawOp insn) {
        ValueArray registers = insn.getRegisters();
        int sz = registers.size();
        BitSet result = new BitSet(sz);

        for (int i = 0; i < sz; i++) {
            RegisterSpec reg = registers.getValue(i);
            result.set(i, ValueFormatter.isRegisterInRange(reg.getReg() + reg.getWidth() - 1));
        }

        return result;
    }

    /** {@inheritDoc} */
    @Override
    public void writeTo(CodeWriter out, DrawOp insn) {
        // The cast assumes isCompatible accepted this instruction as a ConstantOp.
        int index = ((ConstantOp) insn).getIndex();
        ValueArray registers = insn.getRegisters();

        // Expand out wide register pairs
        registers = expandWideRegisters(registers);

        int sz = registers.size();
        int param0 = 0;
        int param1 = 0;
        int param2 = 0;
        int param3 = 0;
        int param4 = 0;

        // Unused slots stay 0; the count packed with param4 tells how many are real.
        if (sz > 0) {
            param0 = registers.getValue(0).getReg();
        }

        if (sz > 1) {
            param1 = registers.getValue(1).getReg();
        }

        if (sz > 2) {
            param2 = registers.getValue(2).getReg();
        }

        if (sz > 3) {
            param3 = registers.getValue(3).getReg();
        }

        if (sz > 4) {
            param4 = registers.getValue(4).getReg();
        }

        // Three units, matching codeSize: the opcode with the fifth register and the count, the
        // index cut to 16 bits, then the first four registers.
        ValueFormatter.write(out,
                ValueFormatter.opcodeUnit(insn, ValueFormatter.packTwoNibbles(param4, sz)),
                (short) index,
                ValueFormatter.packFourNibbles(param0, param1, param2, param3));
    }

    /** {@inheritDoc} */
    @Override
    public int codeSize() {
        return 3;
    }

    /** {@inheritDoc} */
    @Override
    public String insnArgString(DrawOp insn) {
        // The listing shows the expanded list, so a pair appears as two registers.
        String regs = ValueFormatter.registerListString(
                expandWideRegisters(insn.getRegisters()));
        return regs + ", " + insn.constantString();
    }

    /** {@inheritDoc} */
    @Override
    public String insnCommentString(DrawOp insn, boolean noteIndices) {
        if (noteIndices) {
            return insn.constantComment();
        }

        return "";
    }

    /** {@inheritDoc} */
    @Override
    public boolean isCompatible(DrawOp insn) {
        if (!(insn instanceof ConstantOp)) {
            return false;
        }

        ConstantOp contInsn = (ConstantOp) insn;
        if (!ValueFormatter.isIndexInRange(contInsn.getIndex())) {
            return false;
        }

        // Only these kinds of constants are accepted.
        TypedComparable cst = contInsn.getConstant();
        if (!((cst instanceof LiteralInt) ||
                (cst instanceof ClassRef) ||
                (cst instanceof MemberRef))) {
            return false;
        }

        ValueArray registers = insn.getRegisters();

        // Negative means too many entries or registers, or one out of range.
        return validRegisterCount(registers) >= 0;
    }
}
