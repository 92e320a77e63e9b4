/*
 * Implements three network tools as functions that return text for the model. search scrapes a
 * result page with regexes, fetch downloads a page and converts it to text, and test times a DNS
 * lookup and one HTTP request. In search and fetch, missing arguments and IO errors come back as
 * strings starting with //, and so does the header line of a non-2xx fetch. All requests go
 * through client with the same User-Agent header.
 */
package unnamed

import java.io.IOException
import java.net.InetAddress
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 联网工具 web_search / web_fetch / web_test (定义见 ToolRegistry), 走应用的 OkHttpClient.
 * 搜索用 Bing 的结果页 ([searchBaseUrl]/search?q=...&count=N), 从结果项 (li.b_algo) 取标题, 链接与摘要.
 */
object WebToolManager {
    /** 搜索引擎地址 (测试时指向 127.0.0.1 上的替身) */
    @Volatile
    var searchBaseUrl = "https://cn.bing.com"

    /** 联网用的客户端: 供应商共用的 OkHttpClient, 读超时收短; 测试可换上信任本机证书的客户端 */
    @Volatile
    var client: OkHttpClient = ApiClientProvider.http().newBuilder().readTimeout(30, TimeUnit.SECONDS).build()

    /**
     * Sent as the User-Agent on every request made by get and by test.
     */
    private const val USER_AGENT = "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0 Mobile Safari/537.36"

    /**
     * Non-greedy with DOT_MATCHES_ALL: each item runs from a b_algo list item to the first closing
     * li after it, across line breaks.
     */
    private val resultItem = Regex("""<li class="b_algo"[^>]*>(.*?)</li>""", RegexOption.DOT_MATCHES_ALL)
    /**
     * Group 1 is the href of the first link inside an h2, and group 2 is that link's inner HTML,
     * which is later turned into text.
     */
    private val resultLink = Regex("""<h2[^>]*>\s*<a[^>]*href="([^"]+)"[^>]*>(.*?)</a>""", RegexOption.DOT_MATCHES_ALL)
    /**
     * The first paragraph inside the item is taken as the snippet.
     */
    private val resultSnippet = Regex("""<p[^>]*>(.*?)</p>""", RegexOption.DOT_MATCHES_ALL)

    /**
     * Returns the status code and the whole body as a string, and use closes the response; network
     * errors reach the callers as IOException.
     */
    private fun get(url: String): Pair<Int, String> =
        client.newCall(Request.Builder().url(url).header("User-Agent", USER_AGENT).build()).execute().use { it.code to it.body.string() }

    /** web_search: 前 [limit] (1-10, 默认 5) 条结果, 每条标题, 链接, 摘要 */
    fun search(query: String?, limit: Int?): String {
        if (query.isNullOrBlank()) return "// Error: query is required."
        // Limits are clamped: null becomes 5, 0 becomes 1 and 50 becomes 10.
        val count = (limit ?: 5).coerceIn(1, 10)
        // The query is URL-encoded as UTF-8, so "a b" is sent as a+b, and a trailing slash on the
        // base URL is trimmed first.
        val (code, html) = try {
            get("${searchBaseUrl.trimEnd('/')}/search?q=${URLEncoder.encode(query, "UTF-8")}&count=$count")
        } catch (e: IOException) {
            return "// Search failed: $e"
        }
        // Any non-2xx status ends the search before parsing.
        if (code !in 200..299) return "// Search failed: HTTP $code"
        // Items without an h2 link are skipped, and take(count) caps the output even when the page
        // holds more items; each entry is the title, then the decoded link on an indented line,
        // then the snippet if there is one.
        val results = resultItem.findAll(html).mapNotNull { item ->
            val link = resultLink.find(item.groupValues[1]) ?: return@mapNotNull null
            // The snippet line is left out when no paragraph is found or its text is empty.
            val snippet = resultSnippet.find(item.groupValues[1])?.let { toText(it.groupValues[1]) }.orEmpty()
            "${toText(link.groupValues[2])}\n   ${decodeEntities(link.groupValues[1])}" + if (snippet.isEmpty()) "" else "\n   $snippet"
        }.take(count).toList()
        // A page with no matching items is reported as having no results, not as an error.
        if (results.isEmpty()) return "// No results for: $query"
        // Entries are numbered from 1 and separated by blank lines.
        return results.withIndex().joinToString("\n\n") { (i, r) -> "${i + 1}. $r" }
    }

    /** http:// 升级为 https://, 没写协议的补上 https://; 不是 http(s) 网址时为 null */
    fun upgradeUrl(url: String): String? {
        val u = url.trim()
        return when (u.substringBefore("://", "").lowercase()) {
            "" -> "https://$u"
            "http", "https" -> "https://" + u.substringAfter("://")
            else -> null
        }?.takeIf { it.toHttpUrlOrNull() != null }
    }

