/*
 * Immutable Dalvik format-30t goto holding an opcode and a code offset stored exactly as given.
 * from returns its argument when it is already a GotoLongInstruction and otherwise builds one from
 * its opcode and offset.
 */
package unnamed;

public class GotoLongInstruction extends InstructionBase implements Tag2 {
   public static final td4 FORMAT;
   public final int codeOffset;

   public GotoLongInstruction(GrammarKey opcode, int codeOffset) {
      super(opcode);
      this.codeOffset = codeOffset;
   }

   public static GotoLongInstruction from(Tag2 gotoInstruction) {
      return gotoInstruction instanceof GotoLongInstruction
         ? (GotoLongInstruction)gotoInstruction
         : new GotoLongInstruction(gotoInstruction.getOpcode(), gotoInstruction.getCodeOffset());
   }

   @Override
   public int getCodeOffset() {
      return this.codeOffset;
   }

   @Override
   public td4 getFormat() {
      return FORMAT;
   }

   static {
      FORMAT = td4.Format30t;
   }
}
