package unnamed;

/**
 * Adds no members beyond those of OffsetInstruction.
 */
public interface Marker2 extends com.android.tools.smali.dexlib2.iface.instruction.OffsetInstruction {
}
