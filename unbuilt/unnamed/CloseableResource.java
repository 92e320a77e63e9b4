/*
 * Ties a resource handle to a scope so that closing finishes the scope and then releases the
 * handle. The constructor throws NullPointerException on either null argument.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableResource implements Closeable {
    public final ResourceHandle resource;
    public final ResourceScope scope;

    public CloseableResource(ResourceHandle res, ResourceScope scope) {
        res.getClass();
        scope.getClass();
        resource = res;
        this.scope = scope;
    }

    public final ResourceHandle getResource() {
        return resource;
    }

    @Override
    public void close() {
        releaseAll();
    }

    public final void releaseAll() {
        // The scope is finished before the handle is released; if finish throws, release is not
        // reached.
        scope.finish();
        resource.release();
    }
}
