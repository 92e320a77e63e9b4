package unnamed;

import java.util.BitSet;

/**
 * Instruction format for draw ops with three operands, shared through the single instance. matches
 * accepts only a ThreeArgOp with exactly three operands, each passing fitsInNibble. describe joins
 * the three operands with commas. emit writes a ternary form from the looked-up first operand and
 * a range built from the other two.
 */
public final class TripleArgFunction extends Instruction3 {
    public static final Instruction3 instance;

    static {
        instance = new TripleArgFunction();
    }

    @Override
    public int getArgCount() {
        return 2;
    }

    @Override
    public BitSet getArgBits(DrawOp op) {
        ValueArray operands = op.getOperands();
        BitSet bits = new BitSet(3);
        // Bit i records whether operand i passes fitsInNibble, the same test matches applies to
        // all three operands.
        bits.set(0, Instruction3.fitsInNibble(operands.getValue(0).asInt()));
        bits.set(1, Instruction3.fitsInNibble(operands.getValue(1).asInt()));
        bits.set(2, Instruction3.fitsInNibble(operands.getValue(2).asInt()));
        return bits;
    }

    @Override
    public String describe(DrawOp op) {
        ValueArray operands = op.getOperands();
        return operands.getValue(0).asString() + ", " + operands.getValue(1).asString() + ", " + operands.getValue(2).asString();
    }

    @Override
    public String describeVerbose(DrawOp op, boolean verbose) {
        return "";
    }

    @Override
    public void emit(CodeWriter codeWriter, DrawOp op) {
        ValueArray operands = op.getOperands();
        Instruction3.emitTernary(codeWriter, Instruction3.getOperand(op, operands.getValue(0).asInt()), Instruction3.rangeOf(operands.getValue(1).asInt(), operands.getValue(2).asInt()));
    }

    @Override
    public boolean matches(DrawOp op) {
        ValueArray operands = op.getOperands();
        return op instanceof ThreeArgOp && operands.size() == 3 && Instruction3.fitsInNibble(operands.getValue(0).asInt()) && Instruction3.fitsInNibble(operands.getValue(1).asInt()) && Instruction3.fitsInNibble(operands.getValue(2).asInt());
    }
}
