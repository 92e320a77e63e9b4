/*
 * Extends Playable with deactivate and a setContent taking a Function2.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface HookHandle2 extends Playable {
    void deactivate();

    void setContent(Function2 content);
}
