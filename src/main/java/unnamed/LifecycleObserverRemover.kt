package unnamed

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Disposable handle that unregisters a lifecycle observer (on dispose) and
 * also clears the foreground package in [AnalysisNotifier].
 */
class LifecycleObserverRemover(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {

    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
        // Runs on every dispose, after the observer step, so the foreground package is reset to
        // null each time.
        AnalysisNotifier.setForegroundPackage(null)
    }
}
