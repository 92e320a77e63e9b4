/*
 * Runs a local (Unix-domain) socket server on a background IO coroutine. start opens a
 * LocalServerSocket under a fixed name and accepts connections in a loop, handing each one to its
 * own child coroutine, which reads the whole stream and splits it into NUL-separated parts. The
 * first part is the command. The running flag, socket and job are shared between start and stop.
 */
package unnamed

import android.content.Context
import android.net.LocalServerSocket
import android.net.LocalSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object LocalSocketServer {

    private var serverSocket: LocalServerSocket? = null
    private var running = false
    private var job: Job? = null

    fun start(context: Context) {
        if (running) return
        // The flag is set before launching, so a second start call returns at the guard above
        // instead of opening another socket.
        running = true
        job = GlobalScope.launch(Dispatchers.IO) {
            try {
                val ss = LocalServerSocket("xed_socket")
                serverSocket = ss
                while (running) {
                    // A failing accept (e.g. after stop() closed the socket) ends the loop quietly
                    val sock = try {
                        ss.accept()
                    } catch (e: Exception) { break }
                    launch(Dispatchers.IO) {
                        readCommand(context, sock)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun stop() {
        running = false
        // Closing the socket makes a blocked accept throw, which breaks the loop; stop then
        // cancels the outer job and its child readers.
        try { serverSocket?.close() } catch (_: Throwable) {}
        serverSocket = null
        job?.cancel()
        job = null
    }

    // Reads the whole stream and splits it into NUL-separated UTF-8 parts
    private fun readCommand(context: Context, socket: LocalSocket) {
        try {
            val data = try {
                socket.inputStream.readBytes()
            } finally {
                try { socket.close() } catch (_: Exception) {}
            }
            if (data.isEmpty()) return

            val parts = mutableListOf<String>()
            var start = 0
            for (i in data.indices) {
                if (data[i] == 0.toByte()) {
                    // Each NUL ends a part, and back-to-back NULs give empty strings, so bytes
                    // "ab\0\0c" yield ["ab", "", "c"].
                    if (i > start) parts.add(String(data, start, i - start))
                    else parts.add("")
                    start = i + 1
                }
            }
            // Bytes after the last NUL form a final part, while a trailing NUL adds none.
            if (start < data.size) parts.add(String(data, start, data.size - start))

            if (parts.isNotEmpty()) {
                val cmd = parts[0]
                val args = parts.drop(1)
                if (args.isEmpty()) {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
