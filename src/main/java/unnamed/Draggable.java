package unnamed;

public interface Draggable {
    /**
     * Bit 2 of i makes f2 default to 0. A non-null obj is rejected as unsupported.
     */
    static void dragTo$default(Draggable draggable, float f, float f2, int i, Object obj) {
        if (obj == null) {
            draggable.dragTo(f, (i & 2) != 0 ? 0.0f : f2);
            return;
        }
        Unsupported.unsupported("Super calls with default arguments not supported in this target, function: dragTo");
    }

    void dragTo(float f, float f2);
}
