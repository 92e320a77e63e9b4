package me.yun.lspilot.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.Executors
import javax.net.ssl.SSLContext

/**
 * Stands in for the web that the chat's web tools (`WebToolManager`) reach, which is not reachable
 * here: the search engine (Bing's result page, `GET /search?q=Q&count=N`) and any web site (a page
 * for any other path).
 *
 * Listens on 127.0.0.1 (free port): over HTTPS when an [SSLContext] is handed in (web_fetch upgrades
 * http to https), else plain HTTP. Point `WebToolManager.searchBaseUrl` at [baseUrl]. Pages are
 * computed from the request:
 * - `/search?q=Q&count=N`: N results marked as Bing marks them (`li.b_algo`, `h2 > a`, `p`), one per
 *   word of Q in turn, each linking to this server's page `/wiki/<word>`;
 * - any other path P: an HTML page titled with P's last segment that names the method, P and its
 *   query, with a script and a style block (left out of cleaned text); `?lines=N` adds N numbered lines.
 */
class LocalWebServer(ssl: SSLContext? = null) : AutoCloseable {
    private val address = InetSocketAddress("127.0.0.1", 0)
    private val server = (if (ssl == null) HttpServer.create(address, 0) else HttpsServer.create(address, 0).apply { httpsConfigurator = HttpsConfigurator(ssl) }).apply {
        executor = Executors.newCachedThreadPool { r -> Thread(r, "LocalWebServer").apply { isDaemon = true } }
        createContext("/") { ex ->
            try { handle(ex) } catch (e: Exception) { runCatching { send(ex, 500, escape(e.toString())) } }
            ex.close()
        }
        start()
    }

    val baseUrl: String = "${if (ssl == null) "http" else "https"}://127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)

    private fun escape(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val params = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        if (path == "/search") return send(ex, 200, search(params["q"].orEmpty(), params["count"]?.toIntOrNull() ?: 10))
        val name = escape(path.trimEnd('/').substringAfterLast('/').ifEmpty { "index" })
        val lines = (1..(params["lines"]?.toIntOrNull() ?: 0)).joinToString("") { "<p>Line $it of ${escape(path)}</p>\n" }
        send(ex, 200, "<!DOCTYPE html>\n<html><head><title>$name</title>\n<style>body { margin: 0 }</style>\n" +
            "<script>var requested = \"${escape(path)}\";</script></head>\n<body><h1>$name</h1>\n" +
            "<p>${ex.requestMethod} ${escape(path)} &amp; query ${escape(ex.requestURI.rawQuery.orEmpty())}</p>\n$lines</body></html>")
    }

    private fun search(q: String, count: Int): String {
        val words = q.split(Regex("\\s+")).filter { it.isNotEmpty() }
        val items = if (words.isEmpty()) "" else (0 until count).joinToString("\n") { i ->
            val word = words[i % words.size]
            "<li class=\"b_algo\"><h2><a href=\"$baseUrl/wiki/${URLEncoder.encode(word, "UTF-8")}?n=${i + 1}\">${escape(word)} - result ${i + 1}</a></h2>" +
                "<div class=\"b_caption\"><p>Result ${i + 1} of the search for &quot;${escape(q)}&quot;: <strong>${escape(word)}</strong></p></div></li>"
        }
        return "<!DOCTYPE html>\n<html><head><title>${escape(q)} - Search</title></head><body><ol id=\"b_results\">\n$items\n</ol></body></html>"
    }

    private fun send(ex: HttpExchange, code: Int, html: String) {
        val bytes = html.toByteArray()
        ex.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
