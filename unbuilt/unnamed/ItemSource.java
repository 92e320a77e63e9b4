package unnamed;

/**
 * Supplies three items, and the third is typed as an IntListBase.
 */
public interface ItemSource
extends ItemProvider {
    public FirstItem getFirstItem();

    public SecondItem getSecondItem();

    public IntListBase getThirdItem();
}
