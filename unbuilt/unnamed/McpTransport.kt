/*
 * Declares suspending read and write operations, each returning a small result wrapper, and keeps
 * one shared default transport in the companion.
 */
package unnamed

interface McpTransport {
  suspend fun read(
    sessionId: TransportResponse?,
    client: TransportRequest?,
    transport: TransportOptions,
  ): ReadResult

  suspend fun write(
    message: TransportResponse,
    client: TransportRequest,
    server: TransportResponse?,
    transport: TransportOptions,
  ): WriteResult

  class ReadResult(
    public val server: TransportResponse?,
  ) {
    // Never set; always null.
    public val client: TransportRequest? = null

    /**
     * Since client is always null, equality and hashing depend only on server.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      return other is ReadResult && client == other.client && server == other.server
    }

    override fun hashCode(): Int = (client?.hashCode() ?: 0) * 31 + (server?.hashCode() ?: 0)

    /**
     * The text labels client as request and server as response.
     */
    override fun toString(): String = "ReadResult(request=$client, response=$server)"
  }

  class WriteResult(
    public val server: TransportResponse?,
  ) {
    constructor() : this(null)

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      return other is WriteResult && server == other.server
    }

    override fun hashCode(): Int = server?.hashCode() ?: 0

    override fun toString(): String = "WriteResult(response=$server)"

    public companion object {
      /**
       * Shared result with a null server, exposed as a static field for Java callers.
       */
      @JvmField
      public val EMPTY: WriteResult = WriteResult()
    }
  }

  public companion object Companion {
    /**
     * Created once when the companion is initialized and shared by every caller.
     */
    @JvmField
    public val DEFAULT_TRANSPORT: McpTransport = DefaultMcpTransport()
  }
}
