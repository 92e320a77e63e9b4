/*
 * Interface for the object that tracks a composition while it runs. It answers whether an argument
 * differs from the value stored last time, opens and closes groups and nodes, and keeps remembered
 * values in slots. Default exposes a shared Empty marker, and callers of rememberedValue compare
 * against it by identity to find a slot that holds nothing yet; flingBehavior in
 * AnchoredDraggableDefaults does this before calling updateRememberedValue.
 */
package unnamed;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public interface Composer {

    ComposerEmpty Default = ComposerEmpty.INSTANCE;

    public static final class ComposerEmpty {

        public static final Object EMPTY;


        public static final ComposerEmpty INSTANCE;

        static {
            INSTANCE = new ComposerEmpty();
            // An anonymous Object, so only this exact instance compares equal to it; its toString
            // prints Empty.
            EMPTY = new Object() {
                @Override
                public String toString() {
                    return "Empty";
                }
            };
        }


        public final Object getEmpty() {
            return EMPTY;
        }
    }


    boolean changedBits(boolean zArgument, int i);


    boolean changedDouble(double value);


    boolean changedFloat(float value);


    boolean changedInt(int i);


    boolean changedLong(long j);


    boolean changedRef(Object obj);


    boolean changedValue(Object obj);


    void createNode(Function0 factory);


    void deactivate();


    void dispose(Function0 function0);


    void endDefaults();


    void endMovableGroup();


    void endNode();


    void endReplaceGroup();


    void endRestartGroup();


    void endRoot();


    CompositionLocalMap getApplier();


    CoroutineContext getApplyCoroutineContext();


    Stepper getCompositionData();


    LocalScope getCompositionLocalScope();


    ScopeUpdateScope getCompositionScope();


    SlotTable getCurrentSlotTable();


    long getCurrentKey();


    boolean getInserting();


    RecomposeScope getRecomposeScope();


    boolean getSkipping();


    boolean isComposing();


    Object rememberWith(RememberCallback rememberCallback);


    Object rememberedValue();


    void applyChanges();


    void recordLateChanges(List list);


    void recordSlotWrite(int i, Object obj);


    void recordUsage(Function3Holder function3Holder, Object obj);


    void setProvidedValue(ModuleFlags local);


    void setProvidedValues(ModuleFlags[] localArr);


    void setSkipping(boolean z);


    void setSlotTable(SlotTable slotTable);


    void sideEffect(Function0 function0);


    void skipCurrentGroup();


    boolean skipIfPossible(boolean z);


    void skipToGroupEnd();


    void startDefaults();


    void startMovableGroup();


    void startGroup(int key);


    void startNode(Object obj, Function2 function2);


    void startReusableNode();


    void startReplaceGroup(int i);


    Composer startRestartGroup(int key);


    void startRoot();


    void updateRememberedValue(Object obj);


    void updateSlot(int i, Object obj);


    Object updateValue(Object obj, Object obj2);


    void useNode();


    /**
     * Folds the 64-bit key into an int with Long.hashCode, which XORs the high and low halves: key
     * 0x1_0000_0002 hashes to 1 ^ 2 = 3.
     */
    default int getKeyHash() {
        return Long.hashCode(getCurrentKey());
    }
}
