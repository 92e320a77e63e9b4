package unnamed

/**
 * Shows the message through the given snackbar queue.
 */
suspend fun syncCoroutine(message: String, oplusSnackbarQueue: SnackbarQueue) {
    oplusSnackbarQueue.show(message)
}
