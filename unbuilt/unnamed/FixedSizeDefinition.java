/*
 * A definition whose reported size is always 8.
 */
package unnamed;

public class FixedSizeDefinition extends DefinitionBase implements SizedDefinition {
    @Override
    public int getSize() {
        return 8;
    }
}
