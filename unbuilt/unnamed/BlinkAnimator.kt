/*
 * Blinks a float state between 1 and 0 in a launched coroutine, keeping at most one tracked job in
 * an atomic slot. Each animate call takes the stored job and launches a replacement that cancels
 * and joins it, then writes progress, which getProgress reads.
 */
package unnamed

import androidx.compose.runtime.MutableFloatState
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

class BlinkAnimator(val isEnabled: Boolean) {
    private val job = AtomicReference<Job?>(null)
    private val progress: MutableFloatState = FloatStateFactory.create(0.0f)

    fun getProgress(): Float {
        return progress.floatValue
    }

    fun setProgress(value: Float) {
        progress.floatValue = value
    }

    suspend fun animate() {
        CoroutineRunner3.runScoped {
            // Emptying the slot means only this call cancels the earlier job.
            val previous = job.getAndSet(null)
            job.compareAndSet(
                null,
                launch {
                    // stop the previous blink before starting a new one
                    if (previous != null) {
                        // Joining lets the old job's finally reset progress to 0 before this job
                        // writes 1.
                        previous.cancelAndJoin()
                    }

                    try {
                        setProgress(1.0f)
                        if (!isEnabled) {
                            // When disabled, progress stays at 1 until the job is cancelled.
                            DelayHelper.awaitCancellation()
                        } else {
                            DelayHelper.delay(500)
                            while (true) {
                                setProgress(0.0f)
                                DelayHelper.delay(500)
                                setProgress(1.0f)
                                DelayHelper.delay(500)
                            }
                        }
                    } finally {
                        setProgress(0.0f)
                    }
                }
            )
        }
    }
}
