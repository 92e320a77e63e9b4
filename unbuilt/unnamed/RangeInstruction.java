package unnamed;

/**
 * Describes 3rc instruction nodes.
 */
public class RangeInstruction extends InstructionBase implements RangeInstructionItem {
    /**
     * Instruction format.
     */
    public static final InstructionFormat FORMAT = InstructionFormat.Format3rc;

    /**
     * Range start register.
     */
    public final int registerStart;
    /**
     * Range register count.
     */
    public final int registerCount;

    /**
     * Appended reference.
     */
    public final FieldSpec reference;

    /**
     * Instruction constructor.
     *
     * @param value
     *         Instruction opcode.
     * @param start
     *         Range start register.
     * @param count
     *         Range register count.
     * @param context
     *         Context the reference is resolved against.
     */
    public RangeInstruction(GrammarKey value, int start, int count, StateHolder context) {
        super(value);

        // The stored start and count are whatever the range checks return, and they run before the
        // reference is resolved.
        this.registerStart = RegisterChecks.checkRangeStart(start);
        this.registerCount = RegisterChecks.checkRangeCount(count);
        this.reference = ReferenceResolver.resolve(value.referenceType, context);
    }

    private RangeInstruction(GrammarKey value, int start, int count, FieldSpec reference) {
        super(value);
        this.registerStart = RegisterChecks.checkRangeStart(start);
        this.registerCount = RegisterChecks.checkRangeCount(count);
        this.reference = reference;
    }

    /**
     * Instruction type caster.
     *
     * @param instruction
     *         Instruction to cast.
     *
     * @return The instruction itself if it is a {@link RangeInstruction}, else a copy of it.
     */
    public static RangeInstruction fromInstruction(RangeInstructionItem instruction) {
        // No copy is made when the argument already is a RangeInstruction, so the result can be
        // the same object.
        if (instruction instanceof RangeInstruction)
            return (RangeInstruction) instruction;

        // Other implementations are rebuilt from opcode, start, count and reference, so they pass
        // through the same checks.
        return new RangeInstruction(instruction.getOpcode(), instruction.getRegisterStart(),
                instruction.getRegisterCount(), instruction.getReference());
    }

    /**
     * @return Appended reference.
     */
    @Override
    public FieldSpec getReference() {
        return this.reference;
    }

    /**
     * @return Range register count.
     */
    @Override
    public int getRegisterCount() {
        return this.registerCount;
    }

    /**
     * @return Range starting register.
     */
    @Override
    public int getRegisterStart() {
        return this.registerStart;
    }

    @Override
    public int getFormatFlags() {
        // Every instance reports the range flag, whatever its opcode.
        return FormatFlags.RANGE;
    }

    /**
     * @return Instruction format.
     */
    @Override
    public InstructionFormat getFormat() {
        return FORMAT;
    }
}
