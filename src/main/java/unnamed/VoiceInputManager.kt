/*
 * Wraps one reusable SpeechRecognizer behind a suspend call. listen creates the recognizer on
 * first use, installs a listener, starts recognition, and then suspends until a final result, an
 * error or cancellation. Recognized text goes out through results and loudness through rmsLevel as
 * the listener fires. stop ends a pending listen and then destroys the recognizer, so the next
 * listen creates a new one.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 语音输入: 系统 SpeechRecognizer 的一层包装 (须在主线程调用).
 * [results] 发出本次识别到的文字 (含中间结果), [rmsLevel] 是 0..1 的音量.
 */
class VoiceInputManager(private val context: Context) {
    /**
     * The extra buffer lets tryEmit from the listener succeed without suspending while collectors
     * lag; there is no replay, so text emitted while nobody collects is not kept.
     */
    private val _results = MutableSharedFlow<String>(extraBufferCapacity = 16)
    val results: SharedFlow<String> = _results
    private val _rmsLevel = MutableStateFlow(0f)
    val rmsLevel: StateFlow<Float> = _rmsLevel
    private var recognizer: SpeechRecognizer? = null
    /**
     * Resumes the listen that is currently suspended; each listen call replaces it.
     */
    private var pending: (() -> Unit)? = null

    fun hasPermission(): Boolean =
        context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    /** 识别一次, 直到出结果、出错或被取消才返回; 设备没有识别服务时立即返回. */
    suspend fun listen() {
        // Returns without suspending when the device has no recognition service.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) return
        val sr = recognizer ?: SpeechRecognizer.createSpeechRecognizer(context).also { recognizer = it }
        // The continuation resumes at most once: finish checks isActive, so a callback after an
        // error, a stop or a cancellation leaves it alone.
        suspendCancellableCoroutine { cont ->
            fun emitFirst(bundle: Bundle?) {
                // Only the top candidate is emitted and empty strings are skipped; partial and
                // final results both go out, so the same phrase can arrive several times.
                bundle?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
                    ?.takeIf { it.isNotEmpty() }?.let { _results.tryEmit(it) }
            }
            fun finish() {
                _rmsLevel.value = 0f
                // finish also zeroes the level, so the meter drops to silence when listening ends.
                if (cont.isActive) cont.resume(Unit)
            }
            // Stored so that stop can end this call from outside the listener.
            pending = { finish() }
            // Level mapping: rmsdB 4 gives (4 + 2) / 12 = 0.5; values below -2 clamp to 0 and
            // values above 10 clamp to 1.
            sr.setRecognitionListener(object : RecognitionListener {
                override fun onReadyForSpeech(params: Bundle?) {}
                override fun onBeginningOfSpeech() {}
                // rmsdB 大致在 -2..10 之间, 映射到 0..1
                override fun onRmsChanged(rmsdB: Float) { _rmsLevel.value = ((rmsdB + 2f) / 12f).coerceIn(0f, 1f) }
                override fun onBufferReceived(buffer: ByteArray?) {}
                override fun onEndOfSpeech() {}
                // Any error code ends the call normally, and the code itself is not passed on.
                override fun onError(error: Int) = finish()
                // The final text is emitted before resuming, so it reaches results before listen
                // returns.
                override fun onResults(results: Bundle?) { emitFirst(results); finish() }
                override fun onPartialResults(partialResults: Bundle?) = emitFirst(partialResults)
                override fun onEvent(eventType: Int, params: Bundle?) {}
            })
            // Partial results are switched on here, which is what makes onPartialResults fire.
            sr.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
            })
            // Cancelling the calling coroutine cancels recognition, and the cancelled continuation
            // is no longer active, so finish will not resume it.
            cont.invokeOnCancellation { sr.cancel() }
        }
    }

    /** 停止并释放识别器. */
    fun stop() {
        // Ends any pending listen first, so its caller returns instead of waiting for a callback
        // from the recognizer about to be destroyed.
        pending?.invoke()
        pending = null
        // Clearing the field makes the next listen create a new recognizer.
        recognizer?.destroy()
        recognizer = null
        _rmsLevel.value = 0f
    }
}
