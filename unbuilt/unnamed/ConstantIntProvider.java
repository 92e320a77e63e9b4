/*
 * An index provider that returns the fixed constructor value for any selection.
 */
package unnamed;

public final class ConstantIntProvider implements IndexProvider {

    public final int value;

    public ConstantIntProvider(int value) {
        this.value = value;
    }

    @Override
    public int getIndex(ThemeColors2 selection) {
        return value;
    }

}
