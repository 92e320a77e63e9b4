/*
 * Unchecked exception for rejected arguments, carrying a message and optionally a cause.
 */
package unnamed;

public class InvalidArgumentException extends IllegalArgumentException {

  public InvalidArgumentException(String message) {
    super(message);
  }

  public InvalidArgumentException(String message, Throwable cause) {
    super(message, cause);
  }
}
