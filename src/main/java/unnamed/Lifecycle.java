package unnamed;

/**
 * Adds no members beyond those of OffsetInstruction.
 */
public interface Lifecycle extends com.android.tools.smali.dexlib2.iface.instruction.OffsetInstruction {
}
