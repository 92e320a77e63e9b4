/*
 * Instruction format for an operation that carries two constant operands and a register range.
 * isCompatible accepts an instruction only when the first constant is a LiteralInt, the second a
 * LiteralRef, both indices fit in 16 bits and the registers form a sequential range. writeTo then
 * emits the opcode unit, the first index, the first register and the second index, matching the
 * size of 4 that codeSize reports.
 */
package unnamed;

public final class IntPairInstruction extends Instruction3 {
   public static final Instruction3 INSTANCE = new IntPairInstruction();

   @Override
   public int codeSize() {
      return 4;
   }

   @Override
   public void writeTo(CodeWriter out, DrawOp insn) {
      OperandList operands = (OperandList)insn;
      // The casts to short keep the low 16 bits; isCompatible limits the indices to 0..65535, so
      // values above 32767 only appear negative here.
      short firstIndex = (short)operands.getConstantIndex(0);
      short secondIndex = (short)operands.getConstantIndex(1);
      ValueArray registers = insn.getRegisters();
      // An empty register list writes register 0 as the start of the range.
      short firstRegister = 0;
      if (registers.size() > 0) {
         firstRegister = (short)registers.getValue(0).getReg();
      }

      // The opcode unit also carries the total register size, which isCompatible limits to one
      // unsigned byte.
      Instruction3.write(out, Instruction3.opcodeUnit(insn, registers.getTotalSize()), firstIndex, firstRegister, secondIndex);
   }

   @Override
   public String argString(DrawOp insn) {
      return Instruction3.rangeString(insn.getRegisters()) + ", " + insn.constantString();
   }

   @Override
   public String commentString(DrawOp insn, boolean noteIndices) {
      return noteIndices ? insn.constantComment() : "";
   }

   @Override
   public boolean isCompatible(DrawOp insn) {
      if (!(insn instanceof OperandList)) {
         return false;
      } else {
         OperandList operands = (OperandList)insn;
         int firstIndex = operands.getConstantIndex(0);
         int secondIndex = operands.getConstantIndex(1);
         if (Instruction3.fitsInUnsignedShort(firstIndex) && Instruction3.fitsInUnsignedShort(secondIndex)) {
            if (!(operands.getConstant(0) instanceof LiteralInt)) {
               return false;
            } else if (!(operands.getConstant(1) instanceof LiteralRef)) {
               return false;
            } else {
               ValueArray registers = operands.getRegisters();
               int count = registers.size();
               // With no registers there is no range to check, so only the two constants decide.
               if (count == 0) {
                  return true;
               } else {
                  // For example, a sequential run that starts at register 10 with total size 3
                  // fits, while a total size of 256 or a non-consecutive list rejects this format.
                  return Instruction3.fitsInUnsignedByte(registers.getTotalSize()) && Instruction3.fitsInUnsignedShort(count) && Instruction3.fitsInUnsignedShort(registers.getValue(0).getReg()) && Instruction3.isSequential(registers);
               }
            }
         } else {
            return false;
         }
      }
   }
}
