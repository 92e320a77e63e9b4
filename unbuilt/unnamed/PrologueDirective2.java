/*
 * Debug directive built from a code address and a line number; its prologue writer emits
 * ".prologue" and returns true.
 */
package unnamed;

import java.io.IOException;

public class PrologueDirective2 extends DebugDirective {
    public PrologueDirective2(final int codeAddress, final int lineNumber) {
        super(codeAddress, lineNumber);
    }

    @Override
    public boolean writePrologue(final OutputWriter writer) throws IOException {
        writer.write(".prologue");
        return true;
    }
}
