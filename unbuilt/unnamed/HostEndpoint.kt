/*
 * Wraps one InetSocketAddress as a RemoteEndpoint, and equals, hashCode and toString all defer to
 * it; equals accepts only exact HostEndpoint instances, not subclasses.
 */
package unnamed

import java.net.InetSocketAddress

class HostEndpoint(private val address: InetSocketAddress) : RemoteEndpoint() {

    constructor(host: String, port: Int) : this(InetSocketAddress(host, port))

    override fun socketAddress(): InetSocketAddress = address

    fun getHost(): String {
        // For an address built from an IP literal, hostName may perform a reverse lookup.
        val hostName = socketAddress().hostName
        return hostName
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        val c = other?.javaClass
        if (HostEndpoint::class.java != c) {
            return false
        }
        val otherEndpoint = other as HostEndpoint
        return socketAddress() == otherEndpoint.socketAddress()
    }

    override fun hashCode(): Int {
        return socketAddress().hashCode()
    }

    override fun toString(): String {
        val s = socketAddress().toString()
        return s
    }
}
