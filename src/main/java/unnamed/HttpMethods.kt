/*
 * Classifies HTTP method names by exact, case-sensitive string comparison.
 */
package unnamed

object HttpMethods {
    @JvmStatic
    fun allowsRequestBody(method: String): Boolean {
        // Any method other than GET and HEAD passes, including unknown names and lowercase "get".
        return method != "GET" && method != "HEAD"
    }

    @JvmStatic
    fun expectsBody(method: String): Boolean {
        return method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" || method == "QUERY" || method == "REPORT"
    }

    fun isPropfind(method: String): Boolean = method == "PROPFIND"

    fun isNotPropfind(method: String): Boolean = method != "PROPFIND"
}
