/*
 * Instruction whose operands are read from the session buffer on every call, at fixed positions
 * after codeOffset: register A at +1 and register B at +2 as unsigned shorts, and the literal at
 * +4 as an int.
 */
package unnamed;

public class OffsetInstruction extends Instruction implements OffsetAware {
    public OffsetInstruction(DexFile dexFile, GrammarKey grammarKey, int i) {
        super(dexFile, grammarKey, i);
    }

    @Override
    public int getRegisterA() {
        return session.getBuffer().readUnsignedShort(codeOffset + 1);
    }

    @Override
    public int getLiteral() {
        return session.getBuffer().readInt(codeOffset + 4);
    }

    @Override
    public int getRegisterB() {
        return session.getBuffer().readUnsignedShort(codeOffset + 2);
    }
}
