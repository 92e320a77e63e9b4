/*
 * Matcher named "Any Char" whose toString returns an empty string for every repetition count.
 */
package unnamed;

public final class AnyCharMatcher extends xo7 {
  public AnyCharMatcher() {
    super(3);
  }

  @Override
  public String getName() {
    return "Any Char";
  }

  @Override
  public String toString(int reps) {
    return "";
  }
}
