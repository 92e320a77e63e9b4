/*
 * Converts objects to byte arrays and back, and is itself Serializable.
 */
package unnamed;

import java.io.Serializable;

public interface Serializer extends Serializable {

    byte[] serialize(Object object);

    Object deserialize(byte[] bytes);
}
