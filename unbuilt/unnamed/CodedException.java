/*
 * An exception whose message is the caller's prefix, then a colon and a space, then the text
 * ErrorCodes gives for an integer code.
 */
package unnamed;

public class CodedException extends Exception {
  public String message;
  public int errorCode;

  public CodedException(String errorMessagePrefix, int errorCode) {
    this.message = errorMessagePrefix + ": " + ErrorCodes.describe(errorCode);
    this.errorCode = errorCode;
  }

  @Override
  public String getMessage() {
    return message;
  }

  /**
   * Uses error code 1 when only a prefix is given.
   */
  public CodedException(String message) {
    this(message, 1);
  }
}
