package unnamed;

/**
 * Adds a count to the members of DebugItem and Named2.
 */
public interface Countable3 extends com.android.tools.smali.dexlib2.iface.debug.DebugItem, Named2 {
    int getCount();
}
