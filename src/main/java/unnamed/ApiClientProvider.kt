/*
 * Keeps one lazily built OkHttpClient shared by provider requests, with a 30-second connect
 * timeout and a five-minute read timeout.
 */
package unnamed

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** 供应商请求共用的 OkHttpClient (流式回复可能长时间无数据, 读超时放宽) */
object ApiClientProvider {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.MINUTES)
            .build()
    }

    fun http(): OkHttpClient = client
}
