/*
 * A final subclass of BaseItem that adds or overrides no members.
 */
package unnamed;

public final class BaseItemSubclass extends BaseItem {

}
