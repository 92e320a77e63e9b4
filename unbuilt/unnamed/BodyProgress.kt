/*
 * Defines a client plugin that, after a request body is rendered and after a response arrives,
 * hands the progress listener stored on the request's attributes to ProgressListenerHandler.
 * Upload and download listeners sit under two keys with the same type info and different names,
 * and a missing listener is passed on as null.
 */
package unnamed

import kotlin.reflect.typeOf

object BodyProgress {
    val uploadProgressKey = AttributeKey(
        "UploadProgressListenerAttributeKey",
        TypeInfo(ProgressListener::class, try { typeOf<ProgressListener>() } catch (e: Throwable) { null })
    )

    val downloadProgressKey = AttributeKey(
        "DownloadProgressListenerAttributeKey",
        TypeInfo(ProgressListener::class, try { typeOf<ProgressListener>() } catch (e: Throwable) { null })
    )

    val bodyProgressPlugin = createClientPlugin("BodyProgress") {
        on(AfterRenderHook) { request: HttpRequestBuilder, _: OutgoingContent ->
            ProgressListenerHandler.handle(request.attributes.getOrNull(uploadProgressKey))
            null
        }

        on(AfterReceiveHook) { response: HttpResponse ->
            ProgressListenerHandler.handle(response.call.request.attributes.getOrNull(downloadProgressKey))
            null
        }
    }
}
