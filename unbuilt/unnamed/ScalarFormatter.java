/*
 * Formats a ConstantOp whose single value has a wide category and whose constant is a small
 * IntTypedValue. matchesPattern checks those conditions, and the other methods assume they hold,
 * casting the op and the constant without checks. emit writes the resolved first operand with the
 * constant's int bits. describe joins the value's display name with the constant's description,
 * and formatValue formats the constant at width 32.
 */
package unnamed;

import java.util.BitSet;

public final class ScalarFormatter extends ValueFormatter {
    public static final ValueFormatter INSTANCE = new ScalarFormatter();

    @Override
    public void emit(CodeWriter codeWriter, DrawOp drawOp) {
        ValueArray values = drawOp.getValues();
        int intBits = ((IntTypedValue) ((ConstantOp) drawOp).getConstant()).getIntBits();
        // The operand is resolved from the first value's category, the same value that
        // matchesPattern tested for wideness.
        ValueFormatter.writeOperand(codeWriter, ValueFormatter.resolveOperand(drawOp, values.getValue(0).getCategory()), intBits);
    }

    @Override
    public int arity() {
        return 3;
    }

    @Override
    public BitSet argumentMask(DrawOp drawOp) {
        ValueArray values = drawOp.getValues();
        // The mask has a single bit, set exactly when the first value's category is wide.
        BitSet bitSet = new BitSet(1);
        bitSet.set(0, ValueFormatter.isWideType(values.getValue(0).getCategory()));
        return bitSet;
    }

    @Override
    public String describe(DrawOp drawOp) {
        ValueArray values = drawOp.getValues();
        IntTypedValue intValue = (IntTypedValue) ((ConstantOp) drawOp).getConstant();
        return values.getValue(0).getDisplayName() + ", " + ValueFormatter.describeOperand(intValue);
    }

    @Override
    public String formatValue(DrawOp drawOp, boolean z) {
        return ValueFormatter.formatConstant((IntTypedValue) ((ConstantOp) drawOp).getConstant(), 32);
    }

    @Override
    public boolean matchesPattern(DrawOp drawOp) {
        ValueArray values = drawOp.getValues();
        // Each check guards a later cast, so a non-ConstantOp or any other constant type returns
        // false instead of throwing.
        if ((drawOp instanceof ConstantOp) && values.size() == 1 && ValueFormatter.isWideType(values.getValue(0).getCategory())) {
            TypedComparable constant = ((ConstantOp) drawOp).getConstant();
            if (!(constant instanceof IntTypedValue)) {
                return false;
            }
            return ((IntTypedValue) constant).isSmall();
        }
        return false;
    }
}
