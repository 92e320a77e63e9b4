/*
 * Callbacks for register, literal and reference visits, plus a debug-info hook.
 */
package unnamed;

public interface InstructionVisitor {
    void visitRegister(IndexedValue2 reg, int opt);

    void visitLiteral(VisitedNode reg, float literal, VisitContext opt);

    void visitReference(VisitedNode reg, VisitContext opt);

    /**
     * @return {@code null} unless overridden.
     */
    default DebugInfo getDebugInfo() {
        return null;
    }
}
