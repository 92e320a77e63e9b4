package unnamed;

/**
 * Extends DebugItem and adds no members of its own.
 */
public interface ExtendedSeries extends com.android.tools.smali.dexlib2.iface.debug.DebugItem {
}
