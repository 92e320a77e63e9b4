/*
 * Decodes instructions from a dex file into format-specific objects. read takes an opcode value
 * from a Cursor, looks it up through dexFile.B().b, derives the instruction's offset, builds the
 * matching subclass with create, and leaves the cursor at the next instruction. Calling read
 * repeatedly therefore walks a stream of instructions. create dispatches on the opcode's format;
 * the three payload formats get no opcode argument, and a null opcode yields a g73.
 */
package unnamed;

public abstract class Instruction2 implements qg5 {
   public final DexFile2 dexFile;
   public final Opcode opcode;
   /**
    * The instruction's position; read passes in the offset it derives from the cursor and dexFile
    * positions.
    */
   public final int index;

   public Instruction2(DexFile2 dexFile, Opcode opcode, int index) {
      this.dexFile = dexFile;
      this.opcode = opcode;
      this.index = index;
   }

   /**
    * Each format listed in the switch maps to one class; any other format is reported through
    * i73.a and create returns null.
    */
   public static Instruction2 create(DexFile2 dexFile, Opcode opcode, int index) {
      if (opcode == null) {
         return new g73(dexFile, index);
      } else {
         switch (opcode.format) {
            case Format10t:
               return new k33(dexFile, opcode, index);
            case Format10x:
               return new m33(dexFile, opcode, index);
            case Format11n:
               return new o33(dexFile, opcode, index);
            case Format11x:
               return new q33(dexFile, opcode, index);
            case Format12x:
               return new s33(dexFile, opcode, index);
            case Format20bc:
               return new u33(dexFile, opcode, index);
            case Format20t:
               return new w33(dexFile, opcode, index);
            case Format21c:
               return new y33(dexFile, opcode, index);
            case Format21ih:
               return new a43(dexFile, opcode, index);
            case Format21lh:
               return new c43(dexFile, opcode, index);
            case Format21s:
               return new e43(dexFile, opcode, index);
            case Format21t:
               return new g43(dexFile, opcode, index);
            case Format22b:
               return new i43(dexFile, opcode, index);
            case Format22c:
               return new k43(dexFile, opcode, index);
            case Format22cs:
               return new m43(dexFile, opcode, index);
            case Format22s:
               return new o43(dexFile, opcode, index);
            case Format22t:
               return new q43(dexFile, opcode, index);
            case Format22x:
               return new s43(dexFile, opcode, index);
            case Format23x:
               return new u43(dexFile, opcode, index);
            case Format30t:
               return new w43(dexFile, opcode, index);
            case Format31c:
               return new y43(dexFile, opcode, index);
            case Format31i:
               return new a53(dexFile, opcode, index);
            case Format31t:
               return new c53(dexFile, opcode, index);
            case Format32x:
               return new e53(dexFile, opcode, index);
            case Format35c:
               return new g53(dexFile, opcode, index);
            case Format35mi:
               return new i53(dexFile, opcode, index);
            case Format35ms:
               return new k53(dexFile, opcode, index);
            case Format3rc:
               return new m53(dexFile, opcode, index);
            case Format3rmi:
               return new o53(dexFile, opcode, index);
            case Format3rms:
               return new q53(dexFile, opcode, index);
            case Format45cc:
               return new s53(dexFile, opcode, index);
            case Format4rcc:
               return new u53(dexFile, opcode, index);
            case Format51l:
               return new w53(dexFile, opcode, index);
            case PackedSwitchPayload:
               return new o63(dexFile, index);
            case SparseSwitchPayload:
               return new s63(dexFile, index);
            case ArrayPayload:
               return new m23(dexFile, index);
            default:
               i73.a("Unexpected opcode format: %s", new Object[]{opcode.format.toString()});
               return null;
         }
      }
   }

   public static qg5 read(DexFile2 dexFile, Cursor reader) {
      int codeUnit = reader.c();
      // When reader.c() gives zero, the opcode value is taken from reader.d() instead.
      if (codeUnit == 0) {
         codeUnit = reader.d();
      }

      // The lookup may give null, which create turns into a g73 rather than failing.
      Opcode opcode = dexFile.B().b(codeUnit);
      // The sum of two cursor positions minus dexFile.s().a() and dexFile.r(); for example, 100 +
      // 20 - 40 - 8 gives offset 72.
      int codeOffset = reader.a() + reader.a.a() - dexFile.s().a() - dexFile.r();
      Instruction2 instruction = create(dexFile, opcode, codeOffset);
      // advance past the instruction, whose size is given in 16-bit code units
      reader.b(instruction.e() * 2);
      return instruction;
   }

   @Override
   public int e() {
      // Half the format's c field; read doubles it again, so for an even c the cursor moves
      // exactly c.
      return this.opcode.format.c / 2;
   }

   @Override
   public Opcode getOpcode() {
      return this.opcode;
   }
}
