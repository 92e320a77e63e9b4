/*
 * Infers the result types of phi instructions in an SSA-form graph by iterating until nothing
 * changes. propagate seeds a worklist bitset with every register whose defining instruction's
 * result has basic type 0. It then repeatedly takes the lowest set register and recomputes that
 * phi with updatePhi; when the result changes, it requeues the result registers of the phi
 * instructions that use it. updatePhi merges the types of the sources that have a non-zero basic
 * type and keeps their local only when all of those sources agree on it.
 */
package unnamed;

import java.util.BitSet;
import java.util.List;

public class PhiTypeResolver {
    public ControlFlowGraph ssaMeth;
    public final BitSet worklist;

    public PhiTypeResolver(ControlFlowGraph controlFlowGraph) {
        this.ssaMeth = controlFlowGraph;
        // Sized to the register count because register numbers serve as the worklist indices.
        this.worklist = new BitSet(controlFlowGraph.getRegisterCount());
    }

    public static boolean isSameOrEqual(TypePair typePair, TypePair typePair2) {
        // The reference check comes first, so two null pairs count as equal, while a null first
        // argument never equals a non-null second.
        return typePair == typePair2 || (typePair != null && typePair.equals(typePair2));
    }

    public static void resolve(ControlFlowGraph controlFlowGraph) {
        new PhiTypeResolver(controlFlowGraph).propagate();
    }

    public boolean updatePhi(PhiInsn phiInsn) {
        phiInsn.updateSources(this.ssaMeth);
        ValueArray sources = phiInsn.getSources();
        int size = sources.size();
        TypePair local = null;
        int anchorIndex = -1;
        RegisterSpec anchor = null;
        // picks the last source with a non-zero basic type
        for (int i = 0; i < size; i++) {
            RegisterSpec source = sources.get(i);
            if (source.getBasicType() != 0) {
                anchorIndex = i;
                anchor = source;
            }
        }
        // No source has a known type yet, so nothing can be inferred. The phi is requeued if one
        // of its source phis later changes.
        if (anchor == null) {
            return false;
        }
        TypePair anchorLocal = anchor.getLocal();
        TypeDescriptor typeDescriptor = anchor.getType();
        int sameLocal = 1;
        for (int i = 0; i < size; i++) {
            if (i != anchorIndex) {
                RegisterSpec source = sources.get(i);
                if (source.getBasicType() != 0) {
                    // Once any typed source disagrees on the local, sameLocal stays 0 for the rest
                    // of the loop.
                    sameLocal = sameLocal != 0 && isSameOrEqual(anchorLocal, source.getLocal()) ? 1 : 0;
                    // Sources of basic type 0 are skipped entirely, so they neither change the
                    // merged type nor break agreement on the local.
                    typeDescriptor = TypeMerger.merge(typeDescriptor, source.getType());
                }
            }
        }
        // A null merge result is logged together with every source, and the phi is left unchanged.
        if (typeDescriptor == null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                sb.append(sources.get(i).toString());
                sb.append(' ');
            }
            Logger7.report("Couldn't map types in phi insn:", sb);
            return false;
        }
        if (sameLocal != 0) {
            local = anchorLocal;
        }
        RegisterSpec result = phiInsn.getResult();
        // The type is compared by identity and the local by equality. Returning false when neither
        // differs is what lets propagate end, because only changed phis requeue their users.
        if (result.getTypeBearer() == typeDescriptor && isSameOrEqual(local, result.getLocal())) {
            return false;
        }
        phiInsn.changeResultType(typeDescriptor, local);
        return true;
    }

    // Re-examines phis until no result type changes any more.
    public final void propagate() {
        int registerCount = this.ssaMeth.getRegisterCount();
        for (int i = 0; i < registerCount; i++) {
            Insn definition = this.ssaMeth.getDefinition(i);
            // propagate later casts each seeded definition to PhiInsn, so every definition with
            // basic type 0 is expected to be a phi.
            if (definition != null && definition.getResult().getBasicType() == 0) {
                this.worklist.set(i);
            }
        }
        while (true) {
            int nextSetBit = this.worklist.nextSetBit(0);
            if (nextSetBit >= 0) {
                this.worklist.clear(nextSetBit);
                if (updatePhi((PhiInsn) this.ssaMeth.getDefinition(nextSetBit))) {
                    List uses = this.ssaMeth.getUses(nextSetBit);
                    int size = uses.size();
                    for (int i = 0; i < size; i++) {
                        Insn use = (Insn) uses.get(i);
                        RegisterSpec result = use.getResult();
                        // Only phi users are requeued, because the loop recomputes nothing but
                        // phis; the user's result register is its worklist index.
                        if (result != null && (use instanceof PhiInsn)) {
                            this.worklist.set(result.getRegister());
                        }
                    }
                }
            } else {
                return;
            }
        }
    }
}
