/*
 * Android service that gives each binding client the binder object made by
 * BridgeServer.createBinder, logs its lifecycle callbacks, and asks to be restarted if it is
 * killed.
 */
package me.yun.lspilot.bridge.binder

import android.app.Service
import android.content.Intent
import android.os.IBinder
import me.yun.lspilot.bridge.ILSPilotBridge
import unnamed.HookLogger

/**
 * Bridge Service，对外提供 Binder 服务。
 */
internal class BridgeService : Service() {

    override fun onBind(intent: Intent?): IBinder {
        // The returned bridge is cast straight to IBinder, so it must also be a Binder; otherwise
        // the cast throws ClassCastException.
        val bridge: ILSPilotBridge = BridgeServer.createBinder()
        return bridge as IBinder
    }

    override fun onCreate() {
        super.onCreate()
        HookLogger.info("BridgeService onCreate", TAG)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        HookLogger.info("BridgeService onDestroy", TAG)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        HookLogger.info("BridgeService onUnbind", TAG)
        // Returning true makes the system call onRebind, not onBind, when clients bind again after
        // all of them had unbound.
        return true
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        HookLogger.info("BridgeService onRebind", TAG)
    }

    companion object {
        private const val TAG = "BridgeService"
    }
}
