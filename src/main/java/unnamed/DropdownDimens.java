/*
 * Holds five mutable integer resource identifiers as public static fields.
 */
package unnamed;

public abstract class DropdownDimens {
    public static int Dimen1 = 2131165206;
    public static int Dimen2 = 2131165207;
    public static int Dimen3 = 2131165243;
    public static int Dimen4 = 2131165244;
    public static int Dimen5 = 2131165245;
}
