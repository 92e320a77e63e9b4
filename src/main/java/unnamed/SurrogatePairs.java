/*
 * Tests whether two chars form a UTF-16 surrogate pair: true only when high is a high surrogate
 * and low is a low surrogate.
 */
package unnamed;

public abstract class SurrogatePairs {
  public static final boolean isSurrogatePair(char high, char low) {
    return !(!Character.isHighSurrogate(high) || !Character.isLowSurrogate(low));
  }
  public static final boolean checkSurrogatePair(char high, char low) {
    return isSurrogatePair(high, low);
  }
}
