/*
 * Holds a failure: an optional image, the request and the throwable. equals compares all three,
 * and hashCode combines them with factor 31, counting a null image as 0.
 */
package unnamed

// 知识点：图片请求失败的结果
class ErrorResult(
    // 知识点：图片，可为空
    val image: o05?,
    // 知识点：图片请求信息
    val request: j15,
    // 知识点：错误原因
    val throwable: Throwable
) : p15 {
    override fun a(): j15 = request

    override fun equals(other: Any?) = other is ErrorResult && image == other.image && request == other.request && throwable == other.throwable

    override fun hashCode() = ((image?.hashCode() ?: 0) * 31 + request.hashCode()) * 31 + throwable.hashCode()

    override fun toString() = "ErrorResult(image=$image, request=$request, throwable=$throwable)"
}
