/*
 * Static facade that forwards each call unchanged to ResourceHandler or FileOps and returns their
 * results; readFileLength lets FileOps' IOException pass through to the caller.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.functions.Function1;

public abstract class IoUtils {
    public static final void handleResource(IoResource resource) {
        ResourceHandler.handle(resource);
    }

    public static final Object withSource(FlowSource flowSource, boolean firstOption, boolean secondOption, Function1 action) {
        return FileOps.withSource(flowSource, firstOption, secondOption, action);
    }

    public static final int readFileLength(File file) throws IOException {
        return FileOps.readFileLength(file);
    }
}
