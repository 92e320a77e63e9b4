/*
 * Decodes images from content URIs at a reduced sample size and keeps the results in a
 * process-wide LRU cache. loadCached checks the cache first. On a miss it decodes on the IO
 * dispatcher and stores only successful results. getCached reads the cache without ever decoding.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.LruCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ContentBitmapCache {
  /**
   * The budget is 24 MiB measured in bytes, because sizeOf charges each entry its
   * allocationByteCount rather than counting entries.
   */
  val cache = object : LruCache<String, Bitmap>(24 * 1024 * 1024) {
    override fun sizeOf(key: String, value: Bitmap): Int {
      return value.allocationByteCount
    }
  }

  private fun decodeSampled(context: Context, url: String): Bitmap? {
    try {
      val uri = Uri.parse(url)
      val boundsOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
      context.contentResolver.openInputStream(uri)?.use { stream ->
        BitmapFactory.decodeStream(stream, null, boundsOptions)
      }
      val width = boundsOptions.outWidth
      val height = boundsOptions.outHeight
      // Example: for a 1000x600 image, halving gives 500x300, so scale becomes 2; 250x150 gives 4;
      // 125x75 is below 144, so decoding uses scale 4 and yields about 250x150.
      var scale = 1
      // Double the sample size while both sides stay at least 144 px.
      while (width / (scale * 2) >= 144 &&
          height / (scale * 2) >= 144) {
        scale *= 2
      }
      val decodeOptions = BitmapFactory.Options().apply { inSampleSize = scale }
      // The stream is opened a second time because the bounds pass consumed the first one.
      return context.contentResolver.openInputStream(uri)?.use { stream ->
        BitmapFactory.decodeStream(stream, null, decodeOptions)
      }
    } catch (_: Throwable) {
      // Any failure, including a bad URI or a missing provider, returns null, so loadCached caches
      // nothing for that URL.
      return null
    }
  }

  suspend fun loadCached(context: Context, url: String): Bitmap? {
    cache.get(url)?.let { return it }
    val decoded = withContext(Dispatchers.IO) {
      decodeSampled(context, url)
    }
    if (decoded != null) {
      cache.put(url, decoded)
    }
    return decoded
  }

  fun getCached(url: String): Bitmap? = cache.get(url)
}
