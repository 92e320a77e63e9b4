/*
 * Base for debug items that carry one extra int value next to the one passed on to DebugItemBase.
 * create turns a spec into the concrete item chosen by its type code.
 */
package unnamed;

public abstract class DebugItem extends DebugItemBase {
    public final int value;

    public DebugItem(int i, int i2) {
        super(i);
        this.value = i2;
    }

    /**
     * Type codes 3, 5, 6, 7, 8, 9 and 10 each map to one item class, which also gets the spec's
     * offset and a fixed second constructor value; the spec is cast to the matching spec class, so
     * a spec of the wrong class throws ClassCastException.
     */
    public static DebugItem create(DexContext dexContext, RegisterRangePrinter registerRangePrinter, DebugItemSpec debugItemSpec) {
        int offset = debugItemSpec.getOffset();
        int type = debugItemSpec.getType();
        if (type == 3) {
            return new StartLocal(dexContext, offset, -1, registerRangePrinter, (StartLocalSpec) debugItemSpec);
        }
        if (type == 5) {
            return new AdvanceLine(offset, -1, registerRangePrinter, (AdvanceLineSpec) debugItemSpec);
        }
        if (type == 6) {
            return new RestartLocal(dexContext, offset, -1, registerRangePrinter, (LevelProvider) debugItemSpec);
        }
        if (type == 7) {
            return new PrologueEnd(offset, -4);
        }
        if (type == 8) {
            return new EpilogueBegin(offset, -4);
        }
        if (type == 9) {
            return new SetFile(offset, -3, (SetFileSpec) debugItemSpec);
        }
        if (type == 10) {
            return new SetSourceFile(offset, -2, (SetSourceFileSpec) debugItemSpec);
        }
        // Any other type code is logged and yields null, so callers must check the result before
        // use.
        DebugLogger.error("Invalid debug item type: %d", Integer.valueOf(debugItemSpec.getType()));
        return null;
    }

    @Override
    public double toDouble() {
        // Widens the stored int to a double; 7 becomes 7.0.
        return this.value;
    }
}
