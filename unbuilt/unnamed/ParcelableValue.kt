/*
 * Makes a single-Int value Parcelable by writing only the int from e() and rebuilding the object
 * from that int in CREATOR.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ParcelableValue(value: Int) : gma(value), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parcel holds exactly one int, so createFromParcel must read one int back in the same
        // order.
        parcel.writeInt(e())
    }

    companion object CREATOR : Parcelable.Creator<ParcelableValue> {
        override fun createFromParcel(parcel: Parcel): ParcelableValue {
            return ParcelableValue(parcel.readInt())
        }

        override fun newArray(size: Int): Array<ParcelableValue?> {
            return arrayOfNulls(size)
        }
    }
}
