/*
 * Integer codes, where the static block derives the others as offsets below CODE_B and CODE_E.
 */
package unnamed;

public abstract class KeyCodes2 {
    public static int CODE_C;
    public static int CODE_D;
    public static int CODE_F;
    public static int CODE_G;
    public static int CODE_H;
    public static int CODE_I;
    public static int CODE_J;
    public static int DEFAULT_CODE;
    public static int CODE_B = -101;
    public static int CODE_E = -105;

    static {
        int i = CODE_E;
        CODE_F = i - 1;
        CODE_G = i - 2;
        CODE_H = i - 3;
        CODE_I = i - 4;
        // CODE_J steps down by 6 and so is -111, while CODE_F to CODE_I run from -106 to -109.
        CODE_J = i - 6;
        CODE_C = CODE_B - 1;
        CODE_D = CODE_B - 2;
    }
}
