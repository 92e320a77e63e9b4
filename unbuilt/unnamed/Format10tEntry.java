/*
 * An Instruction built from a grammar key and position, whose getFormat always reports the shared
 * Format10t constant.
 */
package unnamed;

public class Format10tEntry extends Instruction implements Lifecycle {

    public static final InstructionFormat format = InstructionFormat.Format10t;

    public Format10tEntry(GrammarKey grammar, Position position) {
        super(grammar, position);
    }

    @Override
    public InstructionFormat getFormat() {
        return format;
    }
}
