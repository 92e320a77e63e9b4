/*
 * Writes an instruction as a comment line followed by a throw of its operand, in place of its
 * usual output; writeItem always reports success.
 */
package unnamed;

import java.io.IOException;

public class ThrowUnresolvedInstruction extends InstructionItem {
    public ThrowUnresolvedInstruction(CodeContext opcodes, int codeAddress, OffsetOpcodeWrapper instructionMethodItem) {
        super(opcodes, codeAddress, instructionMethodItem);
    }

    public final void writeThrowPlaceholder(final OutputWriter writer) throws IOException {
        writer.write("#Replaced unresolvable odex instruction with a throw\n");
        writer.write("throw ");
        // The operand is the wrapped instruction's offset, so the instruction must be an
        // OffsetOpcodeWrapper or the cast fails.
        this.writeOperand(writer, ((OffsetOpcodeWrapper) this.instruction).offset);
    }

    @Override
    public boolean writeItem(final OutputWriter writer) throws IOException {
        this.writeThrowPlaceholder(writer);
        return true;
    }
}
