/*
 * A serializable notification that carries parameters for an updated resource. Its method is
 * always encoded, even at its default value. Equality, hashing and toString depend only on params,
 * so two notifications with equal params but different methods compare equal.
 */
package unnamed

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

@Serializable
class ResourceUpdatedNotification(
    override val params: ResourceUpdatedParams,
    @EncodeDefault
    override val method: NotificationMethod = NotificationMethod.NotificationMethodConstants.NotificationsResourcesUpdated
) : Notification2 {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceUpdatedNotification) return false

        if (params != other.params) return false

        return true
    }

    override fun hashCode(): Int {
        return params.hashCode()
    }

    override fun toString(): String {
        return "ResourceUpdatedNotification(params=$params)"
    }
}
