/*
 * Chooses the DexType for an instruction from its Rop. A static HashMap filled once in the static
 * initializer answers the fixed cases. When the Rop is not a key, a switch on its opcode decides,
 * and for some opcodes the result also depends on the instruction's result register or constant.
 * Uncovered opcodes and unexpected basic types or constants are reported through Logger7.fail or
 * Assertions.fail and produce null.
 */
package unnamed;

import java.util.HashMap;

public abstract class RopTypeMap {
  /**
   * Raw HashMap from Rop to DexType, so get returns Object and typeFor casts the result. HashMap
   * rounds the requested capacity of 400 up to 512, which gives a resize threshold of 384 at the
   * default load factor, so the 150 put calls in the static initializer never trigger a resize.
   */
  public static final HashMap typeMap = new HashMap(400);

  /**
   * Apart from the Rop, insn is only read for opcode 55, which uses its result register, and for
   * opcodes 5 and 45 to 48, which cast it to CatchHandlerInsn; that cast throws ClassCastException
   * for any other instruction class.
   */
  public static DexType typeFor(Insn2 insn) {
    Rop rop = insn.getRop();
    // A table hit returns at once, so a Rop that is a key never reaches the switch, even if its
    // opcode has a case there.
    DexType dexType = (DexType)typeMap.get(rop);
    if (dexType != null)
      return dexType; 
    switch (rop.getOpcode()) {
      // Any opcode without a case lands here: the rop is passed to Logger7.fail and the method
      // yields null.
      default:
        Logger7.fail("unknown rop: ", rop);
        return null;
      case 59:
        return DexTypes.o3;
      case 58:
        return DexTypes.m3;
      case 57:
        return DexTypes.O;
      case 55:
        // Opcode 55 picks by result register: no register gives DexTypes.c; basic types 4 and 7
        // give n; 1, 2, 3, 5, 6 and 8 give m; 9 breaks out of the inner switch to return o; any
        // other type goes to Assertions.fail and null.
        RegisterSpec registerSpec = insn.getResult();
        if (registerSpec == null)
          return DexTypes.c; 
        switch (registerSpec.getBasicType()) {
          default:
            Assertions.fail("Unexpected basic type");
            return null;
          case 4:
          case 7:
            return DexTypes.n;
          case 1:
          case 2:
          case 3:
          case 5:
          case 6:
          case 8:
            return DexTypes.m;
          case 9:
            break;
        } 
        return DexTypes.o;
      case 53:
        return DexTypes.g1;
      case 52:
        return DexTypes.e1;
      case 51:
        return DexTypes.d1;
      case 50:
        return DexTypes.c1;
      case 49:
        return DexTypes.f1;
      case 48:
        // Opcodes 48, 47, 46 and 45 follow one pattern. The constant is cast to TypeConstant,
        // which throws ClassCastException for other constants, and its basic type picks one of
        // five results. Type 1 breaks out to the return after the inner switch, and any type other
        // than 1, 2, 3, 6 or 8 is reported through Logger7.fail.
        TypedComparable constant = ((CatchHandlerInsn)insn).getConstant();
        switch (((TypeConstant)constant).getBasicType()) {
          default:
            Logger7.fail("unknown rop: ", rop);
            return null;
          case 8:
            return DexTypes.b1;
          case 6:
            return DexTypes.V0;
          case 3:
            return DexTypes.a1;
          case 2:
            return DexTypes.Z0;
          case 1:
            break;
        } 
        return DexTypes.Y0;
      case 47:
        // constant was declared in the case 48 block; a switch body is a single scope in Java, so
        // this case reuses the name and must assign it before reading, as it does here.
        constant = ((CatchHandlerInsn)insn).getConstant();
        switch (((TypeConstant)constant).getBasicType()) {
          default:
            Logger7.fail("unknown rop: ", rop);
            return null;
          case 8:
            return DexTypes.N0;
          case 6:
            return DexTypes.H0;
          case 3:
            return DexTypes.M0;
          case 2:
            return DexTypes.L0;
          case 1:
            break;
        } 
        return DexTypes.K0;
      case 46:
        constant = ((CatchHandlerInsn)insn).getConstant();
        switch (((TypeConstant)constant).getBasicType()) {
          default:
            Logger7.fail("unknown rop: ", rop);
            return null;
          case 8:
            return DexTypes.U0;
          case 6:
            return DexTypes.O0;
          case 3:
            return DexTypes.T0;
          case 2:
            return DexTypes.S0;
          case 1:
            break;
        } 
        return DexTypes.R0;
      case 45:
        constant = ((CatchHandlerInsn)insn).getConstant();
        switch (((TypeConstant)constant).getBasicType()) {
          default:
            Logger7.fail("unknown rop: ", rop);
            return null;
          case 8:
            return DexTypes.G0;
          case 6:
            return DexTypes.A0;
          case 3:
            return DexTypes.F0;
          case 2:
            return DexTypes.E0;
          case 1:
            break;
        } 
        return DexTypes.D0;
      case 5:
        // Opcode 5 picks by the constant's runtime class, testing ClassRef, TypeRef,
        // SpecialConstant and LiteralRef in that order, so the first match wins for a constant
        // that is an instance of more than one. A constant of none of these classes goes to
        // Assertions.fail and null.
        constant = ((CatchHandlerInsn)insn).getConstant();
        if (constant instanceof ClassRef)
          return DexTypes.E; 
        if (constant instanceof TypeRef)
          return DexTypes.C; 
        if (constant instanceof SpecialConstant)
          return DexTypes.q3; 
        if (constant instanceof LiteralRef)
          return DexTypes.r3; 
        Assertions.fail("Unexpected constant type");
        return null;
      case 41:
        return DexTypes.L;
      case 42:
        return DexTypes.M;
      // Opcode 4 breaks out of the switch and gets DexTypes.p from the final return.
      case 4:
        break;
    } 
    return DexTypes.p;
  }

