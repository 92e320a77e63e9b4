/*
 * Holds one mutable integer resource identifier in a public static field.
 */
package unnamed;

public abstract class DropdownResIds {
    public static int Style = 2131624156;
}
