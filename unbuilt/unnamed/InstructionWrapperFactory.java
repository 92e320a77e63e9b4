/*
 * Picks the InstructionItem subclass that wraps one decoded instruction at a given point of a
 * method body. Jump instructions and OffsetOpcodeWrapper instances are matched by type before the
 * opcode format is checked. The array-data, packed-switch and sparse-switch payload formats get
 * their own items. Every other instruction gets a plain InstructionItem.
 */
package unnamed;

public abstract class InstructionWrapperFactory {

    public static InstructionItem create(MethodBody method, int point, DexInstruction instr) {
        if (instr instanceof JumpInstruction) {
            // Only this branch also passes the options of the method's owner.
            return new JumpInstructionItem(method.owner.options, method, point, (JumpInstruction) instr);
        } else if (instr instanceof OffsetOpcodeWrapper) {
            return new ThrowUnresolvedInstruction(method, point, (OffsetOpcodeWrapper) instr);
        } else {
            switch (instr.getOpcode().format) {
                case ArrayPayload:
                    return new ArrayDataFormatter2(method, point, (ArrayDataPayload) instr);
                case PackedSwitchPayload:
                    return new PackedSwitchItem(method, point, (ListSource) instr);
                case SparseSwitchPayload:
                    return new SparseSwitchItem(method, point, (SparseSwitchData) instr);
                default: {
                    return new InstructionItem(method, point, instr);
                }
            }
        }
    }
}
