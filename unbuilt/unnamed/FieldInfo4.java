/*
 * Field record that adds an access value, name, type and signature to a position and reads them
 * back through the Countable3 getters; getCount returns the access value.
 */
package unnamed;

public class FieldInfo4
  extends PositionedItem
  implements Countable3
{
  public final int access;
  public final String fieldName;
  public final String fieldType;
  public final String fieldSignature;
  
  public FieldInfo4(int position, int count, String name, String type, String signature)
  {
    super(position);
    access = count;
    fieldName = name;
    fieldType = type;
    fieldSignature = signature;
  }
  
  public static FieldInfo4 fromField(Countable3 source)
  {
    // An existing FieldInfo4 is returned as is, while any other Countable3 is copied value by
    // value into a new one.
    if ((source instanceof FieldInfo4)) {
      return ((FieldInfo4)source);
    }
    return new FieldInfo4(source.getPosition(), source.getCount(), source.getName(), source.getType(), source.getSignature());
  }
  
  @Override
  public int getKind()
  {
    // The kind is fixed at 6.
    return 6;
  }
  
  @Override
  public int getCount()
  {
    return access;
  }
  
  @Override
  public String getName()
  {
    return fieldName;
  }
  
  @Override
  public String getSignature()
  {
    return fieldSignature;
  }
  
  @Override
  public String getType()
  {
    return fieldType;
  }
}
