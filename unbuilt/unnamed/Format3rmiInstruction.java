/*
 * Holds a Format3rmi instruction made of a start register, an index and an int value. The format
 * it reports is always the class-wide FORMAT constant.
 */
package unnamed;

public class Format3rmiInstruction extends InstructionBase implements IndexedRangeInstruction {
    public static final InstructionFormat FORMAT = InstructionFormat.Format3rmi;

    public final int startRegister;
    public final int index;
    public final int value;

    

    public Format3rmiInstruction(
            GrammarKey grammarKey, int startRegister, int index, int value) {
        super(grammarKey);
        // The start register and the index are stored as InstructionChecks returns them, whereas
        // value is stored without any check.
        this.startRegister = InstructionChecks.checkStartRegister(startRegister);
        this.index = InstructionChecks.checkIndex(index);
        this.value = value;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public int getStartRegister() {
        return startRegister;
    }

    

    @Override
    public InstructionFormat getFormat() {
        return FORMAT;
    }
}
