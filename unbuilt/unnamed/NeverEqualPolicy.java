package unnamed;

public final class NeverEqualPolicy implements kma {

  public static final NeverEqualPolicy INSTANCE = new NeverEqualPolicy();

  @Override
  public boolean a(Object first, Object second) {
    // Always false, so no two values compare equal, not even one reference with itself.
    return false;
  }

  @Override
  public String toString()  {
    return "NeverEqualPolicy";
  }
}
