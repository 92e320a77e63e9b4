package unnamed

import java.util.UUID

object IdGenerator {
    /** A random UUID string, used as session and message id. */
    fun generateId(): String = UUID.randomUUID().toString()
}
