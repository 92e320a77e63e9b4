/*
 * Checked interpreter exception that can turn itself into a ScriptError or a ParseError,
 * optionally prefixing its message with a label and a colon. Both conversions print this
 * exception's stack trace first when the bsh.m.X flag reads true.
 */
package unnamed;

import bsh.Node;

public class InterpreterException extends Exception {
    public InterpreterException(String message) {
        super(message);
    }

    public InterpreterException(String message, Throwable cause) {
        super(message, cause);
    }

    public ScriptError toEvalError(Node node, CallStack callStack) {
        return this.toEvalErrorWithPrefix(null, node, callStack);
    }

    public ScriptError toEvalErrorWithPrefix(String prefix, Node node, CallStack callStack) {
        boolean debug = (Boolean)bsh.m.X.get();
        if (debug) {
            this.printStackTrace();
        }

        String prefixText;
        if (prefix == null) {
            prefixText = "";
        } else {
            // For example, prefix "call" with message "bad arg" gives "call: bad arg", while a
            // null prefix gives "bad arg" alone.
            prefixText = prefix.concat(": ");
        }

        // This exception is passed in as the cause of the new error.
        return new ScriptError(prefixText + this.getMessage(), node, callStack, this);
    }

    public ParseError toParseError(String prefix, Node node, CallStack callStack) {
        boolean debug = (Boolean)bsh.m.X.get();
        if (debug) {
            this.printStackTrace();
        }

        String prefixText;
        if (prefix == null) {
            prefixText = "";
        } else {
            prefixText = prefix.concat(": ");
        }

        return new ParseError(prefixText + this.getMessage(), node, callStack, this);
    }
}
