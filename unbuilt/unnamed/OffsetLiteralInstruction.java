/*
 * Passes its constructor arguments to the base. Both getters read through a_4.w(): the value one
 * position after c and the code offset two positions after it.
 */
package unnamed;

public class OffsetLiteralInstruction extends i33 implements ObservableSource {
    public OffsetLiteralInstruction(u23 dexFile, GrammarKey GrammarKey,
                                    int idx) {
        super(dexFile, GrammarKey, idx);
    }

    @Override
    public int getCodeOffset() {
        return a_4.w().f(c + 2);
    }

    @Override
    public int getValue() {
        return a_4.w().h(c + 1);
    }
}
