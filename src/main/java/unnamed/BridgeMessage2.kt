package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * One bridge frame, carried both ways over ILSPilotBridge and ILSPilotPush.
 *
 * [what] is the protocol code, [from] the sender's role, [id] the request id (positive when the
 * sender awaits a reply, 0 for a one-way message), [data] the payload.
 */
class BridgeMessage2(
    val what: Int,
    val from: String,
    val id: Long,
    val data: Bundle,
) : Parcelable {

    /** A reply keeps this message's id, so the requester can match it to its request, and its from. */
    fun reply(data: Bundle, what: Int): BridgeMessage2 = BridgeMessage2(what, from, id, data)

    override fun describeContents(): Int = 0

    /** Field order here is the wire order createFromParcel reads back. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(what)
        parcel.writeString(from)
        parcel.writeLong(id)
        parcel.writeBundle(data)
    }

    companion object CREATOR : Parcelable.Creator<BridgeMessage2> {
        /** One-way message (id 0). */
        fun create(what: Int, from: String, data: Bundle): BridgeMessage2 = BridgeMessage2(what, from, 0L, data)

        fun create(what: Int, from: String, id: Long, data: Bundle): BridgeMessage2 =
            BridgeMessage2(what, from, id, data)

        override fun createFromParcel(parcel: Parcel): BridgeMessage2 = BridgeMessage2(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readLong(),
            parcel.readBundle(BridgeMessage2::class.java.classLoader) ?: Bundle(),
        )

        override fun newArray(size: Int): Array<BridgeMessage2?> = arrayOfNulls(size)
    }
}
