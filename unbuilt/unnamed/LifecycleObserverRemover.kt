package unnamed

/**
 * Disposable handle that unregisters a lifecycle observer (on dispose) and
 * also clears the foreground package in [AnalysisNotifier].
 */
class LifecycleObserverRemover(
    private val owner: LifecycleOwner,
    private val observer: androidx.lifecycle.j,
) : DisposableHandle {

    override fun onDispose() {
        owner.lifecycle.d(observer)
        // Runs on every dispose, after the observer step, so the foreground package is reset to
        // null each time.
        AnalysisNotifier.instance.setForegroundPackage(null)
    }
}