    /** web_fetch: 取网页 (http 升级为 https), raw 为原始 HTML, 否则为去掉标签的文本; 最多 max_chars (1000-30000, 默认 12000) 字 */
    fun fetch(url: String?, maxChars: Int?, raw: Boolean): String {
        if (url.isNullOrBlank()) return "// Error: url is required."
        // A rejected input returns an error before any request is made.
        val target = upgradeUrl(url) ?: return "// Error: not an http(s) URL: $url"
        // max_chars is clamped: 500 becomes 1000 and 50000 becomes 30000.
        val limit = (maxChars ?: 12000).coerceIn(1000, 30000)
        val (code, body) = try {
            get(target)
        } catch (e: IOException) {
            return "// Fetch failed: $target: $e"
        }
        // The whole body is read before conversion, and truncation applies to the converted text.
        val text = if (raw) body else toText(body)
        // A non-2xx response is still returned with its body, and only its header line is prefixed
        // with //.
        val head = (if (code in 200..299) "" else "// ") + "HTTP $code $target\n\n"
        // Example: 15000 characters with a limit of 12000 keep the first 12000 and append a note
        // giving 15000.
        return head + if (text.length > limit) text.take(limit) + "\n... (truncated, ${text.length} chars in all)" else text
    }

    /** web_test: 对网址 (默认搜索引擎) 做 DNS 解析与一次 HTTP 请求, 报告各自的结果与耗时 */
    fun test(url: String?): String {
        // A null or blank argument tests the search engine address itself.
        val target = url?.trim()?.takeIf { it.isNotEmpty() } ?: searchBaseUrl
        val http = (if ("://" in target) target else "https://$target").toHttpUrlOrNull()
            ?: return "// Error: not an http(s) URL: $target"
        // A var, so the same clock variable times the DNS step and then the HTTP step.
        var start = System.currentTimeMillis()
        val dns = try {
            // All resolved addresses are listed, comma-separated; any exception, not only an
            // unknown host, is reported as FAILED.
            val addresses = InetAddress.getAllByName(http.host).joinToString { it.hostAddress.orEmpty() }
            "DNS ${http.host}: OK ($addresses, ${System.currentTimeMillis() - start} ms)"
        } catch (e: Exception) {
            "DNS ${http.host}: FAILED ($e)"
        }
        start = System.currentTimeMillis()
        val response = try {
            // The body is read in full, so the time and byte count cover the whole download; a
            // redirect is reported when the final request URL differs from the one asked for.
            client.newCall(Request.Builder().url(http).header("User-Agent", USER_AGENT).build()).execute().use { r ->
                val size = r.body.bytes().size
                "HTTP: ${r.code} ${r.message} (${System.currentTimeMillis() - start} ms, ${r.header("Content-Type") ?: "no Content-Type"}, $size bytes)" +
                    if (r.request.url != http) "\nRedirected to: ${r.request.url}" else ""
            }
        } catch (e: Exception) {
            "HTTP: FAILED ($e)"
        }
        // The report always has three parts: the parsed URL, the DNS outcome and the HTTP outcome.
        return "URL: $http\n$dns\n$response"
    }

    /** HTML 转文本: 去掉 script/style 等与注释, 块级标签换行, 其余标签去掉, 解码实体, 合并空白 */
    fun toText(html: String): String = html
        .replace(Regex("""(?is)<(script|style|noscript|template)\b.*?</\1\s*>|<!--.*?-->"""), " ")
        .replace(Regex("""(?i)<(br|/p|/div|/h[1-6]|/li|/tr|/title|/section|/article)\b[^>]*>"""), "\n")
        .replace(Regex("<[^>]*>"), " ")
        .let(::decodeEntities)
        .lines().map { it.replace(Regex("""[ \t\u00a0]+"""), " ").trim() }.filter { it.isNotEmpty() }.joinToString("\n")

    /**
     * Only numeric references and the named amp, lt, gt, quot, apos and nbsp are decoded, with
     * nbsp as a plain space; &#65; and &#x41; both give A, and other names stay as written.
     */
    private fun decodeEntities(s: String): String =
        Regex("""&(#\d+|#[xX][0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);""").replace(s) { m ->
            when (val e = m.groupValues[1]) {
                "amp" -> "&"; "lt" -> "<"; "gt" -> ">"; "quot" -> "\""; "apos" -> "'"; "nbsp" -> " "
                else -> runCatching {
                    // e[1] always exists, because the pattern needs # plus at least one more
                    // character; an out-of-range number throws, and getOrDefault then keeps the
                    // reference text as it was.
                    String(Character.toChars(if (e[1] == 'x' || e[1] == 'X') e.drop(2).toInt(16) else e.drop(1).toInt()))
                }.getOrDefault(m.value)
            }
        }
}
