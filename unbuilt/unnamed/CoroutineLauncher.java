/*
 * Interface for launching a job from a two-argument function, in a regular and a lazy variant.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface CoroutineLauncher extends HookHandle2 {

    LaunchedJob launchCoroutine(Function2 action);

    LaunchedJob launchLazyCoroutine(Function2 action);
}
