package unnamed

/**
 * Casts an untyped argument to a suspend failure handler and launches a coroutine in the node's
 * scope that calls fetch(). If fetch throws, the handler gets a new session and the error, and any
 * non-null failure it returns is rethrown from the coroutine.
 */
internal object CoroutineHandlerBinder : ValueConsumer {
  @Suppress("UNCHECKED_CAST")
  override fun accept(vt: ComposeNodeScope, arg: Any?) {
    bindHandler(vt, arg as suspend (SessionState, Throwable?) -> Throwable?)
  }

  fun bindHandler(
    vt: ComposeNodeScope,
    consumer: suspend (SessionState, Throwable?) -> Throwable?,
  ) {
    vt.scope().launch(ContextKeys.phase) {
      try {
        fetch()
      } catch (t: Throwable) {
        // The handler may return a replacement failure, which is rethrown.
        val failure = consumer(SessionFactory.create(value as SessionBuilder), t)
        if (failure != null) throw failure
      }
    }
  }
}
