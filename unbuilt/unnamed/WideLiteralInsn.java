/*
 * Literal-carrying instruction that reads 16-bit values at offsets 1 and 2 and a 32-bit value
 * through b() at offset 3.
 */
package unnamed;

public class WideLiteralInsn extends Instruction implements gh5 {
   public WideLiteralInsn(DexFile dexFile, GrammarKey opcode, int startCodeUnit) {
      super(dexFile, opcode, startCodeUnit);
   }

   @Override
   public int getLiteral16() {
      return this.dexFile.w().h(this.instructionStart + 2);
   }

   @Override
   public long getLiteral64() {
      // The int literal is sign-extended, so -1 becomes -1L rather than 4294967295.
      return (long)this.getLiteral32();
   }

   @Override
   public int getLiteralHigh16() {
      return this.dexFile.w().h(this.instructionStart + 1);
   }

   @Override
   public int getLiteral32() {
      return this.dexFile.w().b(this.instructionStart + 3);
   }
}
