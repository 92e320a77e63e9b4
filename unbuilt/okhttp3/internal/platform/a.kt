/*
 * Android platform layer: it holds an optional Context, keeps only the socket adapters that report
 * themselves supported, and hands socket configuration and protocol reading to the first adapter
 * that accepts a given socket. It uses Android's CloseGuard, NetworkSecurityPolicy and Log for
 * resource tracking, cleartext checks and logging. The companion creates an instance only when the
 * flag read once from c.a.f() is true.
 */
package okhttp3.internal.platform

import android.content.Context
import android.os.StrictMode
import android.security.NetworkSecurityPolicy
import android.util.CloseGuard
import android.util.Log
import java.io.IOException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import unnamed.ak0
import unnamed.d1c
import unnamed.ke
import unnamed.nj
import unnamed.nk2
import unnamed.ona
import unnamed.ry2
import unnamed.ve
import unnamed.x21
import unnamed.zg2

/**
 * Access to features that exist on Android.
 */
class a : c(), nk2 {
    private var d: Context? = null

    // Socket adapters that are supported on this device
    private val e = listOfNotNull(
        ke.a.a(),
        ry2(nj.f.d()),
        ry2(zg2.a.b()),
        ry2(ak0.a.a())
    ).filter { it.isSupported() }

    override fun a(context: Context?) {
        this.d = context
    }

    override fun b(): Context? = d

    override fun e(trustManager: X509TrustManager): x21 {
        // Falls back to the superclass result when ve.d.a returns null.
        return ve.d.a(trustManager) ?: super.e(trustManager)
    }

    override fun f(trustManager: X509TrustManager): d1c {
        // noteSlowCall reports this work to StrictMode's slow-call detection.
        StrictMode.noteSlowCall("buildTrustRootIndex")
        return super.f(trustManager)
    }

    @Throws(IOException::class)
    override fun g(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<*>
    ) {
        // If no adapter accepts the socket, nothing is configured and no error is raised.
        e.firstOrNull { it.a(sslSocket) }?.c(sslSocket, hostname, protocols)
    }

    override fun i(sslSocket: SSLSocket): String? {
        // Returns null when no adapter accepts the socket.
        return e.firstOrNull { it.a(sslSocket) }?.b(sslSocket)
    }

    override fun j(closer: String): Any? {
        // m later casts this object back to CloseGuard and calls warnIfOpen, so m must receive an
        // object returned by j.
        val closeGuard = CloseGuard()
        closeGuard.open(closer)
        return closeGuard
    }

    override fun k(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance()
            .isCleartextTrafficPermitted(hostname)
    }

    override fun l(message: String, level: Int, t: Throwable?) {
        // Only WARN goes to Log.w; every other level, errors included, is logged at info.
        if (level == Log.WARN) {
            Log.w(b.f.b(), message, t)
            return
        }
        Log.i(b.f.b(), message, t)
    }

    override fun m(closer: String, closeGuardInstance: Any) {
        (closeGuardInstance as CloseGuard).warnIfOpen()
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun n(): SSLContext {
        StrictMode.noteSlowCall("newSSLContext")
        return super.n()
    }

    companion object {
        fun a(): c? {
            return if (b()) {
                okhttp3.internal.platform.a()
            } else {
                null
            }
        }

        fun b(): Boolean = g

        /**
         * Evaluated once, when the companion is initialised.
         */
        private val g: Boolean = c.a.f()
    }
}
