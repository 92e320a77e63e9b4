/*
 * Holds a wrap mode, a target node context and options in final fields, plus a dirty flag that
 * starts false. Within this class only markDirty changes the flag, setting it and returning the
 * same instance. WrapMode tells wrapping apart from replacing.
 */
package unnamed;

public class WrapperSpec implements Spec {
    public final WrapMode mode;
    public final NodeContext target;
    public final WrapOptions options;
    public boolean dirty;

    public WrapperSpec(WrapMode mode, NodeContext target, WrapOptions options) {
        this.dirty = false;
        this.mode = mode;
        this.target = target;
        this.options = options;
    }

    @Override
    public Spec markDirty() {
        this.dirty = true;
        return this;
    }

    public NodeContext getTarget() {
        return this.target;
    }

    public WrapOptions getOptions() {
        return this.options;
    }

    public WrapMode getMode() {
        return this.mode;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public enum WrapMode {
        WRAP,
        REPLACE;
    }
}
