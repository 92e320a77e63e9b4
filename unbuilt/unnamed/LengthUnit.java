/*
 * Dimension units, each pairing a numeric code with a name, looked up by name or by code through a
 * linear scan of VALUES in declaration order.
 */
package unnamed;

public class LengthUnit
  extends AttributeUnit
{
  public static final LengthUnit PX = new LengthUnit(0, "px");
  public static final LengthUnit DP = new LengthUnit(1, "dp");
  /**
   * DIP shares code 1 with DP, so fromCode(1) returns DP, which comes first in VALUES.
   */
  public static final LengthUnit DIP = new LengthUnit(1, "dip");
  public static final LengthUnit SP = new LengthUnit(2, "sp");
  public static final LengthUnit PT = new LengthUnit(3, "pt");
  public static final LengthUnit IN = new LengthUnit(4, "in");
  public static final LengthUnit MM = new LengthUnit(5, "mm");
  public static final LengthUnit[] VALUES = { PX, DP, DIP, SP, PT, IN, MM };
  
  public LengthUnit(int code, String name)
  {
    super(code, name);
  }
  
  public static LengthUnit fromName(String name)
  {
    for (LengthUnit unit : VALUES)
    {
      if (unit.matches(name)) {
        return unit;
      }
    }
    // Both lookups return the first match, and null when nothing matches.
    return null;
  }
  
  public static LengthUnit fromCode(int code)
  {
    for (LengthUnit unit : VALUES)
    {
      if (code == unit.getCode()) {
        return unit;
      }
    }
    return null;
  }
  
  @Override
  public AttributeType getAttributeType()
  {
    return AttributeType.DIMENSION;
  }
}
