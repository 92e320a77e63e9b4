/*
 * Declares an interface that is a raw List and adds no members.
 */
package unnamed;

import java.util.List;

public interface TypedList extends List {}
