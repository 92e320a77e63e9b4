/*
 * Modifier element that maps a value to another using a given density converter.
 */
package unnamed;

public interface ValueTransformer extends Modifier2.Element {

  Object transform(UnitConverter density, Object value);
}
