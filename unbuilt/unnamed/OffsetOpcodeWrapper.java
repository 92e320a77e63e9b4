/*
 * Instruction wrapper that passes code-unit size and opcode through to the wrapped instruction and
 * also stores an offset.
 */
package unnamed;

public class OffsetOpcodeWrapper implements Instruction {
    public final Instruction delegate;
    public final int offset;

    public OffsetOpcodeWrapper(Instruction delegate, int offset) {
        this.delegate = delegate;
        this.offset = offset;
    }

    @Override
    public int getCodeUnits() {
        return this.delegate.getCodeUnits();
    }

    @Override
    public Opcode getOpcode() {
        return this.delegate.getOpcode();
    }
}
