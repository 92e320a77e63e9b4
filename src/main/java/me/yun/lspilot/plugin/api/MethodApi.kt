/*
 * Gives plugin scripts two outputs: log joins its arguments into one space-separated line recorded
 * under this plugin's info, and toast shows text on the host context. The toast is posted through
 * a main-looper Handler, built on first use, so toast can be called from any thread.
 */
package me.yun.lspilot.plugin.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import unnamed.LoaderInfo
import unnamed.Logger2
import unnamed.PluginInfo

class MethodApi(private val pluginInfo: PluginInfo) {
    private val mainHandler by lazy {
        createMainHandler()
    }

    fun log(vararg msg: Any?) {
        // Null arguments become the text "null", so log(1, null) records "1 null".
        val s = msg.joinToString(" ") { it ->
            it?.toString() ?: "null"
        }
        Logger2.log(pluginInfo, s)
    }

    // BeanShell 2.0b6 calls no varargs method, so a script's log(x) lands here.
    fun log(msg: Any?) = log(*arrayOf(msg))

    fun toast(msg: Any?) {
        // With no host context set, the toast is dropped silently.
        val context = LoaderInfo.hostContext ?: return
        val text = msg?.toString() ?: "null"
        mainHandler.post {
            showToast(context, text)
        }
    }

    companion object {
        private fun showToast(context: Context, text: String) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }

        private fun createMainHandler(): Handler {
            return Handler(Looper.getMainLooper())
        }
    }
}
