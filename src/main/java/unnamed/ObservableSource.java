package unnamed;

/**
 * Combines OneRegisterInstruction and OffsetInstruction and declares no members of its own.
 */
public interface ObservableSource extends com.android.tools.smali.dexlib2.iface.instruction.OneRegisterInstruction, com.android.tools.smali.dexlib2.iface.instruction.OffsetInstruction {}
