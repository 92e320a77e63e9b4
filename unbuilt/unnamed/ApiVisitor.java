/*
 * Base visitor holding a checked API level and a mutable delegate; the one-argument constructor
 * passes a null delegate.
 */
package unnamed;

public abstract class ApiVisitor {
    public final int api;

    public ApiVisitor delegate;

    public ApiVisitor(int api) {
        this(api, null);
    }

    public ApiVisitor(int api, ApiVisitor apiVisitor) {
        // only these three API levels are accepted
        if (api != 393216 && api != 327680 && api != 262144) {
            ThrowHelper.fail();
            // Stops construction even if fail returns.
            throw null;
        }

        this.api = api;
        this.delegate = apiVisitor;
    }
}
