/*
 * Exception that carries only a message, passed straight to BaseException's constructor.
 */
package unnamed;

public class MessageException extends BaseException {

  public MessageException(String msg) {
    super(msg);
  }

}