  static {
    // Keys are Rop constants from RopOpcodes, and many values repeat: b, d, h and j all map to
    // DexTypes.d, and c, e, i and k all map to DexTypes.g. A further put for an existing key
    // replaces its earlier value.
    typeMap.put(RopOpcodes.a, DexTypes.c);
    typeMap.put(RopOpcodes.b, DexTypes.d);
    typeMap.put(RopOpcodes.c, DexTypes.g);
    typeMap.put(RopOpcodes.d, DexTypes.d);
    typeMap.put(RopOpcodes.e, DexTypes.g);
    typeMap.put(RopOpcodes.f, DexTypes.j);
    typeMap.put(RopOpcodes.h, DexTypes.d);
    typeMap.put(RopOpcodes.i, DexTypes.g);
    typeMap.put(RopOpcodes.j, DexTypes.d);
    typeMap.put(RopOpcodes.k, DexTypes.g);
    typeMap.put(RopOpcodes.l, DexTypes.j);
    typeMap.put(RopOpcodes.m, DexTypes.u);
    typeMap.put(RopOpcodes.n, DexTypes.y);
    typeMap.put(RopOpcodes.o, DexTypes.u);
    typeMap.put(RopOpcodes.p, DexTypes.y);
    typeMap.put(RopOpcodes.r, DexTypes.u);
    typeMap.put(RopOpcodes.s, DexTypes.Q);
    typeMap.put(RopOpcodes.t, DexTypes.g0);
    typeMap.put(RopOpcodes.u, DexTypes.h0);
    typeMap.put(RopOpcodes.v, DexTypes.i0);
    typeMap.put(RopOpcodes.w, DexTypes.j0);
    typeMap.put(RopOpcodes.x, DexTypes.l0);
    typeMap.put(RopOpcodes.y, DexTypes.k0);
    typeMap.put(RopOpcodes.z, DexTypes.g0);
    typeMap.put(RopOpcodes.A, DexTypes.h0);
    typeMap.put(RopOpcodes.B, DexTypes.a0);
    typeMap.put(RopOpcodes.C, DexTypes.b0);
    typeMap.put(RopOpcodes.D, DexTypes.c0);
    typeMap.put(RopOpcodes.E, DexTypes.d0);
    typeMap.put(RopOpcodes.F, DexTypes.f0);
    typeMap.put(RopOpcodes.G, DexTypes.e0);
    typeMap.put(RopOpcodes.H, DexTypes.a0);
    typeMap.put(RopOpcodes.I, DexTypes.b0);
    typeMap.put(RopOpcodes.J, DexTypes.U);
    typeMap.put(RopOpcodes.K, DexTypes.n2);
    typeMap.put(RopOpcodes.L, DexTypes.y2);
    typeMap.put(RopOpcodes.M, DexTypes.J2);
    typeMap.put(RopOpcodes.N, DexTypes.O2);
    typeMap.put(RopOpcodes.O, DexTypes.o2);
    typeMap.put(RopOpcodes.P, DexTypes.z2);
    typeMap.put(RopOpcodes.Q, DexTypes.K2);
    typeMap.put(RopOpcodes.R, DexTypes.P2);
    typeMap.put(RopOpcodes.S, DexTypes.p2);
    typeMap.put(RopOpcodes.T, DexTypes.A2);
    typeMap.put(RopOpcodes.U, DexTypes.L2);
    typeMap.put(RopOpcodes.V, DexTypes.Q2);
    typeMap.put(RopOpcodes.W, DexTypes.q2);
    typeMap.put(RopOpcodes.X, DexTypes.B2);
    typeMap.put(RopOpcodes.Y, DexTypes.M2);
    typeMap.put(RopOpcodes.Z, DexTypes.R2);
    typeMap.put(RopOpcodes.a0, DexTypes.r2);
    typeMap.put(RopOpcodes.b0, DexTypes.C2);
    typeMap.put(RopOpcodes.c0, DexTypes.N2);
    typeMap.put(RopOpcodes.d0, DexTypes.S2);
    typeMap.put(RopOpcodes.e0, DexTypes.m1);
    typeMap.put(RopOpcodes.f0, DexTypes.o1);
    typeMap.put(RopOpcodes.g0, DexTypes.q1);
    typeMap.put(RopOpcodes.h0, DexTypes.r1);
    typeMap.put(RopOpcodes.i0, DexTypes.s2);
    typeMap.put(RopOpcodes.j0, DexTypes.D2);
    typeMap.put(RopOpcodes.k0, DexTypes.t2);
    typeMap.put(RopOpcodes.l0, DexTypes.E2);
    typeMap.put(RopOpcodes.m0, DexTypes.u2);
    typeMap.put(RopOpcodes.n0, DexTypes.F2);
    typeMap.put(RopOpcodes.o0, DexTypes.v2);
    typeMap.put(RopOpcodes.p0, DexTypes.G2);
    typeMap.put(RopOpcodes.q0, DexTypes.w2);
    typeMap.put(RopOpcodes.r0, DexTypes.H2);
    typeMap.put(RopOpcodes.s0, DexTypes.x2);
    typeMap.put(RopOpcodes.t0, DexTypes.I2);
    typeMap.put(RopOpcodes.u0, DexTypes.n1);
    typeMap.put(RopOpcodes.v0, DexTypes.p1);
    // Keys from here advance in steps (w0, A0, E0, I0 and so on); any Rop that is not a key is
    // handled by the opcode switch in typeFor instead.
    typeMap.put(RopOpcodes.w0, DexTypes.b3);
    typeMap.put(RopOpcodes.A0, DexTypes.c3);
    typeMap.put(RopOpcodes.E0, DexTypes.d3);
    typeMap.put(RopOpcodes.I0, DexTypes.e3);
    typeMap.put(RopOpcodes.M0, DexTypes.f3);
    typeMap.put(RopOpcodes.Q0, DexTypes.g3);
    typeMap.put(RopOpcodes.S0, DexTypes.h3);
    typeMap.put(RopOpcodes.U0, DexTypes.i3);
    typeMap.put(RopOpcodes.W0, DexTypes.j3);
    typeMap.put(RopOpcodes.Y0, DexTypes.k3);
    typeMap.put(RopOpcodes.a1, DexTypes.l3);
    typeMap.put(RopOpcodes.c1, DexTypes.Z);
    typeMap.put(RopOpcodes.d1, DexTypes.V);
    typeMap.put(RopOpcodes.e1, DexTypes.X);
    typeMap.put(RopOpcodes.f1, DexTypes.W);
    typeMap.put(RopOpcodes.g1, DexTypes.Y);
    typeMap.put(RopOpcodes.h1, DexTypes.v1);
    typeMap.put(RopOpcodes.i1, DexTypes.y1);
    typeMap.put(RopOpcodes.j1, DexTypes.B1);
    typeMap.put(RopOpcodes.k1, DexTypes.s1);
    typeMap.put(RopOpcodes.l1, DexTypes.z1);
    typeMap.put(RopOpcodes.m1, DexTypes.C1);
    typeMap.put(RopOpcodes.n1, DexTypes.t1);
    typeMap.put(RopOpcodes.o1, DexTypes.w1);
    typeMap.put(RopOpcodes.p1, DexTypes.D1);
    typeMap.put(RopOpcodes.q1, DexTypes.u1);
    typeMap.put(RopOpcodes.r1, DexTypes.x1);
    typeMap.put(RopOpcodes.s1, DexTypes.A1);
    typeMap.put(RopOpcodes.t1, DexTypes.E1);
    typeMap.put(RopOpcodes.u1, DexTypes.F1);
    typeMap.put(RopOpcodes.v1, DexTypes.G1);
    typeMap.put(RopOpcodes.w1, DexTypes.q);
    typeMap.put(RopOpcodes.x1, DexTypes.r);
    typeMap.put(RopOpcodes.y1, DexTypes.s);
    typeMap.put(RopOpcodes.z1, DexTypes.r);
    typeMap.put(RopOpcodes.A1, DexTypes.s);
    typeMap.put(RopOpcodes.B1, DexTypes.t);
    typeMap.put(RopOpcodes.C1, DexTypes.J);
    typeMap.put(RopOpcodes.D1, DexTypes.P);
    typeMap.put(RopOpcodes.E1, DexTypes.F);
    typeMap.put(RopOpcodes.F1, DexTypes.G);
    typeMap.put(RopOpcodes.G1, DexTypes.m0);
    typeMap.put(RopOpcodes.H1, DexTypes.n0);
    typeMap.put(RopOpcodes.I1, DexTypes.m0);
    typeMap.put(RopOpcodes.J1, DexTypes.n0);
    typeMap.put(RopOpcodes.K1, DexTypes.o0);
    typeMap.put(RopOpcodes.L1, DexTypes.p0);
    typeMap.put(RopOpcodes.M1, DexTypes.q0);
    typeMap.put(RopOpcodes.N1, DexTypes.r0);
    typeMap.put(RopOpcodes.O1, DexTypes.s0);
    typeMap.put(RopOpcodes.P1, DexTypes.t0);
    typeMap.put(RopOpcodes.Q1, DexTypes.u0);
    typeMap.put(RopOpcodes.R1, DexTypes.t0);
    typeMap.put(RopOpcodes.S1, DexTypes.u0);
    typeMap.put(RopOpcodes.T1, DexTypes.v0);
    typeMap.put(RopOpcodes.U1, DexTypes.w0);
    typeMap.put(RopOpcodes.V1, DexTypes.x0);
    typeMap.put(RopOpcodes.W1, DexTypes.y0);
    typeMap.put(RopOpcodes.X1, DexTypes.z0);
    typeMap.put(RopOpcodes.Y1, DexTypes.K);
    typeMap.put(RopOpcodes.h2, DexTypes.H);
    typeMap.put(RopOpcodes.i2, DexTypes.I);
    typeMap.put(RopOpcodes.k2, DexTypes.B0);
    // l2 maps to the same DexTypes.A0 that the switch returns for opcode 45 with basic type 6.
    // Likewise D2 pairs with H0 and opcode 47, u2 with O0 and opcode 46, and M2 with V0 and opcode
    // 48.
    typeMap.put(RopOpcodes.l2, DexTypes.A0);
    typeMap.put(RopOpcodes.m2, DexTypes.B0);
    typeMap.put(RopOpcodes.n2, DexTypes.C0);
    typeMap.put(RopOpcodes.t2, DexTypes.P0);
    typeMap.put(RopOpcodes.u2, DexTypes.O0);
    typeMap.put(RopOpcodes.v2, DexTypes.P0);
    typeMap.put(RopOpcodes.w2, DexTypes.Q0);
    typeMap.put(RopOpcodes.C2, DexTypes.I0);
    typeMap.put(RopOpcodes.D2, DexTypes.H0);
    typeMap.put(RopOpcodes.E2, DexTypes.I0);
    typeMap.put(RopOpcodes.F2, DexTypes.J0);
    typeMap.put(RopOpcodes.L2, DexTypes.W0);
    typeMap.put(RopOpcodes.M2, DexTypes.V0);
    typeMap.put(RopOpcodes.N2, DexTypes.W0);
    typeMap.put(RopOpcodes.O2, DexTypes.X0);
  }
}
