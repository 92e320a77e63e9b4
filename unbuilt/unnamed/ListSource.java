package unnamed;

import java.util.List;

public interface ListSource extends ItemProvider {
  /**
   * Narrows the inherited return type to List.
   */
  @Override
  List getItems();
}
