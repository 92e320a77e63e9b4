package unnamed;

import java.util.List;

/**
 * Describes sources of items.
 */
public interface ItemProvider extends ItemSourceBase {
    /**
     * @return Source items.
     */
    List getItems();
}
