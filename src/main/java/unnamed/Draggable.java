package unnamed;

public interface Draggable {
    /**
     * Bit 2 of mask makes lastKnownVelocity default to 0. A non-null handler is rejected as
     * unsupported.
     */
    static void dragTo$default(Draggable draggable, float newOffset, float lastKnownVelocity, int mask, Object handler) {
        if (handler == null) {
            draggable.dragTo(newOffset, (mask & 2) != 0 ? 0.0f : lastKnownVelocity);
            return;
        }
        Unsupported.unsupported("Super calls with default arguments not supported in this target, function: dragTo");
    }

    void dragTo(float newOffset, float lastKnownVelocity);
}
