/*
 * Field description holding access flags, name, type and signature in final fields behind the
 * FieldSource getters; from either reuses an existing instance or copies another source's values
 * into a new one.
 */
package unnamed;

public class FieldInfo2 extends BaseInfo implements FieldSource {

  public final int accessFlags;
  public final String fieldName;
  public final String fieldType;
  public final String fieldSignature;

  public FieldInfo2(int kind, int accessFlags, String fieldName, String fieldType, String signature) {
    super(kind);
    this.accessFlags = accessFlags;
    this.fieldName = fieldName;
    this.fieldType = fieldType;
    this.fieldSignature = signature;
  }

  /**
   * An instance of this class is returned as is, with no copy; any other source is read once
   * through getTag, getAccessFlags, getName, getType and getSignature, so later changes to that
   * source are not seen here.
   */
  public static FieldInfo2 from(FieldSource field) {
    if (field instanceof FieldInfo2) {
      return (FieldInfo2) field;
    } else {
      return new FieldInfo2(field.getTag(),
          field.getAccessFlags(), field.getName(),
              field.getType(),
              field.getSignature());
    }
  }

  @Override
  public int getKind() {
    return 3;
  }

  @Override
  public int getAccessFlags() {
    return accessFlags;
  }

  @Override
  public String getName() {
    return fieldName;
  }

  @Override
  public String getSignature() {
    return fieldSignature;
  }

  @Override
  public String getType() {
    return fieldType;
  }
}
