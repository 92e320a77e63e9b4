/*
 * Instruction in format 31t that carries one int value. The value passes through Ranges.checkValue
 * at construction and is then fixed.
 */
package unnamed;

public class Format31tInstruction extends InstructionBase implements FormatInstruction {
    public static final InstructionFormat FORMAT = InstructionFormat.Format31t;
    public final int value;

    public Format31tInstruction(GrammarKey grammarKey, int i, Position position) {
        super(grammarKey, position);
        // Storing only what checkValue returns keeps every later getValue call from rechecking.
        this.value = Ranges.checkValue(i);
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public InstructionFormat getFormat() {
        return FORMAT;
    }
}
