package unnamed;

/**
 * Declares no members of its own; everything comes from DebugItem.
 */
public interface Stoppable extends com.android.tools.smali.dexlib2.iface.debug.DebugItem {
}
