/*
 * Instruction view that reads its operands from dexFile.w() at offsets from instructionStart.
 */
package unnamed;

public class RegisterInsn extends Instruction implements gi5 {
   public RegisterInsn(DexFile dexFile, GrammarKey opcode, int startCodeUnit) {
      super(dexFile, opcode, startCodeUnit);
   }

   @Override
   public int getRegisterA() {
      // Registers share each value two to a slot: A and B are the high and low nibbles at offset
      // 1, C and D the low and high nibbles at offset 4, and E and F the high and low nibbles at
      // offset 5.
      return Nibbles.highNibble(this.dexFile.w().h(this.instructionStart + 1));
   }

   @Override
   public int getRegisterC() {
      return Nibbles.lowNibble(this.dexFile.w().h(this.instructionStart + 4));
   }

   @Override
   public int getRegisterB() {
      return Nibbles.lowNibble(this.dexFile.w().h(this.instructionStart + 1));
   }

   @Override
   public int getRegisterD() {
      return Nibbles.highNibble(this.dexFile.w().h(this.instructionStart + 4));
   }

   @Override
   public int getLiteral32() {
      return this.dexFile.w().i(this.instructionStart + 2);
   }

   @Override
   public int getRegisterE() {
      return Nibbles.highNibble(this.dexFile.w().h(this.instructionStart + 5));
   }

   @Override
   public int getRegisterF() {
      return Nibbles.lowNibble(this.dexFile.w().h(this.instructionStart + 5));
   }
}
