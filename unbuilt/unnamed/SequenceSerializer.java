/*
 * Formatter for constant ops with a register list. It encodes each op as three code units: the
 * opcode unit, the constant index and the first register.
 */
package unnamed;

public final class SequenceSerializer extends ValueFormatter {
   public static final ValueFormatter INSTANCE = new SequenceSerializer();

   @Override
   public int codeSize() {
      return 3;
   }

   @Override
   public boolean isCompatible(DrawOp op) {
      // Accepts only constant ops whose index fits in 16 bits and whose constant is an int
      // literal, a class reference or a constant reference.
      if (!(op instanceof ConstantOp)) {
         return false;
      }

      ConstantOp constantOp = (ConstantOp)op;
      int index = constantOp.getIndex();
      RegisterLike constant = constantOp.getConstant();
      if (!ValueFormatter.fitsInUnsignedShort(index)) {
         return false;
      }

      if (!(constant instanceof LiteralInt) && !(constant instanceof ClassRef) && !(constant instanceof ConstantRef)) {
         return false;
      }

      ValueArray registers = constantOp.getRegisters();
      registers.size();
      // An empty register list is always accepted. Otherwise the registers must be sequential, the
      // first must fit in 16 bits and the total size must fit in an unsigned byte (0 to 255).
      return registers.size() == 0 || ValueFormatter.isSequential(registers) && ValueFormatter.fitsInUnsignedShort(registers.getValue(0).getRegister()) && ValueFormatter.fitsInUnsignedByte(registers.getTotalSize());
   }

   @Override
   public String argString(DrawOp op) {
      return ValueFormatter.registerListString(op.getRegisters()) + ", " + op.getArgumentText();
   }

   @Override
   public String commentString(DrawOp op, boolean noteIndices) {
      String comment;
      if (noteIndices) {
         // Comment text is returned only when noteIndices is set; otherwise the result is an empty
         // string.
         comment = op.getCommentText();
      } else {
         comment = "";
      }

      return comment;
   }

   @Override
   public void writeTo(CodeWriter writer, DrawOp op) {
      ValueArray registers = op.getRegisters();
      int index = ((ConstantOp)op).getIndex();
      // With no registers, the first-register unit is written as 0.
      int firstRegister = registers.size() != 0 ? registers.getValue(0).getRegister() : 0;
      // The short casts keep the low 16 bits, which hold the whole value for indexes and registers
      // that isCompatible accepts.
      ValueFormatter.writeUnits(writer, ValueFormatter.opcodeUnit(op, registers.getTotalSize()), (short)index, (short)firstRegister);
   }
}
