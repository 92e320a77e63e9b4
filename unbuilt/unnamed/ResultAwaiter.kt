/*
 * Inside a pointer input scope, reads events until one passes validateResult and isSettled holds
 * for each of its changes. It then calls a() on the first change and hands that change's i() value
 * to the callback. Finally it awaits a tap and calls a() on it when one arrives.
 */
package unnamed

// Waits until an event passes validateResult and all of its changes are settled
private suspend fun AwaitPointerEventScope.pollUntilComplete(): PointerInputChange {
    var event: PointerEvent
    do {
        event = awaitPointerEvent()
    } while (
        !validateResult(
            event.b()
        ) ||
        !event.c().all { change ->
            isSettled(change)
        }
    )
    return event.c()[0]
}

suspend fun consumeResult(scope: PointerInputScope, f: (Offset2) -> Unit) {
    PointerScopes.runIn(scope) {
        val change = pollUntilComplete()
        change.a()
        f(change.i())
        val next: PointerInputChange? = awaitTap()
        if (next != null) next.a()
    }
}
