/*
 * Guards View-tree access by failing fast when called off the main thread.
 */
package unnamed

import android.os.Looper

object MainThreadChecker {
    /** View 树只能在主线程读写；不在主线程时抛 IllegalStateException。 */
    fun assertOnMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "must be called on the main thread" }
    }
}
