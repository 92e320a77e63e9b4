/*
 * Defines a three-unit instruction form that pairs one register with a constant index. It accepts
 * only a ConstantDrawOp whose constant is a ClassRef, MemberRef or TypeRef. Its sources must be
 * one register, or two sources naming the same register, and that register must pass
 * Instruction3.registerFits. write encodes that register and the index, and fittingRegisters
 * reports which sources fit.
 */
package unnamed;

import java.util.BitSet;

public final class RangeTypeCheck extends Instruction3 {
  /**
   * A shared instance; the class holds no fields of its own.
   */
  public static final Instruction3 INSTANCE = new RangeTypeCheck();

  @Override
  public void write(CodeWriter writer, DrawOp drawOp) {
    ValueArray values = drawOp.getValues();
    int comparable = ((ConstantDrawOp)drawOp).getIndex();

    // Only the first source's number is encoded, so a duplicated second source adds nothing to the
    // output.
    Instruction3.writeUnits(writer, Instruction3.encodeUnit(drawOp, values.getValue(0).getNumber()), comparable);
  }
  @Override
  public int length() {
    return 3;
  }
  @Override
  public BitSet fittingRegisters(DrawOp drawOp) {
    ValueArray sources = drawOp.getValues();
    int sourceSize = sources.size();
    BitSet result = new BitSet(sourceSize);
    boolean echo = Instruction3.registerFits(sources.getValue(0).getNumber());
    if (sourceSize == 1) {
      result.set(0, echo);
      return result;
    }
    // With two sources, only the same register twice counts: sources 3 and 4 return an empty set,
    // while 3 and 3 set both bits to the fit result.
    if (!(sources.getValue(0).getNumber() == sources.getValue(1).getNumber())) {
      return result;
    }
    result.set(0, echo);
    result.set(1, echo);
    return result;
  }

  @Override
  public String argumentString(DrawOp drawOp) {
    return drawOp.getValues().getValue(0).toRegisterString() + ", " + drawOp.constantString();
  }
  @Override
  public String commentString(DrawOp drawOp, boolean verbose) {
    // The constant's comment appears only in verbose output; otherwise the result is empty.
    return verbose ? drawOp.constantComment() : "";
  }
  @Override
  public boolean accepts(DrawOp drawOp) {
    boolean compatible;
    if (!(drawOp instanceof ConstantDrawOp)) {
      return false;
    }
    ValueArray sources = drawOp.getValues();
    RegisterSpec source;
    int sourceSize = sources.size();
    if (sourceSize != 1) {
      if (sourceSize != 2) {
        return false;
      } else if (!(sources.getValue(0).getNumber() == sources.getValue(1).getNumber())) {
        return false;
      } else {
        source = sources.getValue(0);
      }
    } else {
      source = sources.getValue(0);
    }
    if(!Instruction3.registerFits(source.getNumber())) {
      return false;
    }
    TypedComparable rangeType = ((ConstantDrawOp)drawOp).getConstant();
    if (rangeType instanceof ClassRef) {
      compatible = true;
    } else if (rangeType instanceof MemberRef) {
      compatible = true;
    } else {
      if(!(rangeType instanceof TypeRef)) {
        compatible = false;
      } else {
        compatible = true;
      }
    }

    return compatible;
  }
}
