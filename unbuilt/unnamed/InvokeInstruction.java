/*
 * Decodes the byte at index + 1 into a six-bit range and a two-bit argument count, and parses the
 * 16-bit constant at index + 2 with that count.
 */
package unnamed;

/**
 * Instruction whose argument count is held in the top two bits of its second byte.
 */
public class InvokeInstruction extends Instruction2 implements CompositeCallback {
    public InvokeInstruction(DexFile2 file, Opcode opcode, int index) {
        super(file, opcode, index);
    }

    @Override
    public ParseException2 getException() {
        // Read before the try so the deferred error can put the constant in its message.
        final int constant = dexFile.getDataView().readUShort(index + 2);
        try {
            int expected = getArgCount();
            return InstructionParser.parse(dexFile, expected, constant);
        } catch (final ArgCounter.ArgException e) {
            return new ParseException2() {
                @Override public void throwError() throws ParseException2.ParseError {
                    throw new ParseException2.ParseError(
                            String.format("%d@%d", e.getIndex(), constant), e);
                }
            };
        }
    }

    @Override
    public int getOpcodeRange() {
        return dexFile.getDataView().readUByte(index + 1) & 0x3f;
    }

    public int getArgCount() {
        // The top two bits plus one give 1 to 4: a byte of 0xC5 gives 4 here and 5 from
        // getOpcodeRange.
        final int nibble = (dexFile.getDataView().readUByte(index + 1) >>> 6) + 1;
        ArgCounter.validate(nibble);
        return nibble;
    }
}
