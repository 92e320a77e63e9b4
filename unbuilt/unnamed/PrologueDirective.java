/*
 * Directive spanning a start and end address; it writes the text .prologue and reports success by
 * returning true.
 */
package unnamed;

import java.io.IOException;

public class PrologueDirective extends BaseDirective
{

	public PrologueDirective(int addressOfStart, int addressOfEnd)
	{
		super(addressOfStart, addressOfEnd);
	}

	@Override
	public boolean writeDirective(DirectiveWriter writer) throws IOException
	{
		writer.write(".prologue");
		return true;
	}
}
