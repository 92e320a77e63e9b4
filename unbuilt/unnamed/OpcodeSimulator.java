/*
 * Simulates a single JVM instruction at the type level. For each opcode it decides which value
 * types the instruction leaves, taken from constants, frame registers or a computed result type,
 * then stores the frame. Instructions that produce nothing clear the pushes, and invokes push
 * their return type unless it is void. invokespecial on an uninitialized receiver also marks that
 * type initialized in the frame. An opcode outside the handled set is reported with its hex value.
 */
package unnamed;

public abstract class OpcodeSimulator extends AbstractMachine {
   public OpcodeSimulator(MachineTypes vmTypes) {
      super(vmTypes);
   }

   @Override
   public void execute(Frame frame, int offset, int opcode) {
      switch (opcode) {
         case 0:    // nop
         case 79:   // iastore
         case 87:   // pop
         case 88:   // pop2
         case 153:  // ifeq
         case 154:  // ifne
         case 155:  // iflt
         case 156:  // ifge
         case 157:  // ifgt
         case 158:  // ifle
         case 159:  // if_icmpeq
         case 160:  // if_icmpne
         case 161:  // if_icmplt
         case 162:  // if_icmpge
         case 163:  // if_icmpgt
         case 164:  // if_icmple
         case 165:  // if_acmpeq
         case 166:  // if_acmpne
         case 167:  // goto
         case 169:  // ret
         case 171:  // lookupswitch
         case 172:  // ireturn
         case 177:  // return
         case 179:  // putstatic
         case 181:  // putfield
         case 191:  // athrow
         case 194:  // monitorenter
         case 195:  // monitorexit
         case 198:  // ifnull
         case 199:  // ifnonnull
            // None of these leave a new value, so the pushes are cleared before the frame is
            // stored.
            clearPushes();
            break;

         case 18:   // ldc
         case 20:   // ldc2_w
            // The constant's descriptor is pushed for both the single-width and the double-width
            // load.
            push((TypeDescriptor) getLdcValue());
            break;

         case 21:   // iload
         case 54:   // istore
            // Both push the type held in frame register 0.
            push(getFrameRegister(0));
            break;

         case 46:   // iaload
         case 96:   // iadd
         case 100:  // isub
         case 104:  // imul
         case 108:  // idiv
         case 112:  // irem
         case 116:  // ineg
         case 120:  // ishl
         case 122:  // ishr
         case 124:  // iushr
         case 126:  // iand
         case 128:  // ior
         case 130:  // ixor
         case 132:  // iinc
         case 133:
         case 134:
         case 135:
         case 136:
         case 137:
         case 138:
         case 139:
         case 140:
         case 141:
         case 142:
         case 143:
         case 144:
         case 145:
         case 146:
         case 147:
         case 148:
         case 149:
         case 150:
         case 151:
         case 152:
         case 190:  // arraylength
            // Arithmetic, arraylength and the unlabelled cases 133 to 152 all push one type from
            // getResultType.
            push(getResultType());
            break;

         case 89:   // dup
         case 90:   // dup_x1
         case 91:   // dup_x2
         case 92:   // dup2
         case 93:   // dup2_x1
         case 94:   // dup2_x2
         case 95: { // swap
            // The output is rebuilt from scratch: operands 0x121 push registers 0, 1 and 0 in that
            // order, each nibble minus one being the register index.
            clearPushes();
            // each nibble selects a 1-based argument to push, lowest nibble first
            for (int operands = getOperands(); operands != 0; operands >>= 4)
               pushAdditional(getFrameRegister((operands & 0xF) - 1));
            break;
         }

         case 168:  // jsr
            // Pushes a return-address value carrying getOffset().
            push(new ReturnAddress(getOffset()));
            break;

         case 178:  // getstatic
         case 180:  // getfield
         case 182:  // invokevirtual
         case 184:  // invokestatic
         case 185: { // invokeinterface
            // Field reads and these invokes push the descriptor's type, or nothing when it is
            // VOID.
            RegisterMapper type = ((TypeDescriptor) getLdcValue()).getType();
            if (type == RegisterMapper.VOID) clearPushes();
            else           push(type);
            break;
         }

         case 183: {  // invokespecial
            // Register 0 is checked as the receiver; an uninitialized type, such as one left by
            // new, is marked initialized in the frame before the return type is handled.
            RegisterMapper initializedClass = getFrameRegister(0).getType();
            if (initializedClass.isUninitialized())
               frame.markInitialized(initializedClass);
            RegisterMapper returnType = ((TypeDescriptor) getLdcValue()).getType();
            if (returnType == RegisterMapper.VOID) clearPushes();
            else           push(returnType);
            break;
         }

         case 186: { // invokedynamic
            // Call-site references carry their own return type instead of a descriptor type.
            RegisterMapper returnType = ((CallSiteRef) getLdcValue()).getReturnType();
            if (returnType == RegisterMapper.VOID) clearPushes();
            else           push(returnType);
            break;
         }

         case 187:  // new
            // The uninitialized type is tied to this instruction's offset, so objects from
            // different new sites stay apart until invokespecial marks them.
            push(((ClassRef) getLdcValue()).getClassType().asUninitialized(offset));
            break;

         case 188:  // newarray
         case 192:  // checkcast
         case 197:  // multianewarray
            push(((ClassRef) getLdcValue()).getClassType());
            break;

         case 189:  // anewarray
            // Unlike newarray and multianewarray, which push the class type itself, this pushes
            // its array type.
            push(((ClassRef) getLdcValue()).getClassType().getArrayType());
            break;

         case 193:  // instanceof
            // The result is always pushed as INT, whatever the class.
            push(RegisterMapper.INT);
            break;

         default: {
            // If the reporting call returns, the frame is not stored.
            ErrorThrower3.throwWithMessage("shouldn't happen: ", HexFormat.toHexString(opcode));
            return;
         }
      }

      storeFrame(frame);
   }
}
