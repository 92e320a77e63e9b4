/*
 * Immutable Dalvik format-20t goto holding an opcode and a code offset, which the constructor
 * passes through mm8.p. from reuses an existing GotoInstruction and otherwise copies the opcode
 * and offset into a new one.
 */
package unnamed;

public class GotoInstruction extends InstructionBase implements Marker2 {
   public static final td4 FORMAT;
   public final int codeOffset;

   public GotoInstruction(GrammarKey opcode, int codeOffset) {
      super(opcode);
      this.codeOffset = mm8.p(codeOffset);
   }

   public static GotoInstruction from(Marker2 gotoInstruction) {
      return gotoInstruction instanceof GotoInstruction
         ? (GotoInstruction)gotoInstruction
         : new GotoInstruction(gotoInstruction.getOpcode(), gotoInstruction.getCodeOffset());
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
      FORMAT = td4.Format20t;
   }
}
