/*
 * Value item base: ordering compares e(), fixed at 24 here, and then the values, while equals and
 * hashCode use the value alone.
 */
package unnamed;

public abstract class AbstractValueItem
  implements Valued
{
  public int compareKey(EncodedValue other)
  {
    int i = Integer.compare(e(), other.e());
    if (i != 0) {
      return i;
    }
    // When the e() codes are equal, other is cast to Valued so the values can be compared.
    return getValue().compareTo(((Valued)other).getValue());
  }

  @Override
  public int compareTo(Object o)
  {
    return compareKey((EncodedValue)o);
  }

  @Override
  public int e()
  {
    return 24;
  }
  
  @Override
  public boolean equals(Object o)
  {
    if ((o instanceof Valued)) {
      return getValue().equals(((Valued)o).getValue());
    }
    return false;
  }
  
  @Override
  public int hashCode()
  {
    return getValue().hashCode();
  }
  
  @Override
  public String toString()
  {
    return TextSerializer.INSTANCE.serializeTree(this);
  }
}
