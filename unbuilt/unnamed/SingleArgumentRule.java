/*
 * Instruction rule for ops with exactly one argument. The source text is that argument's text, and
 * code generation emits only that argument. The op counts as simplifiable only when it is a
 * ConstantOp whose single argument is a simple value.
 */
package unnamed;

import java.util.BitSet;

public final class SingleArgumentRule extends Instruction3 {
    public static final Instruction3 INSTANCE = new SingleArgumentRule();

    @Override
    public String getSource(DrawOp op) {
        return op.getArgs().getValue(0).getText();
    }

    @Override
    public BitSet getConstantArgs(DrawOp op) {
        ValueArray args = op.getArgs();
        BitSet cached = new BitSet(1);
        // Bit 0 records whether the only argument is a simple value.
        cached.set(0, Instruction3.isSimpleValue(args.getValue(0).getRaw()));
        return cached;
    }

    @Override
    public boolean isSimplifiable(DrawOp op) {
        ValueArray args = op.getArgs();
        return (op instanceof ConstantOp) && args.size() == 1 && Instruction3.isSimpleValue(args.getValue(0).getRaw());
    }

    @Override
    public String describe(DrawOp op, boolean hex) {
        return "";
    }

    @Override
    public void generate(CodeWriter ctx, DrawOp op) {
        Instruction3.emitArgument(ctx, Instruction3.argumentOf(op, op.getArgs().getValue(0).getRaw()));
    }

    @Override
    public int getArity() {
        return 1;
    }
}
