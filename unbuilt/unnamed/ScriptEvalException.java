/*
 * An interpreter exception that keeps a cause and converts into a ScriptEvalError carrying that
 * cause, the node and the call stack.
 */
package unnamed;

import bsh.Node;

public class ScriptEvalException extends InterpreterException {

  public ScriptEvalException(Throwable cause) {
    this(cause.getMessage(), cause);
  }

  @Override
  public ScriptError toEvalErrorWithPrefix(String overridePrefix, Node node,
      CallStack callstack) {
    String prefix;
    // With no prefix the message is used alone; the prefix Parse and the message bad token give
    // Parse: bad token.
    if (overridePrefix == null) prefix = getMessage();
    else prefix = overridePrefix + ": " + getMessage();

    return new ScriptEvalError(prefix, getCause(), node, callstack, false);
  }

  public ScriptEvalException(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }
}
