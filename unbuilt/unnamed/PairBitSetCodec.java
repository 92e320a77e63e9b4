/*
 * Formatter for instructions with two register operands and one constant index. canEncode gates
 * its use: the node must be a ConstantRefValue with exactly two fitting registers, an index that
 * fits, and a class or member constant. writeTo then packs both registers into the opcode unit and
 * writes the index as a 16-bit value.
 */
package unnamed;

import java.util.BitSet;

public final class PairBitSetCodec extends ValueFormatter {

    public static final ValueFormatter INSTANCE = new PairBitSetCodec();

    @Override
    public void writeTo(CodeOutput writer, GraphValue node) {
        ValueArray n = node.getRegisters();
        ConstantRefValue constNode = (ConstantRefValue) node;
        // Relies on canEncode having passed: the cast fails for other node types, and the short
        // cast keeps only the low 16 bits of the index.
        write(writer, opcodeUnit(node, packRegisters(n.getValue(0).getRegister(), n.getValue(1).getRegister())), (short) constNode.getIndex());
    }

    @Override
    public int getArity() {
        return 2;
    }

    @Override
    public BitSet compatibleRegisters(GraphValue node) {
        ValueArray n = node.getRegisters();
        BitSet bitSet = new BitSet(2);
        // Bit i is set when register i fits; for example, a fitting first register and a
        // non-fitting second give bits {0}.
        bitSet.set(0, registerFits(n.getValue(0).getRegister()));
        bitSet.set(1, registerFits(n.getValue(1).getRegister()));
        return bitSet;
    }

    @Override
    public String toPrefixedString(GraphValue node, boolean include_tag) {
        // Without the tag flag, nothing is printed.
        return include_tag ? node.commentString() : "";
    }

    @Override
    public String describe(GraphValue node) {
        ValueArray n = node.getRegisters();
        StringBuilder sb = new StringBuilder();
        sb.append(n.getValue(0).getLabel());
        sb.append(", ");
        sb.append(n.getValue(1).getLabel());
        sb.append(", ");
        // The result reads as first label, second label, then the argument text.
        sb.append(node.argumentString());
        return sb.toString();
    }

    @Override
    public boolean canEncode(GraphValue node) {
        ValueArray n = node.getRegisters();
        if (node instanceof ConstantRefValue && n.size() == 2 && registerFits(n.getValue(0).getRegister()) && registerFits(n.getValue(1).getRegister())) {
            ConstantRefValue constNode = (ConstantRefValue) node;
            if (!indexFits(constNode.getIndex())) {
                return false;
            }
            ConstantItem constant = constNode.getConstant();
            return constant instanceof ClassRef || constant instanceof MemberRef;
        }
        return false;
    }
}
