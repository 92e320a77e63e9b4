/*
 * Encodes an instruction whose registers are packed into at most five slots, together with two
 * literal operands. canEncode accepts only an OperandList of exactly two operands, a LiteralInt
 * and then a LiteralRef, both fitting a byte, whose registers computeRegisterCount can pack.
 * encode expands each wide register into two slots and passes the first four slot numbers to
 * packNibbles and the fifth, with the slot count, to packTail. It emits these with the two
 * literals, and describe prints the same expanded slots.
 */
package unnamed;

import java.util.BitSet;

public final class RegisterPackingSpec extends Instruction3 {
   public static final Instruction3 INSTANCE = new RegisterPackingSpec();

   // wide registers take a second slot for their upper half
   private static ValueArray expandWideRegisters(ValueArray registers) {
      // Registers of widths 1, 2 and 1 give four slots, so a new four-slot array is built.
      int expandedCount = computeRegisterCount(registers);
      int size = registers.size();
      if (expandedCount == size) {
         return registers;
      } else {
         ValueArray expanded = new ValueArray(expandedCount);
         int outIndex = 0;

         for(int i = 0; i < size; ++i) {
            RegisterSpec spec = registers.getValue(i);
            expanded.put(outIndex, spec);
            if (spec.getWidth() == 2) {
               // A wide register r also uses r + 1, so wide register 3 fills one slot with 3 and
               // the next with 4.
               RegisterSpec upperHalf = RegisterSpec.make(spec.getReg() + 1, RegisterMapper.IDENTITY);
               expanded.put(outIndex + 1, upperHalf);
               outIndex += 2;
            } else {
               ++outIndex;
            }
         }

         expanded.finish();
         return expanded;
      }
   }

   private static int computeRegisterCount(ValueArray registers) {
      int size = registers.size();
      // More than five registers can never fit, so -1 is returned before any width is read.
      if (size > 5) {
         return -1;
      } else {
         int total = 0;

         int i;
         for(i = 0; i < size; ++i) {
            RegisterSpec spec = registers.getValue(i);
            total += spec.getWidth();
            // The last register a spec uses, reg + width - 1, must fit in a nibble, or the whole
            // list is rejected with -1.
            if (!fitsInNibble(spec.getReg() + spec.getWidth() - 1)) {
               return -1;
            }
         }

         // Three narrow registers and one wide register total 5 and pass, while three wide
         // registers total 6 and give -1.
         if (total > 5) {
            i = -1;
         } else {
            i = total;
         }

         return i;
      }
   }

   @Override
   public void encode(CodeWriter out, DrawOp insn) {
      OperandList operands = (OperandList)insn;
      // Once canEncode has passed, both values fit in a byte, so the short casts keep them.
      short firstLiteral = (short) operands.getIntOperand(0);
      short secondLiteral = (short) operands.getIntOperand(1);
      ValueArray registers = expandWideRegisters(insn.getRegisters());
      int count = registers.size();
      int reg0;
      // Slots past the expanded count are encoded as register 0, so with two slots reg2 to reg4
      // are all 0.
      if (count > 0) {
         reg0 = registers.getValue(0).getReg();
      } else {
         reg0 = 0;
      }

      int reg1;
      if (count > 1) {
         reg1 = registers.getValue(1).getReg();
      } else {
         reg1 = 0;
      }

      int reg2;
      if (count > 2) {
         reg2 = registers.getValue(2).getReg();
      } else {
         reg2 = 0;
      }

      int reg3;
      if (count > 3) {
         reg3 = registers.getValue(3).getReg();
      } else {
         reg3 = 0;
      }

      int reg4;
      if (count > 4) {
         reg4 = registers.getValue(4).getReg();
      } else {
         reg4 = 0;
      }

      int registerList = makeRegisterList(insn, packTail(reg4, count));
      int nibbles = packNibbles(reg0, reg1, reg2, reg3);
      emit(out, registerList, firstLiteral, nibbles, secondLiteral);
   }

   @Override
   public int getSize() {
      return 4;
   }

   @Override
   public BitSet getRegisterBitSet(DrawOp insn) {
      ValueArray registers = insn.getRegisters();
      int size = registers.size();
      BitSet bits = new BitSet(size);

      for(int i = 0; i < size; ++i) {
         RegisterSpec spec = registers.getValue(i);
         // The bits follow the original registers, not the expanded slots: bit i is set when
         // register i, including a wide register's upper half, fits in a nibble.
         bits.set(i, fitsInNibble(spec.getReg() + spec.getWidth() - 1));
      }

      return bits;
   }

   @Override
   public String describe(DrawOp insn) {
      StringBuilder sb = new StringBuilder();
      sb.append(formatRegisters(expandWideRegisters(insn.getRegisters())));
      sb.append(", ");
      sb.append(insn.getLiteralText());
      return sb.toString();
   }

   @Override
   public String describeArgs(DrawOp insn, boolean withArgs) {
      return withArgs ? insn.getArgumentText() : "";
   }

   @Override
   public boolean canEncode(DrawOp insn) {
      if (!(insn instanceof OperandList)) {
         return false;
      } else {
         OperandList operands = (OperandList)insn;
         boolean result = false;
         if (operands.getOperandCount() != 2) {
            return result;
         } else {
            int first = operands.getIntOperand(0);
            int second = operands.getIntOperand(1);
            if (!fitsInByte(first) || !fitsInByte(second)) {
               return result;
            } else if (!(operands.getOperand(0) instanceof LiteralInt)) {
               return result;
            } else if (!(operands.getOperand(1) instanceof LiteralRef)) {
               return result;
            } else if (computeRegisterCount(operands.getRegisters()) < 0) {
               return result;
            } else {
               result = true;
               return result;
            }
         }
      }
   }
}
