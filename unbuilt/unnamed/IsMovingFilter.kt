/*
 * Returns true only when flag is set and pointerEventType differs from rk5.b.a().
 */
package unnamed

import kotlin.Pair

internal suspend fun isMovingFilter(it: Pair<rk5, Boolean>): Boolean {
    val (pointerEventType, flag) = it
    return pointerEventType != rk5.b.a() && flag
}
