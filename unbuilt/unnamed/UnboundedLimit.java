/*
 * Limit with no practical bound: its maximum is Integer.MAX_VALUE as a double, and it accepts any
 * writer.
 */
package unnamed;

public class UnboundedLimit extends Limit {
    public UnboundedLimit(int limitId) {
        super(limitId);
    }

    @Override
    public double getMaxValue() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean accepts(SmaliWriter smaliWriter) {
        return true;
    }
}
