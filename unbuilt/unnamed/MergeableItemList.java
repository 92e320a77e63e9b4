/*
 * Holds MergeableItem elements and validates every item when it is set. merge combines two
 * equal-length lists position by position into a new list, which is then made immutable.
 */
package unnamed;

public final class MergeableItemList extends BaseList {
   public static final MergeableItemList EMPTY = new MergeableItemList(0);

   public MergeableItemList(int size) {
      super(size);
   }

   public MergeableItem getItem(int index) {
      return (MergeableItem)this.getElement(index);
   }

   public void setItem(int index, MergeableItem item) {
      item.validate();
      this.setElement(index, item);
   }

   public static MergeableItemList merge(MergeableItemList first, MergeableItemList second) {
      // Merging two 3-item lists gives a 3-item result. A size mismatch goes to Errors3.fail, and
      // null is returned only if that call returns.
      if (first.size() == second.size()) {
         int size = first.size();
         MergeableItemList result = new MergeableItemList(size);

         for(int i = 0; i < size; ++i) {
            result.setItem(i, MergeableItem.merge(first.getItem(i), second.getItem(i)));
         }

         result.setImmutable();
         return result;
      } else {
         Errors3.fail("list1.size() != list2.size()");
         return null;
      }
   }
}
